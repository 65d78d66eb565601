/*
 * Drives the health-scale tab, with the morning and evening weights, a two-column grid of five
 * feature entries, and buttons that start a weighing or open the health report. Weights are
 * fetched from the server through the base class pipeline: requestWeightInformationApi stores the
 * parameters and calls request, doInBackground posts them, and onSuccess or onFailure handles the
 * reply. The fetch runs on each resume, each time the tab becomes visible and on pull-to-refresh.
 * Weighing and report screens are opened only after the user's age, sex and height are saved as a
 * scale user model.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.BodyFatScaleManager.BoothHealthCallActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.report.MemberHealthReportActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mainManager.model.MorAndMonWeightModel;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.scaleManager.controller.DietPlanActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanActivity;
import com.app.youjindi.mlmm.scaleManager.controller.FamilyMemberActivity;
import com.app.youjindi.mlmm.scaleManager.controller.LoseWeightListActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ThinBodyShowActivity;
import com.app.youjindi.mlmm.scaleManager.controller.WeightSetActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseModel.MlmmUserModel;
import com.norridor.huibase.Utils.CommonPreferences;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.MyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class ScaleFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.llScale_type)
    private LinearLayout llScale_type;
    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.tvTopM_right)
    private TextView tvTopM_right;
    @ViewInject(R.id.tvScale_weight)
    private TextView tvScale_weight;
    @ViewInject(R.id.tvScale_zao_weight)
    private TextView tvScale_zao_weight;
    @ViewInject(R.id.tvScale_wan_weight)
    private TextView tvScale_wan_weight;
    @ViewInject(R.id.mor_time)
    private TextView mor_time;
    @ViewInject(R.id.mon_time)
    private TextView mon_time;
    @ViewInject(R.id.rvScale_type)
    private MyRecyclerView rvScale_type;
    @ViewInject(R.id.refreshWeightLay)
    private SmartRefreshLayout refreshWeightLay;

    @ViewInject(R.id.user_health_call_datat)
    private FrameLayout user_health_call_datat;
    @ViewInject(R.id.user_health_call_datao)
    private FrameLayout user_health_call_datao;
    /**
     * Holds the last type "1" record from the weight response and is passed to the diet plan
     * screen. It stays null until a response containing a type "1" entry arrives.
     */
    private MorAndMonWeightModel.DataDTO morData;

    private List<String> listPart = new ArrayList<>();
    private CommonAdapter adapterPart;
    /**
     * Titles in the same order as imgPart, and both arrays hold five entries. The click switch
     * matches these exact strings.
     */
    private String[] tittlePart = {"家庭成员", "运动计划", "饮食方案", "减肥服务", "瘦身秀场"};
    private int[] imgPart = {R.mipmap.ic_scale_1, R.mipmap.ic_scale_5, R.mipmap.ic_scale_6,
            R.mipmap.ic_scale_7, R.mipmap.ic_scale_8};

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("健康秤");
        initPartViews();
        initViewListener();
        // The refresh listener is attached after the grid and the click handlers are set up.
        refreshWeightEvent();
    }

    public void refreshWeightEvent() {
        // Pulling down reloads the weights; getWeightInfo or onFailure stops the refresh indicator.
        refreshWeightLay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestWeightInformationApi();
            }
        });
    }

    private void initViewListener() {
        tvTopM_right.setText("设置");
        tvTopM_right.setVisibility(View.VISIBLE);
        // The weight text starts a device weighing, and both health-call frames open the member
        // health report.
        for (View view : new View[]{tvTopM_right, tvScale_weight, user_health_call_datao, user_health_call_datat}) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                case R.id.tvTopM_right:
                    Intent intent = new Intent(mContext, WeightSetActivity.class);
                    // Weight settings open for a result under REQUESTCODE_Weight_Set.
                    // onActivityResult only passes this on to the base class.
                    startActivityForResult(intent, CommonCode.REQUESTCODE_Weight_Set);
                    break;
                case R.id.tvScale_weight:
                    saveCurrentUserModel(2);
                    break;
                case R.id.user_health_call_datao:
                    saveCurrentUserModel(1);
                    break;
                case R.id.user_health_call_datat:
                    saveCurrentUserModel(1);
                    break;
            }
        }
    }

    public void jumpToDeviceView() {
        Intent intent = new Intent(mContext, BoothHealthCallActivity.class);
        // The device screen is opened with MEMBERCALL set to false and userInfoId set to "0".
        intent.putExtra("MEMBERCALL", false);
        intent.putExtra("userInfoId", "0");
        startActivity(intent);
    }

    public void jumpToUserSelfHealthCallDetail() {
        Intent userIntent = new Intent(getActivity(), MemberHealthReportActivity.class);
        startActivity(userIntent);
    }

    /**
     * type 1 opens the health report and any other value opens the device screen. Both paths first
     * require a complete profile and store the scale user model.
     */
    public void saveCurrentUserModel(int type) {
        String userAges = commonPreferences.getUserAge();
        String userSexs = commonPreferences.getUserSex();
        String userHeights = commonPreferences.getUserHeight();
        // If any of age, sex or height is empty, the user is sent to edit their personal info and
        // no weighing screen opens.
        if (TextUtils.isEmpty(userAges) || TextUtils.isEmpty(userSexs) || TextUtils.isEmpty(userHeights)) {
            DialogToast.T.showAnimToast(getActivity(), "请完善个人信息后再称重");

            Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
            startActivity(intent);
        } else {
            // Age and sex must be whole-number strings. Height is parsed as a double and
            // truncated, so "172.8" becomes 172.
            int userAge = Integer.valueOf(userAges);
            int userSex = Integer.parseInt(userSexs);
            int userHeight = (int) Double.valueOf(userHeights).doubleValue();
            // Age, sex and height fill the second to fourth constructor arguments. The first is
            // fixed at 1 and the last two at 0.
            MlmmUserModel currentModel = new MlmmUserModel(1, userSex, userAge, userHeight, 0, 0);

            CommonPreferences preferences = new CommonPreferences(getActivity());
            // A failed save is ignored, and the following navigation still happens.
            try {
                preferences.saveMlmmUserModel(getActivity(), "usermodel", "mlmmuser", currentModel);
            } catch (Exception e) {

            }
            if (type == 1) {
                jumpToUserSelfHealthCallDetail();
            } else {
                jumpToDeviceView();
            }
        }

    }

    private void initPartViews() {
        // Clearing first keeps repeated calls from doubling the list.
        listPart.clear();
        for (String type : tittlePart) {
            listPart.add(type);
        }
        adapterPart = new CommonAdapter<String>(mContext, R.layout.item_scale_type, listPart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the icon is bound, so the grid tiles show no title text.
                holder.setImageResource(R.id.ivScaleType_img, imgPart[position]);
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                switch (listPart.get(position).toString()) {
                    case "家庭成员":
                        Intent intent1 = new Intent(mContext, FamilyMemberActivity.class);
                        startActivity(intent1);
                        break;
                    case "运动计划":
                        Intent intent2 = new Intent(mContext, ExercisePlanActivity.class);
                        startActivity(intent2);
                        break;
                    case "饮食方案":
                        Intent intent3 = new Intent(mContext, DietPlanActivity.class);
                        // morData may still be null here if no morning record has loaded yet.
                        intent3.putExtra("MORINGDATA", morData);
                        startActivity(intent3);
                        break;
                    case "健康曲线":
                        ToastUtils.showAnimToast("系统开发中");
                        break;
                    case "测评报告":
                        ToastUtils.showAnimToast("系统开发中");
                        break;
                    case "减肥服务":
                        Intent intent4 = new Intent(mContext, LoseWeightListActivity.class);
                        startActivity(intent4);
                        break;
                    case "瘦身秀场":
                        Intent intent5 = new Intent(mContext, ThinBodyShowActivity.class);
                        startActivity(intent5);
                        break;
                    case "脉冲按摩":
                        ToastUtils.showAnimToast("系统开发中");
                        break;
                }
            }
        });

        // Two columns place the five entries in three rows, the last row holding one tile.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvScale_type.setLayoutManager(manager);
        rvScale_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_scale;
    }

    private void requestWeightInformationApi() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", commonPreferences.getUserId());
        // The JSON is kept in the requestParams field because doInBackground reads it later
        // instead of receiving it as an argument.
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);
        // Request code REQUEST_WEIGHT_INFORMATION links this call to the branches in doInBackground
        // and onSuccess.
        request(CommonCode.REQUEST_WEIGHT_INFORMATION, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_WEIGHT_INFORMATION) {
            // The request posts to the getUploadDataMorning endpoint, which returns both the
            // morning (type "1") and the evening (type "2") records.
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getUploadDataMorning);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.REQUEST_WEIGHT_INFORMATION) {
            getWeightInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int error_no, Object result) {
        // Stopping the refresh here keeps the pull indicator from spinning after a network error.
        refreshWeightLay.finishRefresh();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getWeightInfo(String dataString) {
        // The refresh is stopped before parsing, so it ends even when the body is empty or cannot
        // be parsed.
        refreshWeightLay.finishRefresh();
        try {
            if (!TextUtils.isEmpty(dataString)) {
                MorAndMonWeightModel model = JsonMananger.jsonToBean(dataString, MorAndMonWeightModel.class);
                // Only status 1 updates the screen. Any other status, or a null model, leaves the
                // previous weights shown.
                if (model != null && model.getStatus() == 1) {
                    for (MorAndMonWeightModel.DataDTO dataModel : model.getData()) {
                        // If several records share a type, the last one wins. Records of any other
                        // type are ignored.
                        if (dataModel.getType().equals("1")) {
                            morData = dataModel;
                            tvScale_zao_weight.setText(dataModel.getWeight() + "");
                        } else if (dataModel.getType().equals("2")) {
                            tvScale_wan_weight.setText(dataModel.getWeight() + "");
                        }
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onLoadData() {
        // The stored time is shown only when it is non-empty; otherwise the label keeps its
        // current text.
        String noFoodTime = commonPreferences.getNoFoodTime();
        if (!TextUtils.isEmpty(noFoodTime)) {
            this.mor_time.setText(commonPreferences.getNoFoodTime());
        }

        // Every load fetches the weights again, including each resume.
        requestWeightInformationApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches only when the tab becomes visible, not when it is hidden.
        if (!hidden) {
            onLoadData();
        }
    }


}
