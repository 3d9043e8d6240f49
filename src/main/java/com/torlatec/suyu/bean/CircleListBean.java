/*
 * Gson model of one page of circle entries, each with a name and a description.
 */
package com.torlatec.suyu.bean;

import java.util.List;

/**
 * 小鱼圈列表（分页）
 */
public class CircleListBean {

    /**
     * This is null when the response has no rows key.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /**
         * circleDesc 为 HTML 内容
         */
        private String name;
        private String circleDesc;

        public String getName() {
            return name;
        }

        public String getCircleDesc() {
            return circleDesc;
        }
    }
}
