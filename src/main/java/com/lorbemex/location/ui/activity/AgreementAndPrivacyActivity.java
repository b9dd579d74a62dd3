/*
 * Screen that shows the bundled user agreement and privacy policy page in a WebView, with accept
 * and cancel buttons. Accept stores a "read" flag in shared preferences and opens MainActivity
 * only when the flag was still false. Both buttons close this screen. The page reads the app name
 * and a company name, supplied by PublicUtil, through a JavaScript bridge object.
 */
package com.lorbemex.location.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorbemex.location.MainActivity;
import com.lorbemex.location.R;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.util.PublicUtil;
import com.lorbemex.location.util.SharePreferenceUtils;

/**
 * 用户 使用协议和隐私政策
 *
 */

public class AgreementAndPrivacyActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_useragreement_protocol;
    }

    @Override
    protected void initView() {
        setTitle("用户协议和隐私政策");
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onClick(View view) {
                // The flag defaults to false, so the first accept stores true and launches
                // MainActivity, while later accepts, once the flag is true, only close the screen.
                boolean isRead = (boolean) SharePreferenceUtils.get("is_read_protocol", false);
                if (!isRead) {
                    SharePreferenceUtils.put("is_read_protocol", true);
                    startActivity(new Intent(AgreementAndPrivacyActivity.this, MainActivity.class));
                }
                finish();
            }
        });

        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel stores nothing, so a later accept still counts as the first.
                finish();
            }
        });

        @SuppressLint("SetJavaScriptEnabled") WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        String appName = PublicUtil.getAppName();
        String companyName = PublicUtil.metadata("COMPANY_NAME");
        //js js对象  js注入名称
        webView.addJavascriptInterface(new JsInterface(this, appName, companyName), "DuanZiObject");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //是否使用Overview mode加载页面
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        //设置webview支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The page loads after the bridge is added and JavaScript is enabled, so its scripts can
        // use the bridge on this load.
        webView.loadUrl("file:///android_asset/user_agreement_and_privacy_policy.html");

    }

    /**
     * Static, so it keeps no implicit reference to the activity, and it returns the two strings
     * captured at construction.
     */
    public static class JsInterface {
        private String appName, companyName;

        private Context mContext = null;

        public JsInterface(Context context, String appName, String companyName) {
            this.mContext = context;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }


        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }

    }
}
