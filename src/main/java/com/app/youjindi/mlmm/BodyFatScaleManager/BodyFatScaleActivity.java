/*
 * Shows a health report for one body-fat reading passed in through the launching Intent, and
 * uploads that reading to the server. initView sets up the views and list adapter, reads the
 * BodyFatData, fills fatDataList with eleven BodyFatModle rows and posts the values as JSON. It
 * then derives BMI-based weight thresholds from the height and places a marker on a five-segment
 * bar. The upload runs through the inherited request/doInBackground/onSuccess/onFailure cycle, and
 * the requestParams field carries the JSON from the build step to the background step. Marker
 * placement happens in global-layout callbacks, because segment widths are known only after
 * layout, and each segment's callback writes a layPosition field that later segments add up.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager;

import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmiDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.scan.BodyFatModle;
import com.app.youjindi.mlmm.BodyFatScaleManager.scan.BodyFatScaleCaculateUtil;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.Arith;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

/**
 * The xUtils annotation injects the layout from R.layout.activity_mys; the class is also the click
 * listener for the back arrow.
 */
@ContentView(R.layout.activity_mys)
public class BodyFatScaleActivity extends BaseActivity implements View.OnClickListener {

    private TextView weight_one, weight_two, weight_three, weight_fou;
    private LinearLayout lay1, lay2, lay3, lay4, lay5;
    /**
     * Pixel offsets for the five bar segments, set by the layout callbacks. A segment that lies
     * wholly below the user's weight holds its full width, and the segment that contains the
     * weight holds a partial width.
     */
    private int layPosition1 = 0, layPosition2 = 0, layPosition3 = 0, layPosition4 = 0, layPosition5 = 0;
    private ImageView img1;
    private ImageView pianshou_img, biaozhun_img, pianpang_img, feipang_img, yanzhong_img;
    private TextView body_tixing, person_weight;//体重

    private RecyclerView recyclerView;
    private CommonAdapter commonAdapter;
    /**
     * Rows backing the adapter, which reads them by position, so any change here must be followed
     * by notifyDataSetChanged.
     */
    private List<BodyFatModle> fatDataList;
    private LinearLayout llEmpty_bg;

    /**
     * Top-bar views looked up in initViews; only the left arrow gets a click handler here.
     */
    public ImageView iv_top_left;
    public TextView tv_top_right;
    public TextView tv_top_center;

    /**
     * Weight thresholds in kg at BMI 18.5, 25, 30, 35 and 45 for the measured height; they bound
     * the five bar segments and choose the body-type label.
     */
    private int weightOne, weightTwo, weightThree, weightFour, weightFive;
    private BodyFatScaleCaculateUtil bodyFatScaleCaculateUtil;//计算体脂的工具类

    /**
     * The converted weight, parsed as a double; the marker and the body-type label compare it
     * against weightOne to weightFive.
     */
    private double weightPerson = 0;//体重
    /**
     * Passed as the unit argument to every AicareBleConfig.getWeight call here, so the displayed,
     * listed and uploaded weights all use the same unit.
     */
    private byte unit = 0;
    private String userInfoId = "";
    /**
     * The reading from the Intent; caculateHealthWeight reads the height from this field rather
     * than from a parameter.
     */
    private BodyFatData bodyFatData;

    @Override
    public void initView(String flag) {
        // The flag argument is ignored; the title passed up is fixed.
        super.initView("健康报告");

        initViews();/** 初始化界面控件 **/
        initBodyFatListView();/** 初始化列表数据 **/

        userInfoId = getIntent().getStringExtra("userInfoId");
        // A missing extra leaves bodyFatData null, and every call below dereferences it, so
        // callers must always supply this key.
        bodyFatData = (BodyFatData) getIntent().getSerializableExtra("BODYFATSHOW");

        bodyFatScaleCaculateUtil = new BodyFatScaleCaculateUtil(this);

        // Must run after initViews and initBodyFatListView, since it writes to person_weight,
        // llEmpty_bg, fatDataList and commonAdapter, which are created there.
        initBodyFatDataToList(bodyFatData);/** 把信息显示到列表上面 **/
        postMemberCallFatDataApi(bodyFatData);/** 访问接口，提交当前用户的体脂数据 **/
        // Thresholds are computed before the layout callbacks are registered; those callbacks
        // divide by differences of these values.
        caculateHealthWeight();
        initWeightSeekProgressView();
    }

    public void caculateHealthWeight() {
        int height = bodyFatData.getHeight();
        // Heights below 100 are raised to 100, so each gap between thresholds stays at least 5 kg
        // and the divisions in initWeightSeekProgressView never divide by zero.
        if (height < 100) {
            height = 100;
        }
        // Used as the height in metres, so 170 gives 1.70.
        double div = Arith.div(height, 100.0, 2);

        //BMI算法 标准18.5-24.9  体重/身高的平方,代入的单位 kg/㎡
        weightOne = (int) Math.round(18.5 * div * div);
        // Worked example for height 170: the square is 2.89, giving 53, 72, 87, 101 and 130 kg for
        // the five thresholds after Math.round.
        weightTwo = (int) Math.round(25.0 * div * div);
        weightThree = (int) Math.round(30.0 * div * div);
        weightFour = (int) Math.round(35.0 * div * div);
        weightFive = (int) Math.round(45.0 * div * div);

        //text显示的值
        weight_one.setText(weightOne + "");
        weight_two.setText(weightTwo + "");
        weight_three.setText(weightThree + "");
        // weightFive has no label view; it only bounds the last segment.
        weight_fou.setText(weightFour + "");
    }

    public void initBodyFatListView() {
        recyclerView = findViewById(R.id.recycler_view_list);
        fatDataList = new ArrayList<>();

        // Each row's name is passed to bodyFatScaleCaculateUtil for the icon, for the rating text
        // and colour and for the detail page, so the name strings set in initBodyFatDataToList
        // drive all three lookups.
        commonAdapter = new CommonAdapter<BodyFatModle>(this, R.layout.item_health_report, fatDataList) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                BodyFatModle fatModle = fatDataList.get(position);

                holder.setTitleText(R.id.tvMemberL_name, fatModle.getFatName());
                holder.setTitleText(R.id.tvMemberL_value, fatModle.getFatValue());

                // bodyFatScaleCaculateUtil is created in initView after this adapter; convert only
                // runs once rows exist and are bound, which is after it is set.
                holder.setImageResource(R.id.fat_logo, bodyFatScaleCaculateUtil.fatImgValue(fatModle.getFatName()));

                //颜色效果的显示
                Map<String, String> resultMap = bodyFatScaleCaculateUtil.fatMapValue(fatModle.getFatName(), Double.valueOf(fatModle.getFatNum()));
                // getFatNum must parse as a double, or Double.valueOf on the line above throws
                // during binding. The map's color entry picks a rounded badge drawable, and its
                // value entry becomes the badge text.
                String value_color = resultMap.get("color");
                // A colour name outside the six handled here leaves the badge as it was; only an
                // empty or null colour hides it.
                if (!TextUtils.isEmpty(value_color)) {
                    if (value_color.equals("blue")) {
                        holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_blue_10, resultMap.get("value"));
                    } else if (value_color.equals("green")) {
                        holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_green_10, resultMap.get("value"));
                    } else if (value_color.equals("sgreen")) {
                        holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_sgreen_10, resultMap.get("value"));
                    } else if (value_color.equals("yellow")) {
                        holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_yellow_10, resultMap.get("value"));
                    } else if (value_color.equals("orange")) {
                        holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_orange_10, resultMap.get("value"));
                    } else if (value_color.equals("red")) {
                        holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_red_10, resultMap.get("value"));
                    }
                } else {
                    //必须隐藏这个
                    holder.setVisibility(R.id.scale_value_color, View.INVISIBLE);
                }
            }
        };
        // A tap passes the row's name, this activity and the row model to jumpToFatDetailPage.
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                //跳转到详情界面
                BodyFatModle fatModle = fatDataList.get(position);
                String fatName = fatModle.getFatName();
                bodyFatScaleCaculateUtil.jumpToFatDetailPage(fatName, BodyFatScaleActivity.this, fatModle);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // The list is still empty here; initBodyFatDataToList fills it and notifies the adapter
        // again.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        weight_one = findViewById(R.id.weight_one);
        weight_two = findViewById(R.id.weight_two);
        weight_three = findViewById(R.id.weight_three);
        weight_fou = findViewById(R.id.weight_four);

        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);
        lay5 = findViewById(R.id.lay5);
        img1 = findViewById(R.id.img1);
        pianshou_img = findViewById(R.id.pianshou_img);
        biaozhun_img = findViewById(R.id.biaozhun_img);
        pianpang_img = findViewById(R.id.pianpang_img);
        feipang_img = findViewById(R.id.feipang_img);
        yanzhong_img = findViewById(R.id.yanzheng_img);

        body_tixing = findViewById(R.id.body_tixing);
        person_weight = findViewById(R.id.person_weight);
        // Tapping the weight value opens BodyFatBmiDataValueActivity with no extras.
        person_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至相关数据的对应值  维度
                Intent intent = new Intent(BodyFatScaleActivity.this, BodyFatBmiDataValueActivity.class);
                startActivity(intent);
            }
        });

        llEmpty_bg = findViewById(R.id.llEmpty_bg);

        iv_top_left = findViewById(R.id.iv_top_left);
        tv_top_center = findViewById(R.id.tv_top_center);
        tv_top_right = findViewById(R.id.tv_top_right);

        tv_top_right.setVisibility(View.VISIBLE);
        iv_top_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_top_left: {
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //把信息显示到列表上面
    public void initBodyFatDataToList(BodyFatData bfData) {
        // Hides the empty-state background and clears any old rows, so calling this again replaces
        // the rows rather than appending to them.
        llEmpty_bg.setVisibility(View.GONE);
        fatDataList.clear();

        //体重
        weightPerson = Double.parseDouble(AicareBleConfig.getWeight(bfData.getWeight(), unit, bfData.getDecimalInfo()));
        person_weight.setText(AicareBleConfig.getWeight(bfData.getWeight(), unit, bfData.getDecimalInfo()) + "");

        //<-体重 bodyFat.getWeight()->
        BodyFatModle fatModle1 = new BodyFatModle();
        // Each row pairs a display value, which may carry a suffix such as kg, % or 级, with a bare
        // numeric string in fatNum that the adapter parses for its colour lookup.
        fatModle1.setFatName("体重");
        fatModle1.setFatValue(AicareBleConfig.getWeight(bfData.getWeight(), unit, bfData.getDecimalInfo()) + "kg");
        fatModle1.setFatNum(AicareBleConfig.getWeight(bfData.getWeight(), unit, bfData.getDecimalInfo()));
        fatModle1.setFatImage(R.mipmap.tizhong);

        //<-BMI bodyFat.getBmi()->
        BodyFatModle fatModle2 = new BodyFatModle();
        fatModle2.setFatName("BMI");
        fatModle2.setFatValue(bfData.getBmi() + "");
        fatModle2.setFatNum(bfData.getBmi() + "");
        fatModle2.setFatImage(R.mipmap.bmi);

        //<-体脂率 bodyFat.getBfr() + "%"->
        BodyFatModle fatModle3 = new BodyFatModle();
        fatModle3.setFatName("体脂率");
        fatModle3.setFatValue(bfData.getBfr() + "%");
        fatModle3.setFatNum(bfData.getBfr() + "");
        fatModle3.setFatImage(R.mipmap.tizhilv);

        //<-皮下脂肪率 bodyFat.getSfr() + "%"->
        BodyFatModle fatModle4 = new BodyFatModle();
        fatModle4.setFatName("皮下脂肪率");
        fatModle4.setFatValue(bfData.getSfr() + "%");
        fatModle4.setFatNum(bfData.getSfr() + "");
        fatModle4.setFatImage(R.mipmap.gugejilv);

        //<-内脏脂肪 bodyFat.getUvi()->
        BodyFatModle fatModle5 = new BodyFatModle();
        fatModle5.setFatName("内脏脂肪");
        fatModle5.setFatValue(bfData.getUvi() + "级");
        fatModle5.setFatNum(bfData.getUvi() + "");
        fatModle5.setFatImage(R.mipmap.neizangzhifang);

        //<-肌肉率 bodyFat.getRom() + "%"->
        BodyFatModle fatModle6 = new BodyFatModle();
        fatModle6.setFatName("肌肉率");
        fatModle6.setFatValue(bfData.getRom() + "%");
        fatModle6.setFatNum(bfData.getRom() + "");
        fatModle6.setFatImage(R.mipmap.jiroulv);

        //<-基础代谢 bodyFat.getBmr()->
        BodyFatModle fatModle7 = new BodyFatModle();
        fatModle7.setFatName("基础代谢");
        fatModle7.setFatValue(bfData.getBmr() + "");
        fatModle7.setFatNum(bfData.getBmr() + "");
        fatModle7.setFatImage(R.mipmap.jichudaixie);

        //<-骨量 bodyFat.getBm()->
        BodyFatModle fatModle8 = new BodyFatModle();
        fatModle8.setFatName("骨量");
        fatModle8.setFatValue(bfData.getBm() + "");
        fatModle8.setFatNum(bfData.getBm() + "");
        fatModle8.setFatImage(R.mipmap.guliang);

        //<-水分 bodyFat.getVwc() + "%"->
        BodyFatModle fatModle9 = new BodyFatModle();
        fatModle9.setFatName("水分");
        fatModle9.setFatValue(bfData.getVwc() + "%");
        fatModle9.setFatNum(bfData.getVwc() + "");
        fatModle9.setFatImage(R.mipmap.shuifen);

        //<-身体年龄 bodyFat.getBodyAge()->
        BodyFatModle fatModle10 = new BodyFatModle();
        fatModle10.setFatName("身体年龄");
        fatModle10.setFatValue(bfData.getBodyAge() + "");
        fatModle10.setFatNum(bfData.getBodyAge() + "");
        fatModle10.setFatImage(R.mipmap.shentinianling);

        //<-蛋白质 bodyFat.getPp() + "%"->
        BodyFatModle fatModle11 = new BodyFatModle();
        fatModle11.setFatName("蛋白质");
        fatModle11.setFatValue(bfData.getPp() + "%");
        fatModle11.setFatNum(bfData.getPp() + "");
        fatModle11.setFatImage(R.mipmap.danbaizhi);

        // Rows are shown in this order, not in the order they were built: weight, fatModle3, BMI,
        // fatModle5 to fatModle9, fatModle11, fatModle10, and fatModle4 last.
        fatDataList.add(fatModle1);
        fatDataList.add(fatModle3);
        fatDataList.add(fatModle2);
        fatDataList.add(fatModle5);
        fatDataList.add(fatModle6);
        fatDataList.add(fatModle7);
        fatDataList.add(fatModle8);
        fatDataList.add(fatModle9);
        fatDataList.add(fatModle11);
        fatDataList.add(fatModle10);
        fatDataList.add(fatModle4);

        commonAdapter.notifyDataSetChanged();
    }

    //*****************************************************************************************************************//
    public void postMemberCallFatDataApi(BodyFatData bodyFat) {
        // Every value is sent as a string; numeric fields are turned into strings with + "", and
        // the weight uses the same converted string as the display.
        Map<String, String> mapParams = new HashMap<String, String>();

        // userId comes from the inherited preferences and userInfoId from the Intent, so a missing
        // extra puts null in the map.
        mapParams.put("userId", commonPreferences.getUserId());
        mapParams.put("userInfoId", userInfoId);

        mapParams.put("date", bodyFat.getDate());
        mapParams.put("time", bodyFat.getTime());
        mapParams.put("weight", AicareBleConfig.getWeight(bodyFat.getWeight(), unit, bodyFat.getDecimalInfo()));
        mapParams.put("bfr", bodyFat.getBfr() + "");
        mapParams.put("bmi", bodyFat.getBmi() + "");
        mapParams.put("sfr", bodyFat.getSfr() + "");
        mapParams.put("uvi", bodyFat.getUvi() + "");
        mapParams.put("rom", bodyFat.getRom() + "");
        mapParams.put("bmr", bodyFat.getBmr() + "");
        mapParams.put("bm", bodyFat.getBm() + "");
        mapParams.put("vwc", bodyFat.getVwc() + "");
        mapParams.put("bodyAge", bodyFat.getBodyAge() + "");
        mapParams.put("pp", bodyFat.getPp() + "");
        // The JSON is kept in the inherited requestParams field, which doInBackground later reads,
        // so it must be set before request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(mapParams);

        // Starts the inherited async cycle with POSTUSERCALLFAT; the result comes back through
        // onSuccess or onFailure with the same code.
        request(CommonCode.POSTUSERCALLFAT, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.POSTUSERCALLFAT) {
            // Posts the requestParams JSON built in postMemberCallFatDataApi to
            // CommonUrl.addUploadData; any other request code does nothing here.
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addUploadData);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == CommonCode.POSTUSERCALLFAT) {
            statusMessageJsonToModel(data.toString());
        }
    }

    public void statusMessageJsonToModel(String json) {
        // The inherited dialog is dismissed first, so it closes whatever the parse outcome.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(json)) {
                StatusMessageModel statusMessageModel = JsonMananger.jsonToBean(json, StatusMessageModel.class);
                // Any successfully parsed model counts as success and shows nothing; its content
                // is not checked. Empty JSON or a null model falls through to the failure toast.
                if (statusMessageModel != null) {
                    return;
                }
            }
            ToastUtils.showAnimErrorToast(super.getResources().getString(R.string.toast_request_failed));
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(this.getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object data) {
        // Every failure shows the same network-error toast, whatever the requestCode or errorCode.
        ToastUtils.showAnimErrorToast(super.getResources().getString(R.string.network_error));
    }

    //*****************************************************************************************************************//
    //获取当前的position，长度 - 设置到有颜色显示的上面，并从头部显示到当前的距离
    public void initWeightSeekProgressView() {
        // Segment widths are known only after layout, so each segment uses a one-shot global
        // layout listener. A segment below the weight stores its full width. The segment holding
        // the weight stores pixels per kg times the kg into that segment, then places the marker
        // at the running sum. Example: height 170, weight 80, each segment 200 px. Since 72 < 80 ≤
        // 87, lay3 stores div(200, 15, 4) = 13.3333 × 8 = 106, and the marker goes to 200 + 200 +
        // 106 = 506.
        lay1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听, 只需要调用一次就可以了
                lay1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Pixels per kg from 0 to weightOne; a weight of 0 puts the marker at the start.
                double l1 = div(lay1.getWidth(), weightOne, 4);//每公斤的宽度
                double l_one = l1 * weightPerson;
                if (weightPerson <= weightOne) {
                    layPosition1 = (int) l_one;
                } else {
                    // The weight lies beyond this segment, so its full width counts toward the
                    // later segments' sums.
                    layPosition1 = lay1.getWidth();
                }
                if (weightPerson <= weightOne) {
                    imgPositionSet(layPosition1);
                }
            }
        });
        lay2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay2.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double l2 = div(lay2.getWidth(), weightTwo - weightOne, 4);//每公斤的宽度
                double l_two = l2 * (weightPerson - weightOne);
                if (weightPerson > weightOne && weightPerson <= weightTwo) {
                    layPosition2 = (int) l_two;
                } else {
                    layPosition2 = lay2.getWidth();
                }
                if (weightPerson > weightOne && weightPerson <= weightTwo) {
                    // This sum is correct only if lay1's callback has already set layPosition1
                    // before this one runs.
                    imgPositionSet(layPosition1 + layPosition2);
                }
            }
        });
        lay3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay3.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double l3 = div(lay3.getWidth(), weightThree - weightTwo, 4);//每公斤的宽度
                double l_three = l3 * (weightPerson - weightTwo);
                if (weightPerson > weightTwo && weightPerson <= weightThree) {
                    layPosition3 = (int) l_three;
                } else {
                    layPosition3 = lay3.getWidth();
                }
                if (weightPerson > weightTwo && weightPerson <= weightThree) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3);
                }
            }
        });
        lay4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay4.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double l4 = div(lay4.getWidth(), weightFour - weightThree, 4);//每公斤的宽度
                double l_four = l4 * (weightPerson - weightThree);
                if (weightPerson > weightThree && weightPerson <= weightFour) {
                    layPosition4 = (int) l_four;
                } else {
                    layPosition4 = lay4.getWidth();
                }
                if (weightPerson > weightThree && weightPerson <= weightFour) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4);
                }
            }
        });
        lay5.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay5.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                double l5 = div(lay5.getWidth(), weightFive - weightFour, 4);//每公斤的宽度
                double l__five = l5 * (weightPerson - weightFour);
                // Above weightFive the marker is pinned 20 px short of the segment end instead of
                // being extrapolated. At or below weightFour the partial value is negative, but
                // the check below keeps it from being used.
                if (weightPerson > weightFive) {
                    layPosition5 = lay5.getWidth() - 20;
                } else {
                    layPosition5 = (int) l__five;
                }
                // Any weight above weightFour is placed in this last segment.
                if (weightPerson > weightFour) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4 + layPosition5);
                }
            }
        });
    }

    public void imgPositionSet(final int position) {
        // Another one-shot layout listener, so the face and the margin are applied on img1's next
        // layout pass, not at once.
        img1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img1.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // A weight of 0 or less matches no branch, so the face and label stay unchanged
                // while the margin is still applied.
                if (weightPerson > 0 && weightPerson <= weightOne) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.blueface));
                    showTiXingImg("偏瘦");
                } else if (weightPerson > weightOne && weightPerson <= weightTwo) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                    showTiXingImg("标准");
                } else if (weightPerson > weightTwo && weightPerson <= weightThree) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.yellowface));
                    showTiXingImg("偏胖");
                } else if (weightPerson > weightThree && weightPerson <= weightFour) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.orangeface));
                    showTiXingImg("肥胖");
                } else if (weightPerson > weightFour) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.redface));
                    showTiXingImg("严重");
                }

                // Copying img1's current params keeps its width and height; only the left margin
                // is set, to the computed pixel offset.
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
                margin.setMargins(position, 0, 0, 0);//left, top, right, bottom
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
                img1.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * content is one of the five labels passed by imgPositionSet; any other text only updates the
     * label and marks no icon.
     */
    public void showTiXingImg(String content) {
        body_tixing.setText("您的体型:" + content);
        if (content.equals("偏瘦")) {
            pianshou_img.setImageResource(R.mipmap.pianpangimgsele);
        } else if (content.equals("标准")) {
            biaozhun_img.setImageResource(R.mipmap.biaozhunimgsele);
        } else if (content.equals("偏胖")) {
            pianpang_img.setImageResource(R.mipmap.pianpangimgsele);
        } else if (content.equals("肥胖")) {
            feipang_img.setImageResource(R.mipmap.feipangimgsele);
        } else if (content.equals("严重")) {
            yanzhong_img.setImageResource(R.mipmap.yanzhongimgsele);
        }
    }

    //整数相除，结果按四舍五入保留指定位数的小数。
    public double div(Integer div1, Integer div2, int scale) {
        BigDecimal des1 = new BigDecimal(Integer.toString(div1));
        BigDecimal des2 = new BigDecimal(Integer.toString(div2));
        return des1.divide(des2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
