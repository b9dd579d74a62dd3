/*
 * Shared base for the app's fragments. onCreate caches the host activity in context. It also
 * offers helpers to start an activity with optional extras, show and hide one reused progress
 * dialog, build an alert dialog with optional buttons, and find child views with an inferred type.
 * The class implements View.OnClickListener with an empty handler, so subclasses can pass this as
 * a listener and override onClick as needed.
 */
package com.lorbemex.location.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Wall-clock milliseconds taken when the instance is constructed.
     */
    public long time = System.currentTimeMillis();
    private ProgressDialog mProgressDialog;
    /**
     * Host activity, assigned in onCreate; it is null before that callback runs.
     */
    public Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showProgress() {
        showProgress(true);
    }

    public void showProgress(boolean cancelable) {
        // Without a host activity there is no window to attach a dialog to, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and reused, so cancelable only takes effect on the first call;
        // later calls keep the first setting.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setMessage("请稍候...");
        }
        // A dialog that is already visible is not shown again, so repeated calls have no extra
        // effect.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        // A null listener leaves that button out, so passing two nulls gives a dialog with no
        // buttons.
        if (okListener != null) {
            builder.setPositiveButton("确定", okListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton("取消", cancelListener);
        }
        builder.create().show();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The generic return type lets callers assign to any View subtype without a cast; a mismatched
     * type fails with ClassCastException at the assignment.
     */
    public <T extends View> T getView(View v, int id) {
        return v.findViewById(id);
    }
}
