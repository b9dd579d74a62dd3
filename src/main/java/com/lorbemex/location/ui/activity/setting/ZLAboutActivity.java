/*
 * Fills an about screen with the logged-in user's ID, taken from the cached login data, and the
 * app's version name prefixed with V, read from the package manager for this app's own package.
 */
package com.lorbemex.location.ui.activity.setting;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.ui.activity.base.BaseActivity;

public class ZLAboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initView() {
        showBack();
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        TextView tvUserId = findViewById(R.id.tvUserId);
        tvUserId.setText("用户ID：" + CacheUtils.getLoginData().getUserId());
        // A failed package lookup is only logged, so the version label keeps its layout text. The
        // user ID is set before this block and shows either way.
        try {
            tvVersionName.setText("V" + getVersionName(this, getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    private String getVersionName(Context context, String packageName) throws Exception {
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        return packageInfo.versionName;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_about;
    }
}
