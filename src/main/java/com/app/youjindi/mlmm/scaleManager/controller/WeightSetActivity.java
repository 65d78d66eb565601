/*
 * Shows the weighing settings, each of which is reached by tapping its row. Target weight and
 * no-food time are each set in their own activity started for a result. The unit is picked from a
 * two-entry dialog, and two further rows open web pages that differ only in title and WebId. The
 * time is read from commonPreferences when the screen opens and again after its activity returns.
 * The target and the unit are held only in their TextViews.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_weight_set)
public class WeightSetActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.llWeightS_target)
    private LinearLayout llWeightS_target;
    @ViewInject(R.id.llWeightS_time)
    private LinearLayout llWeightS_time;
    @ViewInject(R.id.llWeightS_unit)
    private LinearLayout llWeightS_unit;
    @ViewInject(R.id.llWeightS_skills)
    private LinearLayout llWeightS_skills;
    @ViewInject(R.id.llWeightS_help)
    private LinearLayout llWeightS_help;

    @ViewInject(R.id.tvWeightS_target_number)
    private TextView tvWeightS_target_number;
    @ViewInject(R.id.tvWeightS_time)
    private TextView tvWeightS_time;
    @ViewInject(R.id.tvWeightS_unit)
    private TextView tvWeightS_unit;

    private ArrayList<String> listUnit = new ArrayList<>();
    /**
     * Created in initUnitDialog from initView, so the unit row depends on initView having run.
     */
    private DialogAreaChoose dialogUnit;

    @Override
    public void initView(String titleName) {
        super.initView("称重设置");
        // When the stored time is empty, the layout's default text is kept.
        if (!TextUtils.isEmpty(commonPreferences.getNoFoodTime())) {
            tvWeightS_time.setText(commonPreferences.getNoFoodTime());
        }
        initViewListener();
        initUnitDialog();
    }

    private void initViewListener() {
        View[] views = new View[]{llWeightS_target, llWeightS_time, llWeightS_unit, llWeightS_skills, llWeightS_help};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (!MlmmApp.isCanClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llWeightS_target:
                Intent target = new Intent(mContext, WeightTargetActivity.class);
                startActivityForResult(target, CommonCode.REQUESTCODE_Weight_Target);
                break;
            case R.id.llWeightS_time:
                Intent time = new Intent(mContext, WeightTimeActivity.class);
                startActivityForResult(time, CommonCode.REQUESTCODE_Weight_Time);
                break;
            case R.id.llWeightS_unit:
                // The current text is passed as the selected entry. The choice comes back through
                // the listener set in initUnitDialog.
                dialogUnit.setAreaView(listUnit, tvWeightS_unit.getText().toString());
                break;
            case R.id.llWeightS_skills:
                Intent skills = new Intent(mContext, WebContentActivity.class);
                // This row and the help row open the same page activity, differing only in the
                // title and WebId extras.
                skills.putExtra("Tittle", "用秤技巧");
                skills.putExtra("WebId", "scale_skills");
                startActivity(skills);
                break;
            case R.id.llWeightS_help:
                Intent help = new Intent(mContext, WebContentActivity.class);
                help.putExtra("Tittle", "称重帮助");
                help.putExtra("WebId", "scale_help");
                startActivity(help);
                break;
        }
    }

    private void initUnitDialog() {
        dialogUnit = new DialogAreaChoose(this);
        dialogUnit.setAreaClickListener(new DialogAreaChoose.OnAreaClickListener() {
            @Override
            public void onClick(String unit) {
                tvWeightS_unit.setText(unit);
            }
        });

        // Entry 0 ("kg") is shown by default. Nothing in this class saves the chosen unit.
        listUnit.add("kg");
        listUnit.add("斤");
        tvWeightS_unit.setText(listUnit.get(0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CommonCode.REQUESTCODE_Weight_Target:
                // Only RESULT_OK updates the target. The returned TARGET string has "kg" appended
                // to it.
                if (resultCode == RESULT_OK)
                    tvWeightS_target_number.setText(data.getStringExtra("TARGET") + "kg");
                break;
            case CommonCode.REQUESTCODE_Weight_Time:
                // The time is read from preferences again whatever the result code is. An empty
                // value puts back the prompt text.
                if (!TextUtils.isEmpty(commonPreferences.getNoFoodTime())) {
                    tvWeightS_time.setText(commonPreferences.getNoFoodTime());
                } else {
                    tvWeightS_time.setText("请设置时间");
                }
                break;
        }
    }
}
