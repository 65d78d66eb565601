/*
 * Collects a date, a time, a butler and then that butler's customer, plus two text fields, and
 * posts them as an appointment plan. The butler and the customer come back from BluterListActivity
 * and CustomerListActivity. onActivityResult tells them apart by result codes 1004 and 1002, and
 * for each one stores a display name in a TextView and an id in a field. The customer picker only
 * opens once a butler is set, and picking a different butler clears the customer. Submission runs
 * only when memberInfoIsEmpty finds all six shown fields filled.
 */
package com.app.youjindi.mlmm.mineManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.CustomDatePicker;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.TimeUtils;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mineManager.model.BluterListModel;
import com.app.youjindi.mlmm.mineManager.model.CustomerListModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Form for publishing an appointment plan: date, time, butler, customer, service item and free
 * text. It is posted with request code MANAGER_PUBLIC_PLAN.
 */
@ContentView(R.layout.activity_manager_public_plan)
public class ManagerPublicPlanActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.ll_yuyueriqi)
    private LinearLayout ll_yuyueriqi;
    @ViewInject(R.id.ll_yuyueshijian)
    private LinearLayout ll_yuyueshijian;
    @ViewInject(R.id.ll_xuanzeguke)
    private LinearLayout ll_xuanzeguke;
    @ViewInject(R.id.ll_xuanzeguanjia)
    private LinearLayout ll_xuanzeguanjia;
    @ViewInject(R.id.yuyueriqi)
    private TextView yuyueriqi;
    @ViewInject(R.id.yuyueshijian)
    private TextView yuyueshijian;
    @ViewInject(R.id.xuanzeguke)
    private TextView xuanzeguke;
    @ViewInject(R.id.xuanzeguanjia)
    private TextView xuanzeguanjia;
    @ViewInject(R.id.yuyuecontent)
    private EditText yuyuecontent;
    @ViewInject(R.id.fuwuxiangmu)
    private EditText fuwuxiangmu;
    @ViewInject(R.id.public_content)
    private TextView public_content;

    /**
     * The two pickers share one range. One picks the date only and the other shows hours and
     * minutes, and each writes only its half of the picked value.
     */
    private CustomDatePicker customDatePicker;
    private CustomDatePicker customTimePicker;
    /**
     * Current time in formatNeed, taken once in initDatePicker and used as the starting position
     * of both pickers.
     */
    private String timeNow;
    /**
     * Id of the chosen butler as text, empty until one is picked; it is checked before the
     * customer list opens and sent as butlerId.
     */
    private String bluterId="";
    /**
     * Picked values are normalised to this pattern and then split on the space into a date half
     * and a time half.
     */
    private String formatNeed = "yyyy-MM-dd HH:mm";
    /**
     * Id of the chosen customer, set from a 1002 result and cleared when the butler changes.
     */
    private String customerId="";

    @Override
    public void initView(String titleValue) {
        super.initView("发布预约计划");

        initViewListener();

       // initDatePicker has to run before any click, since it sets the timeNow that both pickers
       // open at.
       initDatePicker();//选择日期
       initTimePicker();//选择时间
    }

    private void initViewListener() {
        ll_yuyueriqi.setOnClickListener(this);
        ll_yuyueshijian.setOnClickListener(this);
        ll_xuanzeguke.setOnClickListener(this);
        public_content.setOnClickListener(this);
        ll_xuanzeguanjia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_yuyueriqi:
               customDatePicker.show(timeNow);
                break;
            case R.id.ll_yuyueshijian:
               customTimePicker.show(timeNow);
                break;
            case R.id.ll_xuanzeguke:
                // The customer list is fetched per butler, so without a butler id the picker is
                // refused with a prompt.
                if(TextUtils.isEmpty(bluterId)){
                    DialogToast.T.showAnimToast(this, "请选择管家");
                    return;
                }
                intent = new Intent(this, CustomerListActivity.class);
                intent.putExtra("BLUTERID", bluterId);
                intent.putExtra("isChoseCus", true);
                // The request codes 1005 and 1003 are not checked on return; onActivityResult goes
                // by the result code each list sets.
                startActivityForResult(intent, 1005);
                break;
            case R.id.ll_xuanzeguanjia:
                intent = new Intent(this, BluterListActivity.class);
                intent.putExtra("ischose", true);
                startActivityForResult(intent, 1003);
                break;
            case R.id.public_content:
               // Only the displayed texts are checked. customerId stays in step with them because
               // it is set and cleared together with the xuanzeguke text.
               if(memberInfoIsEmpty()){
                   DialogToast.T.showAnimToast(this, "请完善信息");
               }else {
                   publicAppointmentPlanDataApi();//发布预约计划
               }
                break;
        }
    }

    /**
     * Returns true if any shown field is blank.
     */
    public boolean memberInfoIsEmpty(){
        if(TextUtils.isEmpty(yuyueriqi.getText().toString())){
            return true;
        }
        if(TextUtils.isEmpty(yuyueshijian.getText().toString())){
            return true;
        }
        if(TextUtils.isEmpty(xuanzeguke.getText().toString())){
            return true;
        }
        if(TextUtils.isEmpty(yuyuecontent.getText().toString())){
            return true;
        }
        if(TextUtils.isEmpty(fuwuxiangmu.getText().toString())){
            return true;
        }
        if(TextUtils.isEmpty(xuanzeguanjia.getText().toString())){
            return true;
        }
        return false;
    }

    //发布预约计划
    public void publicAppointmentPlanDataApi() {
        // Closed again by statusMessageJsonToModel or onFailure.
        dialog.show();
        HashMap<String, String> parameterMap = new HashMap<>();
        // publishId is the user id from commonPreferences; the butler and customer ids are the
        // ones stored by onActivityResult.
        parameterMap.put("publishId", commonPreferences.getUserId());
        parameterMap.put("butlerId", bluterId);
        parameterMap.put("customerId", customerId);
        parameterMap.put("title", fuwuxiangmu.getText().toString());
        // Date and time go as separate strings, holding the yyyy-MM-dd and HH:mm halves of
        // formatNeed.
        parameterMap.put("date", yuyueriqi.getText().toString());
        parameterMap.put("time", yuyueshijian.getText().toString());
        parameterMap.put("content", yuyuecontent.getText().toString());
        this.requestParams = RequestParamsModel.commonRequestParamsToJson(parameterMap);
        // Request code MANAGER_PUBLIC_PLAN must match doInBackground and onSuccess.
        this.request(CommonCode.MANAGER_PUBLIC_PLAN, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.MANAGER_PUBLIC_PLAN) {
            this.action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addAppointPlan);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == CommonCode.MANAGER_PUBLIC_PLAN) {
            statusMessageJsonToModel(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Dismisses the dialog opened on submit; the form keeps its values, so it can be sent
        // again.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void statusMessageJsonToModel(String jsonString) {
        // Closed before parsing, so every outcome, a parse exception included, leaves no dialog
        // open.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                StatusMessageModel mStatusMessageModel = JsonMananger.jsonToBean(jsonString, StatusMessageModel.class);
                if (mStatusMessageModel != null) {
                    // The screen closes only on status 1. Any other status leaves the form as is
                    // and shows the server message as an error.
                    if (mStatusMessageModel.getStatus() == 1) {
                        DialogToast.T.showAnimToast(this, mStatusMessageModel.getMsg());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(mStatusMessageModel.getMsg());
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



    private void initDatePicker() {
        // Locale.CHINA fixes how the pattern is formatted, whatever the device locale is.
        final SimpleDateFormat sdf = new SimpleDateFormat(formatNeed, Locale.CHINA);
        timeNow = sdf.format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker result is normalised to formatNeed. Index 0 of the split keeps the
                // yyyy-MM-dd part and drops the time.
                String alertTime = TimeUtils.formatBaseToNeed(time , formatNeed);
                yuyueriqi.setText( alertTime.split(" ")[0]);
            }
        }, "1700-01-01 00:00", "2100-01-01 00:00");


        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        customDatePicker.setTittle("请选择日期");
    }



    private void initTimePicker() {
        customTimePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String alertTime = TimeUtils.formatBaseToNeed(time , formatNeed);
                // Index 1 of the split is the HH:mm part, so only the time is shown, for example
                // 09:30.
                yuyueshijian.setText( alertTime.split(" ")[1]);
            }
        }, "1700-01-01 00:00", "2100-01-01 00:00");


        customTimePicker.showSpecificTime(true); // 显示时和分
        customTimePicker.showSpecificDate();
        customTimePicker.setIsLoop(true); // 允许循环滚动
        customTimePicker.setTittle("请选择日期");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Butler result from BluterListActivity, carried as the serializable bluterModel extra; an
        // empty nickname shows a fixed butler label.
        if (resultCode == 1004) {//管家
            BluterListModel.DataDTO bluterModel = (BluterListModel.DataDTO) data.getSerializableExtra("bluterModel");
            if(bluterModel!=null){
                if(TextUtils.isEmpty(bluterModel.getNickname())){
                    xuanzeguanjia.setText("金牌管家");
                }else {
                    xuanzeguanjia.setText(bluterModel.getNickname());
                }
                // A customer chosen under another butler is dropped with that butler.
                if(!bluterId.equals(bluterModel.getId()+"")){
                    customerId="";
                    xuanzeguke.setText("");
                }
                // The numeric id is stored as text, so id 12 becomes "12", the same form used in
                // the comparison above.
                bluterId= bluterModel.getId()+"";
            }
        }
        // Customer result from CustomerListActivity in pick mode. The id is kept for the request,
        // and the nickname, or a fixed member label, is shown.
        if (resultCode == 1002) {//客户
            CustomerListModel.DataDTO customerModel = (CustomerListModel.DataDTO) data.getSerializableExtra("customerModel");
            if(customerModel!=null){
                customerId=customerModel.getId()+"";
                if(TextUtils.isEmpty(customerModel.getNickname())){
                    xuanzeguke.setText("玛丽妈妈会员");
                }else {
                    xuanzeguke.setText(customerModel.getNickname());
                }
            }
        }
    }
}
