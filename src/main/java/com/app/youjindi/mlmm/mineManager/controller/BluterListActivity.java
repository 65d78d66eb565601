/*
 * Loads the current user's butler list and shows it in a RecyclerView, with an empty-state hint
 * when nothing comes back. onLoadDataRefresh shows the progress dialog and calls
 * requestMemberListDataApi. That method stores JSON params in requestParams and calls request,
 * which leads to doInBackground posting them and onSuccess handing the reply to
 * getMemberListDataToBean. The parser refills listMember, the same list the adapter reads by
 * position, then toggles the empty view. Loading runs again on every onResume and on any RESULT_OK
 * return. When the "ischose" extra is true, tapping a row returns that entry to the caller.
 */
package com.app.youjindi.mlmm.mineManager.controller;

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
import com.app.youjindi.mlmm.mineManager.model.BluterListModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bluter_list)
public class BluterListActivity extends BaseStatusBarActivity {

    //无数据提示
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    //列表
    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    private CommonAdapter commonAdapter;
    /**
     * This is the list given to the adapter, and convert reads it by position. The parser clears
     * and refills this instance rather than replacing it.
     */
    private List<BluterListModel.DataDTO> listMember = new ArrayList<>();

    //管家列表数据
    private String title = "", requestParams = "";

    //底部按钮
    @ViewInject(R.id.tvFamilyM_add)
    private TextView tvFamilyM_add;

    /**
     * Read from the "ischose" extra, defaulting to false. Row taps return a result only when it is
     * true.
     */
    private boolean isChose = false;

    @Override
    public void initView(String title) {
        super.initView("管家列表");

        tvEmpty_bg.setText("尚未添加成员哟");
        isChose = getIntent().getBooleanExtra("ischose", false);

        initMemberListView();
        onLoadDataRefresh();
    }

    private void initMemberListView() {
        commonAdapter = new CommonAdapter<BluterListModel.DataDTO>(mContext, R.layout.item_member_common, listMember) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                //成员列表
                if (position == 0) {
                    holder.setVisibility(R.id.llMemberL_top, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.llMemberL_top, View.GONE);
                }

                BluterListModel.DataDTO memberModel = listMember.get(position);
                // TextUtils.isEmpty treats both null and "" as empty, so either case gets the
                // fallback name. The label below works the same way.
                if (TextUtils.isEmpty(memberModel.getNickname())) {
                    holder.setTitleText(R.id.tvMemberL_name, "金牌管家");
                } else {
                    holder.setTitleText(R.id.tvMemberL_name, memberModel.getNickname());
                }
                holder.setTitleText(R.id.tvMemberL_phone, "联系电话:" + memberModel.getPhone());
                if (TextUtils.isEmpty(memberModel.getLabel())) {
                    holder.setTitleText(R.id.tvMemberL_tag, "小能手");
                } else {
                    holder.setTitleText(R.id.tvMemberL_tag, memberModel.getLabel());
                }
            }
        };
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // In choose mode the launching Intent itself carries the chosen entry back under
                // "bluterModel", so its original extras return with it. The result code 1004 is
                // what the caller must check.
                if (getIntent() != null && isChose) {
                    BluterListModel.DataDTO bluterModel = listMember.get(position);
                    Intent intent = getIntent();
                    intent.putExtra("bluterModel", bluterModel);
                    setResult(1004, intent);
                    finish();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonAdapter);
        // The first notify runs on the still-empty list, before any data arrives.
        commonAdapter.notifyDataSetChanged();
    }

    /***
     * 管家列表
     */
    public void requestMemberListDataApi() {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);

        // REQUEST_BLUTER_LIST ties this request to the matching branches in doInBackground and
        // onSuccess, so all three must stay in step.
        request(CommonCode.REQUEST_BLUTER_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        if (requestCode == CommonCode.REQUEST_BLUTER_LIST) {
            // The reply comes back through asyncResult to onSuccess with the same request code.
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getButlerList);
        }
    }


    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == CommonCode.REQUEST_BLUTER_LIST) {
            getMemberListDataToBean(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMsg) {
        // Closes the dialog opened by onLoadDataRefresh. Every failure code shows the same network
        // error toast.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getMemberListDataToBean(String jsonString) {
        // The dialog is dismissed first, whatever the outcome of parsing.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                BluterListModel jsonMsgModel = JsonMananger.jsonToBean(jsonString, BluterListModel.class);
                if (jsonMsgModel != null) {
                    // A status other than 1 leaves the list and views as they were and shows no
                    // toast.
                    if (jsonMsgModel.getStatus() == 1) {

                        listMember.clear();
                        for (BluterListModel.DataDTO memberModel : jsonMsgModel.getData()) {
                            listMember.add(memberModel);
                        }

                        // With zero entries the hint appears and the list becomes INVISIBLE, which
                        // keeps its layout space. One or more entries reverses this.
                        if (listMember.size() > 0) {
                            llEmpty_bg.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty_bg.setVisibility(View.VISIBLE);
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
            // A JSON conversion failure from jsonToBean lands here.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onLoadData() {
        requestMemberListDataApi();
    }

    private void onLoadDataRefresh() {
        // The dialog opened here is closed in getMemberListDataToBean or onFailure.
        dialog.show();
        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground.
        onLoadDataRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts here; only RESULT_OK triggers a reload.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }
}
