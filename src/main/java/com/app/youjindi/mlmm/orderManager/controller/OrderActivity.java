/*
 * Hosts the order screen: a fixed tab bar over a ViewPager holding five FragmentOrderList pages,
 * one per order status. initView sets the title and wires the pager, which takes its pages from
 * getItemList.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.TabUtils.FragmentInfo;
import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//我的订单
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.tab_type)
    private XTabLayout tab_layout;
    @ViewInject(R.id.vp_type)
    private ViewPager view_pager;

    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Tab titles in status order; each title's index is the status its fragment requests, so
     * reordering them changes which orders each tab loads.
     */
    private String[] tittleOrder = new String[]{
            "待支付",
            "待发货",
            "待收货",
            "已完成",
            "已取消",
    };
    private int typeTitle = 0;

    @Override
    public void initView(String title) {
        // The title argument is ignored and a fixed title is passed to the base class instead.
        super.initView("我的订单");
        InitViewPager();
    }

    public List<FragmentInfo> getItemList() {
        // Fragments are built only while the list is empty, so repeated calls return the same five
        // instances.
        if (fragmentInfos.size() == 0) {
            for (int i = 0; i < tittleOrder.length; i++) {
                fragmentInfos.add(new FragmentInfo(tittleOrder[i], FragmentOrderList.newInstance(i)));
            }
        }
        return fragmentInfos;
    }

    private void InitViewPager() {
        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(XTabLayout.MODE_FIXED);
        // typeTitle is 0, so the first tab opens first.
        view_pager.setCurrentItem(typeTitle);
    }
}
