/*
 * Gson model of the province and city dictionary: a list of provinces, each with its id, name and
 * child cities.
 */
package com.torlatec.suyu.bean;

import java.util.List;

/**
 * 省市字典（regionDict）
 */
public class AddressBean {

    /**
     * This is null when the response has no regionList key.
     */
    private List<RegionListBean> regionList;

    public List<RegionListBean> getRegionList() {
        return regionList;
    }

    public static class RegionListBean {
        /**
         * 省：id、名称和下属城市
         */
        private long id;
        private String regionName;
        private List<SubRegionsBean> subRegions;

        public long getId() {
            return id;
        }

        public String getRegionName() {
            return regionName;
        }

        public List<SubRegionsBean> getSubRegions() {
            return subRegions;
        }

        /**
         * 选择器第一级显示的文字
         */
        @Override
        public String toString() {
            return regionName;
        }
    }

    /**
     * City entry: only an id and a name, with no children and no toString override.
     */
    public static class SubRegionsBean {
        private long id;
        private String regionName;

        public long getId() {
            return id;
        }

        public String getRegionName() {
            return regionName;
        }
    }
}
