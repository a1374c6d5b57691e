// Stand-in for GroupRecyclerAdapter (com.githang.groundrecycleradapter): a RecyclerView adapter
// over a list of groups, each shown as its group row followed by its child rows.
package com.githang.groundrecycleradapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_GROUP = 0, TYPE_CHILD = 1;

    private final List<G> groups;

    public GroupRecyclerAdapter(List<G> groups) {
        this.groups = groups;
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    @Override
    public int getItemCount() {
        int count = 0;
        if (groups != null) {
            for (G group : groups) count += 1 + getChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) onBindGroupViewHolder((GVH) holder, at[0]);
        else onBindChildViewHolder((CVH) holder, at[0], at[1]);
    }

    /** {group, child} of an adapter position; child is -1 for the group row itself. */
    private int[] locate(int position) {
        int rest = position;
        for (int g = 0; g < groups.size(); g++) {
            if (rest == 0) return new int[]{g, -1};
            int children = getChildCount(groups.get(g));
            if (rest <= children) return new int[]{g, rest - 1};
            rest -= children + 1;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }
}
