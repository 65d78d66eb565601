/*
 * Builds the choices 30 to 150 once and opens a wheel dialog when the row is tapped. The pick is
 * written into tvWeightT_target, the only state that save reads. Save returns that text unchanged
 * in the result Intent, or asks for a choice when it is empty.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.norridor.huibase.Utils.DialogToast;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 目标体重: the person picks a weight (kg) on a wheel; saving returns it as "TARGET".
 */
@ContentView(R.layout.activity_weight_target)
public class WeightTargetActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.llWeightT_target)
    private LinearLayout llWeightT_target;
    @ViewInject(R.id.tvWeightT_target)
    private TextView tvWeightT_target;
    @ViewInject(R.id.tvWeightT_target_save)
    private TextView tvWeightT_target_save;

    /**
     * Holds 121 entries, "30" to "150" inclusive, as Strings.
     */
    private ArrayList<String> listWeight = new ArrayList<>();
    private DialogAreaChoose dialogWeight;

    @Override
    public void initView(String title) {
        super.initView("目标体重");
        for (int kg = 30; kg <= 150; kg++) {
            listWeight.add(kg + "");
        }
        dialogWeight = new DialogAreaChoose(this);
        dialogWeight.setAreaClickListener(new DialogAreaChoose.OnAreaClickListener() {
            @Override
            public void onClick(String weight) {
                tvWeightT_target.setText(weight);
            }
        });
        llWeightT_target.setOnClickListener(this);
        tvWeightT_target_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llWeightT_target:
                String current = tvWeightT_target.getText().toString();
                // With nothing chosen yet, the dialog is given "60" as the current value;
                // otherwise it gets the value shown, so the last pick is passed back in.
                dialogWeight.setAreaView(listWeight, TextUtils.isEmpty(current) ? "60" : current);
                break;
            case R.id.tvWeightT_target_save:
                if (TextUtils.isEmpty(tvWeightT_target.getText().toString())) {
                    DialogToast.T.showToast(this, "请选择目标体重");
                } else {
                    // The weight goes back as the label's text, for example "65", not as a number,
                    // so the caller must parse it.
                    setResult(RESULT_OK, new Intent().putExtra("TARGET", tvWeightT_target.getText().toString()));
                    finish();
                }
                break;
        }
    }
}
