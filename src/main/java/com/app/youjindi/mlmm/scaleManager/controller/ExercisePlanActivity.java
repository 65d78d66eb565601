/*
 * Hosts two pages in a ViewPager, the indoor exercise list and the user's own plans, switched
 * either by tapping two text tabs or by swiping. initView sets the title, wires the tab clicks and
 * then builds the pager. Both tab clicks and swipes end in changeTabLineImg, which highlights the
 * tab for the current page. The annotated view fields must be injected before initView runs, since
 * every step uses them.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.TabUtils.FragmentInfo;
import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exercise_plan)
public class ExercisePlanActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.tvExercise_left)
    private TextView tvExercise_left;
    @ViewInject(R.id.tvExercise_right)
    private TextView tvExercise_right;
    @ViewInject(R.id.vpExercise_plan)
    private ViewPager view_pager;

    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * The order sets the page order: index 0 becomes FragmentExercisePlan and index 1 becomes
     * FragmentMyExercisePlan. onClick and changeTabLineImg rely on the same 0 and 1 indexes.
     */
    private String[] tittle = {"室内运动", "我的计划"};

    @Override
    public void initView(String title) {
        super.initView("运动计划");
        initViewListener();
        createTabLayoutView();
    }

    private void initViewListener() {
        View[] views = {tvExercise_left, tvExercise_right};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvExercise_left:
                // setCurrentItem fires onPageSelected when the page changes, and that call
                // restyles the tabs, so no direct styling is needed here.
                setItemChange(0);
                break;
            case R.id.tvExercise_right:
                setItemChange(1);
                break;
        }
    }

    private void setItemChange(int index) {
        view_pager.setCurrentItem(index);
    }

    /**
     * 需要显示到ViewPager上的Fragment以及Fragment对应的Title
     */
    public List<FragmentInfo> getItemList() {
        // Builds the list only on the first call; later calls return the cached list, so the
        // fragments are not created again.
        if (fragmentInfos.size() == 0) {
            for (int i = 0; i < tittle.length; i++) {
                if (i == 0) {
                    fragmentInfos.add(new FragmentInfo(tittle[i], FragmentExercisePlan.newInstance(i)));
                } else {
                    fragmentInfos.add(new FragmentInfo(tittle[i], FragmentMyExercisePlan.newInstance(i)));
                }

            }
        }
        return fragmentInfos;
    }

    public void createTabLayoutView() {
        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        // A limit equal to the page count (2) keeps both fragments alive, so swiping never
        // destroys a page.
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
        // onPageSelected is not fired for the initial page, so page 0's tab is styled here
        // explicitly.
        changeTabLineImg(0);
    }

    /**
     * Accepts only 0 and 1; any other value leaves both tabs unchanged. A background resource of 0
     * removes the rounded highlight.
     */
    public void changeTabLineImg(int figure) {
        if (figure == 0) {
            tvExercise_left.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_right.setBackgroundResource(0);
            tvExercise_left.setTextColor(getResources().getColor(R.color.white));
            tvExercise_right.setTextColor(getResources().getColor(R.color.default_color));
        } else if (figure == 1) {
            tvExercise_left.setBackgroundResource(0);
            tvExercise_right.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_left.setTextColor(getResources().getColor(R.color.default_color));
            tvExercise_right.setTextColor(getResources().getColor(R.color.white));
        }
    }

}
