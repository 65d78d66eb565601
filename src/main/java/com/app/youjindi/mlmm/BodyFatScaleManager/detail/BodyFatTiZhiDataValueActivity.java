/*
 * initView reads the measured rate from fatValue, builds the limits from the stored sex and age,
 * and labels the three inner ones. For a rate above 0 it shows the face and advice of its band,
 * and FatBandBar then places the marker over four segments.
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
 * 体脂率指标详情, with the limits BodyFatScaleCaculateUtil.tizhiCaculateValue grades by (sex, and
 * age from 30 on).
 */
@ContentView(R.layout.activity_fat_data_tizhi)
public class BodyFatTiZhiDataValueActivity extends BaseActivity {

    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;
    @ViewInject(R.id.tizhi_one)
    private TextView tizhi_one;
    @ViewInject(R.id.tizhi_two)
    private TextView tizhi_two;
    @ViewInject(R.id.tizhi_three)
    private TextView tizhi_three;
    @ViewInject(R.id.img1)
    private ImageView img1;

    private int[] faces = {R.mipmap.blueface, R.mipmap.greenface, R.mipmap.yellowface, R.mipmap.redface};
    private String[] texts = {
            "您的体脂率偏低。脂肪过少会影响激素分泌和免疫力，建议适当增加营养，保持均衡饮食。",
            "您的体脂率处于标准范围，请继续保持健康的饮食和规律的运动。",
            "您的体脂率偏高。请减少高油高糖食物的摄入，增加有氧运动，控制体脂。",
            "您的体脂率过高，患高血压、高血脂和糖尿病的风险增加，请控制饮食并坚持运动。"};

    private double tizhiValue = 0;

    @Override
    public void initView(String title) {
        super.initView("体脂率指标详情");
        tizhiValue = Double.valueOf(getIntent().getStringExtra("fatValue"));

        MlmmUserModel userModel = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser");
        // From age 30 every inner limit moves up by one point; the 0 start and the 50 end stay
        // where they are.
        int older = userModel.getAge() >= 30 ? 1 : 0;
        // 偏低 up to the first limit, 标准 to the second, 偏高 to the third, 高 above; the bar ends at 50.
        double[] limits = userModel.getSex() == 1
                ? new double[]{0, 10 + older, 21 + older, 26 + older, 50}
                : new double[]{0, 20 + older, 31 + older, 38 + older, 50};

        tizhi_one.setText(FatBandBar.label(limits[1]));
        tizhi_two.setText(FatBandBar.label(limits[2]));
        tizhi_three.setText(FatBandBar.label(limits[3]));
        data_detail_citiao.setText("体脂率是指人体内脂肪重量在人体总体重中所占的比例，它反映人体内脂肪含量的多少。");
        data_detail_baike.setText("体脂率比体重更能反映胖瘦。体重正常而体脂率偏高称为隐性肥胖；减肥的目标应是减少脂肪，而不只是减轻体重。");

        if (tizhiValue > 0) {
            // With those limits a rate of 33.5 passes 32 but not 39, so it is band 2: the yellow
            // face and the 偏高 advice.
            int band = FatBandBar.band(limits, tizhiValue);
            img1.setBackgroundResource(faces[band]);
            data_detail_shuoming.setText(texts[band]);
        }
        // The marker for 33.5 crosses lay1 and lay2 fully and (33.5 − 32) / 7, about 21%, of lay3;
        // rates over 50 are kept at the bar's right end.
        LinearLayout[] lays = {findViewById(R.id.lay1), findViewById(R.id.lay2), findViewById(R.id.lay3), findViewById(R.id.lay4)};
        FatBandBar.placeMarker(img1, lays, limits, tizhiValue);
    }
}
