/*
 * Flattens the groups and their shown children into one run of RecyclerView positions. Subclasses
 * supply the groups and the holders. getItemCount and locate walk the groups in order, counting
 * one row per group plus its children while the group is in expandedGroups. Binding a group row
 * also sets its click listener, which flips that group's state, tells the holder and redraws the
 * list.
 */
package com.norridor.huibase.ExpandableRecyclerManager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * A two-level list: each group row is followed by its child rows while it is open. Groups start
 * closed, and tapping an expandable group opens or closes it. With no groups, the row made by the
 * empty view producer (if any) is shown.
 */
public abstract class BaseExpandableRecyclerViewAdapter<G extends BaseGroupBean<C>, C,
        GVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    /**
     * Groups are compared by identity, not equals, so a group replaced by an equal new object
     * shows closed again.
     */
    private final Set<G> expandedGroups = Collections.newSetFromMap(new IdentityHashMap<G, Boolean>());
    private ViewProducer emptyViewProducer;

    public abstract int getGroupCount();

    public abstract G getGroupItem(int groupIndex);

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract void onBindGroupViewHolder(GVH holder, G groupBean, boolean isExpand);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindChildViewHolder(CVH holder, G groupBean, C childBean);

    public void setEmptyViewProducer(ViewProducer emptyViewProducer) {
        this.emptyViewProducer = emptyViewProducer;
        notifyDataSetChanged();
    }

    private boolean isEmptyShown() {
        // With no groups and no producer, the list simply has no rows.
        return getGroupCount() == 0 && emptyViewProducer != null;
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown())
            return 1;
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            G group = getGroupItem(i);
            // For example, group A open with 2 children and group B closed give 1+2 plus 1, so 4
            // rows.
            count += 1 + (expandedGroups.contains(group) ? group.getChildCount() : 0);
        }
        return count;
    }

    /**
     * {group index, child index} of a list position; the child index is -1 on a group row.
     */
    private int[] locate(int position) {
        // Walks the groups in order, taking off each group row and then its shown children. In the
        // example above, position 3 skips A's row (2 left), then its 2 children (0 left), so it
        // lands on B's row: {1, -1}.
        for (int i = 0; i < getGroupCount(); i++) {
            if (position == 0)
                return new int[]{i, -1};
            position--;
            G group = getGroupItem(i);
            int shown = expandedGroups.contains(group) ? group.getChildCount() : 0;
            if (position < shown)
                return new int[]{i, position};
            position -= shown;
        }
        // This is reached only for a position at or beyond getItemCount.
        throw new IndexOutOfBoundsException("no row at this position");
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown())
            return TYPE_EMPTY;
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY)
            return emptyViewProducer.onCreateViewHolder(parent);
        // TYPE_GROUP is passed on as groupViewType, so subclasses receive 1 there.
        if (viewType == TYPE_GROUP)
            return onCreateGroupViewHolder(parent, viewType);
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (isEmptyShown()) {
            emptyViewProducer.onBindViewHolder(holder);
            return;
        }
        int[] place = locate(position);
        final G group = getGroupItem(place[0]);
        if (place[1] >= 0) {
            onBindChildViewHolder((CVH) holder, group, group.getChildAt(place[1]));
            return;
        }
        onBindGroupViewHolder((GVH) holder, group, expandedGroups.contains(group));
        // The listener is replaced on every bind, so a recycled holder acts on the group it shows
        // now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A group that cannot expand ignores taps and keeps its state.
                if (!group.isExpandable())
                    return;
                // remove returns true when the group was open, so a false result means the group
                // is opening now.
                boolean expanding = !expandedGroups.remove(group);
                if (expanding)
                    expandedGroups.add(group);
                ((GVH) holder).onExpandStatusChanged(BaseExpandableRecyclerViewAdapter.this, expanding);
                // Redraws every row, because the rows after the group move by its child count.
                notifyDataSetChanged();
            }
        });
    }

    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
