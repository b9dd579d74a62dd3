/*
 * Builds a centered single-button confirmation dialog from the dialog_zl_accept layout. Every
 * constructor runs init, so the text views exist before any chained setter is called. Each setter
 * returns this, so a caller can configure the dialog and show it in one expression. A click on the
 * OK view is passed to the optional OnClickListener, and then the dialog closes.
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

public class ZLAcceptDialog extends Dialog implements View.OnClickListener {

    private Context context;
    TextView okTextView;
    TextView desTextView;
    private OnClickListener onClickListener;

    public ZLAcceptDialog setOkButtonText(String text) {
        // Null or empty text is ignored and the layout's own label stays; for example,
        // setOkButtonText("") leaves the button text unchanged.
        if (!TextUtils.isEmpty(text)) {
            okTextView.setText(text);
        }
        return this;
    }

    public ZLAcceptDialog setDesMessage(String text) {
        if (!TextUtils.isEmpty(text)) {
            desTextView.setText(text);
        }
        return this;
    }

    /**
     * The listener may be null or replaced at any time; onClick checks it on each click, so a
     * dialog with no listener still closes.
     */
    public ZLAcceptDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public ZLAcceptDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ZLAcceptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ZLAcceptDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_zl_accept);
        // Touching outside does not close this dialog.
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        WindowManager.LayoutParams attributes = null;
        // getWindow can return null; in that case attributes stays null and the sizing step below
        // is skipped.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attributes = window.getAttributes();
        }
        if (attributes != null) {
            // Width comes from DensityUtil.dp2px(280.0F) and height wraps the content; this runs
            // after setContentView so it applies to the loaded layout.
            attributes.width = DensityUtil.dp2px(280.0F);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        desTextView = findViewById(R.id.text1);
        okTextView = findViewById(R.id.bt_ok);
        // Only the OK view is given this class as its click handler here.
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                if (onClickListener != null) {
                    onClickListener.onOk();
                }
                break;
            case R.id.bt_cancel:
                if (onClickListener != null) {
                    onClickListener.onCancel();
                }
                break;
            default:
                break;
        }
        // This runs after the switch, so the dialog closes on every click routed here, once any
        // callback has returned.
        dismiss();
    }
}
