/*
 * initView reads the measured value from fatValue and computes the limit from the stored sex, age
 * and weight, then labels it. For a value above 0 it chooses the red or green face and advice, and
 * it places the marker over two segments.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.detail;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseActivity;
import com.app.youjindi.mlmm.R;
import com.norridor.huibase.BaseModel.MlmmUserModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 基础代谢指标详情. The limit is the one BodyFatScaleCaculateUtil.bmrCaculateValue grades by:
 * weight × factor + constant, by sex and age band; above it is 达标.
 */
@ContentView(R.layout.activity_fat_data_bmr)
public class BodyFatBmrDataValueActivity extends BaseActivity {

    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;
    @ViewInject(R.id.bmr_one)
    private TextView bmr_one;
    @ViewInject(R.id.img1)
    private ImageView img1;

    /** {factor, constant} for the ages below 3, 3–9, 10–17, 18–29 and 30 on. */
    private double[][] male = {{60.9, -54}, {22.7, 495}, {17.5, 651}, {15.3, 679}, {11.6, 879}};
    private double[][] female = {{61, -51}, {22.7, 499}, {12.2, 746}, {14.7, 496}, {8.7, 820}};

    private double bmrValue = 0;

    @Override
    public void initView(String title) {
        super.initView("基础代谢指标详情");
        bmrValue = Double.valueOf(getIntent().getStringExtra("fatValue"));

        MlmmUserModel userModel = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser");
        int age = userModel.getAge();
        // For example, age 25 falls in band 3, which for sex 1 is {15.3, 679}; any sex other than
        // 1 uses the female table.
        int ageBand = age < 3 ? 0 : age < 10 ? 1 : age < 18 ? 2 : age < 30 ? 3 : 4;
        double[] formula = (userModel.getSex() == 1 ? male : female)[ageBand];
        // At 70 kg that is 70 × 15.3 + 679 = 1750, labelled "1750"; a female aged 40 at 55 kg gets
        // 55 × 8.7 + 820 = 1298.5.
        double need = userModel.getWeight() * formula[0] + formula[1];
        // 未达标 up to the limit, 达标 above; the bar ends at one and a half times the limit.
        double[] limits = {0, need, need * 1.5};

        bmr_one.setText(FatBandBar.label(need));
        data_detail_citiao.setText("基础代谢是指人体在清醒而极端安静的状态下，不受肌肉活动、环境温度、食物及精神紧张等影响时维持生命所需的最低能量消耗。");
        data_detail_baike.setText("基础代谢随年龄增长而下降，肌肉越多基础代谢越高。通过力量训练增加肌肉，可以提高基础代谢，让身体在安静时也消耗更多热量。");

        if (bmrValue > 0) {
            // Band 0 means the value does not pass the limit: 1600 against 1750 is 未达标, and so is
            // exactly 1750, while 1800 is 达标.
            if (FatBandBar.band(limits, bmrValue) == 0) {
                img1.setBackgroundResource(R.mipmap.redface);
                data_detail_shuoming.setText("您的基础代谢未达标。建议适当进行力量训练增加肌肉，保持规律作息，不要过度节食。");
            } else {
                img1.setBackgroundResource(R.mipmap.greenface);
                data_detail_shuoming.setText("您的基础代谢已达标，请继续保持良好的作息和适量的运动。");
            }
        }
        // With limits {0, 1750, 2625}, a value of 1750 fills lay1 and sits at the start of lay2.
        LinearLayout[] lays = {findViewById(R.id.lay1), findViewById(R.id.lay2)};
        FatBandBar.placeMarker(img1, lays, limits, bmrValue);
    }
}
