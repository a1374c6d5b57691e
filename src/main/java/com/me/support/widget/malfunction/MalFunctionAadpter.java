/*
 * Binds MalfunctionInfo entries to single-line rows made of a name and a divider, and forwards
 * taps to up to two optional listeners. The list is kept by reference, so the owning dialog
 * refills it and calls notifyDataSetChanged to update the rows. A tap first reports the entry's
 * name, then the whole entry, each only if its listener has been set.
 */
package com.me.support.widget.malfunction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.R;

import java.util.List;

public class MalFunctionAadpter extends RecyclerView.Adapter<MalFunctionAadpter.MyAdapter> {

    private OnMalFunctionItemClickListener mOnMalFunctionItemClickListener;

    private OnItemClick mOnItemClick;


    private Context mContext;

    /**
     * Shared with the caller; a null list makes getItemCount report zero rows.
     */
    private List<MalfunctionInfo> mMalfunctionInfos;

    public MalFunctionAadpter(Context context, List<MalfunctionInfo> mMalfunctionInfos) {
        this.mContext = context;
        this.mMalfunctionInfos = mMalfunctionInfos;
    }

    @NonNull
    @Override
    public MyAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.item_malfuntion_layout, null);
        return new MyAdapter(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter holder, int position) {
        final MalfunctionInfo malfunctionInfo = mMalfunctionInfos.get(position);
        holder.name_tv.setText(malfunctionInfo.getName());


        // Only the final row hides its divider; INVISIBLE keeps the space so every row has the
        // same height. With 3 entries, position 2 hides it while 0 and 1 show it, so rows must be
        // rebound whenever the list size changes, which notifyDataSetChanged does.
        if (position == mMalfunctionInfos.size() - 1) {
            holder.divideLine.setVisibility(View.INVISIBLE);
        } else {
            holder.divideLine.setVisibility(View.VISIBLE);
        }

        // Captures the bound entry rather than the position, and each rebind replaces the
        // listener, so a recycled holder reports the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Within one click the name callback runs before the entry callback, and either
                // may be absent.
                if (mOnMalFunctionItemClickListener != null) {
                    mOnMalFunctionItemClickListener.onMalFunctionItem(malfunctionInfo.getName());
                }
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(malfunctionInfo);
                }
            }
        });

        holder.itemView.measure(0, 0);
        holder.itemView.requestLayout();

    }


    @Override
    public int getItemCount() {
        return mMalfunctionInfos == null ? 0 : mMalfunctionInfos.size();
    }

    static class MyAdapter extends RecyclerView.ViewHolder {
        private TextView name_tv;
        private View divideLine;

        public MyAdapter(@NonNull View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            divideLine = itemView.findViewById(R.id.divideLine);
        }
    }


    /**
     * 设置条目的监听
     *
     * @param onMalFunctionItemClickListener
     */
    public void setmOnMalFunctionItemClickListener(OnMalFunctionItemClickListener onMalFunctionItemClickListener) {
        this.mOnMalFunctionItemClickListener = onMalFunctionItemClickListener;
    }

    public void setmOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnMalFunctionItemClickListener {
        /**
         * 条目的回调
         *
         * @param function 条目对应的名字
         */
        void onMalFunctionItem(String function);
    }

    public interface OnItemClick {
        /**
         * 条目的点击回调
         *
         * @param malfunctionInfo
         */
        void onItemClick(MalfunctionInfo malfunctionInfo);
    }

}
