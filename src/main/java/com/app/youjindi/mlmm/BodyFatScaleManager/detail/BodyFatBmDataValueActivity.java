/*
 * initView takes the reading from the fatValue extra, picks the limits for the stored profile and
 * labels the two inner limits. For a reading above 0 it shows the face and advice of its band, and
 * then FatBandBar.placeMarker positions the marker. Both upper bands use the green face.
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
 * 骨量指标详情, with the limits BodyFatScaleCaculateUtil.bmCaculateValue grades by (sex and weight
 * band). The reading keeps its decimals.
 */
@ContentView(R.layout.activity_fat_data_bm)
public class BodyFatBmDataValueActivity extends BaseActivity {

    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;
    @ViewInject(R.id.bm_one)
    private TextView bm_one;
    @ViewInject(R.id.bm_two)
    private TextView bm_two;
    @ViewInject(R.id.img1)
    private ImageView img1;

    private int[] faces = {R.mipmap.redface, R.mipmap.greenface, R.mipmap.greenface};
    private String[] texts = {
            "您的骨量不足。建议多摄入含钙和维生素D丰富的食物，多晒太阳，坚持适量的负重运动。",
            "您的骨量处于标准范围，请继续保持均衡饮食和适量运动。",
            "您的骨量优秀，请继续保持良好的饮食习惯和运动习惯。"};

    private double bmValue = 0;

    @Override
    public void initView(String title) {
        super.initView("骨量指标详情");
        bmValue = Double.valueOf(getIntent().getStringExtra("fatValue"));

        MlmmUserModel userModel = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser");
        int weight = userModel.getWeight();
        // 不足 up to the first limit, 标准 to the second, 优秀 above; the bar ends 1 kg further.
        double[] limits;
        // Sex 1 uses the first table; any other value uses the second. For example, sex 1 at 70 kg
        // gives {0, 2.8, 3.0, 4.0}, and a reading of 2.9 passes 2.8 but not 3.0, so it is band 1,
        // 标准.
        if (userModel.getSex() == 1) {
            limits = weight < 60 ? new double[]{0, 2.4, 2.6, 3.6} : weight < 75 ? new double[]{0, 2.8, 3.0, 4.0} : new double[]{0, 3.1, 3.3, 4.3};
        } else {
            limits = weight < 45 ? new double[]{0, 1.7, 1.9, 2.9} : weight < 60 ? new double[]{0, 2.1, 2.3, 3.3} : new double[]{0, 2.4, 2.6, 3.6};
        }

        bm_one.setText(FatBandBar.label(limits[1]));
        bm_two.setText(FatBandBar.label(limits[2]));
        data_detail_citiao.setText("骨量是指单位体积内骨组织(骨矿物质和骨基质)的含量，它代表骨骼的健康状况。");
        data_detail_baike.setText("骨量在30岁左右达到峰值，之后随年龄增长逐渐流失。均衡饮食、补充钙质和坚持运动有助于维持骨量，预防骨质疏松。");

        // A reading of 0 or less leaves the face and advice as the layout has them, and the marker
        // then stays at the left end.
        if (bmValue > 0) {
            int band = FatBandBar.band(limits, bmValue);
            img1.setBackgroundResource(faces[band]);
            data_detail_shuoming.setText(texts[band]);
        }
        // There is one segment per band, so the count must equal limits.length - 1; for 2.9 the
        // marker goes past all of lay1 and half of lay2.
        LinearLayout[] lays = {findViewById(R.id.lay1), findViewById(R.id.lay2), findViewById(R.id.lay3)};
        FatBandBar.placeMarker(img1, lays, limits, bmValue);
    }
}
