/*
 * Builds a home screen from five separate POST requests: a banner carousel, a single ad image, a
 * category grid, a plan grid and a hot goods grid. initView ties the three grid adapters to lists
 * held in fields, and then onLoadData sends all five requests. doInBackground picks the URL for
 * each request code, and onSuccess passes each JSON answer to a parser that refills its list in
 * place and notifies the matching view. The loading state is shared by every request: the first
 * load shows the inherited dialog and a pull refresh sets isRefreshing, but only the hot goods
 * answer or its failure clears them, through updateLoadingStatus.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.MyBanner.ImageBannerAdapter;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.controller.AllGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.controller.GoodsDetailsActivity;
import com.app.youjindi.mlmm.homeManager.controller.SportGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.model.ExercisePlanListModel;
import com.app.youjindi.mlmm.homeManager.model.HomeAdvModel;
import com.app.youjindi.mlmm.homeManager.model.HomeBannerModel;
import com.app.youjindi.mlmm.homeManager.model.HomeTypeListModel;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanDetailsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.banner.Banner;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.banner.listener.OnBannerListener;
import com.norridor.banner.util.LogUtils;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Relies on inherited members it does not declare: mContext, dialog, action, requestParams,
 * commonPreferences and request(). doInBackground, onSuccess and onFailure are the callbacks that
 * dispatch on the same request codes that request() is given.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.tvTopM_left)
    private TextView tvTopM_left;
    //刷新
    @ViewInject(R.id.refresh_layout_home)
    private RefreshLayout refresh_layout;
    //Banner
    @ViewInject(R.id.banner_home)
    private Banner banner_home;
    /**
     * Only the banner reads this flag. It stays true until the first banner answer with status 1
     * builds the banner through initBannerViews, and later answers only pass new data. A failed or
     * non-1 first answer leaves it true.
     */
    private boolean isFirstRefresh = true;
    /**
     * True only while a pull refresh that actually started a load is open. The refresh listener
     * sets it and only onHideRefresh clears it.
     */
    private boolean isRefreshing = false;
    /**
     * Stays null when the host activity is not a MainActivity.
     */
    private MainActivity mainActivity;

    //分类
    @ViewInject(R.id.llHome_type)
    private LinearLayout llHome_type;
    @ViewInject(R.id.rvHome_type)
    private RecyclerView rvHome_type;
    //广告图
    @ViewInject(R.id.flHome_image)
    private FrameLayout flHome_image;
    @ViewInject(R.id.ivHome_image)
    private ImageView ivHome_image;
    //导引计划
    @ViewInject(R.id.flHome_plan)
    private FrameLayout flHome_plan;
    @ViewInject(R.id.llHome_plan_more)
    private LinearLayout llHome_plan_more;
    @ViewInject(R.id.rvHome_plan)
    private RecyclerView rvHome_plan;
    //热卖商品
    @ViewInject(R.id.flHome_hot)
    private FrameLayout flHome_hot;
    @ViewInject(R.id.llHome_hot_more)
    private LinearLayout llHome_hot_more;
    @ViewInject(R.id.rvHome_hot)
    private RecyclerView rvHome_hot;
    @ViewInject(R.id.llHome_hot_empty)
    private LinearLayout llHome_hot_empty;


    //Banner数据
    private List<HomeBannerModel.DataDTO> listBanner = new ArrayList<>();

    //分类数据
    private List<HomeTypeListModel.DataDTO> listType = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private String[] tittleType = {"跳绳", "健身仪器", "健身腰带", "EMS称", "护颈仪", "电动牙刷", "负压引力机", "暖宫宝"};
    private int[] imgType = {R.drawable.home_tiao_sheng, R.drawable.home_yi_qi, R.drawable.home_yao_dai, R.drawable.home_ems_cheng,
            R.drawable.home_hu_jing, R.drawable.home_toothbrush, R.drawable.home_fu_ya, R.drawable.home_nuan_bao};
    private CommonAdapter adapterPart;

    //导引计划
    private List<ExercisePlanListModel.DataBean> listPlan = new ArrayList<>();
    private CommonAdapter adapterPlan;

    //热卖商品
    private CommonAdapter adapterHot;
    /**
     * Holds at most six goods, as getGoodsListInfo caps it. The hot adapter was built on this same
     * list object.
     */
    private List<ShopGoodsListModel.DataBean> listHot = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Order matters: the three adapters are created before onLoadDataRefresh sends requests,
     * because each parser calls notifyDataSetChanged on its adapter and would throw on a null one.
     */
    @Override
    public void initView(View view) {
        //部位
        initPartTypeViews();
        //导引计划
        initPlanListView();
        //热卖商品
        initHotListView();

        initViewListener();

        // The first load uses the dialog rather than the pull indicator, so the hot goods answer
        // dismisses the dialog.
        onLoadDataRefresh();
    }

    private void initViewListener() {
        tvTopM_tittle.setText("首页");

        // Location permission is requested only when a MainActivity hosts this fragment. Any other
        // host skips the request and leaves mainActivity null.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            mainActivity.getPermissions(this, "locationHome");
        }

        // Only the two "more" rows use this listener. Grid items are handled by each adapter's
        // item click listener.
        View[] onclick_btn = {llHome_plan_more, llHome_hot_more};
        for (View views : onclick_btn) {
            views.setOnClickListener(this);
        }

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // If the first-load dialog is up when the user pulls, isRefreshing stays false.
                // updateLoadingStatus then dismisses only the dialog, and this indicator waits for
                // the 8000 ms limit below.
                if (!isLoadingData()) {
                    isRefreshing = true;
                    onLoadData();
                }
                // The refresh indicator is closed after 8000 ms at the latest, even if the hot
                // goods response never arrives. onHideRefresh closes it earlier when that response
                // comes in or the request fails.
                refreshLayout.finishRefresh(8000);
            }
        });
        refresh_layout.setEnableLoadMore(false);//上拉加载更多
    }

    /**
     * Counts the first-load dialog and an open pull refresh alike as a load in progress. It does
     * not see the delayed reload from onFailure, which shows neither.
     */
    public boolean isLoadingData() {
        if (dialog.isShowing()) {
            return true;
        } else if (isRefreshing) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Both branches sit behind MlmmApp.isCanClick(). When it returns false, the click is
        // dropped with no feedback.
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                case R.id.llHome_plan_more:
                    System.out.println("");

                    break;
                case R.id.llHome_hot_more:
                    // Opens the full goods list with no extras, while the home grid shows at most
                    // six goods.
                    Intent intentHot = new Intent(mContext, AllGoodsListActivity.class);
                    startActivity(intentHot);
                    break;
            }
        }
    }

    //Part
    private void initPartTypeViews() {
        // convert reads the listType field directly, so the field must keep pointing at the list
        // this adapter was given. getTypeListInfo clears and refills it rather than assigning a
        // new list.
        adapterPart = new CommonAdapter<HomeTypeListModel.DataDTO>(mContext, R.layout.item_home_type, listType) {
            @Override
            public void convert(final BaseViewHolder holder, final int position) {
                HomeTypeListModel.DataDTO dataDTO = listType.get(position);

                holder.setTypeImage(R.id.ivHomeType_img, dataDTO.getImgUrl());
                holder.setTitleText(R.id.tvHomeType_tittle, dataDTO.getTitle());
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final int position) {
                // position indexes listType, the list the grid currently shows.
                HomeTypeListModel.DataDTO dataDTO = listType.get(position);

                Intent intent = new Intent(mContext, SportGoodsListActivity.class);
                intent.putExtra("TypeName", dataDTO.getTitle());
                // TypeId is sent as a String built from the id, so the receiving screen has to
                // read a String extra, not a number.
                intent.putExtra("TypeId", dataDTO.getId() + "");
                startActivity(intent);
            }
        });

        // Four columns: eight categories fill two rows, and a ninth starts a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHome_type.setLayoutManager(gridLayoutManager);
        rvHome_type.setAdapter(adapterPart);
        // At this point the list is still empty. The grid fills only when a category answer
        // refills listType.
        adapterPart.notifyDataSetChanged();
    }

    //Plan
    private void initPlanListView() {
        adapterPlan = new CommonAdapter<ExercisePlanListModel.DataBean>(mContext, R.layout.item_home_plan, listPlan) {
            @Override
            public void convert(final BaseViewHolder holder, final int position) {
                ExercisePlanListModel.DataBean dataDTO = listPlan.get(position);

                holder.setTypeImage(R.id.ivHomePlan_img, dataDTO.getImgUrl());
                holder.setTitleText(R.id.tvHomePlan_title, dataDTO.getTitle());
            }
        };
        adapterPlan.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final int position) {
                ExercisePlanListModel.DataBean bean = listPlan.get(position);

                Intent intent = new Intent(mContext, ExercisePlanDetailsActivity.class);
                intent.putExtra("ISPLATLIST", true);
                // SPORTID carries the id in its own type, so the receiver must read an extra of
                // that same type.
                intent.putExtra("SPORTID", bean.getId());
                startActivity(intent);
            }
        });

        // Two columns: five plans give three rows, and the last row holds one card.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHome_plan.setLayoutManager(gridLayoutManager);
        rvHome_plan.setAdapter(adapterPlan);
        adapterPlan.notifyDataSetChanged();
    }

    //Hot
    private void initHotListView() {
        adapterHot = new CommonAdapter<ShopGoodsListModel.DataBean>(mContext, R.layout.item_home_hot, listHot) {
            @Override
            public void convert(final BaseViewHolder holder, final int position) {
                ShopGoodsListModel.DataBean dataBean = listHot.get(position);

                holder.setTypeImage(R.id.ivHomeHot_img, dataBean.getImg());
                holder.setTitleText(R.id.tvHomeHot_title, dataBean.getTitle());
                holder.setTitleText(R.id.tvHomeHot_tag, dataBean.getSpec());
                // Both prices are the raw getter values after a ¥ sign, with no formatting or
                // rounding here.
                holder.setTitleText(R.id.tvHomeHot_price, "¥" + dataBean.getDiscountPrice());
                holder.setTitleText(R.id.tvHomeHot_old, "¥" + dataBean.getPrice());
                holder.setCenterLine(R.id.tvHomeHot_old);
            }
        };
        adapterHot.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder holder, final int position) {
                ShopGoodsListModel.DataBean bean = listHot.get(position);

                Intent intentH = new Intent(mContext, GoodsDetailsActivity.class);
                // The whole bean goes into the Intent, so its class has to fit one of putExtra's
                // Serializable or Parcelable forms.
                intentH.putExtra("SHOPMODEL", bean);
                intentH.putExtra("TypeFrom", 1);
                startActivity(intentH);
            }
        });

        // Two columns: the cap of six goods fills exactly three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvHome_hot.setLayoutManager(gridLayoutManager);
        rvHome_hot.setAdapter(adapterHot);
        adapterHot.notifyDataSetChanged();
    }


    //Banner 1021
    public void requestBannerInfoUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("classId", "1");
        // requestParams is one inherited field shared by all five request methods. doInBackground
        // posts whatever that field holds when it runs.
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);

        request(CommonCode.REQUEST_BANNER_INFO, true);
    }

    //广告图 1022
    public void requestHomeAdvInfoUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("classId", "2");
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);

        request(CommonCode.REQUEST_ADV_INFO, true);
    }

    //分类 1023
    public void requestTypeListUrl() {
        // The category list sends an empty parameter string, which also overwrites whatever the
        // previous request method left in requestParams.
        requestParams = "";

        request(CommonCode.REQUEST_TYPE_LIST, true);
    }

    //导引计划 1024
    public void requestPlanListDataApi() {
        requestParams = "";

        request(CommonCode.REQUEST_PLAN_LIST, true);
    }

    //热卖商品 1026
    public void requestGoodsListDataApi() {
        HashMap<String, String> params = new HashMap<>();
        // The id comes from stored preferences, so the hot list depends on the shop saved there.
        params.put("id", commonPreferences.getShopId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(params);

        request(CommonCode.REQUEST_GOODS_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // A request code not listed here falls through and makes no request.
        switch (requestCode) {
            case CommonCode.REQUEST_BANNER_INFO:
                // REQUEST_BANNER_INFO and REQUEST_ADV_INFO post to the same URL and differ only by
                // classId: 1 for the banner, 2 for the ad image.
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getAdvBannerUrl);
                break;
            case CommonCode.REQUEST_ADV_INFO:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getAdvBannerUrl);
                break;
            case CommonCode.REQUEST_TYPE_LIST:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getSportsTypeListUrl);
                break;
            case CommonCode.REQUEST_PLAN_LIST:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getSportsPlanListUrl);
                break;
            case CommonCode.REQUEST_GOODS_LIST:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.requestHotGoodsListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object resultValue) {
        // Each answer is turned into a String and passed to its parser. Codes not listed are
        // ignored.
        switch (requestCode) {
            case CommonCode.REQUEST_BANNER_INFO:
                homeBannerDataToBean(resultValue.toString());
                break;
            case CommonCode.REQUEST_ADV_INFO:
                homeAdvDataToBean(resultValue.toString());
                break;
            case CommonCode.REQUEST_TYPE_LIST:
                getTypeListInfo(resultValue.toString());
                break;
            case CommonCode.REQUEST_PLAN_LIST:
                getPlanListInfo(resultValue.toString());
                break;
            case CommonCode.REQUEST_GOODS_LIST:
                getGoodsListInfo(resultValue.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int code, Object resultValue) {
        // Every failed request shows the same network toast, so one failed round of five can show
        // up to five toasts.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
        // A failed hot goods request ends the loading state, as its answer would.
        if (requestCode == CommonCode.REQUEST_GOODS_LIST) {
            updateLoadingStatus();
        }

        // A failed request schedules a full reload of all sections 10 s later. It replaces a
        // reload still pending, so three failures in one round give one reload. The Handler runs
        // on the main thread, and onDestroy drops a pending reload.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadData();
            }
        }, 10000);
    }

    //处理解析
    //Banner 数据
    public void homeBannerDataToBean(String resultValue) {
        // Parse errors are swallowed and a status other than 1 is ignored, so the banner keeps its
        // earlier items and no toast appears, unlike the plan and goods parsers.
        try {
            if (!TextUtils.isEmpty(resultValue)) {
                HomeBannerModel infoModel = JsonMananger.jsonToBean(resultValue, HomeBannerModel.class);
                if (infoModel != null) {

                    if (infoModel.getStatus() == 1) {

                        // Cleared and refilled in place, because the banner adapter built in
                        // initBannerViews was handed this same list object.
                        listBanner.clear();
                        for (HomeBannerModel.DataDTO dataDTO : infoModel.getData()) {
                            listBanner.add(dataDTO);
                        }

                        // The banner adapter is built only once. Later answers hand the refreshed
                        // list to setDatas instead of building a new adapter.
                        if (isFirstRefresh) {
                            initBannerViews();
                        } else {
                            banner_home.setDatas(listBanner);
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    //Banner 视图
    private void initBannerViews() {
        // Cleared before building, so every later banner answer goes to setDatas.
        isFirstRefresh = false;

        banner_home.setAdapter(new ImageBannerAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        // Banner clicks only log the position and open nothing.
                        LogUtils.d("position：" + position);
                    }
                });
        banner_home.setBannerGalleryEffect(0, 10);
    }

    //广告图 数据
    public void homeAdvDataToBean(String resultValue) {
        try {
            if (!TextUtils.isEmpty(resultValue)) {
                HomeAdvModel infoModel = JsonMananger.jsonToBean(resultValue, HomeAdvModel.class);
                if (infoModel != null) {

                    if (infoModel.getStatus() == 1) {
                        // Only the first entry is used. An empty data list or an empty image value
                        // leaves the image view as the layout set it.
                        if (infoModel.getData().size() > 0) {
                            HomeAdvModel.DataBean dataBean = infoModel.getData().get(0);

                            String img = dataBean.getLunboImg1();
                            if (!TextUtils.isEmpty(img)) {
                                ivHome_image.setVisibility(View.VISIBLE);

                                // The image value from the answer is appended to
                                // BaseHuiApp.APP_SERVER_SUO_URL to form the load address, and the
                                // placeholder shows until Glide finishes.
                                Glide.with(mContext)
                                        .load(BaseHuiApp.APP_SERVER_SUO_URL + img)
                                        .apply(new RequestOptions().placeholder(R.drawable.ic_720x400))
                                        .into(ivHome_image);
                            }
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    //分类 数据 1023
    public void getTypeListInfo(String resultValue) {
        try {
            if (!TextUtils.isEmpty(resultValue)) {
                HomeTypeListModel infoModel = JsonMananger.jsonToBean(resultValue, HomeTypeListModel.class);
                if (infoModel != null) {

                    if (infoModel.getStatus() == 1) {

                        listType.clear();
                        for (HomeTypeListModel.DataDTO dataDTO : infoModel.getData()) {
                            listType.add(dataDTO);
                        }

                        // The whole category block is hidden when the list is empty, so no
                        // empty-state view is shown for it.
                        if (listType.size() > 0) {
                            llHome_type.setVisibility(View.VISIBLE);
                        } else {
                            llHome_type.setVisibility(View.GONE);
                        }
                        // Needed even when the block is hidden, so the adapter matches the
                        // refilled list when it becomes visible again.
                        adapterPart.notifyDataSetChanged();
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    //处理导引计划 1024
    public void getPlanListInfo(String resultValue) {
        try {
            if (!TextUtils.isEmpty(resultValue)) {
                ExercisePlanListModel infoModel = JsonMananger.jsonToBean(resultValue, ExercisePlanListModel.class);
                if (infoModel != null) {

                    if (infoModel.getStatus() == 1) {

                        listPlan.clear();
                        for (ExercisePlanListModel.DataBean dataBean : infoModel.getData()) {
                            listPlan.add(dataBean);
                        }

                        // Same rule as the categories: an empty plan list hides the plan block
                        // entirely.
                        if (listPlan.size() > 0) {
                            flHome_plan.setVisibility(View.VISIBLE);
                        } else {
                            flHome_plan.setVisibility(View.GONE);
                        }
                        adapterPlan.notifyDataSetChanged();
                    } else {
                        // A non-1 status, a null model and an empty body all give the
                        // request-failed toast. Only a parse exception gives the unusual toast.
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //处理热卖商品 1026
    public void getGoodsListInfo(String resultValue) {
        // This handler, or a failure of its request, is the only one that ends the loading state.
        // The first load closes the dialog here and a pull refresh is closed here. The other
        // responses leave both as they are.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(resultValue)) {
                ShopGoodsListModel infoModel = JsonMananger.jsonToBean(resultValue, ShopGoodsListModel.class);
                if (infoModel != null) {

                    if (infoModel.getStatus() == 1) {

                        listHot.clear();
                        for (ShopGoodsListModel.DataBean dataBean : infoModel.getData()) {
                            // Keeps the first six in server order. With ten items, items 1 to 6
                            // are added and 7 to 10 are skipped, though the loop still visits
                            // them.
                            int maxNum = 6;//取前六条
                            if (listHot.size() < maxNum)
                                listHot.add(dataBean);
                        }

                        // Unlike categories and plans, the hot goods block stays visible and shows
                        // its empty view instead.
                        if (listHot.size() > 0) {
                            llHome_hot_empty.setVisibility(View.GONE);
                        } else {
                            llHome_hot_empty.setVisibility(View.VISIBLE);
                        }
                        adapterHot.notifyDataSetChanged();
                    } else {
                        ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Closes whichever indicator the current round opened. On the first load the dialog is
     * showing, so it is dismissed. After a pull refresh the dialog is hidden and isRefreshing is
     * true, so the pull indicator closes. For the reload that onFailure schedules, neither holds
     * and nothing changes.
     */
    public void updateLoadingStatus() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefresh();
        }
    }

    /**
     * Clearing isRefreshing here is what lets the next pull pass isLoadingData and start a new
     * load.
     */
    public void onHideRefresh() {
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
    }

    private void onLoadDataRefresh() {
        // The dialog marks the first load as in progress until the hot goods answer or its failure
        // dismisses it.
        dialog.show();

        onLoadData();
    }

    /**
     * Five requests go out one after another, with no order among their answers. Each parser
     * updates its own list and views, and only the goods parser ends the loading state.
     */
    private void onLoadData() {
        requestBannerInfoUrl();
        requestHomeAdvInfoUrl();
        requestTypeListUrl();
        requestPlanListDataApi();
        requestGoodsListDataApi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown. Without it, a reload still pending from onFailure
        // would send five new requests from a fragment that is being destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
