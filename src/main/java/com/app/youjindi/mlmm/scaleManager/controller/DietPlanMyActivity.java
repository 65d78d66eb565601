/*
 * Lists the diet plans for the stored user id and opens the detail screen for a tapped plan.
 * initView builds the adapter over listPlan and sends a POST carrying the user id. The base
 * activity then calls doInBackground with the request code and hands the reply to onSuccess or
 * onFailure. A reply with status 1 replaces listPlan's contents and switches between the list and
 * the empty view. A RESULT_OK return from another screen reloads the list with the loading dialog
 * shown.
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
import com.app.youjindi.mlmm.scaleManager.model.SelfFoodCategoryModel;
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
public class DietPlanMyActivity extends BaseStatusBarActivity {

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
    private List<SelfFoodCategoryModel.DataDTO> listPlan = new ArrayList<>();

    @Override
    public void initView(String mTitle) {
        super.initView("我的饮食方案");

        initListViews();
        requestDietPlanListDataApi();
    }

    private void initListViews() {
        commonAdapter = new CommonAdapter<SelfFoodCategoryModel.DataDTO>(mContext, R.layout.item_diet_plan_my, listPlan) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the top block and other rows hide it. Visibility is set
                // on every bind, so recycled views are reset.
                if (position == 0) {
                    holder.setVisibility(R.id.llDPmy_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llDPmy_top, View.GONE);
                }
                SelfFoodCategoryModel.DataDTO mData = listPlan.get(position);
                holder.setTitleText(R.id.tvDPmy_date, mData.getCreateTime());
                // With a total energy of 350 the row reads "摄入350卡路里".
                holder.setTitleText(R.id.tvDPmy_total, "摄入" + mData.getTotalEnergy() + "卡路里");
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(DietPlanMyActivity.this, DietPlanMyDetailActivity.class);
                // The plan id is turned into a string and sent as "GROUPID", the key the detail
                // screen reads.
                intent.putExtra("GROUPID", "" + listPlan.get(position).getId());
                startActivity(intent);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    public void requestDietPlanListDataApi() {
        // Sets inherited request fields that doInBackground reads later, so they must be filled
        // before request is called.
        requestMap = new HashMap<>();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        request(CommonCode.REQUEST_MY_YINSHI, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult asyncResult) throws HttpException {
        // Only this request code is handled; any other code sends nothing.
        if (what == CommonCode.REQUEST_MY_YINSHI) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getDietPlanListByUserId);
        }
    }

    @Override
    public void onSuccess(int what, Object object) {
        if (what == CommonCode.REQUEST_MY_YINSHI) {
            getDietPlanListDataToBean(object.toString());
        }
    }

    @Override
    public void onFailure(int what, int responseCode, Object content) {
        // Shows the same network error text for every request code.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getDietPlanListDataToBean(String response) {
        // Hides the loading dialog before parsing, so every outcome below ends with it closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(response)) {
                SelfFoodCategoryModel model = JsonMananger.jsonToBean(response, SelfFoodCategoryModel.class);
                if (model != null) {
                    // A status other than 1 leaves the old list and views unchanged and shows no
                    // message.
                    if (model.getStatus() == 1) {
                        listPlan.clear();
                        List<SelfFoodCategoryModel.DataDTO> dataList = model.getData();
                        // An empty data list leaves listPlan empty, so updateListViews shows the
                        // empty view.
                        for (SelfFoodCategoryModel.DataDTO data : dataList) {
                            listPlan.add(data);
                        }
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
        // Shows the loading dialog that getDietPlanListDataToBean dismisses once the reply
        // arrives.
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestDietPlanListDataApi();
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
