/*
 * Builds a daily diet plan screen. The daily kcal need comes from the weight in the launching
 * intent plus sex and age from preferences, and that need sets the bounds of a five-band bar. Food
 * categories load from the server into the expandable list. Each time the adapter reports changed
 * selections, the summed kcal moves and recolours a face marker along the bar, using band widths
 * measured once by layout listeners. The save button sums the same quantities over the loaded list
 * and posts the plan. Both requests pass through the shared requestParams field and are dispatched
 * by request code in doInBackground and onSuccess.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.mainManager.model.MorAndMonWeightModel;
import com.app.youjindi.mlmm.scaleManager.model.FoodCategoryModel;
import com.app.youjindi.mlmm.scaleManager.model.StatusMessageModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.ExpandableRecyclerManager.SampleChildBean;
import com.norridor.huibase.ExpandableRecyclerManager.SampleGroupBean;
import com.norridor.huibase.ExpandableRecyclerManager.ViewProducer;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
 * 饮食方案
 */
@ContentView(R.layout.activity_diet_plan)
public class DietPlanActivity extends BaseStatusBarActivity {

    @ViewInject(R.id.rvDiet_plan)
    private RecyclerView rvDiet_plan;
    private DietPlaneAdapter adapter;
    /**
     * Groups handed to the adapter; getProductListInfo appends to it, and saving reads and sums
     * it.
     */
    private List<SampleGroupBean> list = new ArrayList<>();
    @ViewInject(R.id.tvDietPlan_need)
    private TextView tvDietPlan_need;
    private TextView piashao_kaluli, biaozhun_kaluli, pianduo_kaluli, chaobiao_kaluli;
    /**
     * Face marker that imgPositionSet recolours and shifts along the bar.
     */
    private ImageView img1;

    private LinearLayout lay1, lay2, lay3, lay4, lay5;
    /**
     * Pixel offset of the marker inside each band; a band below the one holding the total keeps
     * its full width, so adding them up gives the marker's left margin.
     */
    private int layPosition1 = 0, layPosition2 = 0, layPosition3 = 0, layPosition4 = 0, layPosition5 = 0;

    /**
     * Daily kcal need set by caculateCurrentDayKj; every band bound is derived from it.
     */
    private int needsKaLuLiNmu = 0;
    /**
     * Kcal of the current selection; it drives the marker and is not sent on save.
     */
    private double selectFoodKaLuLiNum = 0;
    @ViewInject(R.id.tvWeight_time_save)
    private TextView tvWeight_time_save;

    private MorAndMonWeightModel.DataDTO morData;
    /**
     * Kcal total computed on save and sent as totalEnergy.
     */
    private double totalValue = 0;
    /**
     * Band widths in pixels captured on first layout; they stay 0 until then, so a repositioning
     * before layout gives every offset 0 and puts the marker at margin 0.
     */
    private int layOneWidth = 0, layTwoWidth = 0, layThreeWidth = 0, layFourWidth = 0, layFiveWidth = 0;

    @Override
    public void initView(String title) {
        super.initView("饮食方案");

        // Must run first: initViewListener prints needsKaLuLiNmu and initKaLuLiSeekProgressView
        // builds the band bounds from it.
        caculateCurrentDayKj();

        initSecondaryListViews();

        initViewListener();

        // Loads categories asynchronously; the list stays empty until onSuccess handles the reply.
        requestListDataApi();

        // Finds the bar views that initKaLuLiSeekProgressView uses next.
        initBarLayView();

        initKaLuLiSeekProgressView();
    }

    public void caculateCurrentDayKj() {
        // Reads the weighing record passed in by the launching screen; without it the need falls
        // back to a fixed value below.
        morData = (MorAndMonWeightModel.DataDTO) getIntent().getSerializableExtra("MORINGDATA");
        if (morData != null) {
            String userSex = commonPreferences.getUserSex();
            // A non-numeric stored age throws NumberFormatException here.
            int userAge = Integer.valueOf(commonPreferences.getUserAge());
            double userWeight = morData.getWeight();
            // The result is truncated by intValue at the end, so 1599.6 becomes 1599.
            double needCountKaluli = 0;
            if (userSex.equals("1")) {
                // The age checks cover every int: up to 30, 31 to 60, and over 60.
                if (userAge <= 30) {
                    needCountKaluli = userWeight * 15.2 + 680;
                } else if (userAge >= 31 && userAge <= 60) {
                    needCountKaluli = userWeight * 11.5 + 830;
                } else if (userAge > 60) {
                    needCountKaluli = userWeight * 10.4 + 600;
                }
            } else {
                if (userAge <= 30) {
                    needCountKaluli = userWeight * 14.6 + 450;
                } else if (userAge >= 31 && userAge <= 60) {
                    needCountKaluli = userWeight * 8.6 + 830;
                } else if (userAge > 60) {
                    needCountKaluli = userWeight * 10.4 + 600;
                }
            }
            // Kcal need from sex, age and weight. Sex "1", age 25, weight 60 gives 60 * 15.2 + 680
            // = 1592. Ages under 18 take the youngest band.
            needsKaLuLiNmu = new Double(needCountKaluli).intValue();
        } else {
            ToastUtils.showAnimToast("请先称体重");
            // With no weighing record the need is 10, giving band bounds 5, 10, 15, 20 and 100.
            needsKaLuLiNmu = 10;
        }
    }

    /**
     * 初始化监听事件
     */
    private void initViewListener() {
        tv_top_right.setText("我的");
        tv_top_right.setVisibility(View.VISIBLE);

        //我的饮食方案
        tv_top_right.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(mContext, DietPlanMyActivity.class));
            }
        });
        // Saving sums the chosen foods and posts the plan; with a total of 0 it only shows a
        // toast.
        tvWeight_time_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caculateTotalNeedValue();
            }
        });

        tvDietPlan_need.setText(needsKaLuLiNmu + "");
    }

    public void initBarLayView() {
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);
        lay5 = findViewById(R.id.lay5);
        img1 = findViewById(R.id.img1);

        piashao_kaluli = findViewById(R.id.piashao_kaluli);
        biaozhun_kaluli = findViewById(R.id.biaozhun_kaluli);
        pianduo_kaluli = findViewById(R.id.pianduo_kaluli);
        chaobiao_kaluli = findViewById(R.id.chaobiao_kaluli);
    }

    /**
     * 初始化卡路里图表柱图
     */
    public void initKaLuLiSeekProgressView() {
        // Bounds are half the need, the need, 1.5 times it, twice it and ten times it, in integer
        // math: a need of 1592 gives 796, 1592, 2388, 3184 and 15920, and a need of 1593 gives
        // 796, 1593, 2389, 3185 and 15930.
        final int standerTwo = needsKaLuLiNmu;
        final int standerOne = standerTwo / 2;
        final int standerThree = standerTwo + standerOne;
        final int standerFour = standerThree + standerOne;
        final int standerFive = standerTwo * 10;

        // Only the first four bounds get labels; the fifth is the end of the bar.
        piashao_kaluli.setText(standerOne + "");
        biaozhun_kaluli.setText(standerTwo + "");
        pianduo_kaluli.setText(standerThree + "");
        chaobiao_kaluli.setText(standerFour + "");

        // A width is known only after layout, so each band measures itself in a listener that
        // removes itself on its first call and runs once.
        lay1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layOneWidth = lay1.getWidth();
                // Pixels per kcal for band 1, rounded to 4 decimals: a 200 px band over 796 kcal
                // gives 0.2513, so 400 kcal sits at 100 px.
                double singleNumber = div(lay1.getWidth(), standerOne, 4);
                double position1 = singleNumber * selectFoodKaLuLiNum;
                if (selectFoodKaLuLiNum <= standerOne) {
                    layPosition1 = (int) position1;
                } else {
                    // A total past this band fills it, so the later bands add onto its full width.
                    layPosition1 = lay1.getWidth();
                }
                if (selectFoodKaLuLiNum <= standerOne) {
                    imgPositionSet(layPosition1);
                }
            }
        });
        lay2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layTwoWidth = lay2.getWidth();
                // Band 2 spans standerOne to standerTwo, and the offset counts the kcal past
                // standerOne. With 200 px bands, bounds 796 and 1592 and a total of 1000 kcal,
                // 0.2513 * 204 gives 51 px and a margin of 200 + 51 = 251.
                double singleNumber = div(lay2.getWidth(), standerTwo - standerOne, 4);
                double position = singleNumber * (selectFoodKaLuLiNum - standerOne);
                if (selectFoodKaLuLiNum > standerOne && selectFoodKaLuLiNum <= standerTwo) {
                    layPosition2 = (int) position;
                } else {
                    layPosition2 = lay2.getWidth();
                }
                if (selectFoodKaLuLiNum > standerOne && selectFoodKaLuLiNum <= standerTwo) {
                    imgPositionSet(layPosition1 + layPosition2);
                }
            }
        });
        lay3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay3.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layThreeWidth = lay3.getWidth();
                // Band 3 spans standerTwo to standerThree, and its offset counts the kcal past
                // standerTwo.
                double singleNumber = div(lay3.getWidth(), standerThree - standerTwo, 4);
                double position = singleNumber * (selectFoodKaLuLiNum - standerTwo);
                if (selectFoodKaLuLiNum > standerTwo && selectFoodKaLuLiNum <= standerThree) {
                    layPosition3 = (int) position;
                } else {
                    layPosition3 = lay3.getWidth();
                }
                if (selectFoodKaLuLiNum > standerTwo && selectFoodKaLuLiNum <= standerThree) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3);
                }
            }
        });
        lay4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay4.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layFourWidth = lay4.getWidth();
                // Band 4 spans standerThree to standerFour, and its offset counts the kcal past
                // standerThree.
                double singleNumber = div(lay4.getWidth(), standerFour - standerThree, 4);
                double position = singleNumber * (selectFoodKaLuLiNum - standerThree);
                if (selectFoodKaLuLiNum > standerThree && selectFoodKaLuLiNum <= standerFour) {
                    layPosition4 = (int) position;
                } else {
                    layPosition4 = lay4.getWidth();
                }
                if (selectFoodKaLuLiNum > standerThree && selectFoodKaLuLiNum <= standerFour) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4);
                }
            }
        });
        lay5.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lay5.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layFiveWidth = lay5.getWidth();
                double singleNumber = div(lay5.getWidth(), standerFive - standerFour, 4);
                // Above standerFive the offset is capped at the band width minus 20 px instead of
                // growing with the total.
                if (selectFoodKaLuLiNum > standerFive) {
                    layPosition5 = lay5.getWidth() - 20;
                } else {
                    double position = singleNumber * (selectFoodKaLuLiNum - standerFour);
                    layPosition5 = (int) position;
                }
                // Any total above standerFour places the marker in this band, capped or not.
                if (selectFoodKaLuLiNum > standerFour) {
                    imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4 + layPosition5);
                }
            }
        });
    }

    /**
     * Recomputes every band offset from the widths stored at first layout and moves the marker
     * after each selection change. The band checks do not overlap and cover every total, so
     * exactly one imgPositionSet call runs.
     */
    public void refreshSeekBarFacePosition() {
        final int standerTwo = needsKaLuLiNmu;
        final int standerOne = standerTwo / 2;
        final int standerThree = standerTwo + standerOne;
        final int standerFour = standerThree + standerOne;
        // The end of the last band, as in the first layout: need * 10.
        final int standerFive = standerTwo * 10;

        // Same per-band math as the layout listeners, but it reads the stored widths, so no new
        // layout pass is needed.
        double singleNumber1 = div(layOneWidth, standerOne, 4);
        double position1 = singleNumber1 * selectFoodKaLuLiNum;
        if (selectFoodKaLuLiNum <= standerOne) {
            layPosition1 = (int) position1;
        } else {
            layPosition1 = layOneWidth;
        }
        if (selectFoodKaLuLiNum <= standerOne) {
            imgPositionSet(layPosition1);
        }

        double singleNumber2 = div(layTwoWidth, standerTwo - standerOne, 4);
        double position2 = singleNumber2 * (selectFoodKaLuLiNum - standerOne);
        if (selectFoodKaLuLiNum > standerOne && selectFoodKaLuLiNum <= standerTwo) {
            layPosition2 = (int) position2;
        } else {
            layPosition2 = layTwoWidth;
        }
        if (selectFoodKaLuLiNum > standerOne && selectFoodKaLuLiNum <= standerTwo) {
            imgPositionSet(layPosition1 + layPosition2);
        }

        double singleNumber3 = div(layThreeWidth, standerThree - standerTwo, 4);
        double position3 = singleNumber3 * (selectFoodKaLuLiNum - standerTwo);
        if (selectFoodKaLuLiNum > standerTwo && selectFoodKaLuLiNum <= standerThree) {
            layPosition3 = (int) position3;
        } else {
            layPosition3 = layThreeWidth;
        }
        if (selectFoodKaLuLiNum > standerTwo && selectFoodKaLuLiNum <= standerThree) {
            imgPositionSet(layPosition1 + layPosition2 + layPosition3);
        }

        double singleNumber4 = div(layFourWidth, standerFour - standerThree, 4);
        double position4 = singleNumber4 * (selectFoodKaLuLiNum - standerThree);
        if (selectFoodKaLuLiNum > standerThree && selectFoodKaLuLiNum <= standerFour) {
            layPosition4 = (int) position4;
        } else {
            layPosition4 = lay4.getWidth();
        }
        if (selectFoodKaLuLiNum > standerThree && selectFoodKaLuLiNum <= standerFour) {
            imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4);
        }

        double singleNumber5 = div(layFiveWidth, standerFive - standerFour, 4);
        if (selectFoodKaLuLiNum > standerFive) {
            layPosition5 = layFiveWidth - 20;
        } else {
            double position5 = singleNumber5 * (selectFoodKaLuLiNum - standerFour);
            layPosition5 = (int) position5;
        }
        if (selectFoodKaLuLiNum > standerFour) {
            imgPositionSet(layPosition1 + layPosition2 + layPosition3 + layPosition4 + layPosition5);
        }
    }

    /**
     * Picks the face colour by band, then sets a left margin of distance pixels. A total of 0 or
     * below matches no branch and keeps the current face.
     */
    public void imgPositionSet(int distance) {
        final int standerTwo = needsKaLuLiNmu;
        final int standerOne = standerTwo / 2;
        final int standerThree = standerTwo + standerOne;
        final int standerFour = standerThree + standerOne;
        if (selectFoodKaLuLiNum > 0 && selectFoodKaLuLiNum <= standerOne) {
            img1.setBackground(getResources().getDrawable(R.mipmap.blueface));
        } else if (selectFoodKaLuLiNum > standerOne && selectFoodKaLuLiNum <= standerTwo) {
            img1.setBackground(getResources().getDrawable(R.mipmap.greenface));
        } else if (selectFoodKaLuLiNum > standerTwo && selectFoodKaLuLiNum <= standerThree) {
            img1.setBackground(getResources().getDrawable(R.mipmap.yellowface));
        } else if (selectFoodKaLuLiNum > standerThree && selectFoodKaLuLiNum <= standerFour) {
            img1.setBackground(getResources().getDrawable(R.mipmap.orangeface));
        } else if (selectFoodKaLuLiNum > standerFour) {
            img1.setBackground(getResources().getDrawable(R.mipmap.redface));
        }

        // The new params copy only img1's width and height; the margins become distance, 0, 0, 0.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(img1.getLayoutParams());
        margin.setMargins(distance, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        img1.setLayoutParams(layoutParams);
    }


    /**
     * Divides v1 by v2 with BigDecimal, rounded half up to scale decimals, for example div(200,
     * 796, 4) = 0.2513. A v2 of 0 throws ArithmeticException.
     */
    public double div(Integer v1, Integer v2, int scale) {
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保存选中的卡路里数目参数
     */
    public void caculateTotalNeedValue() {
        // Reset so each save starts from 0; each child then adds its energy times its quantity,
        // for example 120 kcal x 2 = 240.
        totalValue = 0;
        for (SampleGroupBean groupBean : list) {
            List<SampleChildBean> beanList = groupBean.getmList();
            for (SampleChildBean childBean : beanList) {
                // Energy and quantity are held as text; non-numeric text throws
                // NumberFormatException.
                double childErgy = Double.valueOf(childBean.getChildValue());
                double childNuber = Integer.valueOf(childBean.getNumber());
                totalValue = totalValue + childErgy * childNuber;
            }
        }
        if (totalValue == 0) {
            ToastUtils.showAnimToast("请选择饮食产品");
        } else {
            addFoodCategoryDataApi();
        }
    }

    /**
     * 初始化列表视图
     */
    private void initSecondaryListViews() {
        // The adapter receives the same list field that getProductListInfo appends to later.
        adapter = new DietPlaneAdapter(list, DietPlanActivity.this.getApplicationContext());
        adapter.setEmptyViewProducer(new ViewProducer() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_empty, parent, false);
                return new ViewProducer.DefaultEmptyViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder) {
            }
        });
        // Each selection change reported by the adapter re-sums the reported groups and moves the
        // marker.
        adapter.setChangeKaLuLiNumberListener(new DietPlaneAdapter.changeKaLuLiNumberFace() {
            @Override
            public void selectFoodsAndChangeSeekBar(List<SampleGroupBean> group) {
                caculateSelectFoodsKaLuLiSeekValue(group);
            }
        });
        rvDiet_plan.setLayoutManager(new LinearLayoutManager(DietPlanActivity.this));
        rvDiet_plan.setAdapter(adapter);
    }

    /**
     * 柱图参数
     */
    public void caculateSelectFoodsKaLuLiSeekValue(List<SampleGroupBean> group) {
        // Same sum as caculateTotalNeedValue, but over the groups the adapter reports and with no
        // zero check, so clearing the selection still repositions the marker.
        selectFoodKaLuLiNum = 0;
        for (SampleGroupBean groupBean : group) {
            List<SampleChildBean> beanList = groupBean.getmList();
            for (SampleChildBean childBean : beanList) {
                double childErgy = Double.valueOf(childBean.getChildValue());
                double childNuber = Integer.valueOf(childBean.getNumber());
                selectFoodKaLuLiNum = selectFoodKaLuLiNum + childErgy * childNuber;
            }
        }
        refreshSeekBarFacePosition();
    }

    /**
     * 请求接口，8030查询，8031添加
     */
    private void requestListDataApi() {
        HashMap<String, Object> mHashMap = new HashMap<>();
        // requestParams must be set before request, because doInBackground reads this shared
        // field.
        requestParams = RequestParamsModel.commonRequestParamsToJson(mHashMap);
        request(CommonCode.REQUEST_YINSHI_CATEGORY, true);
    }

    private void addFoodCategoryDataApi() {
        // This progress dialog is dismissed in statusMessageJsonToModel when the save response
        // arrives, or in onFailure.
        dialog.show();
        HashMap<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("userId", commonPreferences.getUserId());
        // Both values are sent as text; totalValue is a double, so a total of 240 goes out as
        // "240.0".
        mHashMap.put("planEnergy", needsKaLuLiNmu + "");
        mHashMap.put("totalEnergy", totalValue + "");
        // Only foods with a quantity above 0 are sent.
        List<SampleChildBean> foodList = foodCategoryToJsonList();
        requestParams = RequestParamsModel.commonRequestParamsToJsonAry(mHashMap, foodList);
        request(CommonCode.ADD_YINSHI_CATEGORY, true);
    }

    public List<SampleChildBean> foodCategoryToJsonList() {
        // Collects the loaded children whose quantity is above 0, adding references to the same
        // objects the groups hold.
        List<SampleChildBean> addList = new ArrayList<>();
        for (SampleGroupBean groupBean : list) {
            List<SampleChildBean> beanList = groupBean.getmList();
            for (SampleChildBean childBean : beanList) {
                if (Integer.valueOf(childBean.getNumber()) > 0) {
                    addList.add(childBean);
                }
            }
        }
        return addList;
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Chooses the endpoint by request code and posts the shared requestParams; any other code
        // sends nothing.
        switch (requestCode) {
            case CommonCode.REQUEST_YINSHI_CATEGORY:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getFoodClassInfoList);
                break;
            case CommonCode.ADD_YINSHI_CATEGORY:
                action.requestPostHttpData(asyncResult, requestParams, CommonUrl.addDietPlan);
                break;
        }
    }


    @Override
    public void onSuccess(int requestCode, Object data) {
        // Routes the reply text by the same request codes; data must be non-null, because toString
        // is called on it.
        switch (requestCode) {
            case CommonCode.REQUEST_YINSHI_CATEGORY:
                getProductListInfo(data.toString());
                break;
            case CommonCode.ADD_YINSHI_CATEGORY:
                statusMessageJsonToModel(data.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errCode, Object arg) {
        // Dismisses the progress dialog whichever request failed, then shows the network error
        // toast.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    //解析 产品数据列表
    public void getProductListInfo(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                FoodCategoryModel model = JsonMananger.jsonToBean(result, FoodCategoryModel.class);
                // Only status 1 fills the list. Status 1 with an empty data list leaves the list
                // unchanged and shows no toast.
                if (model != null && model.getStatus() == 1) {
                    if (model.getData().size() > 0) {
                        for (FoodCategoryModel.DataDTO dataDTO : model.getData()) {
                            List<SampleChildBean> childList = new ArrayList<>();
                            for (FoodCategoryModel.DataDTO.ChildrenDTO childrenInfo : dataDTO.getChildren()) {
                                // Each food starts at quantity "0" with its energy stored as text,
                                // so every sum starts at 0.
                                childList.add(new SampleChildBean(childrenInfo.getTitle(), "0", childrenInfo.getEnergy() + "", childrenInfo.getImgUrl(), childrenInfo.getId()));
                            }
                            // Appends groups; the list is never cleared here.
                            list.add(new SampleGroupBean(childList, dataDTO.getTitle()));
                        }
                        // Redraws the list once after all groups are appended.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showAnimToast("暂无瘦身动态");
                }
            } else {
                ToastUtils.showAnimToast("暂无瘦身动态");
            }
        } catch (HttpException e) {
            // Parsing errors raised as HttpException end here with the unusual-request toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    //解析状态信息
    public void statusMessageJsonToModel(String result) {
        // Dismissed before parsing, so every outcome, including a parse error, closes the progress
        // dialog.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessageModel model = JsonMananger.jsonToBean(result, StatusMessageModel.class);
                if (model != null) {
                    int status = model.getStatus();
                    if (status == 1) {
                        // Status 1 shows the server message; other statuses show it as an error.
                        DialogToast.T.showAnimToast(this, model.getMsg());
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMsg());
                    }
                } else {
                    // A reply that parses to null shows the generic failure toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

}
