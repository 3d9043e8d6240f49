package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for the Tencent player SDK's listener (com.tencent.rtmp), which is not served here.
 * Own code written from the app's callers.
 */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
