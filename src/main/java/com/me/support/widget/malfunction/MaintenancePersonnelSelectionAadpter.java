/*
 * Binds a list of MalfunctionInfo entries to rows that show a name and a check icon, and lets each
 * row toggle its entry's selected flag in place. The list is held by reference, so the owning
 * dialog reads the same objects back to learn what was picked. Selection lives only in the entries
 * themselves: each tap flips one flag and then rebinds the whole list so the icons follow.
 */
package com.me.support.widget.malfunction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.R;

import java.util.List;

public class MaintenancePersonnelSelectionAadpter extends RecyclerView.Adapter<MaintenancePersonnelSelectionAadpter.MyAdapter> {

    private OnMalFunctionItemClickListener mOnMalFunctionItemClickListener;

    private Context mContext;

    /**
     * Shared with the caller; a null list is tolerated by getItemCount, which then reports zero
     * rows.
     */
    private List<MalfunctionInfo> mMalfunctionInfos;

    public MaintenancePersonnelSelectionAadpter(Context context, List<MalfunctionInfo> mMalfunctionInfos) {
        this.mContext = context;
        this.mMalfunctionInfos = mMalfunctionInfos;
    }

    @NonNull
    @Override
    public MyAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // the RecyclerView.
        View inflate = View.inflate(mContext, R.layout.item_maintenance_personnel_selection_layout, null);
        return new MyAdapter(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter holder, int position) {
        final MalfunctionInfo malfunctionInfo = mMalfunctionInfos.get(position);
        holder.nameTv.setText(malfunctionInfo.getName());

        // 选中时显示勾选图标，点击切换选中状态
        boolean select = malfunctionInfo.isSelected();

        // GONE rather than INVISIBLE, so an unselected row gives up the icon's space.
        holder.selectedIV.setVisibility(select ? View.VISIBLE : View.GONE);

        // The listener captures the bound entry rather than the position, and each rebind replaces
        // it, so a recycled holder always toggles the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                malfunctionInfo.setSelected(!malfunctionInfo.isSelected());
                // Rebinds every row because icon visibility is only set during binding.
                notifyDataSetChanged();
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
        private TextView nameTv;
        private ImageView selectedIV;

        public MyAdapter(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nameTv);
            selectedIV = itemView.findViewById(R.id.selectedIV);
        }
    }


    /**
     * 设置条目的监听
     *
     * @param onMalFunctionItemClickListener
     */
    public void setmOnMalFunctionItemClickListener(MaintenancePersonnelSelectionAadpter.OnMalFunctionItemClickListener onMalFunctionItemClickListener) {
        this.mOnMalFunctionItemClickListener = onMalFunctionItemClickListener;
    }

    public interface OnMalFunctionItemClickListener {
        /**
         * 条目的回调
         *
         * @param function 条目对应的名字
         */
        void onMalFunctionItem(String function);
    }
}
