/*
 * Callback pair: onSuccess receives a qiniuUrl string, onFail a message.
 */
package com.torlatec.suyu.listener;

public interface UploadListener {

    void onSuccess(String qiniuUrl);

    void onFail(String msg);

}
