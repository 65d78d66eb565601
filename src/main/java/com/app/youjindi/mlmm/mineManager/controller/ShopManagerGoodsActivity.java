/*
 * Hosts a two-page goods-management pager whose pages can be changed by tapping one of two text
 * tabs or by swiping. initView sets up the tab listeners and then the pager. A tap only moves the
 * pager, and each page selection goes through changeTabLineImg to restyle the tabs. The fragment
 * list is built once and cached in fragmentInfos, so the adapter and later calls to getItemList
 * share the same fragment instances.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.TabUtils.FragmentInfo;
import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;
import com.app.youjindi.mlmm.mineManager.fragment.FragmentShopUpGoods;
import com.app.youjindi.mlmm.mineManager.fragment.FragmentTuiJianGoods;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_manager_shop_goods)
public class ShopManagerGoodsActivity extends BaseStatusBarActivity implements View.OnClickListener{

    @ViewInject(R.id.tvExercise_left)
    private TextView tvExercise_left;
    @ViewInject(R.id.tvExercise_right)
    private TextView tvExercise_right;
    @ViewInject(R.id.vpExercise_plan)
    private ViewPager view_pager;

    /**
     * Cached tab entries; this stays empty until getItemList first runs.
     */
    private List<FragmentInfo> fragmentInfos = new ArrayList<>();
    /**
     * Tab labels ("recommended", "listed"). The array length sets both the number of pages built
     * and the offscreen page limit.
     */
    private String[] tittle = new String[]{
            "推荐",
            "已上架",
    };

    @Override
    public void initView(String title) {
        // The base class receives the screen title here; the title passed in is not used.
        super.initView("商品管理");
        initViewListener();

        createTabLayoutView();
    }

    //监听事件
    private void initViewListener() {
        View[] views = new View[]{tvExercise_left,tvExercise_right};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvExercise_left:
                // Taps only change the page; the page-change listener then restyles the tabs, so
                // no styling is done here.
                view_pager.setCurrentItem(0);
                break;
            case R.id.tvExercise_right:
                view_pager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Fills the list only while it is empty, so repeated calls return the same fragments instead
     * of adding duplicates. Index 0 gets the recommended-goods fragment and each later index gets
     * the listed-goods fragment, each created with its own index.
     */
    public List<FragmentInfo> getItemList() {
        if(fragmentInfos.size()==0){
            for (int i = 0; i < tittle.length; i++) {
                if (i == 0){
                    fragmentInfos.add(new FragmentInfo(tittle[i],FragmentTuiJianGoods.newInstance(i)));
                }else {
                    fragmentInfos.add(new FragmentInfo(tittle[i],FragmentShopUpGoods.newInstance(i)));
                }

            }
        }
        return fragmentInfos;
    }

    /**      切换列表处理      **/
    public void createTabLayoutView(){
        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(),getItemList()));
        // With a limit equal to the two titles, both pages stay alive, so switching tabs does not
        // recreate either fragment.
        view_pager.setOffscreenPageLimit(tittle.length);

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
            @Override
            public void onPageSelected(int position) {
                changeTabLineImg(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Applies the page-0 style directly, because ViewPager does not call onPageSelected for
        // the page shown when the adapter is set.
        changeTabLineImg(0);
    }
    /**
     * The selected tab gets the rounded background and white text, and the other tab loses its
     * background (resource 0) and uses the default color. Positions other than 0 and 1 leave both
     * tabs as they were.
     */
    public void changeTabLineImg(int position) {

        if (position == 0) {
            tvExercise_left.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_right.setBackgroundResource(0);
            tvExercise_left.setTextColor(getResources().getColor(R.color.white));
            tvExercise_right.setTextColor(getResources().getColor(R.color.default_color));

        } else if (position == 1) {
            tvExercise_left.setBackgroundResource(0);
            tvExercise_right.setBackgroundResource(R.drawable.rounded_default_20);
            tvExercise_left.setTextColor(getResources().getColor(R.color.default_color));
            tvExercise_right.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
