package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent player SDK's TXVodPlayer (com.tencent.rtmp), a renderer that is not
 * served here. It plays nothing: it keeps a play clock over a nominal 60 s length and reports the
 * events the app listens for on the main thread: 2004 (play begin) on start, 2005 (progress, with
 * EVT_PLAY_PROGRESS_MS, EVT_PLAY_DURATION_MS and EVT_PLAYABLE_DURATION_MS) every second while
 * playing and after a seek, and 2006 (play end) at the end.
 */
public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int DURATION_MS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private boolean started, playing;
    private int positionMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            positionMs = Math.min(positionMs + 1000, DURATION_MS);
            reportProgress();
            if (positionMs >= DURATION_MS) {
                playing = false;
                report(PLAY_EVT_PLAY_END, new Bundle());
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public int startPlay(String playUrl) {
        handler.removeCallbacks(tick);
        started = true;
        playing = true;
        positionMs = 0;
        handler.post(() -> {
            report(PLAY_EVT_PLAY_BEGIN, new Bundle());
            reportProgress();
        });
        handler.postDelayed(tick, 1000);
        return 0;
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (started && !playing) {
            if (positionMs >= DURATION_MS) {
                positionMs = 0;
            }
            playing = true;
            handler.postDelayed(tick, 1000);
        }
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        started = false;
        playing = false;
        handler.removeCallbacks(tick);
        return 0;
    }

    /** @param time position in seconds */
    public void seek(int time) {
        positionMs = Math.max(0, Math.min(time * 1000, DURATION_MS));
        handler.post(this::reportProgress);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** @return the length in seconds */
    public float getDuration() {
        return started ? DURATION_MS / 1000f : 0;
    }

    /** Nothing is decoded, so there is no picture size. */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    private void reportProgress() {
        Bundle bundle = new Bundle();
        bundle.putInt("EVT_PLAY_PROGRESS_MS", positionMs);
        bundle.putInt("EVT_PLAY_DURATION_MS", DURATION_MS);
        bundle.putInt("EVT_PLAYABLE_DURATION_MS", DURATION_MS);
        report(PLAY_EVT_PLAY_PROGRESS, bundle);
    }

    private void report(int event, Bundle bundle) {
        if (listener != null && started) {
            listener.onPlayEvent(event, bundle);
        }
    }
}
