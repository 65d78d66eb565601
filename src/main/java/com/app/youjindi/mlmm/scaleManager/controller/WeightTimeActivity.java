/*
 * Shows the saved fasting weigh-in time and lets the user pick a new one with a date-time picker
 * held to today, then saves the chosen "HH:mm" text. The picker works on full "yyyy-MM-dd HH:mm"
 * strings. The code therefore adds today's date when opening it and strips the date from its
 * result.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.CustomDatePicker;
import com.app.youjindi.mlmm.Utils.DatePickerUtil.TimeUtils;
import com.norridor.huibase.Utils.DialogToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 空腹称重时间: the person picks a time ("HH:mm"); saving stores it with saveNoFoodTime, which
 * WeightSetActivity and ScaleFragment read back.
 */
@ContentView(R.layout.activity_weight_time)
public class WeightTimeActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.llWeightT_time)
    private LinearLayout llWeightT_time;
    @ViewInject(R.id.tvWeightT_time)
    private TextView tvWeightT_time;
    @ViewInject(R.id.tvWeightT_time_save)
    private TextView tvWeightT_time_save;

    private CustomDatePicker customTimePicker;
    private String formatNeed = "yyyy-MM-dd HH:mm";
    /**
     * Set once in initTimePicker. The picker's bounds and its opening value both use it, so the
     * date stays the same even if the screen stays open past midnight.
     */
    private String today;

    @Override
    public void initView(String title) {
        super.initView("空腹称重时间");
        tvWeightT_time.setText(commonPreferences.getNoFoodTime());
        initTimePicker();
        llWeightT_time.setOnClickListener(this);
        tvWeightT_time_save.setOnClickListener(this);
    }

    private void initTimePicker() {
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        customTimePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only the "HH:mm" part after the space.
                tvWeightT_time.setText(TimeUtils.formatBaseToNeed(time, formatNeed).split(" ")[1]);
            }
        }, today + " 00:00", today + " 23:59");

        // The range passed above already limits any pick to today's 00:00 to 23:59, so only the
        // hour and minute matter.
        customTimePicker.showSpecificTime(true);
        customTimePicker.showSpecificDate();
        customTimePicker.setIsLoop(true);
        customTimePicker.setTittle("请选择时间");
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so that both branches see the label as it stands.
        String time = tvWeightT_time.getText().toString();
        switch (v.getId()) {
            case R.id.llWeightT_time:
                String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
                // Opens at the shown time, or at the current time when none is set; for example
                // "07:30" becomes today's date plus " 07:30" before formatHaveToBase.
                customTimePicker.show(TimeUtils.formatHaveToBase(today + " " + (TextUtils.isEmpty(time) ? now : time), formatNeed));
                break;
            case R.id.tvWeightT_time_save:
                if (TextUtils.isEmpty(time)) {
                    DialogToast.T.showToast(this, "请选择时间");
                } else {
                    // Stores the label text as is, so the next visit shows it again through
                    // getNoFoodTime.
                    commonPreferences.saveNoFoodTime(time);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
