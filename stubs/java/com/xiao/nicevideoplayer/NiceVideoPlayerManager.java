// Stands in for NiceVideoPlayer (com.xiao.nicevideoplayer), which no registry serves: keeps the
// player that is playing, so a screen can release it or let it leave the tiny window on back.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer mVideoPlayer;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null)
            sInstance = new NiceVideoPlayerManager();
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer videoPlayer) {
        if (mVideoPlayer != null && mVideoPlayer != videoPlayer)
            mVideoPlayer.release();
        mVideoPlayer = videoPlayer;
    }

    public void releaseNiceVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }

    /** True when back only closed the tiny window. */
    public boolean onBackPressd() {
        return mVideoPlayer != null && mVideoPlayer.exitTinyWindow();
    }
}
