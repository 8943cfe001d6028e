/*
 * Stand-in for com.wonshinhyo.dragrecyclerview.DragHolder (the DragRecyclerView library is not
 * served): a plain RecyclerView.ViewHolder whose row DragAdapter can drag.
 */
package com.wonshinhyo.dragrecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DragHolder extends RecyclerView.ViewHolder {

    public DragHolder(View itemView) {
        super(itemView);
    }
}
