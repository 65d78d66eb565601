// Stands in for NiceVideoPlayer (com.xiao.nicevideoplayer), which no registry serves: a title and
// a play button over the player.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Draws only a title and a start button, while the library's controller also has pause, seek bar
 * and full-screen controls.
 */
public class TxVideoPlayerController extends NiceVideoPlayerController {

    private final TextView title;
    private final TextView start;

    public TxVideoPlayerController(Context context) {
        super(context);
        title = new TextView(context);
        title.setTextColor(0xFFFFFFFF);
        title.setPadding(24, 16, 24, 16);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        start = new TextView(context);
        start.setText("▶ 播放");
        start.setTextColor(0xFFFFFFFF);
        start.setTextSize(18);
        start.setBackgroundColor(0x99000000);
        start.setPadding(32, 16, 32, 16);
        addView(start, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNiceVideoPlayer.start();
                start.setVisibility(GONE);
                title.setVisibility(GONE);
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
