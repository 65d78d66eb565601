/*
 * Counts down on a TextView used as a verification-code button. While it ticks, the view shows the
 * remaining seconds in red and cannot be clicked; when it finishes, the view gets back its prompt
 * text, the special colour and clickability.
 */
package com.app.youjindi.mlmm.Utils;

import android.content.Context;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;

public class CountDownTimer extends android.os.CountDownTimer {
    private TextView mTextView;
    private Context mContext;
    private String message = "获取验证码";

    public CountDownTimer(Context context, TextView mTextView) {
        // The default runs for 6000 ms and ticks every 1000 ms.
        super(6000, 1000);//6秒后结束计时
        this.mTextView = mTextView;
        this.mContext = context;
    }

    public CountDownTimer(Context context, TextView mTextView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = mTextView;
        this.mContext = context;
    }

    /**
     * 计时完毕时触发
     */
    @Override
    public void onFinish() {
        mTextView.setText(message);
        mTextView.setTextColor(mContext.getResources().getColor(R.color.special_color));
        mTextView.setClickable(true);
        cancel();
    }

    /**
     * 计时过程显示
     */
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 5999 ms left shows as 5 s.
        mTextView.setText(millisUntilFinished / 1000 + " s");
        mTextView.setTextColor(mContext.getResources().getColor(R.color.red));
    }
}
