/*
 * Lists the logged-in user's family members and routes each row to editing, weighing or a health
 * report. Every load shows the progress dialog, posts the user id to the member-list endpoint
 * through the base class's request cycle, then refills listMember in place and toggles between the
 * list and the empty-state view. Loads start from initView, from every onResume, and from any
 * RESULT_OK activity result, so changes made on the add/edit screen appear on return. Opening a
 * report first stores the chosen member in preferences as the current scale user.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.BoothHealthCallActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.scaleManager.model.MemberListModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseModel.MlmmUserModel;
import com.norridor.huibase.Utils.CommonPreferences;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *  家庭成员
 */
@ContentView(R.layout.activity_family_member)
public class FamilyMemberActivity extends BaseStatusBarActivity implements View.OnClickListener {

    /**
     * Empty-state container shown in place of the list when the server returns no members.
     */
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;
    @ViewInject(R.id.tvFamilyM_add)
    private TextView tvFamilyM_add;

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;

    private CommonAdapter commonAdapter;
    /**
     * The adapter is built over this same list object, so it is cleared and refilled rather than
     * replaced; assigning a new list would leave the adapter showing stale rows.
     */
    private List<MemberListModel.DataDTO> listMember = new ArrayList<>();
    private String title = "";
    private String requestParams = "";

    @Override
    public void initView(String title) {
        super.initView("家庭成员");

        tvEmpty_bg.setText("尚未添加成员哟");
        // The adapter must exist before the first load, because the response handler calls
        // commonAdapter.notifyDataSetChanged.
        initMemberListView();
        onLoadDataRefresh();

        initViewListener();
    }

    private void initViewListener() {
        // Only one view takes the shared click listener; more views can be added to this array.
        View[] views = {tvFamilyM_add};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored whenever MlmmApp.isCanClick returns false.
        if (!MlmmApp.isCanClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvFamilyM_add:
                Intent intent = new Intent(mContext, FamilyMemberAddActivity.class);
                // MEMBERTYPE "2" with ISEDIT false opens the add screen for a new member; editing
                // sends the same type with ISEDIT true.
                intent.putExtra("MEMBERTYPE", "2");
                intent.putExtra("ISEDIT", false);
                startActivity(intent);
                break;
        }
    }

    private void initMemberListView() {
        commonAdapter = new CommonAdapter<MemberListModel.DataDTO>(mContext, R.layout.item_member_list, listMember) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the llMemberL_top header block.
                if (position == 0) {
                    holder.setVisibility(R.id.llMemberL_top,View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llMemberL_top,View.GONE);
                }
                holder.setTitleText(R.id.tvMemberL_name, listMember.get(position).getNickname());
                // Despite its id, this view opens the edit screen for the row's member, passing
                // its id.
                holder.setOnClickListener(R.id.tvMemberL_delete, new OnMultiClickListener() {
                    public void onMultiClick(View v) {
                        // position is the one captured when the row was bound, and the member is
                        // read from listMember at click time.
                        MemberListModel.DataDTO model = listMember.get(position);
                        Intent intent = new Intent(FamilyMemberActivity.this, FamilyMemberAddActivity.class);
                        intent.putExtra("ISEDIT", true);
                        intent.putExtra("MEMBERID", model.getId());
                        intent.putExtra("MEMBERTYPE", "2");
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.tvMemberL_weight, new OnMultiClickListener() {
                    public void onMultiClick(View v) {
                        MemberListModel.DataDTO model = listMember.get(position);
                        // The weighing screen gets the member's age, height, sex and id, with
                        // MEMBERCALL true.
                        Intent intent = new Intent(mContext, BoothHealthCallActivity.class);
                        intent.putExtra("AGE", model.getAge());
                        intent.putExtra("HEIGHT", model.getHeight());
                        intent.putExtra("SEX", model.getSex());
                        intent.putExtra("MEMBERCALL", true);
                        intent.putExtra("userInfoId",model.getId());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.llMemberL_name, new OnMultiClickListener() {
                    public void onMultiClick(View v) {
                        MemberListModel.DataDTO model = listMember.get(position);
                        // The member is stored as the current scale user before the report screen
                        // opens with its id.
                        saveCurrentUserModel(model);

                        Intent intent = new Intent(mContext, com.app.youjindi.mlmm.BodyFatScaleManager.report.MemberHealthReportActivity.class);
                        intent.putExtra("USERINFOID",model.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonAdapter);
        // The list is still empty here, so this only draws an empty RecyclerView until the first
        // response arrives.
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Height is parsed as a float and rounded, e.g. "170.6" becomes 171; sex and age must be
     * integer strings, since the parse calls sit outside the try and a NumberFormatException would
     * leave the click handler, while a failure while saving is swallowed.
     */
    public void saveCurrentUserModel(MemberListModel.DataDTO model){
        float height = Float.parseFloat(model.getHeight());

        MlmmUserModel currentModel = new MlmmUserModel(1, Integer.parseInt(model.getSex()),
                Integer.parseInt(model.getAge()), Math.round(height), 0, 0);
        CommonPreferences currentP = new CommonPreferences(this);
        try {
            currentP.saveMlmmUserModel(this, "usermodel", "mlmmuser", currentModel);
        } catch (Exception e) {
        }
    }


    ////////////////////////////// 家人数据 start //////////////////////////////
    public void requestMemberListDataApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The owner id is taken from the stored login preferences.
        hashMap.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(CommonCode.REQUESTMEMBERLIST, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        if (code == CommonCode.REQUESTMEMBERLIST) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getUserInfoListByUserId);
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        if (code == CommonCode.REQUESTMEMBERLIST) {
            getMemberListDataToBean(result.toString());
        }
    }

    @Override
    public void onFailure(int code, int state, Object result) {
        // Dismisses the dialog shown by onLoadDataRefresh; the previous list stays on screen.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getMemberListDataToBean(String result) {
        // Dismissed first so that every outcome below, including a parse exception, hides the
        // dialog.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(result)) {
                MemberListModel memberListModel = JsonMananger.jsonToBean(result, MemberListModel.class);
                if (memberListModel != null) {
                    // A status other than 1 changes nothing and shows no toast; only an empty body
                    // or a null model reports failure.
                    if (memberListModel.getStatus() == 1) {
                        listMember.clear();
                        for (MemberListModel.DataDTO model : memberListModel.getData()) {
                            listMember.add(model);
                        }
                        if (listMember.size() > 0) {
                            llEmpty_bg.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty_bg.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps the list's layout space, unlike updateListViews,
                            // which uses GONE.
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                        commonAdapter.notifyDataSetChanged();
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
     * Same visibility toggle as the response handler, but the list is hidden with GONE.
     */
    private void updateListViews() {
        if (listMember.size() > 0) {
            llEmpty_bg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            llEmpty_bg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        commonAdapter.notifyDataSetChanged();
    }
    ////////////////////////////// 家人数据 end //////////////////////////////



    /////////////////////// 刷新 ///////////////////////
    private void onLoadDataRefresh() {
        // The dialog shown here is dismissed in getMemberListDataToBean or onFailure.
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestMemberListDataApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so members added or edited elsewhere are listed.
        onLoadDataRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; other result codes leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            onLoadDataRefresh();
        }
    }

}
