package com.norridor.huibase.ExpandableRecyclerManager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes the one row an expandable list shows while it has no groups.
 */
public interface ViewProducer {

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);

    class DefaultEmptyViewHolder extends RecyclerView.ViewHolder {

        public DefaultEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
