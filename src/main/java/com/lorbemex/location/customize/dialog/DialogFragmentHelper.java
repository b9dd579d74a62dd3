/*
 * Builds and shows the app's dialogs from static methods, in two styles. Most methods pass a
 * lambda that turns a Context into a Dialog to ZLCommonDialogFragment.newInstance, together with a
 * cancelable flag and an optional cancel listener. They then show that fragment through the given
 * FragmentManager under a fixed tag, and return the fragment where a caller may need to dismiss
 * it. A second group takes a FragmentActivity and builds an AlertDialog directly, often with a
 * text field whose keyboard is opened through showSoftInput. Results go back through
 * IDialogResultListener or Callback as button codes, item indices, a mutated Calendar or entered
 * text.
 */
package com.lorbemex.location.customize.dialog;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorbemex.location.R;

import java.util.Calendar;

public class DialogFragmentHelper {

    /**
     * Each fragment is shown under TAG_HEAD plus a suffix, so FragmentManager can later find it by
     * tag; two dialogs of the same kind share one tag.
     */
    private static final String TAG_HEAD = "DialogFragmentHelper";
    private static final String PROGRESS_TAG = TAG_HEAD + ":progress";
    private static final String TIPS_TAG = TAG_HEAD + ":tips";
    private static final String CONFIRM_TAG = TAG_HEAD + ":confirm";
    private static final String LIST_TAG = TAG_HEAD + ":list";
    private static final String DATE_TAG = TAG_HEAD + ":date";
    private static final String TIME_TAG = TAG_HEAD + ":time";
    private static final String INSERT_TAG = TAG_HEAD + ":insert";
    private static final String PASSWORD_INSERT_TAG = TAG_HEAD + ":insert";

    /**
     * Labels for positive and negative buttons; they are also written over the date and time
     * pickers' default button texts.
     */
    private static final String DIALOG_POSITIVE = "确定";
    private static final String DIALOG_NEGATIVE = "取消";

    // 主题
    private static final int PROGRESS_THEME = R.style.Base_AlertDialog;
    /**
     * Every dialog type resolves to R.style.Base_AlertDialog; separate constants let one type be
     * restyled without touching the others.
     */
    private static final int TIPS_THEME = R.style.Base_AlertDialog;
    private static final int CONFIRM_THEME = R.style.Base_AlertDialog;
    private static final int LIST_THEME = R.style.Base_AlertDialog;
    private static final int DATE_THEME = R.style.Base_AlertDialog;
    private static final int TIME_THEME = R.style.Base_AlertDialog;
    private static final int INSERT_THEME = R.style.Base_AlertDialog;
    private static final int PASSWORD_INSERT_THEME = R.style.Base_AlertDialog;

    /**
     * 显示进度
     */
    public static ZLCommonDialogFragment showProgress(FragmentManager manager,
                                                      String message) {
        // Defaults: cancelable true and no cancel listener.
        return showProgress(manager, message, true, null);
    }

    /**
     * 显示进度
     */
    public static ZLCommonDialogFragment showProgress(FragmentManager manager,
                                                      String message, boolean cancelable) {
        // Keeps the caller's cancelable flag but passes no cancel listener.
        return showProgress(manager, message, cancelable, null);
    }

    /**
     * 显示进度
     */
    public static ZLCommonDialogFragment showProgress(FragmentManager manager,
                                                      String message, boolean cancelable,
                                                      ZLCommonDialogFragment.OnDialogCancelListener listener) {
        // The lambda builds the ProgressDialog from the Context that newInstance supplies, using
        // the message captured at call time.
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment.newInstance(
                context -> {
                    ProgressDialog progressDialog = new ProgressDialog(
                            context,
                            PROGRESS_THEME);
                    progressDialog.setMessage(message);
                    return progressDialog;
                },
                cancelable, listener);
        // show() commits a fragment transaction, so the dialog appears asynchronously; returning
        // the fragment lets the caller dismiss it when the work ends.
        dialogFragment.show(manager, PROGRESS_TAG);
        return dialogFragment;
    }

    /**
     * 显示提示信息
     */
    public static void showTips(FragmentManager manager, String message) {
        // Defaults: cancelable true and no cancel listener.
        showTips(manager, message, true, null);
    }

    /**
     * 显示提示信息
     */
    public static void showTips(FragmentManager manager, String message, boolean cancelable) {
        // Keeps the caller's cancelable flag but passes no cancel listener.
        showTips(manager, message, cancelable, null);
    }

    /**
     * 显示提示信息
     */
    public static void showTips(FragmentManager manager, String message, boolean cancelable,
                                ZLCommonDialogFragment.OnDialogCancelListener onDialogCancelListener) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    // Message only, with no title and no buttons.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, TIPS_THEME);
                            builder.setMessage(message);
                            return builder.create();
                        },
                        cancelable, onDialogCancelListener);
        dialogFragment.show(manager, TIPS_TAG);
    }

    /**
     * 显示确认对话框
     */
    public static void showConfirmDialog(FragmentManager manager, String message,
                                         final IDialogResultListener<Integer> listener, boolean cancelable,
                                         ZLCommonDialogFragment.OnDialogCancelListener onDialogCancelListener) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, CONFIRM_THEME);
                    builder.setMessage(message);
                    // Both buttons report to the same listener and which tells them apart:
                    // DialogInterface.BUTTON_POSITIVE (-1) for DIALOG_POSITIVE, BUTTON_NEGATIVE
                    // (-2) for DIALOG_NEGATIVE.
                    builder.setPositiveButton(DIALOG_POSITIVE, (dialog, which) -> {
                        // A null listener is allowed; the button then only closes the dialog, as
                        // AlertDialog buttons dismiss on click.
                        if (listener != null) {
                            listener.onDataResult(which);
                        }
                    });
                    builder.setNegativeButton(DIALOG_NEGATIVE, (dialog, which) -> {
                        if (listener != null) {
                            listener.onDataResult(which);
                        }
                    });
                    return builder.create();
                }, cancelable, onDialogCancelListener);
        dialogFragment.show(manager, CONFIRM_TAG);
    }

    /**
     * 显示确认对话框
     */
    public static void showTitleConfirmDialog(FragmentManager manager, String title, String message,
                                              final IDialogResultListener<Integer> listener, boolean cancelable,
                                              ZLCommonDialogFragment.OnDialogCancelListener onDialogCancelListener) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, CONFIRM_THEME);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // Same routing as showConfirmDialog: -1 for the positive button, -2 for the
                    // negative one.
                    builder.setPositiveButton(DIALOG_POSITIVE, (dialog, which) -> {
                        if (listener != null) {
                            listener.onDataResult(which);
                        }
                    });
                    builder.setNegativeButton(DIALOG_NEGATIVE, (dialog, which) -> {
                        if (listener != null) {
                            listener.onDataResult(which);
                        }
                    });
                    return builder.create();
                }, cancelable, onDialogCancelListener);
        dialogFragment.show(manager, CONFIRM_TAG);
    }

    /**
     * 显示确认对话框
     */
    public static void showTitleConfirmDialog(FragmentManager manager, String title, String message,
                                              String confirmText,
                                              String cancelText,
                                              final IDialogResultListener<Integer> listener, boolean cancelable) {
        // The button texts come from the caller; no cancel listener is passed to the fragment.
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, CONFIRM_THEME);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(confirmText, (dialog, which) -> {
                        if (listener != null) {
                            listener.onDataResult(which);
                        }
                    });
                    builder.setNegativeButton(cancelText, (dialog, which) -> {
                        if (listener != null) {
                            listener.onDataResult(which);
                        }
                    });
                    return builder.create();
                }, cancelable, null);
        dialogFragment.show(manager, CONFIRM_TAG);
    }

    /**
     * 显示列表框
     */
    public static DialogFragment showListDialog(FragmentManager manager, String title, String[] items,
                                                final IDialogResultListener<Integer> listener, boolean cancelable) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(
                        context -> {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context, LIST_THEME);
                            // TextUtils.isEmpty also covers null, so a null or empty title leaves
                            // the dialog untitled.
                            if (!TextUtils.isEmpty(title)) {
                                builder.setTitle(title);
                            }
                            builder.setItems(
                                    items,
                                    (dialog, which) -> {
                                        if (listener != null) {
                                            listener.onDataResult(which);
                                        }
                                    });
                            return builder.create();
                        }, cancelable, null);
        dialogFragment.show(manager, LIST_TAG);
        return dialogFragment;
    }

    /**
     * 显示字符串资源列表，回调所选项的资源id
     */
    public static void showListAlertDialog(FragmentActivity activity, int[] stringIds, Callback<Integer> callback) {
        // Without a callback, nothing is shown.
        if (null == callback) {
            return;
        }
        // Ids are resolved in order, so item index i maps back to stringIds[i].
        CharSequence[] items = new CharSequence[stringIds.length];
        int count = 0;
        for (int stringId : stringIds) {
            items[count] = activity.getResources().getString(stringId);
            count++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, (dialog, which) -> {
            // Reports the resource id, not the text: with ids {A, B}, tapping the second entry
            // gives B.
            callback.call(stringIds[which]);
        });
        // Shown directly on the activity, without a fragment or tag.
        builder.create().show();
    }

    /**
     * 显示日期对话框
     */
    public static DialogFragment showDateDialog(FragmentManager manager, String title,
                                                final Calendar calendar,
                                                final IDialogResultListener<Calendar> listener, boolean cancelable) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged;
                    // March arrives as 2.
                    DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
                        //如果要保证数据的不可变性，需要在这里重新new一个calendar对象并传给resultListener
                        calendar.set(year, monthOfYear, dayOfMonth);
                        listener.onDataResult(calendar);
                    };
                    // The picker opens at the year, month and day of the passed calendar.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            context, DATE_THEME, onDateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.setTitle(title);
                    // The dialog's buttons are only available once it is shown, so their labels
                    // are replaced in the show listener.
                    datePickerDialog.setOnShowListener(dialog -> {
                        Button btnPositive = datePickerDialog
                                .getButton(DialogInterface.BUTTON_POSITIVE);
                        btnPositive.setText(DIALOG_POSITIVE);

                        Button btnNegative = datePickerDialog
                                .getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnNegative.setText(DIALOG_NEGATIVE);
                    });
                    return datePickerDialog;
                }, cancelable, null);
        dialogFragment.show(manager, DATE_TAG);
        return dialogFragment;
    }

    /**
     * Inflates dialog_zl_edittext, fills in the title, preset text and hint, and on the positive
     * button passes the trimmed text to callback; "  abc " becomes "abc". The dialog is shown
     * directly and the keyboard is requested 200 ms later.
     */
    public static void showEditTextDialog(FragmentActivity activity, String title, String content, String hint, Callback<String> callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_zl_edittext, null);
        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        EditText editText = view.findViewById(R.id.et_content);
        editText.setText(content);
        editText.setHint(hint);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setPositiveButton("确定", (dialog, which) -> callback.call(editText.getText().toString().trim()));
        // Empty handler: the button only dismisses the dialog.
        builder.setNegativeButton(R.string.zl_cancel, (dialog, which) -> {
        });
        builder.create().show();
        // Requested after show(); the focus and keyboard request itself runs 200 ms later.
        showSoftInput(activity, editText);
    }

    /**
     * Entry dialog built from dialog_zl_editnum; the 定位 button passes the trimmed input to
     * callback, and 退出 only closes the dialog.
     */
    public static void showEditNumDialog(FragmentActivity activity, String title, Callback<String> callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_zl_editnum, null);
        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        EditText editText = view.findViewById(R.id.et_content);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setPositiveButton("定位", (dialog, which) -> callback.call(editText.getText().toString().trim()));
        builder.setNegativeButton("退出", (dialog, which) -> {
        });
        AlertDialog alertDialog = builder.create();
        // Touches outside the dialog do not dismiss it; the buttons and the back key still do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        showSoftInput(activity, editText);
    }

    /**
     * Same layout as showEditNumDialog but with 确定/取消 buttons and an optional hint; a null or
     * empty hint keeps whatever hint the layout defines.
     */
    public static void showEditDialog(FragmentActivity activity, String title, String hint, Callback<String> callback) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_zl_editnum, null);
        TextView titleView = view.findViewById(R.id.dialog_title);
        titleView.setText(title);
        EditText editText = view.findViewById(R.id.et_content);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setPositiveButton("确定", (dialog, which) -> callback.call(editText.getText().toString().trim()));
        builder.setNegativeButton("取消", (dialog, which) -> {
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        showSoftInput(activity, editText);
    }

    /**
     * 显示时间对话框
     */
    public static void showTimeDialog(FragmentManager manager, String title,
                                      final Calendar calendar,
                                      final IDialogResultListener<Calendar> listener,
                                      boolean cancelable) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    // Opens at the calendar's hour and minute, in 24-hour mode (last argument
                    // true).
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            context,
                            TIME_THEME,
                            (view, hourOfDay, minute) -> {
                                // The calendar is only changed when a listener exists; hour and
                                // minute are set in place and the date fields keep their values.
                                if (listener != null) {
                                    calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    calendar.set(Calendar.MINUTE, minute);
                                    listener.onDataResult(calendar);
                                }
                            }, calendar.get(Calendar.HOUR_OF_DAY)
                            , calendar.get(Calendar.MINUTE), true);
                    timePickerDialog.setTitle(title);
                    // The buttons exist only once the dialog is shown, so their labels are
                    // replaced here.
                    timePickerDialog.setOnShowListener(dialog -> {
                        Button btnPositive = timePickerDialog
                                .getButton(DialogInterface.BUTTON_POSITIVE);
                        btnPositive.setText(DIALOG_POSITIVE);
                        Button btnNegative = timePickerDialog
                                .getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnNegative.setText(DIALOG_NEGATIVE);
                    });
                    return timePickerDialog;
                }, cancelable, null);
        dialogFragment.show(manager, TIME_TAG);
    }

    /**
     * 显示编辑框
     */
    public static void showEditDialog(final FragmentActivity activity, String title,
                                      String content,
                                      final IDialogResultListener<String> listener,
                                      boolean cancelable) {

        // The fragment is shown on the activity's support FragmentManager.
        final FragmentManager manager = activity.getSupportFragmentManager();
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(context -> {
                    // The EditText is created inside the lambda, so each dialog built from it gets
                    // its own field.
                    final EditText editText = new EditText(context);
                    editText.setBackground(null);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    // Padding is in pixels: 60 on the left, 40 on top.
                    editText.setPadding(60, 40, 0, 0);
                    if (!TextUtils.isEmpty(content)) {
                        editText.setText(content);
                        // The cursor goes to the end of the preset text; "abc" puts it at 3.
                        editText.setSelection(content.length());
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context, INSERT_THEME);
                    builder.setTitle(title);
                    builder.setView(editText);
                    // The result is the raw text, not trimmed.
                    builder.setPositiveButton(DialogFragmentHelper.DIALOG_POSITIVE, (dialog, which) -> {
                        if (listener != null) {
                            listener.onDataResult(editText.getText()
                                    .toString());
                        }
                    });
                    // A null click listener makes the negative button only dismiss the dialog.
                    builder.setNegativeButton(DialogFragmentHelper.DIALOG_NEGATIVE, null);
                    AlertDialog editDialog = builder.create();
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    // The keyboard request is scheduled from inside the lambda, each time it
                    // builds the dialog.
                    DialogFragmentHelper.showSoftInput(activity, editText);
                    return editDialog;
                }, cancelable, null);
        dialogFragment.show(manager, INSERT_TAG);
    }

    /**
     * 显示编辑框
     */
    public static void showEditDialog(FragmentManager manager,
                                      final IDialogResultListener<String> listener,
                                      boolean cancelable) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(
                        context -> {
                            final EditText editText = new EditText(context);
                            editText.setBackground(null);
                            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            editText.setPadding(60, 40, 0, 0);
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context, INSERT_THEME);
                            builder.setView(editText);
                            builder.setPositiveButton(DIALOG_POSITIVE, (dialog, which) -> {
                                if (listener != null) {
                                    listener.onDataResult(editText.getText()
                                            .toString());
                                }
                            });
                            builder.setNegativeButton(DIALOG_NEGATIVE,
                                    (dialog, which) -> {
                                        if (listener != null) {
                                            // Cancel reports null, so the caller can tell it apart
                                            // from an empty entry, which arrives as "".
                                            listener.onDataResult(null);
                                        }
                                    });
                            return builder.create();
                        }, cancelable, null);
        dialogFragment.show(manager, INSERT_TAG);
    }

    /**
     * 显示软键盘
     */
    public static void showSoftInput(final Context context,
                                     final View view) {
        // Runs 200 ms later on the view's message queue, not immediately.
        view.postDelayed(() -> {
            view.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard with no extra show options.
            inputMethodManager.showSoftInput(view, 0);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // The cursor goes to the trimmed text length: "ab  " (length 4) trims to 2, so the
                // cursor lands right after "ab".
                editText.setSelection(editText.getText().toString().trim().length());
            }
        }, 200);
    }

    public static void showPasswordInsertDialog(FragmentManager manager, String title,
                                                final IDialogResultListener<String> listener,
                                                boolean cancelable) {
        ZLCommonDialogFragment dialogFragment = ZLCommonDialogFragment
                .newInstance(
                        context -> {
                            final EditText editText = new EditText(context);
                            // The combined flags make the field plain text whose characters are
                            // hidden as a password.
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            editText.setEnabled(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context, PASSWORD_INSERT_THEME);
                            builder.setTitle(title);
                            builder.setView(editText);
                            builder.setPositiveButton(DIALOG_POSITIVE, (dialog, which) -> {
                                if (listener != null) {
                                    // The password is passed on exactly as typed, without
                                    // trimming.
                                    listener.onDataResult(editText.getText()
                                            .toString());
                                }
                            });
                            builder.setNegativeButton(DIALOG_NEGATIVE, null);
                            return builder.create();
                        }, cancelable, null);
        dialogFragment.show(manager, INSERT_TAG);
    }

    /**
     * Builds the dialog but does not show it; the caller must call show() and later dismiss it.
     */
    public static AlertDialog showProgressDialog(FragmentActivity activity, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_zl_progress, null, false);
        builder.setCancelable(cancelable);
        builder.setView(v);
        AlertDialog alertDialog = builder.create();
        // Clears the window background so only the dialog_zl_progress layout is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return alertDialog;
    }
}
