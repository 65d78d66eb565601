/*
 * Shows the foods of one diet plan, whose id arrives as the "GROUPID" extra. initView reads that
 * id, builds the adapter over listPlan and sends a POST carrying it. The base activity then calls
 * doInBackground with the request code and hands the reply to onSuccess or onFailure. A reply with
 * status 1 replaces listPlan's contents and switches between the list and the empty view. A
 * RESULT_OK return reloads with the loading dialog shown.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.SelfFoodDetailModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_view_list)
public class DietPlanMyDetailActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;
    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;

    private CommonAdapter commonAdapter;
    /**
     * The adapter reads this list instance, so it is cleared and refilled rather than replaced.
     */
    private List<SelfFoodDetailModel.DataDTO> listPlan = new ArrayList<>();

    /**
     * Replaced in initView. getStringExtra returns null when the extra is absent, so this may end
     * up null rather than empty.
     */
    private String planId = "";

    @Override
    public void initView(String mTitle) {
        super.initView("饮食方案详情");

        // Must run before requestFoodDetailDataApi, which sends this value as the id.
        planId = getIntent().getStringExtra("GROUPID");

        initListViews();
        requestFoodDetailDataApi();
    }

    private void initListViews() {
        commonAdapter = new CommonAdapter<SelfFoodDetailModel.DataDTO>(mContext, R.layout.item_category_child, listPlan) {

            @Override
            public void convert(BaseViewHolder holder, int position) {
                SelfFoodDetailModel.DataDTO mData = listPlan.get(position);
                holder.setImageUrl(R.id.child_item_img, mData.getImgUrl());
                holder.setTitleText(R.id.child_item_name, mData.getTitle());
                // Energy 120 shows as "摄入120卡路里" and a count of 2 as "x2".
                holder.setTitleText(R.id.child_item_nengliang, "摄入" + mData.getEnergy() + "卡路里");
                holder.setTitleText(R.id.child_item_num, "x" + mData.getNum());

            }
        };
        // Rows get an empty click handler, so tapping one does nothing.
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }


    public void requestFoodDetailDataApi() {
        // Fills inherited request fields that doInBackground reads later, so they must be set
        // before request is called.
        requestMap = new HashMap<>();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", planId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        request(CommonCode.REQUEST_MY_YINSHI_DETAIL, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        // Only this request code is handled; any other code sends nothing.
        if (what == CommonCode.REQUEST_MY_YINSHI_DETAIL) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getDietPlanInfoById);
        }
    }

    @Override
    public void onSuccess(int what, Object object) {
        if (what == CommonCode.REQUEST_MY_YINSHI_DETAIL) {
            getFoodDetailDataToBean(object.toString());
        }
    }

    @Override
    public void onFailure(int what, int responseCode, Object content) {
        // Shows the same network error text for every request code.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getFoodDetailDataToBean(String response) {
        // Hides the loading dialog before parsing, so each path below ends with it closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(response)) {
                SelfFoodDetailModel model = JsonMananger.jsonToBean(response, SelfFoodDetailModel.class);
                if (model != null) {
                    // Any status but 1 keeps the previous rows and shows no message.
                    if (model.getStatus() == 1) {
                        listPlan.clear();
                        List<SelfFoodDetailModel.DataDTO> dataList = model.getData();
                        for (SelfFoodDetailModel.DataDTO data : dataList) {
                            listPlan.add(data);
                        }
                        // An empty data list results in the empty view instead of the list.
                        updateListViews();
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

    private void updateListViews() {
        if (listPlan.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        commonAdapter.notifyDataSetChanged();
    }

    private void onLoadDataRefresh() {
        // Shows the loading dialog that getFoodDetailDataToBean later dismisses.
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestFoodDetailDataApi();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result reloads, whatever the request code.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }

}
