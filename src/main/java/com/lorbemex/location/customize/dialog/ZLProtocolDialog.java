/*
 * Presents the agreement text in a full-height, fixed-width dialog that loads a bundled HTML page
 * into a WebView and exposes a JavaScript bridge to it. The isCheckBoxShow flag, fixed at
 * construction, decides whether the OK button and the agreement checkbox row appear. When they are
 * shown, ticking the box enables OK and unticking it disables OK. Pressing OK calls the listener's
 * onOk and then dismisses the dialog; this class never calls onCancel.
 */
package com.lorbemex.location.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.lorbemex.location.R;
import com.lorbemex.location.ui.activity.AgreementAndPrivacyActivity;
import com.lorbemex.location.util.DensityUtil;
import com.lorbemex.location.util.PublicUtil;

public class ZLProtocolDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * This must be set before init runs, which is why the two-argument constructor assigns it
     * before calling init.
     */
    private boolean isCheckBoxShow = false;
    private OnClickListener listener;
    private AppCompatCheckBox checkBox;


    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public ZLProtocolDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ZLProtocolDialog(@NonNull Context context, boolean isCheckBoxShow) {
        super(context, R.style.myDialogTheme);
        this.isCheckBoxShow = isCheckBoxShow;
        this.context = context;
        init();
    }

    /**
     * Returns this for chaining; a null listener is allowed because onClick checks it.
     */
    public ZLProtocolDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void init() {
        setContentView(R.layout.dialog_zl_protocol);
        final Window window = getWindow();
        WindowManager.LayoutParams attributes = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attributes = window.getAttributes();
        }
        if (attributes != null) {
            attributes.width = DensityUtil.dp2px(280.0F);
            // Height matches the parent here, unlike the wrap-content height used by the sibling
            // dialogs.
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
        }
        Button btOk = findViewById(R.id.bt_ok);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(PublicUtil.getAppName());
        btOk.setOnClickListener(this);
        // When the flag is false, the OK button and the checkbox row are both gone, so onOk cannot
        // be reached from this dialog's UI.
        btOk.setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);
        findViewById(R.id.llProtocolCheck).setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);
        checkBox = findViewById(R.id.cbProtocol);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                btOk.setEnabled(isChecked);
            }
        });
        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        String appName = PublicUtil.getAppName();
        String companyName = PublicUtil.metadata("COMPANY_NAME");
        // The bridge is built from the app name and the COMPANY_NAME metadata value, and page
        // script reaches it under the name DuanZiObject.
        AgreementAndPrivacyActivity.JsInterface jsInterface = new AgreementAndPrivacyActivity.JsInterface(context, appName, companyName);
        webView.addJavascriptInterface(jsInterface, "DuanZiObject");
        //自适应屏幕大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        //设置是否缓存
        webSettings.setDatabaseEnabled(true);
        //开启定位
        webSettings.setGeolocationEnabled(true);
        //开启JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        //进行数据的缓存
        webSettings.setDomStorageEnabled(true);
        //设置默认加载的页面（本地assets）
        webView.loadUrl("file:///android_asset/protocol.html");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                // Only bt_ok is registered in init, so this is the only case that acts; any other
                // id leaves the dialog open.
                if (null != listener) listener.onOk();
                dismiss();
                break;
            default:
                break;
        }
    }
}
