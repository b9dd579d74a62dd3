/*
 * Offers a centered chooser that hands a stored coordinate to one of three external map apps
 * through OpenOtherMapHelp. A caller sets the point with setLatLng before the user taps an entry.
 * Each map entry first asks the helper whether that app is available, then either opens it with
 * the coordinate or shows a short toast. The dialog dismisses after every click it handles,
 * whether or not an app opened.
 */
package com.lorbemex.location.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.lorbemex.location.R;
import com.lorbemex.location.util.DensityUtil;
import com.lorbemex.location.util.help.OpenOtherMapHelp;

public class ZLMapTipsDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * This is null until setLatLng is called, and it is passed unchanged to the helper's open
     * methods.
     */
    private LatLng latLng;
    private OnClickListener onClickListener;

    TextView tvTencent;
    TextView tvAmap;
    TextView tvBaidu;

    /**
     * Returns this so it can be chained with setOnClickListener before show.
     */
    public ZLMapTipsDialog setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public ZLMapTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public ZLMapTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ZLMapTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected ZLMapTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_zl_map_tips);
        // Unlike the accept and not-install dialogs, touching outside closes this chooser.
        setCanceledOnTouchOutside(true);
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
        tvTencent = findViewById(R.id.tvTencent);
        tvAmap = findViewById(R.id.tvAmap);
        tvBaidu = findViewById(R.id.tvBaidu);
        // All three entries share this class as their handler, and onClick tells them apart by
        // view id.
        tvTencent.setOnClickListener(this);
        tvAmap.setOnClickListener(this);
        tvBaidu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTencent://腾讯地图
                // Availability is checked first, so a missing app produces a toast instead of an
                // attempt to open it.
                if (OpenOtherMapHelp.isTencentAvailable(context)) {
                    // Tencent's open call takes an extra string argument, passed here as empty.
                    OpenOtherMapHelp.openTencentMap(context, latLng, "");
                } else {
                    Toast.makeText(context, "未安装腾讯地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvBaidu://百度地图
                // The Baidu entry follows the same check-then-open pattern, but its open call
                // takes only the context and coordinate.
                if (OpenOtherMapHelp.isBaiduAvailable(context)) {
                    OpenOtherMapHelp.openBaiduMap(context, latLng);
                } else {
                    Toast.makeText(context, "未安装百度地图", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvAmap://高德地图
                if (OpenOtherMapHelp.isAmapAvailable(context)) {
                    OpenOtherMapHelp.openAmapMap(context, latLng);
                } else {
                    Toast.makeText(context, "未安装高德地图", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // This runs for every id, including the not-installed case, so after a toast the user must
        // reopen the dialog to pick another app.
        dismiss();

    }

}
