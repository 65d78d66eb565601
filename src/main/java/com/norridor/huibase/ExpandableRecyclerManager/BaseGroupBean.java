package com.norridor.huibase.ExpandableRecyclerManager;

/**
 * A group row of an expandable list and the child rows under it.
 */
public interface BaseGroupBean<C> {

    int getChildCount();

    C getChildAt(int childIndex);

    boolean isExpandable();
}
