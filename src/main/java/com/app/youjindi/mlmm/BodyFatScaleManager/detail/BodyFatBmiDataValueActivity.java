/*
 * initView settles the BMI through fatValueRequest first, since the band, face and advice all read
 * bmiValue. It then labels the four inner limits and places the marker over five segments.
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
 * BMI指标详情. Opened from a BMI row ("fatValue") or from the weight header with no extras; then
 * the BMI comes from the stored profile's weight and height.
 */
@ContentView(R.layout.activity_fat_data_bmi)
public class BodyFatBmiDataValueActivity extends BaseActivity {

    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;
    @ViewInject(R.id.bmi_one)
    private TextView bmi_one;
    @ViewInject(R.id.bmi_two)
    private TextView bmi_two;
    @ViewInject(R.id.bmi_three)
    private TextView bmi_three;
    @ViewInject(R.id.bmi_four)
    private TextView bmi_four;
    @ViewInject(R.id.img1)
    private ImageView img1;

    /** 偏瘦 up to 18.5, 标准 to 25, 偏胖 to 30, 肥胖 to 35, 严重 above; the bar ends at 45. */
    private double[] limits = {0, 18.5, 25, 30, 35, 45};
    /**
     * Indexed by band, one face per band: FatBandBar.band gives 0 to 4 for these six limits.
     */
    private int[] faces = {R.mipmap.blueface, R.mipmap.greenface, R.mipmap.yellowface, R.mipmap.orangeface, R.mipmap.redface};
    private String[] texts = {
            "您的BMI偏低，体重偏瘦或许已经危害到你的健康，建议您保持良好睡眠，适当增加营养，保持良好的饮食习惯。",
            "您的BMI处于标准范围，状态良好，请保持良好的饮食习惯和适当的运动。",
            "您的BMI偏高，请减少高油高热量食物的摄入，加强身体锻炼，努力恢复健康体重。",
            "您的BMI已达肥胖水平，肥胖是多种慢性疾病的诱因，请控制饮食，制定健身计划，加强锻炼。",
            "您的BMI严重偏高，请尽快调整饮食和作息，必要时咨询医生，在指导下科学减重。"};

    private double bmiValue = 0;

    @Override
    public void initView(String title) {
        super.initView("BMI指标详情");
        fatValueRequest();

        bmi_one.setText(FatBandBar.label(limits[1]));
        bmi_two.setText(FatBandBar.label(limits[2]));
        bmi_three.setText(FatBandBar.label(limits[3]));
        bmi_four.setText(FatBandBar.label(limits[4]));
        data_detail_citiao.setText("BMI(身体质量指数)是体重(kg)除以身高(m)的平方得出的数字，是国际上常用的衡量人体胖瘦程度以及是否健康的一个标准。");
        data_detail_baike.setText("BMI只考虑了体重和身高，肌肉发达的人BMI可能偏高但并不肥胖。判断胖瘦时请结合体脂率、肌肉率等指标一起参考。");

        // For example, a BMI of 23.0 passes 18.5 but not 25, so band 1 gives the green face and
        // the 标准 advice; a BMI of exactly 25 also stays in band 1.
        if (bmiValue > 0) {
            int band = FatBandBar.band(limits, bmiValue);
            img1.setBackgroundResource(faces[band]);
            data_detail_shuoming.setText(texts[band]);
        }
        // Five segments for the six limits; a BMI above 45 fills the whole bar, and the marker is
        // kept inside its right end.
        LinearLayout[] lays = {findViewById(R.id.lay1), findViewById(R.id.lay2), findViewById(R.id.lay3),
                findViewById(R.id.lay4), findViewById(R.id.lay5)};
        FatBandBar.placeMarker(img1, lays, limits, bmiValue);
    }

    public void fatValueRequest() {
        String fatValue = getIntent().getStringExtra("fatValue");
        if (fatValue != null) {
            bmiValue = Double.valueOf(fatValue);
        } else {
            MlmmUserModel userModel = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser");
            // Heights under 100 cm are taken as 100 cm, so a profile height of 0 gives a BMI equal
            // to the weight instead of a division by zero.
            double height = Math.max(userModel.getHeight(), 100) / 100.0;
            // Rounded to one decimal: 68 kg at 172 cm gives 68 / 2.9584 = 22.985; times 10 is
            // 229.85, which rounds to 230, so the BMI is 23.0.
            bmiValue = Math.round(userModel.getWeight() / (height * height) * 10) / 10.0;
        }
    }
}
