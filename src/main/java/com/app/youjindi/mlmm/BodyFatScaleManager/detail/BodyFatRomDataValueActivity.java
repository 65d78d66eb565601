/*
 * Shows a muscle-rate reading against a sex-dependent normal range and places a marker on a
 * three-segment bar. initView parses the reading from the "fatValue" intent extra, picks the range
 * bounds, fills the explanatory text, then registers one-shot layout listeners on the three
 * segments. Each listener turns the reading into a pixel offset within its segment once widths are
 * known. The segment that contains the reading passes the summed offset to imgPositionSet, which
 * sets the verdict text, face icon and left margin of the marker.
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

@ContentView(R.layout.activity_fat_data_bom)
public class BodyFatRomDataValueActivity extends BaseActivity{

    @ViewInject(R.id.data_detail_img)
    private ImageView data_detail_img;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;

    private LinearLayout lay1,lay2,lay5;
    private ImageView img1;

    //脂肪检测值
    private double romValue = 0;
    //男女的肌肉率区间
    int jirouone = 0;
    int jiroutwo = 0;
    @Override
    public void initView(String methodName) {
        super.initView("肌肉率指标详情");
        fatValueRequest();
        caculateRom();
        initDetailText();
        // Registered last, so the listeners see the parsed reading and the chosen bounds.
        initWeightBmiSeekProgressView();
    }
    //计算骨肌率范围
    public void caculateRom(){
        // Any sex value other than 1 falls to the 30–50 range; the two bounds also label the bar's
        // dividers.
        if(commonPreferences.getMlmmUserModel(BodyFatRomDataValueActivity.
                this,"usermodel","mlmmuser").getSex()==1){
            jirouone = 40;
            jiroutwo = 60;
        }else{
            jirouone = 30;
            jiroutwo = 50;
        }
        jirou_one.setText(""+jirouone);
        jirou_two.setText(""+jiroutwo);
    }
    @ViewInject(R.id.jirou_one)
    private TextView jirou_one;
    @ViewInject(R.id.jirou_two)
    private TextView jirou_two;
    //获取脂肪检测值
    public void fatValueRequest(){
        String fatValue = getIntent().getStringExtra("fatValue");
        // Throws if the extra is missing or not numeric.
        romValue = Double.valueOf(fatValue).doubleValue();
    }
    /**
     * Pixel offset of the marker inside each segment; a segment the reading lies beyond holds its
     * full width, so the sums below give the absolute offset.
     */
    private int layPosition1 = 0;
    private int layPosition2 = 0;
    private int layPosition5 = 0;
    //详情设置
    public void initDetailText(){
        data_detail_img.setImageResource(R.mipmap.jirouzhifangimg);
        data_detail_citiao.setText("体重就是LBM(非脂肪物质)与BF(人体脂肪)的总和。肌肉含量是非脂肪物质中去除掉约占体重6%的无机质。增加肌肉后基础代谢也增强,因此安静时的能量的消耗也增加,成为脂肪较少而肌肉多的体质。有足够的肌肉才能有良好的血液循环,也才能消耗能量,減少脂肪,也预防成人病。");
        data_detail_baike.setText("同一重量下,脂肪的体积大概肌肉的4倍,也就是说,相同体重下,肌肉比较多的人会把脂肪比较多的人看起来瘦些,也更容易减肥，"
                +"另外,使用脱水法减重的人(如用腹泻、渴了饿了都只吃某种东西来減肥),虽然体重下降了,但是很容易反弹,因为水分很容易补充。"
                +"随着肌肉量的减少,能力消耗降低脂肪容易积聚过量,从而引起各种病症。通过平时的锻炼增加肌肉,无论对身体健康还是美容塑身都有着不可替代的重要性。");
    }
    public void initWeightBmiSeekProgressView(){
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay5 = findViewById(R.id.lay5);
        img1 = findViewById(R.id.img1);
        //1
        ViewTreeObserver vto = lay1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing itself first makes the calculation run once, on the first layout pass
                // where the width is known.
                lay1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double aa = 0;
                // Pixels per percentage point, e.g. width 300 with jirouone 30 gives 10.0, so a
                // reading of 25 lands at 250.
                aa = div(lay1.getWidth(),jirouone,4);
                aa = aa*romValue;
                if(romValue<=jirouone){
                    layPosition1 = (int)aa;
                }else{
                    layPosition1 = lay1.getWidth();
                }
                if(romValue<=jirouone){
                    imgPositionSet(layPosition1);
                }
            }
        });
        //2
        ViewTreeObserver vto2 = lay2.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                lay2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double aa = 0;
                // Relies on layPosition1 set by the first listener; e.g. range 30–50, lay1 300px,
                // lay2 400px, reading 45: lay1 holds 300, 400/20 = 20.0 px per point, 20 × 15 =
                // 300, marker at 600.
                aa = div(lay2.getWidth(),jiroutwo-jirouone,4);
                aa = aa*(romValue-jirouone);
                if(romValue>jirouone&&romValue<=jiroutwo){
                    layPosition2 = (int)aa;
                }else{
                    layPosition2 = lay2.getWidth();
                }
                if(romValue>jirouone&&romValue<=jiroutwo){
                    imgPositionSet(layPosition1+layPosition2);
                }
            }
        });

        //5
        ViewTreeObserver vto5 = lay5.getViewTreeObserver();
        vto5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                lay5.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double aa = 0;
                // The last segment spans jiroutwo up to a fixed 70; readings above 70 pin the
                // marker 20px short of its end.
                aa = div(lay5.getWidth(),70-jiroutwo,4);
                if(romValue>70){
                    layPosition5 = lay5.getWidth()-20;
                }else{
                    aa = aa*(romValue-jiroutwo);
                    layPosition5 = (int)aa;
                }
                if(romValue>jiroutwo){
                    imgPositionSet(layPosition1+layPosition2+layPosition5);
                }
            }
        });

    }
    /**
     * Waits for a layout pass of the marker itself before styling and moving it.
     */
    public void imgPositionSet(final int position){
        ViewTreeObserver vto = img1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                img1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Readings at or below zero match no branch, so the text and icon stay unchanged
                // while the margin still moves.
                if(romValue>0&&romValue<=jirouone){
                    data_detail_shuoming.setText("体内的肌肉含量不足。增加肌肉量能让您更快的消耗热量，以最健康的方式减掉多余脂肪。合理的饮食，适量的运动，能够增加肌肉含量。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.redface));
                }else if(romValue>jirouone&&romValue<=jiroutwo){
                    data_detail_shuoming.setText("体内的肌肉含量标准，身体匀称健康，请您保持锻炼");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                }else if(romValue>jiroutwo){
                    data_detail_shuoming.setText("体内肌肉结量比较充足，请继续保持适当的运动量和合理的饮食");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                }
                // Copies the current size into fresh RelativeLayout params whose only margin is
                // the left offset, which shifts the marker horizontally.
                ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
                mlp.setMargins(position, 0, 0, 0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mlp);
                img1.setLayoutParams(layoutParams);
            }
        });
    }
    //除法运算保留小数问题（两个Integer数相除）
    public double div(Integer value1, Integer value2, int scale){
        BigDecimal b1 = new BigDecimal(Integer.toString(value1));
        BigDecimal b2 = new BigDecimal(Integer.toString(value2));
        // Rounds half-up to four decimals before converting, e.g. div(400, 30, 4) = 13.3333; a
        // zero divisor throws ArithmeticException, which the bounds chosen in caculateRom never
        // produce.
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
