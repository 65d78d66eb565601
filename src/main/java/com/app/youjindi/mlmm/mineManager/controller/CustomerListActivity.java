/*
 * Shows the customers of one butler, whose id arrives in the BLUTERID extra, and in pick mode
 * hands a chosen customer back to the caller. A load shows the progress dialog, posts the id as
 * JSON, and on success replaces listMember, which the adapter reads directly, then switches
 * between the list and the empty view. When isChoseCus is true each row shows a select button. A
 * tap on the row or on the button puts that row's model into the launch intent as customerModel
 * and finishes with result code 1002. The list is fetched again on resume and whenever a child
 * screen returns RESULT_OK.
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
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mineManager.model.CustomerListModel;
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
public class CustomerListActivity extends BaseStatusBarActivity {


    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tvFamilyM_add)
    private TextView tvFamilyM_add;
    /**
     * Created once in initMemberListView and bound to listMember itself, so changes to that list
     * only appear after notifyDataSetChanged.
     */
    private CommonAdapter commonAdapter;
    /**
     * Filled only by getMemberListDataToBean; adapter positions index straight into it.
     */
    private List<CustomerListModel.DataDTO> listMember = new ArrayList<>();
    private String requestParams = "";
    /**
     * Butler id read from the BLUTERID extra and sent as the id parameter of every list request.
     */
    private String bluterId = "";
    /**
     * Pick-mode flag from the isChoseCus extra, false by default; it decides whether the select
     * button shows and whether taps return a result.
     */
    private boolean isChose = false;

    @Override
    public void initView(String titleValue) {
        super.initView("客户管理");

        tvEmpty_bg.setText("尚未添加成员哟");

        bluterId = getIntent().getStringExtra("BLUTERID");
        isChose = getIntent().getBooleanExtra("isChoseCus", false);
        // The adapter must exist before the first load, because a successful response calls
        // notifyDataSetChanged on it.
        initMemberListView();
        onLoadDataRefresh();
    }

    private void initMemberListView() {

        commonAdapter=new CommonAdapter<CustomerListModel.DataDTO>(mContext,R.layout.item_member_common,listMember) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Only the first row shows the llMemberL_top header. The else branch is needed
                // because a recycled holder may still carry the header it showed at position 0.
                if(position==0) {
                    holder.setVisibility(R.id.llMemberL_top, View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.llMemberL_top, View.GONE);
                }

                CustomerListModel.DataDTO itemBean=listMember.get(position);
                // A missing or empty nickname falls back to a fixed member label.
                if(TextUtils.isEmpty(itemBean.getNickname())){
                    holder.setTitleText(R.id.tvMemberL_name,"玛丽妈妈会员");
                }else {
                    holder.setTitleText(R.id.tvMemberL_name, itemBean.getNickname() );
                }
                holder.setTitleText(R.id.tvMemberL_phone,"联系电话:"+itemBean.getPhone());
                if(isChose){
                    holder.setVisibility(R.id.tvMemberL_tag,View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.tvMemberL_tag,View.GONE);
                }
                holder.setTitleText(R.id.tvMemberL_tag,"选择");
                // Gives the same result as the row click below: the model goes into this
                // activity's own launch intent under customerModel and returns with code 1002,
                // which ManagerPublicPlanActivity reads as a customer choice.
                holder.setOnClickListener(R.id.tvMemberL_tag, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if(getIntent()!=null&&isChose){
                            Intent intent=getIntent();
                            intent.putExtra("customerModel",itemBean);
                            setResult(1002,intent);
                            finish();
                        }
                    }
                });
            }
        };

        // Row taps only act in pick mode; outside it they do nothing.
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                if(getIntent()!=null&&isChose){
                    CustomerListModel.DataDTO itemBean=listMember.get(position);
                    Intent intent=getIntent();
                    intent.putExtra("customerModel",itemBean);
                    setResult(1002,intent);
                    finish();
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
    }



    /**
     * Builds the JSON body into requestParams before queueing the request, because doInBackground
     * reads that field when the request runs.
     */
    public void requestMemberListDataApi() {
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("id", bluterId);
        this.requestParams = RequestParamsModel.commonRequestParamsToJson(parameterMap);

        // Request code REQUEST_CUSTOMER_LIST must stay the same here, in doInBackground and in
        // onSuccess, or the response is never parsed.
        this.request(CommonCode.REQUEST_CUSTOMER_LIST, true);
    }


    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_CUSTOMER_LIST) {
            this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getCustomerList);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.REQUEST_CUSTOMER_LIST) {
            getMemberListDataToBean(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getMemberListDataToBean(String jsonString) {
        // The dialog opened by onLoadDataRefresh is closed first, whatever the response holds.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                CustomerListModel mCustomerListModel = JsonMananger.jsonToBean(jsonString, CustomerListModel.class);

                if (mCustomerListModel != null) {
                    // Any status other than 1 leaves the current rows and views as they are and
                    // shows no message.
                    if (mCustomerListModel.getStatus() == 1) {
                        // Clearing before copying replaces the old rows instead of appending to
                        // them; for example, 3 returned customers give exactly 3 rows.
                        listMember.clear();
                        for (CustomerListModel.DataDTO itemBean : mCustomerListModel.getData()) {
                            listMember.add(itemBean);
                        }
                        if (listMember.size() > 0) {
                            llEmpty_bg.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // An empty result shows the empty view. The list is made INVISIBLE
                            // rather than GONE, so it keeps its layout space.
                            llEmpty_bg.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                        // Needed because the adapter holds listMember itself and is not told about
                        // the clear and the adds.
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
     * 刷新
     */
    private void onLoadDataRefresh() {
        // Shows the progress dialog, which getMemberListDataToBean or onFailure closes.
        dialog.show();
        onLoadData();
    }

    public void onLoadData() {
        requestMemberListDataApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the foreground.
        onLoadDataRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes, such as a cancelled child screen, do not reload here.
        if (resultCode == RESULT_OK) {
            onLoadDataRefresh();
        }
    }

}
