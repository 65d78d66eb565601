/*
 * A group of SampleChildBean rows for the expandable list, backed directly by the list it was
 * given.
 */
package com.norridor.huibase.ExpandableRecyclerManager;

import java.util.List;

/**
 * A named group of SampleChildBean rows; it opens only when it has rows.
 */
public class SampleGroupBean implements BaseGroupBean<SampleChildBean> {

    private List<SampleChildBean> mList;
    private String name;

    public SampleGroupBean(List<SampleChildBean> list, String name) {
        // The list is kept as passed, not copied, so rows added to it later are counted by
        // getChildCount.
        this.mList = list;
        this.name = name;
    }

    public List<SampleChildBean> getmList() {
        return mList;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getChildCount() {
        return mList.size();
    }

    @Override
    public SampleChildBean getChildAt(int childIndex) {
        return mList.get(childIndex);
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }
}
