/*
 * Shows a weight detail screen: the measured weight comes from the launching intent, and four band
 * boundaries come from the stored user height times BMI factors. A marker image is placed along a
 * five-segment bar to show where the weight falls. initView must read the weight and compute the
 * boundaries before the layout listeners are registered, because those listeners read both. Each
 * segment listener runs once after layout. Only the segment that holds the weight calls
 * imgPositionSet, with the full widths of the earlier segments plus a partial width, which relies
 * on the earlier segments' listeners having already stored their widths.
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
import com.app.youjindi.mlmm.Utils.Arith;

import java.math.BigDecimal;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 体重指标详情
 */
@ContentView(R.layout.activity_fat_data_weight)
public class BodyFatWeightDataValueActivity extends BaseActivity {

    //体重
    @ViewInject(R.id.tizhong_one)
    private TextView tizhong_one;
    @ViewInject(R.id.tizhong_two)
    private TextView tizhong_two;
    @ViewInject(R.id.tizhong_three)
    private TextView tizhong_three;
    @ViewInject(R.id.tizhong_four)
    private TextView tizhong_four;

    @ViewInject(R.id.data_detail_img)
    private ImageView data_detail_img;
    @ViewInject(R.id.data_detail_citiao)
    private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike)
    private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_shuoming)
    private TextView data_detail_shuoming;

    /**
     * Band boundaries in kg, rounded to whole numbers, for BMI 18.5, 25, 30, 35 and 45; weightFive
     * only sets the scale of the last segment.
     */
    private int weightOne,weightTwo,weightThree,weightFour,weightFive;

    /**
     * Pixel offset per segment: a segment below the weight's band holds its full width, and the
     * band holding the weight holds only the part up to the weight.
     */
    private int layPosition1 = 0,layPosition2 = 0,layPosition3 = 0,layPosition4 = 0,layPosition5 = 0;

    private double weightPerson = 0;
    private LinearLayout lay1,lay2,lay3,lay4,lay5;
    private ImageView img1;

    @Override
    public void initView(String title) {
        // The title passed in is ignored, so this screen always shows its fixed title.
        super.initView("体重指标详情");

        // Order matters: the boundaries and weightPerson must be set before the listeners
        // registered by initWeightSeekProgressView run.
        fatValueRequest();
        caculateHealthWeight();
        initDetailText();
        initWeightSeekProgressView();
    }

    /**
     * 健康体重计算
     */
    public void caculateHealthWeight() {

        int user_height = commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser").getHeight();

        // Heights under 100 cm are raised to 100, so the squared height is at least 1.0 and the
        // first boundary is at least 19 kg.
        if(user_height < 100)user_height = 100;
        double userHeight = Arith.div(user_height,100.0,2);//身高cm->m

        //BMI*身高(m)*身高(m)
        weightOne = (int) Math.round(18.5*userHeight*userHeight);
        weightTwo = (int) Math.round(25*userHeight*userHeight);
        weightThree = (int) Math.round(30*userHeight*userHeight);
        weightFour = (int) Math.round(35*userHeight*userHeight);
        weightFive = (int) Math.round(45*userHeight*userHeight);

        // Only four labels exist, so weightFive is never shown as text.
        tizhong_one.setText(weightOne+"");
        tizhong_two.setText(weightTwo+"");
        tizhong_three.setText(weightThree+"");
        tizhong_four.setText(weightFour+"");

    }

    /**
     * 体重
     */
    public void fatValueRequest() {

        String stringData =  getIntent().getStringExtra("fatValue");
        // Throws if the "fatValue" extra is missing or is not a number.
        weightPerson = Double.valueOf(stringData);

    }

    /**
     * 体重-详细说明
     */
    public void initDetailText() {

        data_detail_img.setImageResource(R.mipmap.tizhongimg);
        data_detail_citiao.setText("体重是指人体各部分的总重量。它受年龄、性别、" +
                "种族、遗传及地理环境的影响。因此,体重是在不断变化的,在某一个时期内相对保持恒定");
        data_detail_baike.setText("日常生活中,健康人的体重通常不会有明显的变化,除由于工作" +
                "过度繁忙,休息时间少,饮食不规律等原因造成,且通常是暂时性的。" +
                "一旦哪些客观因素消除后,体重很快恢复正常。然而一些原因不明的体重" +
                "变化,可能是某种疾病。有人把体重比喻成一面镜子,定期测量体" +
                "重可以反映一个人的健康状况。");

    }

    /**
     * 体重指数柱状图
     */
    public void initWeightSeekProgressView(){

        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay3 = (LinearLayout) findViewById(R.id.lay3);
        lay4 = (LinearLayout) findViewById(R.id.lay4);
        lay5 = (LinearLayout) findViewById(R.id.lay5);
        img1 = (ImageView) findViewById(R.id.img1);

        //1
        ViewTreeObserver vto = lay1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once makes this calculation run on the first layout
                // pass only.
                lay1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Pixels per kg for the first segment, from 0 kg up to weightOne; at 200 px and 53
                // kg that is 3.7736, so a 50 kg weight sits at 188 px.
                double layToItem = div(lay1.getWidth(),weightOne,4);
                double lay1Size = layToItem*weightPerson;
                if(weightPerson <= weightOne){
                    layPosition1 = ((int)lay1Size);
                }else {
                    // A heavier weight fills the whole segment, so later segments can add this
                    // width to their offsets.
                    layPosition1 = lay1.getWidth();
                }
                if(weightPerson <= weightOne){
                    imgPositionSet(layPosition1);
                }
            }
        });

        //2
        ViewTreeObserver vto2 = lay2.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // This segment covers weightOne to weightTwo; with 53 and 72 kg and 200 px that is
                // 10.5263 px per kg.
                double layToItem2 = div(lay2.getWidth(),weightTwo-weightOne,4);
                // With a 60 kg weight, 7 kg into the band gives 73 px, and the marker goes to
                // layPosition1 plus 73.
                double lay2Size = layToItem2*(weightPerson-weightOne);
                if(weightPerson > weightOne && weightPerson <= weightTwo){
                    layPosition2 = ((int)lay2Size);
                }else {
                    layPosition2 = lay2.getWidth();
                }
                if(weightPerson > weightOne && weightPerson <= weightTwo){
                    imgPositionSet(layPosition1+layPosition2);
                }
            }
        });

        //3
        ViewTreeObserver vto3 = lay3.getViewTreeObserver();
        vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double layToItem3 = div(lay3.getWidth(),weightThree-weightTwo,4);
                double lay3Size = layToItem3*(weightPerson-weightTwo);
                if(weightPerson > weightTwo && weightPerson <= weightThree){
                    layPosition3 = ((int)lay3Size);
                }else {
                    layPosition3 = lay3.getWidth();
                }
                if(weightPerson > weightTwo && weightPerson <= weightThree){
                    imgPositionSet(layPosition1+layPosition2+layPosition3);
                }
            }
        });

        //4
        ViewTreeObserver vto4 = lay4.getViewTreeObserver();
        vto4.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay4.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double layToItem4 = div(lay4.getWidth(),weightFour-weightThree,4);
                double lay4Size = layToItem4*(weightPerson-weightThree);
                if(weightPerson > weightThree && weightPerson <= weightFour){
                    layPosition4 = ((int)lay4Size);
                }else {
                    layPosition4 = lay4.getWidth();
                }
                if(weightPerson > weightThree && weightPerson <= weightFour){
                    imgPositionSet(layPosition1+layPosition2+layPosition3+layPosition4);
                }
            }
        });

        //5
        ViewTreeObserver vto5 = lay5.getViewTreeObserver();
        vto5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay5.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Every weight above weightFour lands here, and this branch has no upper-bound
                // check in place of the in-band test used by the others.
                double layToItem5 = div(lay5.getWidth(),weightFive-weightFour,4);
                if(weightPerson > weightFive) {
                    // Above weightFive the marker is pinned 20 px short of the bar's right edge,
                    // rather than placed at a computed position.
                    layPosition5 = lay5.getWidth() - 20;
                }else {
                    double lay5Size = layToItem5*(weightPerson-weightFour);
                    layPosition5 = ((int)lay5Size);
                }
                // Any weight above weightFour moves the marker, so the offset is four full widths
                // plus the partial width of this segment.
                if(weightPerson > weightFour) {
                    imgPositionSet(layPosition1+layPosition2+layPosition3+layPosition4+layPosition5);
                }
            }
        });

    }

    /**
     * img位置显示
     */
    public void imgPositionSet(final int position){

        ViewTreeObserver vto6 = img1.getViewTreeObserver();
        // The marker is moved on img1's next layout pass.
        vto6.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // These bands repeat the segment tests. A weight of 0 or below matches no branch,
                // so the text and face stay unchanged, but the margin below is still applied.
                if(weightPerson > 0 && weightPerson <= weightOne) {
                    data_detail_shuoming.setText("保持理想体重有助于身体各机能持续健康运转，维持最佳代谢状态。" +
                            "体重偏瘦或许已经危害到你的健康，建议您保持良好睡眠，适当" +
                            "食用含高卡路里食物，保持良好的饮食习惯。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.blueface));
                }else if(weightPerson > weightOne && weightPerson <= weightTwo) {
                    data_detail_shuoming.setText("处于标准体重范围，状态良好，保持良好的饮食习惯和" +
                            "适当的运动，追求完美身材吧。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                }else if(weightPerson > weightTwo && weightPerson <= weightThree) {
                    data_detail_shuoming.setText("体重处于不健康区间！请减少高油高热量食物摄入，加强身体锻炼，" +
                            "努力恢复健康体重和好身材。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.yellowface));
                }else if(weightPerson > weightThree && weightPerson <= weightFour) {
                    data_detail_shuoming.setText("远高于标准体重，过度肥胖不仅形体臃肿，更是各种慢性" +
                            "疾病的主要导火线，请减少高脂肪、高热量食物的摄入，制定健身" +
                            "计划，加强锻炼，努力恢复健康体重和好身材。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.orangeface));
                }else if(weightPerson > weightFour) {
                    data_detail_shuoming.setText("远高于标准体重，过度肥胖不仅形体臃肿，更是各种慢性" +
                            "疾病的主要导火线，请减少高脂肪、高热量食物的摄入，制定健身" +
                            "计划，加强锻炼，努力恢复健康体重和好身材。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.redface));
                }
                // Because getLayoutParams returns plain ViewGroup.LayoutParams, only the width and
                // height are copied. Any earlier margins or RelativeLayout rules on img1 are
                // dropped, and only the left margin is set.
                ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
                marginParams.setMargins(position,0,0,0);
                RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(marginParams);
                img1.setLayoutParams(layoutParams);
            }
        });

    }

    //保留scale位小数，四舍五入
    public double div(Integer v1,Integer v2,int scale){
        // The Integers go through strings into BigDecimal, and the quotient is rounded half-up to
        // scale places, so div(200, 53, 4) gives 3.7736. A zero divisor throws
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
