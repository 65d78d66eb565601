/*
 * Static tables for the bottom tab bar, read by MainActivity. The three arrays are parallel, so
 * index i in each describes the same tab, and each call returns a fresh array.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.fragment.ActionFragment;
import com.app.youjindi.mlmm.mainManager.fragment.FindFragment;
import com.app.youjindi.mlmm.mainManager.fragment.HomeFragment;
import com.app.youjindi.mlmm.mainManager.fragment.MineFragment;
import com.app.youjindi.mlmm.mainManager.fragment.ScaleFragment;

/**
 * 功能：底部菜单管理
 */

public class MainTabBarController {

    /**
     * 菜单名称
     */
    public static String[] getTabText() {
        // Labels also serve as tab tags in MainActivity, so they must stay unique, and
        // MainActivity opens on index 2.
        return new String[]{"首页", "活动", "健康秤", "发现", "我的"};
    }

    /**
     * 菜单图标
     */
    public static int[] getTabImg() {
        return new int[]{R.drawable.tabbar_home,
                R.drawable.tabbar_action,
                R.drawable.tabbar_scale,
                R.drawable.tabbar_find,
                R.drawable.tabbar_mine};
    }

    /**
     * 菜单显示界面
     */
    public static Class[] getFragments() {
        return new Class[]{HomeFragment.class,
                ActionFragment.class,
                ScaleFragment.class,
                FindFragment.class,
                MineFragment.class};
    }
}
