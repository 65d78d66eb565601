/*
 * Serves a FragmentInfo list to a pager: position i gives the i-th entry's fragment and title, and
 * the page count is the list's size.
 */
package com.app.youjindi.mlmm.Utils.TabUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of pages; the tab titles come from getPageTitle.
 */
public class TablayoutAdapter extends FragmentPagerAdapter {

    private List<FragmentInfo> fragmentInfos;

    public TablayoutAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentInfos.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }
}
