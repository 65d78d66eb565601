/*
 * Shows a protein reading from the intent against two thresholds that depend on the user's sex,
 * and moves a face marker along a three-segment scale. initView reads the value, picks the
 * thresholds, fills the static text, then registers one-shot layout listeners on the segments lay1
 * (0 to ppone), lay2 (ppone to pptwo) and lay5 (pptwo to 40). Each listener stores its own pixel
 * offset in a layPosition field. When the value falls in that listener's segment, it passes the
 * summed offsets to imgPositionSet, which sets the message, face and left margin of img1.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.detail;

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

/**
 * 蛋白质指标说明
 */
@ContentView(R.layout.activity_fat_data_pp)
public class BodyFatPPDataValueActivity extends BaseActivity {

    //头部
    @ViewInject(R.id.data_detail_img)
    private ImageView data_detail_img;
    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.pp_one)
    private TextView pp_one;
    @ViewInject(R.id.pp_two)
    private TextView pp_two;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;

    //BMI滑动控制
    private LinearLayout lay1, lay2, lay5;
    private ImageView img1;
    /**
     * Pixel offset inside each segment, measured from that segment's left edge. Each stays 0 until
     * its listener runs, and the marker position is the sum of the offsets up to the segment
     * holding the value.
     */
    private int layPosition1 = 0;
    private int layPosition2 = 0;
    private int layPosition5 = 0;

    private double ppValue = 0;
    /**
     * Lower and upper protein thresholds, set by caculatePP and shared by every listener and
     * message branch.
     */
    int ppone = 0, pptwo = 0;

    @Override
    public void initView(String headerTitle) {
        super.initView("蛋白质指标详情");

        //数据处理
        fatValueRequest();

        //性别相关
        caculatePP();

        initDetailText();
        // Must run after fatValueRequest and caculatePP, because the listeners read ppValue,
        // ppone and pptwo.
        initWeightBmiSeekProgressView();
    }

//=============================================================================================================================

    /**
     * 获取数据
     */
    public void fatValueRequest() {

        String fatValue = getIntent().getStringExtra("fatValue");

        // Throws if the "fatValue" extra is missing or not numeric.
        ppValue = Double.valueOf(fatValue);
    }

    //性别相关
    public void caculatePP() {

        // Any sex value other than 1 takes the else branch, so that sex gets 14 and 16.
        int userSex = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser").getSex();

        if (userSex == 1) {
            ppone = 16;
            pptwo = 18;
        } else {
            ppone = 14;
            pptwo = 16;
        }
        // Appending "" turns the int into text, because setText with a bare int would look it up
        // as a string resource id.
        pp_one.setText(ppone + "");
        pp_two.setText(pptwo + "");
    }

    //描述
    public void initDetailText() {
        data_detail_img.setImageResource(R.mipmap.danbaizhiimg);
        data_detail_citiao.setText("蛋白质是组成人体细胞、组织的重要成分,约占人体全部质量的18%。机体所有重要的组成部分都需要蛋白质的参与,它是生命活动的主要承担者。蛋白质大量包含在肌肉细胞内,是反映被检测者营养状态,身体发育和健康程度的主要因素。");
        data_detail_baike.setText("尽量补充完全蛋白,这类蛋白是对人体最有益的,其中大豆是最好的蛋白质来源。种类不全的叫不完全蛋白,例如肉皮中的胶质蛋白等。将这两类蛋白搭配食用,使所含氨基酸相互补充,才能更适合人体需求。");
    }

    //初始化需要移动的块
    public void initWeightBmiSeekProgressView() {
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay5 = (LinearLayout) findViewById(R.id.lay5);
        img1 = (ImageView) findViewById(R.id.img1);


        ViewTreeObserver vto = lay1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; otherwise it would run again on
                // every later layout pass, including the ones caused when imgPositionSet moves
                // img1.
                lay1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Pixels per unit times the value. For example, width 320 and ppone 16 give
                // 20.0, so a value of 8 lands at 160.
                double divdata = div(lay1.getWidth(), ppone, 4) * (ppValue + 0);

                // Above ppone the value is past this segment, so lay1 counts with its full width
                // and later segments start after it.
                if (ppValue <= ppone) {
                    layPosition1 = (int) divdata;
                } else {
                    layPosition1 = lay1.getWidth();
                }

                if (ppValue <= ppone) {
                    imgPositionSet(layPosition1);
                }
            }
        });

        ViewTreeObserver vtoLay2 = lay2.getViewTreeObserver();
        vtoLay2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay2.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // This segment spans pptwo - ppone units. For example, width 200 over 2
                // units gives 100.0, so a value of 17 with ppone 16 lands at 100.
                double divdata = div(lay2.getWidth(), (pptwo-ppone), 4) * (ppValue-ppone);

                // The range is (ppone, pptwo], open at the bottom so a value equal to ppone stays
                // in lay1.
                if (ppValue > ppone && ppValue <= pptwo) {
                    layPosition2 = (int) divdata;
                } else {
                    layPosition2 = lay2.getWidth();
                }

                if (ppValue > ppone && ppValue <= pptwo) {
                    // The offset includes layPosition1, which is lay1's full width once lay1's
                    // listener has run for a value above ppone.
                    imgPositionSet(layPosition1 + layPosition2);
                }
            }
        });

        ViewTreeObserver vtoLay5 = lay5.getViewTreeObserver();
        vtoLay5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay5.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //40为刻度上限
                double forty = div(lay5.getWidth(), (40 - pptwo), 4);

                // Values above the scale limit of 40 pin the marker to the end of lay5. At or
                // below pptwo, layPosition5 goes negative, but it is only used when ppValue >
                // pptwo.
                if(ppValue > 40){
                    layPosition5 = lay5.getWidth();
                }else{
                    double divdata = forty * (ppValue-pptwo);
                    layPosition5 = (int) divdata;
                }

                // Values above 40 also pass this check, with layPosition5 already pinned to lay5's
                // full width.
                if (ppValue > pptwo) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition5);
                }
            }
        });
    }

    public void imgPositionSet(final int tmpPosition) {

        // The change is deferred to img1's next layout pass and runs once, because the listener
        // removes itself first.
        ViewTreeObserver vto2 = img1.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //修改文案以及表情星号变化
                // A value of 0 or below matches no branch, so the text and face stay unchanged.
                if (ppValue > 0 && ppValue <= ppone) {
                    data_detail_shuoming.setText("您的蛋白水平偏低。缺乏蛋白质会引起免疫力下降、肌肉无力和贫血。建议你保持健康饮食，不过分节食，补充足够的营养。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.blueface));
                } else if (ppValue > ppone && ppValue <= pptwo) {
                    data_detail_shuoming.setText("您的蛋白水平比例充足，请继续保持，同时也要防止过度摄入，蛋白质过度摄入也会在体内转化成脂肪，造成脂肪堆积。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                } else if (ppValue > pptwo) {
                    data_detail_shuoming.setText("您的蛋白水平优于标准水平，继续保持良好的作息、均衡的饮食，更有助于蛋白质的吸收。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.yellowface));
                }

                // Width and height are copied from img1's current params, and only the left margin
                // is set, to the pixel offset.
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
                marginParams.setMargins(tmpPosition, 0, 0, 0);
                // Building RelativeLayout params from the margin params keeps the size and
                // margins, but any alignment rules img1 had are not carried over.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
                img1.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Divides exactly in decimal and rounds half-up to scale places before converting to double.
     * For example, div(320, 16, 4) gives 20.0 and div(100, 3, 4) gives 33.3333. A zero divisor
     * throws ArithmeticException. The divisors shown here are ppone (16 or 14), pptwo - ppone (2)
     * and 40 - pptwo (22 or 24).
     */
    public double div(Integer v1, Integer v2, int scale) {
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
