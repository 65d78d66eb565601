/*
 * Shows one sport plan's details. It reads the ISPLATLIST and SPORTID extras, sets up an empty
 * action list and requests the plan from the server. A successful response fills the header views
 * and appends the plan's actions. Tapping an action opens ExercisePlanExplainActivity for that
 * action, and the add button sends the user id and plan id to attach the plan to the user. Each
 * request writes the shared requestParams field and then calls request with a code. doInBackground
 * posts to the URL for that code, and onSuccess sends the response text to the parser for the same
 * code.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.app.youjindi.mlmm.scaleManager.model.AddSportPlanModel;
import com.app.youjindi.mlmm.scaleManager.model.SportDetailModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exercise_plan_details)
public class ExercisePlanDetailsActivity extends BaseStatusBarActivity{

    @ViewInject(R.id.tvExerciseP_title)
    private TextView tvExerciseP_title;
    @ViewInject(R.id.tvExerciseP_instruction)
    private TextView tvExerciseP_instruction;
    @ViewInject(R.id.tvExerciseP_time)
    private TextView tvExerciseP_time;
    @ViewInject(R.id.tvExerciseP_ka)
    private TextView tvExerciseP_ka;
    @ViewInject(R.id.tvExerciseP_number)
    private TextView tvExerciseP_number;
    @ViewInject(R.id.tvExerciseP_total)
    private TextView tvExerciseP_total;
    @ViewInject(R.id.rvExercise_plan)
    private RecyclerView rvExercise_plan;
    @ViewInject(R.id.llExerciseP_main)
    private LinearLayout llExerciseP_main;
    @ViewInject(R.id.ivExerciseP_banner)
    private ImageView ivExerciseP_banner;
    @ViewInject(R.id.tvExerciseP_add)
    private TextView tvExerciseP_add;

    /**
     * Backs the adapter; getPlanDetailInfo appends to it, and notifyDataSetChanged then shows the
     * new rows.
     */
    private List<SportDetailModel.DataDTO.ListDTO> list = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Defaults to true when the extra is absent; only when true does the add button show.
     */
    private boolean isPlatformList = true;
    /**
     * Id of the plan being shown, sent as "id" in the detail request and as "planId" in the add
     * request.
     */
    private String sportId = "";

    @Override
    public void initView(String title) {
        super.initView("运动计划详情");
        isPlatformList = getIntent().getBooleanExtra("ISPLATLIST", true);
        sportId = getIntent().getStringExtra("SPORTID");
        // The adapter must exist before the request goes out, because the success path appends to
        // its list and notifies it.
        initListViews();
        requestPlanDetailDataApi();
    }

    public void initViewController(SportDetailModel.DataDTO data) {

        if (isPlatformList)tvExerciseP_add.setVisibility(View.VISIBLE);
        else tvExerciseP_add.setVisibility(View.GONE);

        String strImg = data.getImgUrl();
        Glide.with(this).load(BaseHuiApp.APP_SERVER_SUO_URL + strImg)
                .apply(new RequestOptions().placeholder(R.drawable.ic_720x400)).into(ivExerciseP_banner);

        tvExerciseP_title.setText(data.getTitle());
        tvExerciseP_instruction.setText(data.getExplains());
        tvExerciseP_time.setText(data.getDuration());
        tvExerciseP_ka.setText(data.getCalorie());
        tvExerciseP_number.setText(data.getNum());
        // Example: a num of "8" becomes "共8个动作".
        tvExerciseP_total.setText("共"+data.getNum()+"个动作");

        // The click listener is set each time initViewController runs, and each call replaces the
        // previous listener.
        tvExerciseP_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSportPlanDataApi();
            }
        });
    }

    private void initListViews() {
        commonAdapter = new CommonAdapter<SportDetailModel.DataDTO.ListDTO>(mContext,
                R.layout.item_exercise_plan,list
        ) {
            @Override
            public void convert(BaseViewHolder holder, final int position) {
                // The top block is hidden on row 0 only; every later row shows it.
                if (position==0)holder.setVisibility(R.id.llExerciseP_top,View.GONE);
                else holder.setVisibility(R.id.llExerciseP_top,View.VISIBLE);

                SportDetailModel.DataDTO.ListDTO model = list.get(position);
                holder.setImageUrl(R.id.ivExerciseP_image,model.getImgs());
                holder.setTitleText(R.id.tvExerciseP_name,model.getActionName());
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                Intent intent = new Intent(mContext, ExercisePlanExplainActivity.class);
                // The action's id is passed under the same "SPORTID" key this activity reads for
                // its own plan id.
                intent.putExtra("SPORTID",list.get(position).getId());
                startActivity(intent);
            }
        });
        rvExercise_plan.setLayoutManager(new LinearLayoutManager(this));
        rvExercise_plan.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * 运动计划详情
     */
    private void requestPlanDetailDataApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id",sportId);
        // requestParams is read later by doInBackground, so it has to be written just before each
        // request call.
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_SPORT_DETAIL, true);
    }

    /**
     * 添加运动计划
     */
    private void addSportPlanDataApi() {
        // This dialog is dismissed in addSportPlanToUserJsonToModel once a response arrives, or in
        // onFailure.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The user id comes from the stored preferences, and the plan id is the one this screen
        // shows.
        map.put("userId", commonPreferences.getUserId());
        map.put("planId",sportId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.ADD_SPORT_TO_USER, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {
        // The request code chooses the endpoint; both requests post whatever requestParams
        // currently holds.
        switch (what) {
            case CommonCode.REQUEST_SPORT_DETAIL:
                action.requestPostHttpData(result, requestParams, CommonUrl.getSportsPlanInfoById);
                break;
            case CommonCode.ADD_SPORT_TO_USER:
                action.requestPostHttpData(result, requestParams, CommonUrl.addOrderPlanSum);
                break;
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case CommonCode.REQUEST_SPORT_DETAIL:
                getPlanDetailInfo(result.toString());
                break;
            case CommonCode.ADD_SPORT_TO_USER:
                addSportPlanToUserJsonToModel(result.toString());
                break;

        }
    }

    @Override
    public void onFailure(int what, int state, Object result) {
        // Handles failures of both request codes the same way: the dialog is closed and a network
        // error toast is shown.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * 增加运动计划
     */
    public void addSportPlanToUserJsonToModel(String strResult) {
        // Dismissing before parsing closes the dialog on every outcome, including a parse
        // exception.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(strResult)) {
                AddSportPlanModel addSportPlanModel = JsonMananger.jsonToBean(strResult, AddSportPlanModel.class);
                if (addSportPlanModel != null) {
                    // Shows the message returned by the server for the add request.
                    com.norridor.huibase.Utils.DialogToast.T.showAnimToast(this, addSportPlanModel.getMsg());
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
     * 运动计划详情
     */
    public void getPlanDetailInfo(String strResult) {
        try {
            if (!TextUtils.isEmpty(strResult)) {
                SportDetailModel sportDetailModel = JsonMananger.jsonToBean(strResult, SportDetailModel.class);
                if (sportDetailModel != null) {
                    // Status 1 marks a successful response; any other status shows the
                    // request-failed toast.
                    if (sportDetailModel.getStatus() == 1) {

                        // Only the first data entry is used: its actions are appended to the list
                        // and its fields fill the header. An empty data array shows a notice and
                        // closes the screen.
                        if (sportDetailModel.getData().size()>0){
                            for (SportDetailModel.DataDTO.ListDTO model:sportDetailModel.getData().get(0).getList()) {
                                list.add(model);
                            }
                            initViewController(sportDetailModel.getData().get(0));
                            // Called after the append so the rows added to the shared list appear.
                            commonAdapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showAnimToast("运动计划修复中");
                            finish();
                        }

                    } else {
                        ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
                    }
                } else {
                    ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
