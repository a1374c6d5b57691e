/*
 * Base RecyclerView adapter that inflates one layout resource for every row and hands each row's
 * data to the subclass's convert method through a MyViewHolder. Subclasses only fill in rows;
 * counting and inflation happen here.
 */
package com.me.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 文件描述：通用适配器
 */
public abstract class CommonRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<T> mDatas;
    private int mResourceId;
    private Context mContext;

    public CommonRecyclerViewAdapter(List<T> datas, int resourceId) {
        this.mDatas = datas;
        this.mResourceId = resourceId;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mResourceId, parent, false);
        // The application context is stored here for the binding step; RecyclerView creates a
        // holder before it binds one, so it is set by then.
        mContext = parent.getContext().getApplicationContext();
        MyViewHolder myViewHolder = new MyViewHolder(view, mContext) {
        };
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh MyViewHolder wraps the row on every bind, so its view cache and selection
        // listener start empty each time.
        MyViewHolder viewHolder = new MyViewHolder(holder.itemView,mContext);
        T t = mDatas.get(position);
        convert(viewHolder, t, position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(MyViewHolder holder, T t, int position);
}
