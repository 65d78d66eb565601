/*
 * Shows a discovery screen with an image banner and a list of categories, where tapping a category
 * opens a list for that type. onLoadData sends two requests, one for the banner and one for the
 * categories, through the inherited request, doInBackground and onSuccess flow, and each response
 * refills its own list. Loading state is shared between the blocking dialog, used for the first
 * load, and isRefreshing, used for pull-to-refresh. isLoadingData checks both, and only the
 * category response, or a category failure, clears them. Any failure schedules a full reload on
 * handler after 10 seconds, and onDestroy cancels it.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.app.youjindi.mlmm.findManager.controller.FindTypeListActivity;
import com.app.youjindi.mlmm.findManager.model.FindTypeModel;
import com.app.youjindi.mlmm.homeManager.model.HomeBannerModel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.banner.Banner;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FindFragment extends BaseFragment {

    /**
     * Only pull-to-refresh is used, because load-more is switched off in initViewListener.
     */
    @ViewInject(R.id.refresh_layout_find)
    private RefreshLayout refresh_layout;

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;

    @ViewInject(R.id.banner_find)
    private Banner banner_find;

    @ViewInject(R.id.rvFind_type)
    private RecyclerView rvFind_type;

    /**
     * Stays true until the first usable banner response, and decides between building the banner
     * and only swapping its data.
     */
    private boolean isFirstRefresh = true;
    /**
     * Set when a pull starts a load and cleared in onHideRefresh; together with the dialog it
     * forms the loading test.
     */
    private boolean isRefreshing = false;

    private List<HomeBannerModel.DataDTO> listBanner = new ArrayList<>();

    private CommonAdapter adapterPart;
    private List<FindTypeModel.DataBean> listType = new ArrayList<>();

    private List<String> list = new ArrayList<>();
    /**
     * Holds the pending retry posted by onFailure; removeCallbacksAndMessages(null) drops it there
     * and in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView(View view) {
        // The adapter and listener are set up before the first load, so a response always has an
        // adapter to notify.
        initPartListViews();
        initViewListener();
        onLoadDataRefresh();
    }

    private void initViewListener() {
        tvTopM_tittle.setText("发现页面");
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull during a running load starts no request, but the header is still closed
                // by the timeout below.
                if (!isLoadingData()) {
                    isRefreshing = true;
                    onLoadData();
                }
                // Closes the refresh header after at most 8000 ms, even if no response arrives. A
                // category response or failure closes it earlier through onHideRefresh.
                refreshLayout.finishRefresh(8000);
            }
        });
        refresh_layout.setEnableLoadMore(false);
    }

    /**
     * A banner request alone does not count as loading, since only the dialog and the pull flag
     * are checked.
     */
    public boolean isLoadingData() {
        if (dialog.isShowing()) {
            return true;
        }
        if (isRefreshing) {
            return true;
        }
        return false;
    }

    private void initPartListViews() {

        adapterPart = new CommonAdapter<FindTypeModel.DataBean>(mContext, R.layout.item_find_type, listType) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setTitleText(R.id.tvFind_tittle, listType.get(position).getTitle());
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

                FindTypeModel.DataBean dataBean = listType.get(position);
                Intent intent = new Intent(mContext, FindTypeListActivity.class);
                // The whole category bean is passed as an extra, which compiles only because it is
                // Serializable or Parcelable.
                intent.putExtra("TypeBean", dataBean);
                startActivity(intent);
            }
        });
        rvFind_type.setLayoutManager(new LinearLayoutManager(mContext));
        rvFind_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    //banner位置信息【栏目id】
    public void requestBannerInfoUrl() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("classId", "3");
        requestParams = RequestParamsModel.commonRequestParamsToJson(maps);
        // Request codes REQUEST_BANNER_INFO and REQUEST_TYPE_LIST must match the branches in
        // doInBackground and onSuccess.
        request(CommonCode.REQUEST_BANNER_INFO, true);
    }

    //【发现--分类列表】
    public void requestTypeListUrl() {
        requestParams = "";
        request(CommonCode.REQUEST_TYPE_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        // Each code selects its own URL, and any other code sends nothing.
        if (requestCode == CommonCode.REQUEST_BANNER_INFO) {
            action.requestPostHttpData(result, requestParams, CommonUrl.getAdvBannerUrl);
        } else if (requestCode == CommonCode.REQUEST_TYPE_LIST) {
            action.requestPostHttpData(result, requestParams, CommonUrl.getFindTypeUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        if (requestCode == CommonCode.REQUEST_BANNER_INFO) {
            homeBannerDataToBean(response.toString());
        } else if (requestCode == CommonCode.REQUEST_TYPE_LIST) {
            getTypeListInfo(response.toString());
        }
    }

    /**
     * Any failure of either request reloads both after 10,000 ms. A further failure replaces a
     * reload still pending, so each round brings one retry, for as long as the requests keep
     * failing. onDestroy drops a pending retry.
     */
    @Override
    public void onFailure(int requestCode, int code, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
        // Only a category failure ends the loading state, matching getTypeListInfo; a banner
        // failure leaves it to the category response.
        if (requestCode == CommonCode.REQUEST_TYPE_LIST) {
            updateLoadingStatus();
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoadData();
            }
        }, 10000);
    }

    public void homeBannerDataToBean(String data) {
        try {
            if (!TextUtils.isEmpty(data)) {
                HomeBannerModel homeBannerModel = JsonMananger.jsonToBean(data, HomeBannerModel.class);
                // Only a parsed model with status 1 replaces the banner list. An empty response,
                // another status or a parse exception keeps the old banners without any message.
                if (homeBannerModel != null) {
                    if (homeBannerModel.getStatus() == 1) {
                        listBanner.clear();

                        for (HomeBannerModel.DataDTO itemBean : homeBannerModel.getData()) {
                            listBanner.add(itemBean);
                        }

                        // The first usable response builds the banner; later ones pass the
                        // refilled list to the existing banner.
                        if (isFirstRefresh) {
                            initBannerViews();
                        } else {
                            banner_find.setDatas(listBanner);
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    private void initBannerViews() {
        // The flag is cleared first, so even this call's later responses only update the data.
        isFirstRefresh = false;

        // The adapter receives the listBanner list itself, and the lifecycle observer ties the
        // banner to this fragment's lifecycle.
        banner_find.setAdapter(new ImageBannerAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(mContext));
        banner_find.setBannerGalleryEffect(0, 10);
    }

    public void getTypeListInfo(String data) {

        // Only the category response (or its failure) ends the dialog or the refresh, so a banner
        // response alone never stops the loading indicator.
        updateLoadingStatus();

        try {
            if (TextUtils.isEmpty(data)) {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            } else {
                FindTypeModel bean = JsonMananger.jsonToBean(data, FindTypeModel.class);
                if (bean == null || bean.getStatus() != 1) {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                } else {
                    // Categories have no paging, so each usable response replaces the whole list.
                    listType.clear();
                    for (FindTypeModel.DataBean itemBean : bean.getData()) {
                        listType.add(itemBean);
                    }
                    adapterPart.notifyDataSetChanged();
                }
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void updateLoadingStatus() {
        // The dialog is checked first. A pull cannot set isRefreshing while the dialog shows,
        // because isLoadingData then reports a load.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else if (isRefreshing) {
            onHideRefresh();
        }
    }

    public void onHideRefresh() {
        // The guard finishes the header only once per pull, even if a response and a failure both
        // arrive.
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
    }

    /**
     * The first load shows the blocking dialog, which also keeps pull-to-refresh from starting a
     * load until the category response arrives or fails.
     */
    private void onLoadDataRefresh() {
        // The dialog is shown before the requests, so isLoadingData blocks pull-to-refresh for the
        // whole first load.
        dialog.show();
        onLoadData();
    }

    private void onLoadData() {
        // Both requests are sent back to back and their responses are handled independently, in
        // whatever order they arrive.
        requestBannerInfoUrl();
        requestTypeListUrl();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending retry here keeps onLoadData from running after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
