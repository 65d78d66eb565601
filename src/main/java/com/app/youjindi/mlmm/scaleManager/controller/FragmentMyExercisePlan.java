/*
 * Shows the signed-in user's exercise plans in a list and opens a plan's detail screen when a row
 * is tapped. A refresh resets to page 1. It then posts the user id under request code
 * REQUEST_MY_SPORT_LIST, and doInBackground, onSuccess and getMyPlanListInfo each match that same
 * code. Later pages are not requested, so the list only ever holds the first response. listPlan is
 * shared by the adapter, the click listener and the response parser, and each change to it is
 * followed by updateListViews so the rows and the empty view stay in step.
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
import com.app.youjindi.mlmm.scaleManager.model.MySportPlanModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：运动计划_列表
 */
public class FragmentMyExercisePlan extends BaseListFragment {

    /**
     * Backing list for the adapter; rows and clicks index into it by position, so it must only
     * change together with a notifyDataSetChanged call.
     */
    private List<MySportPlanModel.DataDTO> listPlan = new ArrayList<>();
    private CommonAdapter commonAdapter;

    /**
     * Cleared after the first refresh, so the loading dialog is shown at most once per fragment
     * instance.
     */
    private boolean isFirst = true;

    /**
     * Copied from the "TypeTitle" argument; only the value 0 lets the first refresh show the
     * loading dialog.
     */
    private int typeTitle = 0;

    /**
     * 创建fragment实例
     */
    public static FragmentMyExercisePlan newInstance(int typeNum) {
        // The type number travels in the arguments Bundle, which Android restores when the
        // fragment is recreated.
        FragmentMyExercisePlan fragment = new FragmentMyExercisePlan();
        Bundle bundle = new Bundle();
        bundle.putInt("TypeTitle", typeNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() throws NullPointerException {
        super.initData();
        // Assumes the fragment was built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        typeTitle = getArguments().getInt("TypeTitle");
        initPlanListView();
    }

    public void initPlanListView() {
        // Kept hidden until a response arrives and updateListViews decides between list and empty
        // view.
        llEmpty_bg.setVisibility(View.GONE);
        commonAdapter = new CommonAdapter<MySportPlanModel.DataDTO>(mContext, R.layout.item_plan_list, listPlan) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {

                // Only the first row shows the top header, e.g. position 0 is VISIBLE and
                // positions 1, 2 and so on are GONE. Both branches are needed because recycled
                // holders keep their old visibility.
                if (position == 0) {
                    holder.setVisibility(R.id.llPlan_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llPlan_top, View.GONE);
                }

                MySportPlanModel.DataDTO sportPlan = listPlan.get(position);
                holder.setTitleText(R.id.sport_title, sportPlan.getTitle());
                holder.setImageUrl(R.id.sport_img, sportPlan.getImgUrl());
                // The difficulty value is embedded in the label, e.g. a difficulty of 3 renders as
                // "难度:3颗星".
                holder.setTitleText(R.id.right_title, "难度:" + sportPlan.getDifficulty()+ "颗星");
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                MySportPlanModel.DataDTO sportPlan = listPlan.get(position);
                Intent intent = new Intent(mContext, ExercisePlanDetailsActivity.class);
                // Opens the detail screen with the list flag set to false and the tapped plan's id
                // as SPORTID.
                intent.putExtra("ISPLATLIST", false);
                intent.putExtra("SPORTID",  sportPlan.getPlanId());
                startActivity(intent);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setLayoutManager(manager);
    }

    private void requestPlanListDataApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", commonPreferences.getUserId());
        // The user id map becomes the JSON request body, which doInBackground then posts for this
        // request code.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_MY_SPORT_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        if (requestCode == CommonCode.REQUEST_MY_SPORT_LIST) {
            // Posts the body built in requestPlanListDataApi to the mySportsPlan endpoint; other
            // request codes are ignored here.
            action.requestPostHttpData(result, requestParams, CommonUrl.mySportsPlan);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == CommonCode.REQUEST_MY_SPORT_LIST) {
            // The raw response is passed on as a string for parsing.
            getMyPlanListInfo(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Every failure shows the same network-error toast, whatever the request code.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getMyPlanListInfo(String response) {
        // On page 1 the list is emptied before parsing, so a failed or rejected response leaves
        // the empty view showing.
        if (pageNum == 1) {
            listPlan.clear();
            updateListViews();
        }
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(response)) {
                MySportPlanModel planModel = JsonMananger.jsonToBean(response, MySportPlanModel.class);
                // Only status 1 counts as success; any other status, a null model or an empty
                // response shows the request-failed toast.
                if (planModel != null && planModel.getStatus() == 1) {
                    // A non-empty result re-enables load-more and an empty one marks that there is
                    // no more data.
                    if (planModel.getData().size() > 0)
                        refresh_layout.setNoMoreData(false);
                    else
                        refresh_layout.setNoMoreData(true);

                    for (MySportPlanModel.DataDTO sportPlan : planModel.getData()) {
                        listPlan.add(sportPlan);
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
            // The base class's isLoadingData check stops a refresh from starting while a load is
            // already in progress.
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
        // Only page 1 sends a request; any other page just ends the load-more animation.
        if (pageNum == 1) {
            requestPlanListDataApi();
        } else {
            refresh_layout.finishLoadMore();
        }
    }

    private void updateListViews() {
        // Picks list or empty view from the current size, then redraws the rows.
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
        // Any RESULT_OK delivered to this fragment reloads page 1, which clears and refills
        // listPlan.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            onLoadData();
        }
    }
}
