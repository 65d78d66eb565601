/*
 * Form for publishing an appointment plan from a date, a time, a customer, content text and a
 * service item. Two date pickers write the chosen date and time into their TextViews. The customer
 * comes back from CustomerListActivity as "customerModel" with result code 1002, which sets
 * customerId and the label. Publishing first checks that all five fields have text, then builds
 * JSON params into requestParams and calls request. doInBackground then posts to addAppointPlan,
 * and statusMessageJsonToModel closes the screen on status 1.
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

@ContentView(R.layout.activity_bluter_public_plan)
public class BluterPublicPlanActivity extends BaseStatusBarActivity implements View.OnClickListener {

    //日期选择
    @ViewInject(R.id.ll_yuyueriqi)
    private LinearLayout ll_yuyueriqi;
    @ViewInject(R.id.yuyueriqi)
    private TextView yuyueriqi;

    //时间选择
    @ViewInject(R.id.ll_yuyueshijian)
    private LinearLayout ll_yuyueshijian;
    @ViewInject(R.id.yuyueshijian)
    private TextView yuyueshijian;

    //选择顾客
    @ViewInject(R.id.ll_xuanzeguke)
    private LinearLayout ll_xuanzeguke;
    @ViewInject(R.id.xuanzeguke)
    private TextView xuanzeguke;

    //预约内容
    @ViewInject(R.id.yuyuecontent)
    private EditText yuyuecontent;
    //服务项目
    @ViewInject(R.id.fuwuxiangmu)
    private EditText fuwuxiangmu;
    //发布计划
    @ViewInject(R.id.public_content)
    private TextView public_content;

    //选择日期
    private CustomDatePicker customDatePicker, customTimePicker;
    /**
     * Set once in initDatePicker to the current time in yyyy-MM-dd HH:mm. Both pickers open at
     * this value.
     */
    private String timeNow;

    /**
     * Stays "" until a customer is returned in onActivityResult. The completeness check looks at
     * the customer label, not at this id.
     */
    private String customerId = "";

    /**
     * Both picker results are formatted with this pattern. The date picker keeps the part before
     * the space and the time picker keeps the part after it.
     */
    private String formatNeed = "yyyy-MM-dd HH:mm"; //时间格式

    @Override
    public void initView(String title) {
        super.initView("发布预约计划");

        initViewListener();
        initDatePicker();
        initTimePicker();
    }

    private void initViewListener() {
        View[] views = new View[]{
                ll_yuyueriqi, ll_yuyueshijian, ll_xuanzeguke, public_content};
        for (View v : views) v.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yuyueriqi:
                customDatePicker.show(timeNow);
                break;

            case R.id.ll_yuyueshijian:
                customTimePicker.show(timeNow);
                break;

            case R.id.ll_xuanzeguke:
                Intent intent3 = new Intent(this, CustomerListActivity.class);
                intent3.putExtra("BLUTERID", commonPreferences.getUserId());
                intent3.putExtra("isChoseCus", true);
                // The list is opened in choose mode. The reply is recognised by result code 1002,
                // not by this request code 1001.
                startActivityForResult(intent3, 1001);
                break;

            case R.id.public_content:
                if (memberInfoIsEmpty()) {
                    DialogToast.T.showAnimToast(this, "请完善信息");
                    return;
                }
                publicAppointmentPlanDataApi();
                break;
        }
    }

    /**
     * Returns true as soon as one of the checked views has no text.
     */
    public boolean memberInfoIsEmpty() {

        // Checks run in order: date, time, customer, content, service item. Whitespace-only text
        // has nonzero length, so it counts as filled.
        if (TextUtils.isEmpty(yuyueriqi.getText().toString()))
            return true;
        if (TextUtils.isEmpty(yuyueshijian.getText().toString()))
            return true;
        if (TextUtils.isEmpty(xuanzeguke.getText().toString()))
            return true;
        if (TextUtils.isEmpty(yuyuecontent.getText().toString()))
            return true;
        if (TextUtils.isEmpty(fuwuxiangmu.getText().toString()))
            return true;
        return false;
    }

    /***
     * 发布预约计划
     */
    public void publicAppointmentPlanDataApi() {

        // Shown here and dismissed once the response is parsed or the request fails.
        dialog.show();

        HashMap<String, String> paramsMap = new HashMap<>();
        // The same user id is sent as both publisher and butler.
        paramsMap.put("publishId", commonPreferences.getUserId());
        paramsMap.put("butlerId", commonPreferences.getUserId());
        // Sends the id of the last customer picked, or "" if none was picked.
        paramsMap.put("customerId", customerId);
        // The service item text is sent under the "title" key.
        paramsMap.put("title", fuwuxiangmu.getText().toString());
        paramsMap.put("date", yuyueriqi.getText().toString());
        paramsMap.put("time", yuyueshijian.getText().toString());
        paramsMap.put("content", yuyuecontent.getText().toString());
        requestParams = RequestParamsModel.commonRequestParamsToJson(paramsMap);

        request(CommonCode.BLUTER_PUBLIC_PLAN, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {

        if (requestCode == CommonCode.BLUTER_PUBLIC_PLAN) {
            // The server reply reaches onSuccess with the same request code.
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addAppointPlan);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        if (requestCode == CommonCode.BLUTER_PUBLIC_PLAN) {
            statusMessageJsonToModel(object.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object errorMsg) {
        // Closes the dialog opened in publicAppointmentPlanDataApi. Every failure code shows the
        // same network toast.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void statusMessageJsonToModel(String jsonString) {
        // Dismissed first so the dialog closes whatever the reply holds.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                StatusMessageModel jsonMsgModel = JsonMananger.jsonToBean(jsonString, StatusMessageModel.class);
                if (jsonMsgModel != null) {
                    // Only status 1 shows the server message and closes the form. Other statuses
                    // keep the form open and show the server message as an error.
                    if (jsonMsgModel.getStatus() == 1) {

                        DialogToast.T.showAnimToast(this, jsonMsgModel.getMsg());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(jsonMsgModel.getMsg());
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

    //预约日期
    private void initDatePicker() {
        // Same pattern as formatNeed, so the initial selection and the results share one format.
        timeNow = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String selectDate = TimeUtils.formatBaseToNeed(time, formatNeed);
                // The formatted value splits on its single space: index 0 is yyyy-MM-dd. For a
                // value ending in 08:30, the time picker's index 1 below gives 08:30.
                yuyueriqi.setText(selectDate.split(" ")[0]);
            }
        }, "1700-01-01 00:00", "2100-01-01 00:00");


        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(true);
        customDatePicker.setTittle("请选择日期");
    }

    //预约时间
    private void initTimePicker() {
        customTimePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String selectDate = TimeUtils.formatBaseToNeed(time, formatNeed);
                yuyueshijian.setText(selectDate.split(" ")[1]);
            }
        }, "1700-01-01 00:00", "2100-01-01 00:00");

        customTimePicker.showSpecificTime(true);
        customTimePicker.showSpecificDate();
        customTimePicker.setIsLoop(true);
        customTimePicker.setTittle("请选择日期");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1002 is handled, whatever the request code. data is read without a null
        // check on that path.
        if (resultCode == 1002) {
            CustomerListModel.DataDTO customerModel = (CustomerListModel.DataDTO) data.getSerializableExtra("customerModel");
            if (customerModel != null) {
                // Appending "" turns the id into its String form, so an id of 15 becomes "15".
                customerId = customerModel.getId() + "";
                if (TextUtils.isEmpty(customerModel.getNickname())) {
                    // An empty or null nickname shows this fallback label. The label still counts
                    // as filled in memberInfoIsEmpty.
                    xuanzeguke.setText("玛丽妈妈会员");
                } else {
                    xuanzeguke.setText(customerModel.getNickname());
                }
            }
        }

    }
}
