/*
 * Shows a detail screen for one number passed as the string intent extra "fatValue": it parses the
 * number, fills fixed explanatory text, then places a marker image along a bar split into three
 * segments covering 0–9, 9–14 and 14–20. Each segment's layout listener turns the value into a
 * pixel offset once that segment has a measured width. The chosen offset goes to imgPositionSet,
 * which picks a face drawable and advice text for the value's range and sets the image's left
 * margin. Segment offsets are kept in fields, so later segments can add the widths stored by
 * earlier ones.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.detail;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseActivity;
import com.app.youjindi.mlmm.R;

import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fat_data_uvi)
public class BodyFatUviDataValueActivity extends BaseActivity {

    @ViewInject(R.id.data_detail_img)
    private ImageView data_detail_img;

    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;

    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;

    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;

    private LinearLayout lay1;
    private LinearLayout lay3;
    private LinearLayout lay5;
    private ImageView img1;
    /**
     * Pixel offset inside each segment; a segment the value has already passed stores its full
     * width, which later segments add to their own offset.
     */
    private int layPosition1 = 0;
    private int layPosition3 = 0;
    private int layPosition5 = 0;
    private double uviValue = 0;

    @Override
    public void initView(String title) {
        // The title argument is ignored and a fixed title is passed instead.
        super.initView("内脏脂肪指标详情");

        // The value must be parsed before the listeners registered below fire, since every range
        // test reads uviValue.
        fatValueRequest();
        initDetailText();
        initWeightBmiSeekProgressView();
    }

    public void fatValueRequest() {
        // Throws if the "fatValue" extra is missing or not numeric.
        uviValue = Double.valueOf(getIntent().getStringExtra("fatValue"));
    }

    public void initDetailText() {
        data_detail_img.setVisibility(View.GONE);
        data_detail_citiao.setText("从医学上来讲,进行腹部CT拍片得出的内脏脂肪实测值超过100cm2时,容易引起糖尿病、高血脂、高血压等各种不良生活习惯造成的基本。等级10即相当于100cm的内脏脂肪。");
        data_detail_baike.setText("内脏脂肪指数反映您內脏脂肪的堆积程度。保持标准的內脏脂肪指数,硏究表明,即使您的体重和体脂肪保持不变,随着您年龄的增长,脂肪散布可能会转移尤其是绝经期的人。确保您的内脏脂肪稳定,可以减少某些疾病的引发。例如:心脏病、高血压和糖尿病");
    }

    public void initWeightBmiSeekProgressView() {
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay3 = (LinearLayout) findViewById(R.id.lay3);
        lay5 = (LinearLayout) findViewById(R.id.lay5);
        img1 = (ImageView) findViewById(R.id.img1);

        // Widths are zero until layout, so each offset is computed in a global layout listener
        // that removes itself after its first call.
        ViewTreeObserver observer = lay1.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Pixels per unit across the nine units of the first segment: a width of 900 gives
                // 100.0, so a value of 4.5 lands at 450.
                final double eachCount = div(lay1.getWidth(), 9, 4);
                double valueCount = (eachCount * (uviValue + 0));
                if (uviValue <= 9) {
                    layPosition1 = (int) valueCount;
                } else {
                    // Past this segment, its full width becomes the base that the next segment
                    // adds to.
                    layPosition1 = lay1.getWidth();
                }
                if (uviValue <= 9) {
                    imgPositionSet(layPosition1);
                }
            }
        });

        ViewTreeObserver observer3 = lay3.getViewTreeObserver();
        observer3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Five units span 9–14: a value of 12 in a 500px segment gives 100.0 * 3 = 300,
                // which is then added to lay1's stored width.
                final double eachCount = div(lay3.getWidth(), 5, 4);
                double valueCount = (eachCount * (uviValue - 9));
                if (uviValue > 9 && uviValue <= 14) {
                    layPosition3 = (int) valueCount;
                } else {
                    layPosition3 = lay3.getWidth();
                }
                if (uviValue > 9 && uviValue <= 14) {
                    // The sum relies on lay1's listener having already stored its full width in
                    // layPosition1.
                    imgPositionSet(layPosition1 + layPosition3);
                }
            }
        });

        ViewTreeObserver observer5 = lay5.getViewTreeObserver();
        observer5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay5.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Six units span 14–20.
                final double eachCount = div(lay5.getWidth(), 6, 4);
                if (uviValue > 20) {
                    // Above 20 the marker is pinned 20px before the end of the last segment.
                    layPosition5 = lay5.getWidth() - 20;
                } else {
                    double valueCount = (eachCount * (uviValue - 14));
                    layPosition5 = (int) valueCount;
                }
                // For values of 14 or below, the offset computed here is never used.
                if (uviValue > 14) {
                    imgPositionSet(layPosition1 + layPosition3 + layPosition5);
                }
            }
        });
    }

    public void imgPositionSet(final int position) {
        ViewTreeObserver observer1 = img1.getViewTreeObserver();
        observer1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener stops the margin and text from being reapplied on every
                // later layout pass.
                img1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A value of 0 or below matches no branch, so text and background stay unchanged,
                // but the image is still moved.
                if (uviValue > 0 && uviValue <= 9) {
                    data_detail_shuoming.setText("内脏脂肪指数反映人体内内脏脂肪堆积的程度。保持标准的内脏脂肪指数，可以大幅降低心脏病、高血压、高血脂和2型糖尿病的发病风险。您的内脏脂肪水平正常，请继续保持健康饮食和适当运动。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                } else if (uviValue > 9 && uviValue <= 14) {
                    data_detail_shuoming.setText("您的内脏脂肪处于偏高范围内，内脏脂肪指数偏高，将增加心脏病、高血压、高血脂和2型糖尿病的发病风险。健康您控制饮食，减少糖分高、脂肪高、油炸等食物摄入，多吃谷类、蔬菜、水果等富含维生素、蛋白的蔬菜水果，同时多做运动。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.yellowface));
                } else if (uviValue > 14) {
                    data_detail_shuoming.setText("您的内脏脂肪水平严重偏高，内脏脂肪指数偏高，将增加心脏病、高血压、高血脂和2型糖尿病的发病风险。健康您控制饮食，减少糖分高、脂肪高、油炸等食物摄入，多吃谷类、蔬菜、水果等富含维生素、蛋白的蔬菜水果，同时多做运动。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.redface));
                }
                // Copying the current params keeps the image's size; only the left margin changes
                // before they are rewrapped as RelativeLayout params.
                ViewGroup.MarginLayoutParams margin1 = new ViewGroup.MarginLayoutParams(
                        img1.getLayoutParams());
                margin1.setMargins(position, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(margin1);
                img1.setLayoutParams(layoutParams1);
            }
        });
    }

    /**
     * Divides exactly with BigDecimal and rounds half-up to scale decimal places; a v2 of zero
     * makes divide throw ArithmeticException.
     */
    public double div(Integer v1, Integer v2, int scale) {
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
