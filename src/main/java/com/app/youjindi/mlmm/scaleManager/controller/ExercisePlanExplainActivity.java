/*
 * Shows the details of one exercise plan item. It reads the item id from the launching intent,
 * posts it to the sport-details endpoint through the base class's request cycle, and on success
 * fills the text fields and sets up the video player from the first record returned. Playback is
 * released in onStop, and the back key goes to the player manager first so that full-screen or
 * tiny-window mode is left before the activity closes.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.scaleManager.model.SportClassModel;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *  运动计划详解
 */
@ContentView(R.layout.activity_exercise_plan_explain)
public class ExercisePlanExplainActivity extends BaseStatusBarActivity {

    /**
     * Bound by xUtils injection, but it gets a URL, type and controller only in initPlayer, once
     * the detail response arrives.
     */
    @ViewInject(R.id.player_explain)
    private NiceVideoPlayer mNiceVideoPlayer;
    @ViewInject(R.id.sport_nandu)
    private TextView sport_nandu;
    @ViewInject(R.id.sport_qixie)
    private TextView sport_qixie;
    @ViewInject(R.id.sport_buwei)
    private TextView sport_buwei;
    @ViewInject(R.id.sport_yaoling)
    private TextView sport_yaoling;
    @ViewInject(R.id.sport_huxi)
    private TextView sport_huxi;

    /**
     * Filled from the "SPORTID" intent extra; getStringExtra gives null when the extra is absent,
     * so the request would then carry a null id.
     */
    private String sportId = "";

    @Override
    public void initView(String title) {
        // The incoming title argument is ignored and a fixed screen title is used instead.
        super.initView("运动计划详解");
        sportId = getIntent().getStringExtra("SPORTID");
        // Must run after sportId is read, because the request body is built from that field.
        requestPlanSportDetailDataApi();
    }

    public void initViewController(SportClassModel.DataDTO model){
        // Difficulty is shown as a count followed by the star suffix, e.g. a difficulty of 3
        // displays "3颗星".
        sport_nandu.setText(model.getDifficulty() + "颗星");
        sport_qixie.setText(model.getApparatus());
        sport_buwei.setText(model.getPosition());
        sport_huxi.setText(model.getBreathing());
        sport_yaoling.setText(model.getAction());
        // The video URL is plain concatenation of the server prefix and the record's relative
        // path; no separator is inserted, so any needed slash must come from one of the two parts.
        initPlayer(BaseHuiApp.APP_SERVER_SUO_URL + model.getVideo(),model.getActionName());
    }

    private void initPlayer(String url,String title) {
        // 播放器类型
        mNiceVideoPlayer.setPlayerType(NiceVideoPlayer.TYPE_IJK);
        mNiceVideoPlayer.setUp(url, null);
        // A new controller is created each time a detail is bound, and it shows the action name as
        // the video title.
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        mNiceVideoPlayer.setController(controller);
    }

    public void enterTinyWindow(View v) {
        // 小窗口相关
        if (mNiceVideoPlayer.isIdle()) {
            Toast.makeText(this, "要点击播放后才能进入小窗口", Toast.LENGTH_SHORT).show();
        } else {
            mNiceVideoPlayer.enterTinyWindow();
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // 退出Activity时一定要调用此方法
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // 在全屏或者小窗口时按返回键要先退出全屏或小窗口，
        // 所以在Activity中onBackPress要交给NiceVideoPlayer先处理。
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }


    /////////////////////// 获取运动计划信息 start ///////////////////////
    private void requestPlanSportDetailDataApi() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The request body holds a single "id" key; the request code passed next selects the
        // matching branch in doInBackground and onSuccess.
        hashMap.put("id", sportId);
        requestParams = RequestParamsModel.commonRequestParamsToJson(hashMap);
        request(CommonCode.REQUEST_SPORT_CLASS_DETAIL, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult asyncResult) throws HttpException {
        if (code == CommonCode.REQUEST_SPORT_CLASS_DETAIL) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getSportsDetailsById);
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        if (code == CommonCode.REQUEST_SPORT_CLASS_DETAIL) {
            getPlanSportDetailInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int code, int state, Object result) {
        // Any failure, whatever its code, only shows a network error; the fields and player stay
        // empty.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Only status 1 counts as success, and only the first data record is shown; an empty list
     * shows a "plan being repaired" toast and closes the screen, while an empty body, unparsable
     * JSON or another status shows a failure toast and leaves the screen open.
     */
    public void getPlanSportDetailInfo(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                SportClassModel sportClassModel = JsonMananger.jsonToBean(result, SportClassModel.class);
                if (sportClassModel != null) {
                    if (sportClassModel.getStatus() == 1) {
                        if (sportClassModel.getData().size() > 0) {
                            SportClassModel.DataDTO mData = sportClassModel.getData().get(0);
                            initViewController(mData);
                        } else {
                            ToastUtils.showAnimToast("运动计划修复中");
                            finish();
                        }
                    } else {
                        ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
                    }

                } else {
                    ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_failed));
            }

        } catch (HttpException e) {
            ToastUtils.showAnimToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
    /////////////////////// 获取运动计划信息 end ///////////////////////
}
