/*
 * A plain RecyclerView holder that stores the given view and adds no fields or behaviour.
 */
package com.obdetix.service.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class NameItemViewHolder extends RecyclerView.ViewHolder {

    public NameItemViewHolder(View itemView) {
        super(itemView);
    }

}
