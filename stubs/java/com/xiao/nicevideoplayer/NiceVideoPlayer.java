// Stands in for NiceVideoPlayer (com.xiao.nicevideoplayer), which no registry serves: only the
// members the app calls, playing the address in a platform VideoView.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.Map;

/**
 * A video view with a controller on top. Playback starts from the controller; until then the
 * player is idle. In the tiny window it floats in a corner of the screen until back is pressed.
 */
public class NiceVideoPlayer extends FrameLayout {

    public static final int TYPE_IJK = 111;
    public static final int TYPE_NATIVE = 222;

    private final FrameLayout container;
    private final VideoView videoView;
    private String url;
    private boolean idle = true;
    private boolean tiny = false;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        container.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Every type plays through the platform player. */
    public void setPlayerType(int playerType) {
    }

    /** The headers are not sent: the app passes none. */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(NiceVideoPlayerController controller) {
        controller.setNiceVideoPlayer(this);
        container.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean isIdle() {
        return idle;
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        videoView.setMediaController(new MediaController(getContext()));
        videoView.setVideoPath(url);
        videoView.start();
        idle = false;
    }

    public void release() {
        exitTinyWindow();
        videoView.stopPlayback();
        idle = true;
    }

    /** Moves the picture into a small window at the bottom right of the screen. */
    public void enterTinyWindow() {
        if (tiny)
            return;
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        int width = getResources().getDisplayMetrics().widthPixels * 3 / 5;
        removeView(container);
        content.addView(container, new LayoutParams(width, width * 9 / 16, Gravity.BOTTOM | Gravity.END));
        tiny = true;
    }

    public boolean exitTinyWindow() {
        if (!tiny)
            return false;
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tiny = false;
        return true;
    }
}
