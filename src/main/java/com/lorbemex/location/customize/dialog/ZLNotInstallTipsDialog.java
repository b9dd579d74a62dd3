/*
 * Shows a centered notice built from dialog_zl_not_install_tips, with a description and two
 * actions, that outside touches cannot close. Chained setters replace the description and the OK
 * label. onClick reports the choice to an optional listener and then always dismisses. The
 * callbacks are crossed relative to the view names: the OK view reports onCancel and the location
 * view reports onOk.
 */
package com.lorbemex.location.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbemex.location.R;
import com.lorbemex.location.util.DensityUtil;

public class ZLNotInstallTipsDialog extends Dialog implements View.OnClickListener {

    private Context context;
    TextView okTextView;
    TextView desTextView;
    private OnClickListener onClickListener;

    /**
     * Null or empty text keeps the OK label from the layout.
     */
    public ZLNotInstallTipsDialog setOkButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            okTextView.setText(text);
        }
        return this;
    }

    /**
     * Null or empty text leaves the layout's description in place.
     */
    public ZLNotInstallTipsDialog setDesMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            desTextView.setText(text);
        }
        return this;
    }

    public ZLNotInstallTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public ZLNotInstallTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ZLNotInstallTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ZLNotInstallTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_zl_not_install_tips);
        // Outside touches do not close this dialog.
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        WindowManager.LayoutParams attributes = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attributes = window.getAttributes();
        }
        if (attributes != null) {
            attributes.width = DensityUtil.dp2px(280.0F);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Both views must be found here before any setter runs, because the setters write to them
        // without a null check.
        desTextView = findViewById(R.id.text1);
        okTextView = findViewById(R.id.bt_ok);
        okTextView.setOnClickListener(this);
        // The location view is registered with this class but is not kept in a field.
        findViewById(R.id.bt_location).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                // Pressing the OK view reports onCancel, not onOk.
                if (this.onClickListener != null) {
                    onClickListener.onCancel();
                }
                break;
            case R.id.bt_location:
                if (this.onClickListener != null) {
                    // The location view is the one that reports onOk.
                    onClickListener.onOk();
                }
                break;
            case R.id.bt_cancel:
                if (this.onClickListener != null) {
                    this.onClickListener.onCancel();
                }
                break;
            default:
                break;
        }
        // Dismiss runs for every click routed here, after the callback returns.
        this.dismiss();
    }
}
