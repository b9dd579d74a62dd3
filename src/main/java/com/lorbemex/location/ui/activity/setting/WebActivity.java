/*
 * Shows one page in a WebView. When the launching intent carries a non-empty "title" extra, it
 * loads a remote start page under that title. Otherwise it loads the bundled protocol.html asset
 * under a fixed title. initView picks the page and hands it to initWebview, which turns off
 * scrollbars and zoom, enables JavaScript with a bridge object, prefers cached content and shows
 * progress until the page finishes. The back key steps through the WebView history before the
 * activity handles it.
 */
package com.lorbemex.location.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbemex.location.R;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.util.PublicUtil;

public class WebActivity extends BaseActivity {
    /**
     * Found in initView; onKeyDown and initWebview both dereference it, so both rely on initView
     * having run first.
     */
    private WebView webview;
    private String title;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        webview = findViewById(R.id.webview);
        showBack();
        // The extra both sets the title and selects the remote page. A null or empty value takes
        // the asset branch instead.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
            initWebview("http://www.site.example/");
        } else {
            setTitle("用户协议和隐私政策");
            initWebview("file:///android_asset/protocol.html");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes one page back inside the WebView. Only when it has no history does the
        // key fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void initWebview(String url) {
        //不显示水平滚动条
        webview.setHorizontalScrollBarEnabled(false);
        //不显示竖直滚动条
        webview.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the name DuanZiObject. The app name it returns is
        // read from PublicUtil once, when the page is set up.
        webview.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName()), "DuanZiObject");
        webSettings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(false); //不支持缩放
        webSettings.setBuiltInZoomControls(false); //设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        //其他细节操作
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url);
        // The progress shown here is hidden by onPageFinished in the client registered just below.
        showProgress();
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_web;
    }

    public static class JsInterface {
        private Context mContext;
        private String appName;

        public JsInterface(Context context, String appName) {
            mContext = context;
            this.appName = appName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }
    }
}
