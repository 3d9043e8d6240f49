package com.torlatec.suyu.ui.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlatec.suyu.R;

/**
 * 网页: loads the "url" extra. The title bar shows the "title" extra, or the page's own title
 * when the extra is missing.
 */
public class WebActivity extends BaseActivity {

    private WebView wv_web;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        wv_web = findViewById(R.id.wv_web);
        wv_web.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of an outside browser.
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                    tv_basetitle.setText(title);
                }
            }
        });
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected String setTitle() {
        // Never null, so the title bar and its back button always show.
        String title = getIntent().getStringExtra("title");
        return title == null ? "" : title;
    }

    @Override
    protected String setRightButton() {
        return null;
    }

    @Override
    protected boolean setStatusBarColor() {
        return false;
    }
}
