/*
 * Builds a centered two-button tips dialog from the dialog_zl_add_tips layout. Chained setters,
 * each returning this, set the description, OK and cancel texts. Every constructor runs init,
 * which sizes the window and registers both buttons with this class. onClick maps the OK view to
 * onOk and the cancel view to onCancel, and it dismisses the dialog only in those two cases.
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

public class ZLAddTipsDialog extends Dialog implements View.OnClickListener {

    private Context context;
    TextView okTextView;
    TextView cancelTextView;
    TextView desTextView;
    private OnClickListener onClickListener;

    /**
     * Like the other setters, this keeps the layout's label when the text is null or empty, so
     * setOkButtonText(null) changes nothing.
     */
    public ZLAddTipsDialog setOkButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            okTextView.setText(text);
        }
        return this;
    }

    public ZLAddTipsDialog setDesMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            desTextView.setText(text);
        }
        return this;
    }

    /**
     * Null or empty text leaves the cancel label from the layout in place.
     */
    public ZLAddTipsDialog setCancelButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelTextView.setText(text);
        }
        return this;
    }

    public ZLAddTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public ZLAddTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ZLAddTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ZLAddTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    /**
     * setCanceledOnTouchOutside is not called here, so outside touches follow the default for the
     * theme in use.
     */
    private void init() {
        setContentView(R.layout.dialog_zl_add_tips);
        final Window window = getWindow();
        WindowManager.LayoutParams attributes = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attributes = window.getAttributes();
        }
        // Sizing runs only when a window exists: width comes from DensityUtil.dp2px(280.0F), and
        // height wraps the content.
        if (attributes != null) {
            attributes.width = DensityUtil.dp2px(280.0F);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }

        // The cancel view is registered before it is stored in cancelTextView; both lines refer to
        // the same R.id.bt_cancel view.
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        okTextView = findViewById(R.id.bt_ok);
        cancelTextView = findViewById(R.id.bt_cancel);
        desTextView = findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                // The callback runs before dismiss, so the listener is called while the dialog is
                // still showing.
                dismiss();
                break;
            case R.id.bt_cancel:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                dismiss();
                break;
            // Any other view id does nothing and leaves the dialog open, unlike the two button
            // cases.
            default:
                break;
        }

    }
}
