/*
 * Shows two pages in a ViewPager and uses two TextViews as tab buttons above it. initView sets a
 * fixed title, wires the tab clicks and builds the pager. A tab click moves the pager to the
 * matching page. Any page selection, by click or swipe, restyles the tabs through
 * changeTabLineImg. Both page fragments get their index and the "JusePoint" int extra from the
 * launching Intent.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.TabUtils.FragmentInfo;
import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;
import com.app.youjindi.mlmm.mineManager.fragment.FragmentAppointmentPlan;
import com.app.youjindi.mlmm.mineManager.fragment.FragmentFinAppointmentPlan;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_appointment_plan)
public class AppointPlanActivity extends BaseStatusBarActivity implements View.OnClickListener {

    // 预约计划
    @ViewInject(R.id.tvExercise_left)
    private TextView tvExercise_left;
    @ViewInject(R.id.tvExercise_right)
    private TextView tvExercise_right;
    @ViewInject(R.id.vpExercise_plan)
    private ViewPager view_pager;


    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * The length of this array sets the page count, the offscreen limit and the loop in
     * getItemList. Index 0 becomes FragmentAppointmentPlan and every other index becomes
     * FragmentFinAppointmentPlan.
     */
    private String[] tittle = new String[]{"预约中", "已完成"};


    @Override
    public void initView(String title) {
        // The title argument is ignored and this fixed title is passed up instead.
        super.initView("预约计划");

        initViewListener();

        createTabLayoutView();
    }

    // 绑定事件监听
    private void initViewListener() {

        // 预约计划
        View[] views = new View[]{
                tvExercise_left, tvExercise_right};
        for (View v : views) v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids map to pager indices 0 and 1 in the same order as tittle. Clicks on any other view
        // are ignored.
        switch (view.getId()) {
            case R.id.tvExercise_left:  // 预约中
                view_pager.setCurrentItem(0);
                break;
            case R.id.tvExercise_right:  // 已完成
                view_pager.setCurrentItem(1);
                break;
        }
    }

    public List<FragmentInfo> getItemList() {

        // The list is built only once. With two titles the first call adds two entries, and later
        // calls see size 2 and return the cached fragments without making new ones.
        if (fragmentInfos.size() == 0) {
            for (int i = 0; i < tittle.length; i++) {
                if (i == 0) {
                    // JusePoint falls back to 0 when the extra is absent. BluterPlatforActivity
                    // passes 2.
                    fragmentInfos.add(new FragmentInfo(tittle[i], FragmentAppointmentPlan.newInstance(i, getIntent().getIntExtra("JusePoint", 0))));
                } else {
                    fragmentInfos.add(new FragmentInfo(tittle[i], FragmentFinAppointmentPlan.newInstance(i, getIntent().getIntExtra("JusePoint", 0))));
                }
            }
        }
        return fragmentInfos;
    }

    public void createTabLayoutView() {
        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        // The limit equals the page count (2), so neither fragment is torn down while switching
        // pages.
        view_pager.setOffscreenPageLimit(tittle.length);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                changeTabLineImg(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener does not fire for the page shown at start, so the first tab is highlighted
        // by hand.
        changeTabLineImg(0);
    }

    /**
     * 0 highlights the left tab and 1 highlights the right one. Any other value leaves both
     * unchanged. A background resource of 0 removes the background.
     */
    public void changeTabLineImg(int which) {
        if (which == 0) {
            tvExercise_left.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_right.setBackgroundResource(0);
            tvExercise_left.setTextColor(getResources().getColor(R.color.white));
            tvExercise_right.setTextColor(getResources().getColor(R.color.default_color));
        } else if (which == 1) {
            tvExercise_left.setBackgroundResource(0);
            tvExercise_right.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_left.setTextColor(getResources().getColor(R.color.default_color));
            tvExercise_right.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
