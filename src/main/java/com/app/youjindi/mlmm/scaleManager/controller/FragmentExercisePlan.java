/*
 * Shows a list of exercise plans in the RecyclerView and refresh layout supplied by
 * BaseListFragment. initData reads the type from the fragment arguments and builds the adapter
 * over listPlan. A refresh resets to page 1 and posts one request with no parameters, and
 * getPlanListInfo refills listPlan and switches the empty view. Tapping a row opens
 * ExercisePlanDetailsActivity for that plan. Only page 1 ever sends a request; a load-more just
 * ends the loading animation.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.ExercisePlanListModel;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.List;

public class FragmentExercisePlan extends BaseListFragment {

    private CommonAdapter commonAdapter;
    private List<ExercisePlanListModel.DataBean> listPlan = new ArrayList<>();


    private boolean isFirst = true;
    private int typeTitle = 0;

    /**
     * The type is stored under "TypeTitle" and read back in initData; only type 0 shows the
     * loading dialog on the first refresh.
     */
    public static FragmentExercisePlan newInstance(int type) {
        FragmentExercisePlan fragment = new FragmentExercisePlan();
        Bundle args = new Bundle();
        args.putInt("TypeTitle", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();

        // getArguments is non-null only when the fragment was built with arguments, as newInstance
        // does.
        typeTitle = getArguments().getInt("TypeTitle");

        initPlanListView();
    }


    /**
     * 列表初始化
     */
    public void initPlanListView() {
        llEmpty_bg.setVisibility(View.GONE);

        // The adapter and the click handler read the same listPlan the adapter was given, so the
        // list is changed in place and never reassigned.
        commonAdapter = new CommonAdapter<ExercisePlanListModel.DataBean>(mContext, R.layout.item_plan_list, listPlan) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Rows are recycled, so the header part is set explicitly both ways; it shows only
                // on the first row.
                if (position == 0) {
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                ExercisePlanListModel.DataBean dataBean = listPlan.get(position);
                holder.setTitleText(R.id.sport_title, dataBean.getTitle());
                holder.setImageUrl(R.id.sport_img, dataBean.getImgUrl());
            }
        };
        //设置item的点击事件

        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

                ExercisePlanListModel.DataBean dataBean = listPlan.get(position);

                Intent intent = new Intent(mContext, ExercisePlanDetailsActivity.class);
                intent.putExtra("ISPLATLIST", true);
                // The details screen gets a flag marking it as opened from the plan list, plus the
                // plan's id.
                intent.putExtra("SPORTID", dataBean.getId());
                startActivity(intent);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void requestPlanListDataApi() {
        request(CommonCode.REQUEST_SPORT_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, com.norridor.huibase.BaseAsyncManager.AsyncResult result) throws com.norridor.huibase.BaseAsyncManager.HttpException {
        if (requestCode == CommonCode.REQUEST_SPORT_LIST) {
            // Sends an empty parameter string, so there is no page number and the whole list comes
            // back in one reply.
            action.requestPostHttpData(result, "", CommonUrl.getSportsPlanList);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.REQUEST_SPORT_LIST) {
            getPlanListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getPlanListInfo(String jsonData) {
        // On page 1 the old rows are cleared and the view refreshed before parsing, so a failed
        // reply leaves an empty list showing the empty view.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(jsonData)) {

                ExercisePlanListModel response = JsonMananger.jsonToBean(jsonData, ExercisePlanListModel.class);
                if (response != null && response.getStatus() == 1) {
                    // No-more-data is turned off only when the reply has items, although a later
                    // load-more never fetches anything.
                    if (response.getData().size() > 0) {
                        refresh_layout.setNoMoreData(false);
                    } else {
                        refresh_layout.setNoMoreData(true);
                    }

                    for (ExercisePlanListModel.DataBean dataBean : response.getData()) {
                        listPlan.add(dataBean);
                    }
                    updateListViews();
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

    public void onLoadDataRefresh() {
        if (!isLoadingData()) {
            // isFirst ensures the loading dialog is shown only on the first refresh, and only for
            // type 0; the isLoadingData check skips a refresh while one is running.
            if (isFirst && typeTitle == 0) {
                dialog.show();
                isFirst = false;
            }
            pageNum = 1;
            onLoadData();
        }
    }

    @Override
    public void onLoadData() {
        // Any page after the first only stops the load-more animation without a request.
        if (pageNum == 1) {
            requestPlanListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    private void updateListViews() {
        // Toggles between the empty view and the list, then redraws every row.
        if (listPlan.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }

        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of RESULT_OK reloads the list from page 1; other results leave it as it is.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }

}
