/*
 * A plain RecyclerView holder that stores the given view and adds no fields or behaviour.
 */
package com.obdetix.service.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NameGroupViewHolder extends RecyclerView.ViewHolder {

    public NameGroupViewHolder(View itemView) {
        super(itemView);
    }
}
