package com.lorbemex.location.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A DialogFragment that shows the Dialog its factory builds from the fragment's context.
 */
public class ZLCommonDialogFragment extends DialogFragment {

    /**
     * Builds the dialog to show.
     */
    public interface OnCallDialog {
        Dialog getDialog(Context context);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }

    private OnCallDialog mOnCallDialog;
    private OnDialogCancelListener mCancelListener;

    public static ZLCommonDialogFragment newInstance(OnCallDialog callDialog, boolean cancelable,
                                                     OnDialogCancelListener cancelListener) {
        ZLCommonDialogFragment instance = new ZLCommonDialogFragment();
        instance.setCancelable(cancelable);
        instance.mCancelListener = cancelListener;
        instance.mOnCallDialog = callDialog;
        return instance;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return mOnCallDialog.getDialog(requireContext());
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel();
        }
    }
}
