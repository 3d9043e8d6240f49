/*
 * Base RecyclerView adapter that inflates the same item layout for every row and leaves filling it
 * to subclasses. RecyclerView calls onCreateViewHolder to inflate layoutId into a
 * CommonViewHolder. It then calls onBindViewHolder, which takes the item at that position from
 * dataList and passes the holder, item and position to bindData.
 */
package com.dorverex.yashiji.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用列表适配器: one item layout (layoutId) per row; subclasses fill it in bindData.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected Context context;
    protected List<T> dataList;
    private int layoutId;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    protected abstract void bindData(CommonViewHolder holder, T data, int position);

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself, and the parent still
        // supplies the row's layout params.
        return new CommonViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        bindData(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list (e.g. a bean without comments) shows no rows.
        return dataList == null ? 0 : dataList.size();
    }
}
