/*
 * Shows a detail screen for a body water percentage passed in the "fatValue" intent extra, with
 * fixed explanation texts, a normal range chosen by the user's sex and a marker image placed along
 * a three-segment bar. The low segment spans 0 to shuifenone, the normal segment spans shuifenone
 * to shuifentwo and the last spans shuifentwo to 80, each mapped onto its own layout's width.
 * One-shot layout listeners measure the segments, store pixel offsets in shared fields, and the
 * segment holding the value calls imgPositionSet, which sets the status text and face icon and
 * moves the marker.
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
 * 水分指标详情
 */
@ContentView(R.layout.activity_fat_data_vwc)
public class BodyFatVwcDataValueActivity extends BaseActivity {

    /**
     * Segment layouts and the marker image, looked up in initWeightBmiSeekProgressView rather than
     * injected.
     */
    private LinearLayout lay1, lay2, lay5;
    private ImageView img1;
    /**
     * Pixel offsets of the marker within each segment; a segment left of the value holds its full
     * width so later segments can add it as a starting offset.
     */
    private int layPosition1 = 0,layPosition2 = 0, layPosition5 = 0;
    private double vwcValue = 0;

    @ViewInject(R.id.shuifen_one) private TextView shuifen_one;
    @ViewInject(R.id.shuifen_two) private TextView shuifen_two;
    @ViewInject(R.id.data_detail_img) private ImageView data_detail_img;
    @ViewInject(R.id.data_detail_citiao) private TextView data_detail_citiao;
    @ViewInject(R.id.data_detail_baike) private TextView data_detail_baike;
    @ViewInject(R.id.data_detail_shuoming) private TextView data_detail_shuoming;

    @Override
    public void initView(String callBackString) {
        // The title is fixed, so callBackString is not used.
        super.initView("水分指标详情");

        // The value and the range limits must be set before the layout listeners are added,
        // because those listeners read vwcValue, shuifenone and shuifentwo.
        fatValueRequest();
        caculateVwc();
        initDetailText();
        initWeightBmiSeekProgressView();
    }

    /**
     * Lower and upper limits of the normal range in percent, set by caculateVwc before any layout
     * listener reads them.
     */
    int shuifenone = 0,shuifentwo = 0;//水分所占正常范围
    public void caculateVwc(){
        // Sex 1 gets the 55–65 range and any other value gets 45–55, so shuifenone is never zero
        // when div divides by it.
        if (commonPreferences.getMlmmUserModel(this, "usermodel", "mlmmuser").getSex() == 1) {
            shuifenone = 55;
            shuifentwo = 65;
        } else {
            shuifenone = 45;
            shuifentwo = 55;
        }
        shuifen_one.setText(shuifenone + "");
        shuifen_two.setText(shuifentwo + "");
    }

    public void fatValueRequest(){
        String fatValue = getIntent().getStringExtra("fatValue");
        // Throws if the "fatValue" extra is missing or not numeric.
        vwcValue = Double.valueOf(fatValue).doubleValue();
    }

    /**
     * Only the static texts and icon are set here; the status text depends on the range and is set
     * later in imgPositionSet.
     */
    public void initDetailText(){
        data_detail_img.setImageResource(R.mipmap.tizhongimg);
        data_detail_citiao.setText("身体水分有着输送营养成分,回收废物,保持体温等重要技能。水分率男性比女性高,随着年龄增加有減少倾向。体脂多的人水分少。一天之中因水分的摄取和身体活动以及身体状况不好等多少会有点变动");
        data_detail_baike.setText("由于水分在身体中占很大比例,对水分率的测量也可以反映出你的胖瘦水平。体水分率标准平衡时,可以帮助人体排毒美肤,但当水分过多失衡会令身体浮肿甚至水中毒。减肥期间水分率测量结果的变化可以反映你的減肥方向是否正确。减肥过程中一味地降低身体水分率,反而会令身体脂肪率上升。如果在减肥的过程中出现水分大幅减少的情况,可能就意味着你的减肥方法有些偏差,应该采用更为健康的减少脂肪,而不是減少水分的减肥方法。因此,在坚持记录体水分和体脂肪变化的同时,需要用健康的方法进行减肥");

    }

    public void initWeightBmiSeekProgressView() {
        lay1 = (LinearLayout)findViewById(R.id.lay1);
        lay2 = (LinearLayout)findViewById(R.id.lay2);
        lay5 = (LinearLayout)findViewById(R.id.lay5);
        img1 = (ImageView)findViewById(R.id.img1);

        ViewTreeObserver obs = lay1.getViewTreeObserver();
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener makes it run once; otherwise it would run on every layout
                // pass, and each imgPositionSet call changes img1's layout and causes more passes.
                lay1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int zong = 0;
                // Pixels per percentage point in the low segment: a width of 300 with shuifenone 55
                // gives 5.4545, so a value of 40 lands at 218.
                double bl = div(lay1.getWidth(), shuifenone, 4);
                double num = zong + (vwcValue) * bl;
                // A value exactly at shuifenone counts as low, and anything above fills lay1
                // completely so the later segments can start after it.
                if (vwcValue <= shuifenone) {
                    layPosition1 = (int) num;
                } else {
                    layPosition1 = lay1.getWidth();
                }
                // The three segment conditions do not overlap and cover every value, so exactly
                // one listener calls imgPositionSet.
                if (vwcValue <= shuifenone) {
                    imgPositionSet(layPosition1);
                }
            }
        });
        ViewTreeObserver obs2 = lay2.getViewTreeObserver();
        obs2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                           public void onGlobalLayout() {
                                               lay2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                               int zong = 0;
                                               // Pixels per point in the normal segment: width 200
                                               // with limits 55 and 65 gives 20.0, so a value of 60
                                               // sits 100 pixels in.
                                               double bl = div(lay2.getWidth(), (shuifentwo - shuifenone), 4);
                                               // Reads layPosition1 from lay1's listener, which
                                               // relies on that listener having run first so the
                                               // full lay1 width is already stored.
                                               double num = zong + (vwcValue - shuifenone) * bl;

                                               if (vwcValue > shuifenone && vwcValue <= shuifentwo) {
                                                   layPosition2 = (int) num;
                                               } else {
                                                   // Values outside the normal range give the full
                                                   // width, which the last segment adds as its starting
                                                   // offset.
                                                   layPosition2 = lay2.getWidth();
                                               }
                                               if (vwcValue > shuifenone && vwcValue <= shuifentwo) {
                                                   imgPositionSet(layPosition1 + layPosition2);
                                               }
                                           }
                                       }
        );
        ViewTreeObserver obs3 = lay5.getViewTreeObserver();
        obs3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                           public void onGlobalLayout() {
                                               lay5.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                               // 80 is the upper end of the last segment, so with
                                               // shuifentwo 65 the width of lay5 covers 15 points.
                                               double bl = div(lay5.getWidth(), (80 - shuifentwo), 4);
                                               if (vwcValue > 80) {
                                                   // Values above 80 sit 20 pixels short of the
                                                   // segment's right end, so the marker stays inside
                                                   // the bar.
                                                   layPosition5 = lay5.getWidth() - 20;
                                               } else {
                                                   // For values at or below shuifentwo this is
                                                   // negative, but it is then not used because the
                                                   // image is only placed when the value is above
                                                   // shuifentwo.
                                                   double num = bl * (vwcValue - shuifentwo);
                                                   layPosition5 = (int) num;
                                               }
                                               if (vwcValue > shuifentwo) {
                                                   // Offset is the sum of all three segments, e.g. lay1
                                                   // 300, lay2 200 and 50 here put the marker at 500.
                                                   imgPositionSet(layPosition1 + layPosition2 + layPosition5);
                                               }
                                           }
                                       }
        );
    }

    public void imgPositionSet(final int position){
        ViewTreeObserver obs = img1.getViewTreeObserver();
        // Runs on img1's next layout pass, so the text, icon and margin are applied once the image
        // has been laid out.
        obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                img1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A value of zero or below matches none of these branches, so the status text and
                // face keep the layout's defaults while the margin is still applied.
                if (vwcValue > 0 && vwcValue <= shuifenone) {
                    data_detail_shuoming.setText("水分处于偏低水平。身体里充足的水分能帮助您更好的消化食物和吸收养分，并促进代谢，带走身体毒素。建议您保持规律的饮食，每天八杯水，这样就可以维持正常的身体水分平衡。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.redface));
                } else if (vwcValue > shuifenone && vwcValue <= shuifentwo) {
                    data_detail_shuoming.setText("水分处于标准区间，请继续保持健康的饮食习惯。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                } else if (vwcValue > shuifentwo) {
                    data_detail_shuoming.setText("水分处于优良状态。适量饮水，适当运动，继续保持健康的饮食习惯，有助于保持良好的身体状态哦。");
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                }
                // Built from the plain LayoutParams type, this copies only width and height, so
                // the only margin left is the left one set next.
                ViewGroup.MarginLayoutParams mLayoutParams1 = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
                mLayoutParams1.setMargins(position,0, 0, 0);
                // Converted to RelativeLayout parameters because img1's parent is expected to be a
                // RelativeLayout.
                RelativeLayout.LayoutParams mlayoutparam1 = new RelativeLayout.LayoutParams(mLayoutParams1);
                img1.setLayoutParams(mlayoutparam1);
            }
        });
    }

    /**
     * 两个数相除
     */
    public double div(Integer value1, Integer value2, int scale) {
        // Building from strings gives exact decimal operands before dividing.
        BigDecimal b1 = new BigDecimal(Integer.toString(value1));
        BigDecimal b2 = new BigDecimal(Integer.toString(value2));
        // Rounds half up to the given scale, e.g. 300 / 55 at scale 4 gives 5.4545; a zero divisor
        // makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
