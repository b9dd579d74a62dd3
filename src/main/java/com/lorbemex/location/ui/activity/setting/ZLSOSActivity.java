/*
 * Stores one emergency contact phone number in shared preferences and shows either that number or
 * an empty state. initView reads the saved value under SOSCONTACT to choose which of the two
 * panels is visible. The add action opens an edit dialog whose callback validates the number,
 * saves it over any earlier one and switches to the contact panel.
 */
package com.lorbemex.location.ui.activity.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbemex.location.R;
import com.lorbemex.location.customize.dialog.DialogFragmentHelper;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.util.AppValidationMgr;
import com.lorbemex.location.util.SharePreferenceUtils;
import com.lorbemex.location.util.T;

public class ZLSOSActivity extends BaseActivity {
    /**
     * Preference key for the saved number. An empty stored value counts as having no contact.
     */
    public static final String SOSCONTACT = "SOSCONTACT";
    private RelativeLayout rlNoData;
    private RelativeLayout rlSos;
    private TextView tvContact;
    @Override
    protected void initView() {
        showBack();
        setTitle("设置紧急联系人");
        rlNoData = findViewById(R.id.rl_empty_data);
        rlSos = findViewById(R.id.rl_sos);
        tvContact = findViewById(R.id.tv_contact);

        View llAdd = findViewById(R.id.llAdd);
        llAdd.setOnClickListener(v -> {
            showEditDialog();
        });
        // The empty-string default means a number that was never saved takes the empty-state
        // branch.
        String sos = (String) SharePreferenceUtils.get(SOSCONTACT, "");
        if (TextUtils.isEmpty(sos)) {
            rlSos.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        } else {
            rlNoData.setVisibility(View.GONE);
            rlSos.setVisibility(View.VISIBLE);
            tvContact.setText(sos);
        }
    }

    private void showEditDialog() {
        DialogFragmentHelper.showEditDialog(this, "添加紧急联系人", "", (phone) -> {
            // Empty or invalid input only shows a toast and stores nothing, so the previous
            // contact and panel state stay as they were.
            if (!TextUtils.isEmpty(phone) && AppValidationMgr.isPhone(phone)) {
                SharePreferenceUtils.put(SOSCONTACT, phone);
                rlNoData.setVisibility(View.GONE);
                rlSos.setVisibility(View.VISIBLE);
                tvContact.setText(phone);
            } else {
                T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_sos;
    }
}
