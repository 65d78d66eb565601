/*
 * Shows one stored body-fat report. The activity takes a report id and a weight from its launching
 * Intent, draws a five-band weight scale whose kg limits come from the saved user height, and
 * fetches the report from the server to fill a list of measurements. initView fixes the order:
 * views are found, the adapter is bound to fatDataList, the limits are computed (which also loads
 * mlmmUserModel for saveCurrentUserModel), the request is sent with code 8005, and one-shot layout
 * listeners are registered. The reply flows through doInBackground, onSuccess and
 * reportDetailJsonToModel into initBodyFatDataToList, which refills the shared list. Once the
 * bands are laid out, each band listener measures its width, and one of them places the marker
 * image through imgPositionSet.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.report;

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
import com.app.youjindi.mlmm.BodyFatScaleManager.model.ReportDetailModel;
import com.app.youjindi.mlmm.BodyFatScaleManager.scan.BodyFatModle;
import com.app.youjindi.mlmm.BodyFatScaleManager.scan.BodyFatScaleCaculateUtil;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.Arith;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseModel.MlmmUserModel;
import com.norridor.huibase.Utils.JsonMananger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;

/**
 * xUtils' ContentView annotation supplies R.layout.activity_mys as the layout, which holds every
 * id looked up in initViews and initBodyFatListView.
 */
@ContentView(R.layout.activity_mys)
public class MemnerBodyFatDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pixel offsets inside each of the five scale bands. A band the weight has passed holds its
     * full width, so summing the offsets up to the current band gives the marker's left margin.
     */
    private int layPosition1 = 0;
    private int layPosition2 = 0;
    private int layPosition3 = 0;
    private int layPosition4 = 0;
    private int layPosition5 = 0;
    /**
     * Band limits in kg, rounded from BMI 18.5, 25, 30, 35 and 45 times the height in metres
     * squared; only the first four are shown as labels, and the fifth only bounds the last band.
     */
    private int weightOne, weightTwo, weightThree, weightFour, weightFive;
    private TextView weight_one, weight_two, weight_three, weight_fou;
    private LinearLayout lay1, lay2, lay3, lay4, lay5;
    private ImageView img1;
    private ImageView pianshou_img, biaozhun_img, pianpang_img, feipang_img, yanzhong_img;
    private TextView body_tixing, person_weight;
    /**
     * Weight from the Intent's "weight" extra; it decides the band, the marker position and the
     * weight saved back to preferences.
     */
    private float weightPerson = 0;
    private MlmmUserModel mlmmUserModel;
    private byte unit = 0x00;
    private LinearLayout llEmpty_bg;
    private RecyclerView recyclerView;
    private CommonAdapter commonAdapter;
    /**
     * convert and the click listener read this list directly, so refilling it and calling
     * notifyDataSetChanged is how rows change.
     */
    private List<BodyFatModle> fatDataList;
    private BodyFatScaleCaculateUtil bodyFatScaleCaculateUtil;
    /**
     * Report id sent as "id" in the detail request.
     */
    private String requestId = "";

    public ImageView iv_top_left;
    public TextView tv_top_center, tv_top_right;

    @Override
    public void initView(String title) {
        // The title argument is ignored; the base always receives the fixed title "健康报告".
        super.initView("健康报告");

        initViews();
        initBodyFatListView();

        // The "weight" extra must be a string Float.valueOf can parse; a missing or non-numeric
        // value throws here, before anything is requested.
        requestId = getIntent().getStringExtra("requestId");
        weightPerson = Float.valueOf(getIntent().getStringExtra("weight"));
        // Must run after initViews, since it writes the limit labels, and before
        // saveCurrentUserModel, which reads the mlmmUserModel loaded here.
        caculateHealthWeight();
        saveCurrentUserModel();
        bodyFatScaleCaculateUtil = new BodyFatScaleCaculateUtil(MemnerBodyFatDetailActivity.this);

        requestMemberCallFatDataApi();

        // Registered last, but the listeners only run after layout, by which time weightPerson and
        // the limits above are set.
        initWeightSeekProgressView();
    }

    /**
     * Writes the user's profile back to preferences with the weight replaced by weightPerson
     * rounded to the nearest whole kg (62.5 becomes 63). Sex, age and height are copied from the
     * model loaded in caculateHealthWeight, so that must run first. Any exception from saving is
     * swallowed and the screen carries on.
     */
    public void saveCurrentUserModel() {
        MlmmUserModel mlmmUserUpdate = new MlmmUserModel(1, mlmmUserModel.getSex(), mlmmUserModel.getAge(),
                mlmmUserModel.getHeight(), Math.round(weightPerson), 0);
        try {
            // 保存用户配置信息(体重)
            commonPreferences.saveMlmmUserModel(MemnerBodyFatDetailActivity.this, "usermodel", "mlmmuser", mlmmUserUpdate);
        } catch (Exception e) {
        }

    }

    /**
     * Loads the saved user profile and turns its height into the five kg band limits. Example: a
     * height of 170 gives 1.7 m if Arith.div returns the quotient at two decimals; 1.7² = 2.89, so
     * the limits are 53, 72, 87, 101 and 130 (18.5×2.89 = 53.465 rounds to 53, and 45×2.89 =
     * 130.05 rounds to 130).
     */
    public void caculateHealthWeight() {
        mlmmUserModel = commonPreferences.getMlmmUserModel(MemnerBodyFatDetailActivity.this, "usermodel", "mlmmuser");
        int height = mlmmUserModel.getHeight();
        // Heights under 100 cm are raised to 100. A stored height of 0 would otherwise make every
        // limit 0, and the band widths in initWeightSeekProgressView divide by those limits and
        // their differences.
        if (height < 100) height = 100;
        double hMeter = Arith.div(height, 100.0, 2);
        weightOne = (int) Math.round(18.5 * hMeter * hMeter);
        weightTwo = (int) Math.round(25.0 * hMeter * hMeter);
        weightThree = (int) Math.round(30.0 * hMeter * hMeter);
        weightFour = (int) Math.round(35.0 * hMeter * hMeter);
        weightFive = (int) Math.round(45.0 * hMeter * hMeter);

        // Only four labels exist; weightFive is never shown.
        weight_one.setText(weightOne + "");
        weight_two.setText(weightTwo + "");
        weight_three.setText(weightThree + "");
        weight_fou.setText(weightFour + "");

    }

    /**
     * Builds the adapter over fatDataList and attaches it with a vertical LinearLayoutManager;
     * rows stay empty until initBodyFatDataToList fills the list.
     */
    public void initBodyFatListView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        fatDataList = new ArrayList<>();
        commonAdapter = new CommonAdapter<BodyFatModle>(this, R.layout.item_health_report, fatDataList) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                BodyFatModle modle = fatDataList.get(position);
                holder.setTitleText(R.id.tvMemberL_name, modle.getFatName());
                holder.setTitleText(R.id.tvMemberL_value, modle.getFatValue());
                // The icon comes from fatImgValue keyed by the row's name, not from the fatImage
                // each model carries.
                holder.setImageResource(R.id.fat_logo, BodyFatScaleCaculateUtil.fatImgValue(modle.getFatName()));

                // Rows with no number get no colour badge. Otherwise the number must parse as a
                // double, or Double.valueOf throws during binding.
                if (!TextUtils.isEmpty(modle.getFatNum())) {
                    // fatMapValue rates the number for the named measurement; its "color" entry
                    // picks the rounded background drawable and its "value" entry is the text
                    // drawn on it.
                    Map<String, String> bgResourcesMap = BodyFatScaleCaculateUtil.fatMapValue(modle.getFatName(), Double.valueOf(modle.getFatNum()));
                    String strColor = bgResourcesMap.get("color");
                    // An empty or missing colour hides the badge; a colour not in this chain
                    // leaves the badge as it was.
                    if (!TextUtils.isEmpty(strColor)) {
                        if (strColor.equals("blue")) {
                            holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_blue_10, bgResourcesMap.get("value"));
                        } else if (strColor.equals("green")) {
                            holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_green_10, bgResourcesMap.get("value"));
                        } else if (strColor.equals("sgreen")) {
                            holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_sgreen_10, bgResourcesMap.get("value"));
                        } else if (strColor.equals("yellow")) {
                            holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_yellow_10, bgResourcesMap.get("value"));
                        } else if (strColor.equals("orange")) {
                            holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_orange_10, bgResourcesMap.get("value"));
                        } else if (strColor.equals("red")) {
                            holder.setTextBackgroundColor(R.id.scale_value_color, R.drawable.rounded_red_10, bgResourcesMap.get("value"));
                        }
                    } else holder.setVisibility(R.id.scale_value_color, View.INVISIBLE);
                }
            }
        };
        // Tapping a row hands its name, this activity and its model to jumpToFatDetailPage.
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                BodyFatModle modle = fatDataList.get(position);
                BodyFatScaleCaculateUtil.jumpToFatDetailPage(modle.getFatName(), MemnerBodyFatDetailActivity.this, modle);
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(MemnerBodyFatDetailActivity.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        commonAdapter.notifyDataSetChanged();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Looks up every view once. The weight labels and band layouts found here are used by
     * caculateHealthWeight and the layout listeners, so this must run first in initView. Tapping
     * the weight number opens BodyFatBmiDataValueActivity with no extras.
     */
    private void initViews() {
        weight_one = (TextView) findViewById(R.id.weight_one);
        weight_two = (TextView) findViewById(R.id.weight_two);
        weight_three = (TextView) findViewById(R.id.weight_three);
        weight_fou = (TextView) findViewById(R.id.weight_four);
        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = (LinearLayout) findViewById(R.id.lay2);
        lay3 = (LinearLayout) findViewById(R.id.lay3);
        lay4 = (LinearLayout) findViewById(R.id.lay4);
        lay5 = (LinearLayout) findViewById(R.id.lay5);
        img1 = (ImageView) findViewById(R.id.img1);
        pianshou_img = (ImageView) findViewById(R.id.pianshou_img);
        biaozhun_img = (ImageView) findViewById(R.id.biaozhun_img);
        pianpang_img = (ImageView) findViewById(R.id.pianpang_img);
        feipang_img = (ImageView) findViewById(R.id.feipang_img);
        yanzhong_img = (ImageView) findViewById(R.id.yanzheng_img);
        body_tixing = (TextView) findViewById(R.id.body_tixing);
        person_weight = (TextView) findViewById(R.id.person_weight);
        person_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MemnerBodyFatDetailActivity.this, BodyFatBmiDataValueActivity.class);
                startActivity(intent);
            }
        });

        llEmpty_bg = (LinearLayout) findViewById(R.id.llEmpty_bg);

        iv_top_left = (ImageView) findViewById(R.id.iv_top_left);
        tv_top_center = (TextView) findViewById(R.id.tv_top_center);
        tv_top_right = (TextView) findViewById(R.id.tv_top_right);
        // Shows the right-hand title text; no click listener is set on it here.
        tv_top_right.setVisibility(View.VISIBLE);
        iv_top_left.setOnClickListener(this);
    }

    /**
     * Only the back arrow registers this activity as its listener, and tapping it closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the list with eleven rows built from one report entry and hides the empty
     * background. Each row's name is also the key the adapter passes to fatImgValue, fatMapValue
     * and jumpToFatDetailPage, so renaming a label changes those lookups. The value text carries a
     * unit suffix, while the number is kept bare for rating.
     */
    public void initBodyFatDataToList(ReportDetailModel.DataDTO dataDTO) {

        llEmpty_bg.setVisibility(View.GONE);
        // Cleared first so that a repeated reply replaces rows instead of appending to them.
        fatDataList.clear();

        // Shows the report's weight in the header. weightPerson, and so the band marker, still
        // come from the Intent extra.
        person_weight.setText(dataDTO.getWeight() + "");

        BodyFatModle modle_tizhong = new BodyFatModle();
        modle_tizhong.setFatName("体重");
        modle_tizhong.setFatValue(dataDTO.getWeight() + "kg");
        // The weight's number is set from getWeight() directly, while the other rows turn theirs
        // into strings with + "".
        modle_tizhong.setFatNum(dataDTO.getWeight());
        modle_tizhong.setFatImage(R.mipmap.tizhong);

        BodyFatModle modle_bmi = new BodyFatModle();
        modle_bmi.setFatName("BMI");
        modle_bmi.setFatValue(dataDTO.getBmi() + "");
        modle_bmi.setFatNum(dataDTO.getBmi() + "");
        modle_bmi.setFatImage(R.mipmap.bmi);

        BodyFatModle modle_tizhilv = new BodyFatModle();
        modle_tizhilv.setFatName("体脂率");
        modle_tizhilv.setFatValue(dataDTO.getBfr() + "%");
        modle_tizhilv.setFatNum(dataDTO.getBfr() + "");
        modle_tizhilv.setFatImage(R.mipmap.tizhilv);

        BodyFatModle modle_pixia = new BodyFatModle();
        modle_pixia.setFatName("皮下脂肪率");
        modle_pixia.setFatValue(dataDTO.getSfr() + "%");
        modle_pixia.setFatNum(dataDTO.getSfr() + "");
        modle_pixia.setFatImage(R.mipmap.gugejilv);

        BodyFatModle modle_neizang = new BodyFatModle();
        modle_neizang.setFatName("内脏脂肪");
        modle_neizang.setFatValue(dataDTO.getUvi() + "级");
        modle_neizang.setFatNum(dataDTO.getUvi() + "");
        modle_neizang.setFatImage(R.mipmap.neizangzhifang);

        BodyFatModle modle_jiroulv = new BodyFatModle();
        modle_jiroulv.setFatName("肌肉率");
        modle_jiroulv.setFatValue(dataDTO.getRom() + "%");
        modle_jiroulv.setFatNum(dataDTO.getRom() + "");
        modle_jiroulv.setFatImage(R.mipmap.jiroulv);

        BodyFatModle modle_jicddixie = new BodyFatModle();
        modle_jicddixie.setFatName("基础代谢");
        modle_jicddixie.setFatValue(dataDTO.getBmr() + "");
        modle_jicddixie.setFatNum(dataDTO.getBmr() + "");
        modle_jicddixie.setFatImage(R.mipmap.jichudaixie);

        BodyFatModle modle_guliang = new BodyFatModle();
        modle_guliang.setFatName("骨量");
        modle_guliang.setFatValue(dataDTO.getBm() + "");
        modle_guliang.setFatNum(dataDTO.getBm() + "");
        modle_guliang.setFatImage(R.mipmap.guliang);

        BodyFatModle modle_shuifen = new BodyFatModle();
        modle_shuifen.setFatName("水分");
        modle_shuifen.setFatValue(dataDTO.getVwc() + "%");
        modle_shuifen.setFatNum(dataDTO.getVwc() + "");
        modle_shuifen.setFatImage(R.mipmap.shuifen);

        BodyFatModle modle_age = new BodyFatModle();
        modle_age.setFatName("身体年龄");
        modle_age.setFatValue(dataDTO.getBodyAge() + "");
        modle_age.setFatNum(dataDTO.getBodyAge() + "");
        modle_age.setFatImage(R.mipmap.shentinianling);

        BodyFatModle modle_danbaizhi = new BodyFatModle();
        modle_danbaizhi.setFatName("蛋白质");
        modle_danbaizhi.setFatValue(dataDTO.getPp() + "%");
        modle_danbaizhi.setFatNum(dataDTO.getPp() + "");
        modle_danbaizhi.setFatImage(R.mipmap.danbaizhi);

        // Display order differs from build order: weight, body fat rate, BMI, visceral fat, muscle
        // rate, basal metabolism, bone mass, water, protein, body age, then subcutaneous fat.
        fatDataList.add(modle_tizhong);
        fatDataList.add(modle_tizhilv);
        fatDataList.add(modle_bmi);
        fatDataList.add(modle_neizang);
        fatDataList.add(modle_jiroulv);
        fatDataList.add(modle_jicddixie);
        fatDataList.add(modle_guliang);
        fatDataList.add(modle_shuifen);
        fatDataList.add(modle_danbaizhi);
        fatDataList.add(modle_age);
        fatDataList.add(modle_pixia);
        commonAdapter.notifyDataSetChanged();

    }

    /*====================================== 请求网络数据 ======================================*/

    //查询指定体脂数据
    public void requestMemberCallFatDataApi() {
        // The only parameter is the report id. requestParams is the base-class field that
        // doInBackground sends, and 8005 is the code that doInBackground and onSuccess match on.
        HashMap<String, String> apiMap = new HashMap<>();
        apiMap.put("id", requestId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(apiMap);
        request(8005, true);
    }

    /**
     * Runs the network call for code 8005 as a POST of requestParams to
     * CommonUrl.healthReportDetail; other codes do nothing here.
     */
    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 8005) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.healthReportDetail);
        }
    }

    /**
     * Hands the 8005 reply, as a string, to reportDetailJsonToModel.
     */
    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == 8005) {
            reportDetailJsonToModel(result.toString());
        }
    }

    /**
     * Dismisses the base dialog, then parses the reply. Empty text or a null parse shows the
     * failed toast. Status 1 with at least one data entry fills the list from the first entry
     * only. Any other status, or an empty data list, leaves the list and empty background
     * untouched. An HttpException from the JSON parse shows the "unusual" toast instead.
     */
    public void reportDetailJsonToModel(String resultObject) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(resultObject)) {
                ReportDetailModel reportModel = JsonMananger.jsonToBean(resultObject, ReportDetailModel.class);
                if (reportModel == null) {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                } else if (reportModel.getStatus() == 1) {
                    if (reportModel.getData().size() > 0) {
                        ReportDetailModel.DataDTO dataDTO = reportModel.getData().get(0);
                        initBodyFatDataToList(dataDTO);
                    }
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }

        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Every failed request, whatever its code, shows the network error toast.
     */
    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }


    /*====================================== 体重评估说明 ======================================*/

    public void initWeightSeekProgressView() {

        // Each of the five bands gets a one-shot layout listener, since widths are known only
        // after layout. In each band the scale is the width divided by the band's kg span, kept to
        // four decimals, and the offset is that scale times the weight above the band's lower
        // limit. A weight inside the band stores that offset and places the marker at the sum of
        // this position and all earlier ones; any other weight stores the full width. The bands do
        // not overlap, so one listener places the marker, and the sum relies on the earlier
        // listeners having already run.
        ViewTreeObserver vto1 = lay1.getViewTreeObserver();
        vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before anything else, so that later layout passes, including the one
                // triggered by moving the marker, do not rerun it.
                lay1.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int width = lay1.getWidth();
                double div = div(width, weightOne, 4);
                double v = div * weightPerson;
                // Band 1 starts at 0 kg, so it also catches zero or negative weights. Example: a
                // width of 200 px and weightOne 53 give 3.7736 px per kg, so 50 kg sets 188 px.
                if ((weightPerson) <= weightOne) {
                    layPosition1 = (int) v;
                } else {
                    layPosition1 = lay1.getWidth();
                }
                if ((weightPerson) <= weightOne) {
                    imgPositionSet(layPosition1);
                }
            }
        });

        ViewTreeObserver vto2 = lay2.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay2.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int width = lay2.getWidth();
                // Example: with limits 53 and 72 and a width of 190 px, the scale is 10.0 px per
                // kg; 60 kg is 7 kg in, so the offset is 70 and the marker goes at layPosition1
                // plus 70.
                double div = div(width, (weightTwo - weightOne), 4);
                double v = div * (weightPerson - weightOne);
                if ((weightPerson) > (weightOne) && (weightPerson) <= (weightTwo)) {
                    layPosition2 = (int) v;
                } else {
                    layPosition2 = lay2.getWidth();
                }
                if ((weightPerson) > (weightOne) && (weightPerson) <= (weightTwo)) {
                    imgPositionSet(layPosition1 + layPosition2);
                }
            }
        });

        ViewTreeObserver vto3 = lay3.getViewTreeObserver();
        vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay3.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int width = lay3.getWidth();
                double div = div(width, (weightThree - weightTwo), 4);
                double v = div * (weightPerson - weightTwo);
                if ((weightPerson) > (weightTwo) && (weightPerson) <= (weightThree)) {
                    layPosition3 = (int) v;
                } else {
                    layPosition3 = lay3.getWidth();
                }
                if ((weightPerson) > (weightTwo) && (weightPerson) <= (weightThree)) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3);
                }
            }
        });

        ViewTreeObserver vto4 = lay4.getViewTreeObserver();
        vto4.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay4.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int width = lay4.getWidth();
                double div = div(width, (weightFour - weightThree), 4);
                double v = div * (weightPerson - weightThree);
                if ((weightPerson) > (weightThree) && (weightPerson) <= (weightFour)) {
                    layPosition4 = (int) v;
                } else {
                    layPosition4 = lay4.getWidth();
                }
                if ((weightPerson) > (weightThree) && (weightPerson) <= (weightFour)) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4);
                }
            }
        });

        ViewTreeObserver vto5 = lay5.getViewTreeObserver();
        vto5.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay5.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                int width = lay5.getWidth();
                double div = div(width, (weightFive - weightFour), 4);
                double v = div * (weightPerson - weightFour);
                // Weights above weightFive are clamped to 20 px before the band's end so the
                // marker stays inside it. A weight at or below weightFour gives a negative offset
                // here, but it is never used, because the marker is placed only above weightFour.
                if ((weightPerson) > (weightFive)) {
                    layPosition5 = lay5.getWidth() - 20;
                } else {
                    layPosition5 = (int) v;
                }
                if ((weightPerson) > (weightFour)) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4 + layPosition5);
                }
            }
        });

    }

    /**
     * Waits for the next layout of img1, then picks the face drawable and body type label for
     * weightPerson's band and shifts img1 right by position pixels. A weight of 0 or less matches
     * no band, so only the shift happens.
     */
    public void imgPositionSet(final int position) {
        ViewTreeObserver vto = img1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                img1.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                if ((weightPerson) > 0 && (weightPerson) <= (weightOne)) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.blueface));
                    showTiXingImg("偏瘦");
                } else if ((weightPerson) > (weightOne) && (weightPerson) <= (weightTwo)) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
                    showTiXingImg("标准");
                } else if ((weightPerson) > (weightTwo) && (weightPerson) <= (weightThree)) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.yellowface));
                    showTiXingImg("偏胖");
                } else if ((weightPerson) > (weightThree) && (weightPerson) <= (weightFour)) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.orangeface));
                    showTiXingImg("肥胖");
                } else if ((weightPerson) > (weightFour)) {
                    img1.setBackground(getResources().getDrawable(R.mipmap.redface));
                    showTiXingImg("严重");
                }
                RelativeLayout.LayoutParams para;
                // The new RelativeLayout params are built from generic margin params, so they
                // carry the current size and the new left margin, with the other margins zero.
                ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
                margin.setMargins(position, 0, 0, 0);
                para = new RelativeLayout.LayoutParams(margin);
                img1.setLayoutParams(para);
            }
        });
    }

    /**
     * Writes the body type into body_tixing and switches the matching band image to its selected
     * drawable; text that matches no band changes only the label.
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

    /*除法处理*/
    public double div(Integer v1, Integer v2, int scale) {
        // The arguments are boxed Integers, so a null would throw on unboxing, and a zero divisor
        // makes BigDecimal.divide throw ArithmeticException. The result is rounded half up to
        // scale decimals, so div(200, 53, 4) gives 3.7736.
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        //保留指定小数位数,并且四舍五入。
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
}
