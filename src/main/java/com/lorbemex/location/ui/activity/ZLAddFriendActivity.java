/*
 * Screen for sending a friend request by phone number, optionally pre-filled from the launching
 * intent. The add button checks the number and passes it with a remark to ZLFriendInterface. The
 * reply arrives later as an ApiResponse on the EventBus, which this activity subscribes to from
 * initView until onDestroy. Code 101 shows the not-installed notice, and any other code toasts the
 * result and closes the screen on success.
 */
package com.lorbemex.location.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.ApiResponse;
import com.lorbemex.location.http.net.net.common.dto.RequestFriendDto;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLFriendInterface;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.util.AppValidationMgr;
import com.lorbemex.location.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ZLAddFriendActivity extends BaseActivity {

    /**
     * The phone is put in the intent extras for pre-filling, and null or empty leaves the phone
     * field empty.
     */
    public static void startIntent(Context context, String phone) {
        Intent intent = new Intent(context, ZLAddFriendActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    private AppCompatEditText etPhone, etName;
    private TextView tvNotInstall;

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_add_friend;
    }

    @Override
    protected void initView() {
        // Registered before any request can be sent so the reply event is not missed, and
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        showBack();
        setTitle("添加朋友");

        String phone = getIntent().getStringExtra("phone");

        findViewById(R.id.btAdd).setOnClickListener(this);

        tvNotInstall = findViewById(R.id.tvNotInstall);
        etPhone = findViewById(R.id.etPhone);
        etName = findViewById(R.id.etName);

        etPhone.setText(phone);

        // When a number is supplied, focus moves straight to the remark field.
        if (!TextUtils.isEmpty(phone)) {
            etName.requestFocus();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btAdd) {

            // Holds the trimmed phone number, which must be non-empty and pass isPhone before a
            // request is sent.
            String userName = etPhone.getText().toString().trim();

            if (TextUtils.isEmpty(userName)) {
                T.showShort(this, "请输入朋友手机号码");
                return;
            }

            if (!AppValidationMgr.isPhone(userName)) {
                T.showShort(this, "请输入正确的手机号码");
                return;
            }
            // Only the phone is validated, so the remark may be an empty string.
            ZLFriendInterface.requestFriend(new RequestFriendDto()
                    .setOtherUserName(userName)
                    .setFriendRemark(etName.getText().toString().trim()));
        }
    }


    /**
     * Receives every ApiResponse posted on the default bus while registered, not only replies to
     * this request, and is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse response) {
        // Code 101 is handled apart from success and failure: the screen stays open with the
        // notice shown and no toast.
        if (response.getCode() == 101) {
            tvNotInstall.setVisibility(View.VISIBLE);
        } else {
            tvNotInstall.setVisibility(View.GONE);
            Toast.makeText(this, response.success() ? "发送请求成功" : response.getMessage(), Toast.LENGTH_LONG)
                    .show();
            if (response.success()) finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and keeps the bus from
        // holding a reference to it.
        EventBus.getDefault().unregister(this);
    }
}
