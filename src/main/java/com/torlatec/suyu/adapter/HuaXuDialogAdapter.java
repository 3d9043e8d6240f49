/*
 * Lists matches as selectable tabs. A title is drawn white on colorE62 when its bean is selected
 * and black on white otherwise. A tap reports the row's position to the callback given at
 * construction.
 */
package com.torlatec.suyu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorverex.yashiji.common.adapter.CommonAdapter;
import com.dorverex.yashiji.common.adapter.CommonViewHolder;
import com.torlatec.suyu.R;
import com.torlatec.suyu.bean.HomeMatchBean;

import java.util.List;

//赛事tab列表
public class HuaXuDialogAdapter extends CommonAdapter<HomeMatchBean.MatchListBean> {
   /**
    * Must be non-null, because every row tap calls it without a check.
    */
   private CallBack callBack;
    public HuaXuDialogAdapter(Context context, List<HomeMatchBean.MatchListBean> dataList, CallBack callBack, int layoutId) {
        super(context, dataList, layoutId);
        this.callBack = callBack;
    }

    @Override
    protected void bindData(CommonViewHolder holder, HomeMatchBean.MatchListBean huaXuBean, int position) {

        TextView tvHuaxustitle = holder.getView(R.id.tv_huaxu_title);

        tvHuaxustitle.setText(huaXuBean.getMatchName());

        // isSelected drives the highlight. This adapter never changes it, so the caller must update
        // the flags and refresh after a tap.
        if(huaXuBean.isSelected()){
           tvHuaxustitle.setTextColor(context.getResources().getColor(R.color.white));
           tvHuaxustitle.setBackground(context.getResources().getDrawable(R.color.colorE62));
        }else {
           tvHuaxustitle.setTextColor(context.getResources().getColor(R.color.black));
           tvHuaxustitle.setBackground(context.getResources().getDrawable(R.color.white));
        }

       // The position is captured when the row is bound, so it stays correct only if the list is
       // refreshed after inserts or removals.
       holder.itemView.setOnClickListener(v -> callBack.selectPosition(position));
    }

    /**
     * The host implements this to receive the position of the tapped tab.
     */
    public interface CallBack{
       void selectPosition(int position);
    }

}
