/*
 * Base for the app's screens: onCreate inflates the subclass layout from layoutId, registers the
 * activity with MyApplication and NoticeManager, sets up an optional toolbar, then calls initView,
 * and onDestroy undoes those registrations. It also provides shared progress and alert dialogs,
 * reports resume and pause to MobclickAgent, and handles friend-request pushes. Incoming requests
 * are answered one dialog at a time. Each answer is sent through ZLFriendInterface and remembered
 * per user in containList, and nextRequestDialog then moves mPosition through list, answering
 * repeat senders without a dialog and asking for another page when the list runs out.
 */
package com.lorbemex.location.ui.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorbemex.location.MyApplication;
import com.lorbemex.location.R;
import com.lorbemex.location.bean.ZLFriendRequestStatusEnum;
import com.lorbemex.location.bean.ZLJPushBean;
import com.lorbemex.location.bean.eventbus.ZLRequestFriendEvent;
import com.lorbemex.location.customize.dialog.ZLAcceptDialog;
import com.lorbemex.location.customize.dialog.ZLAddTipsDialog;
import com.lorbemex.location.http.net.net.common.dto.FriendListDto;
import com.lorbemex.location.http.net.net.common.dto.ProcessRequestFriendDto;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLFriendInterface;
import com.lorbemex.location.util.PublicUtil;
import com.lorbemex.location.util.jutil.NoticeManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity
        implements NoticeManager.NoticeNotify, View.OnClickListener {

    /**
     * Set to this in onCreate before initView runs, so subclasses can use it from initView onward.
     */
    protected Activity context;
    /**
     * Pending friend-request pushes walked by nextRequestDialog. This class only reads it, and
     * while it is null nextRequestDialog does nothing.
     */
    protected List<ZLJPushBean> list;

    private LinearLayout backlayout;
    private TextView toolbarTitle;
    public static long time = System.currentTimeMillis();
    /**
     * Each activity builds its own dialog, bound to its own window, on the first call.
     * destroyProgress dismisses and drops it when the activity is destroyed.
     */
    private ProgressDialog loadingDialog;

    /**
     * 好友请求相关
     */
    protected int mPosition = 0;
    /**
     * Friend request queue state. mPosition indexes list, containList holds the answer given to
     * each user already answered, and pageIndex with mTotalPage drives paging.
     */
    protected int mTotalPage = 0;
    protected Map<String, Boolean> containList = new HashMap<>();
    protected int pageIndex = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar, which looks up its views by id. initView runs
        // last, so subclasses find the toolbar and context already set up.
        setContentView(layoutId());
        MyApplication.addActivity(this);
        NoticeManager.getInstance().bindNotify(this);
        context = this;
        initToolbar();

        initView();
    }

    protected abstract void initView();

    protected abstract int layoutId();

    /**
     * Every toolbar view is optional, and a layout without one of them just skips that part. The
     * toolbar's own title is blanked so that only toolbar_title shows text, and that text starts
     * as the app name.
     */
    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
        }

        backlayout = findViewById(R.id.backlayout);
        toolbarTitle = findViewById(R.id.toolbar_title);

        if (toolbarTitle != null) {
            toolbarTitle.setText(PublicUtil.getAppName());
        }

        if (backlayout != null) {
            backlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back area keeps whatever visibility the layout gives it, and showBack
                    // only ever makes it visible.
                    BaseActivity.this.onBackPressed();
                }
            });
        }
    }

    public void showBack() {
        if (backlayout != null) {
            backlayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once and reused. Later calls only update the title and message, and
     * show is skipped while the dialog is already on screen.
     */
    protected void showProgress(String title, String message, boolean isCancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }

        loadingDialog.setTitle(title);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showProgress() {
        showProgress("", "加载中...", true);
    }

    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Unlike hideProgress, this also drops the reference, so a later showProgress builds a new
     * dialog.
     */
    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    /**
     * Both setTitle overrides write only to the toolbar_title view and do nothing if the layout
     * has none. The activity's own title is not set here.
     */
    @Override
    public void setTitle(CharSequence s) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(s);
        }
    }

    @Override
    public void setTitle(int res) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(res);
        }
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener sureClick, DialogInterface.OnClickListener cancelClick){
        showAlertDialog(title, message, sureClick, cancelClick, true);
    }

    /**
     * A button is added only when its listener is not null. With both listeners null the dialog
     * has no buttons and can be closed only by cancelling, if isCancelAble allows it.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener sureClick, DialogInterface.OnClickListener cancelClick, boolean isCancelAble){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(isCancelAble);
        if(sureClick != null){
            builder.setPositiveButton("确定", sureClick);
        }

        if (cancelClick != null) {
            builder.setNegativeButton("取消", cancelClick);
        }

        builder.create().show();
    }


    /**
     * One dialog, built on the first notice, is reused for every accept and deny notice.
     */
    private ZLAcceptDialog acceptDialog;
    @Override
    public void onNoticeArrived(ZLJPushBean jPushBean){
        if(jPushBean != null){
            if(acceptDialog == null){
                acceptDialog = new ZLAcceptDialog(this);
            }

            // Only an acceptance posts ZLRequestFriendEvent. A denial just shows its message, and
            // any other status is ignored. If the dialog is already showing, its text is replaced
            // in place.
            if(jPushBean.getRequestStatus() == ZLFriendRequestStatusEnum.ACCEPT){
                EventBus.getDefault().post(new ZLRequestFriendEvent());
                acceptDialog.setDesMessage(jPushBean.getOtherUserName() + "\t"+ "通过了您的好友请求！");
                if(!acceptDialog.isShowing()){
                    acceptDialog.show();
                }
            }else if(jPushBean.getRequestStatus() == ZLFriendRequestStatusEnum.DENIED){
                acceptDialog.setDesMessage(jPushBean.getOtherUserName() + "\t"+ "拒绝您的好友请求！");
                if(!acceptDialog.isShowing()){
                    acceptDialog.show();
                }
            }
        }
    }

    @Override
    public void onNoticeRequest(final ZLJPushBean jPushBean) {
        if(jPushBean != null){
            showRequestFriendDialog(jPushBean);
        }
    }

    /**
     * The dialog is non-cancelable, so the user must agree or refuse. Either button sends the
     * answer for this request id, records it under the sender's name in containList, advances
     * mPosition and leaves nextRequestDialog to choose what comes next.
     */
    public void showRequestFriendDialog(final ZLJPushBean jPushBean) {
        ZLAddTipsDialog dialog = new ZLAddTipsDialog(this)
                .setOkButtonText("同意")
                .setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName() + "\t" + "请求添加您为好友")
                .setOnClickListener(new ZLAddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        ZLFriendInterface.processRequest(new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId())
                                .setAccept(true)
                        );

                        containList.put(jPushBean.getUserName(), true);
                        mPosition ++;
                        nextRequestDialog(true);
                    }

                    @Override
                    public void onCancel() {
                        ZLFriendInterface.processRequest(new ProcessRequestFriendDto()
                                .setRequestId(jPushBean.getId())
                                .setAccept(false)
                        );
                        containList.put(jPushBean.getUserName(), false);
                        mPosition ++;
                        nextRequestDialog(false);
                    }
                });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Example: list holds a request from A, then B, then A again, and mPosition is 0. Agreeing to
     * A sets mPosition to 1, so B's dialog shows. Refusing B sets it to 2, and A's second request
     * is sent as accepted without a dialog. mPosition then becomes 3 and reaches the end of the
     * list. Each automatic answer recurses once, so a long run of repeat senders deepens the call
     * stack.
     */
    public void nextRequestDialog(boolean accept){
        if(list != null){
            if(list.size() > mPosition){
                ZLJPushBean jPushBean = list.get(mPosition);
                if(containList.containsKey(jPushBean.getUserName())){
                    ZLFriendInterface.processRequest(new ProcessRequestFriendDto()
                            .setRequestId(jPushBean.getId())
                            .setAccept(containList.get(jPushBean.getUserName()))
                    );
                    mPosition ++;
                    nextRequestDialog(accept);
                }else{
                    showRequestFriendDialog(jPushBean);
                }
            }else{
                // While more pages remain, another batch is requested and this call ends. On the
                // last page the remembered answers are cleared, so later requests from the same
                // users are shown again.
                if(pageIndex < mTotalPage - 1){
                    // Answered requests leave the pending list, so the rest are on its first page.
                    ZLFriendInterface.requestList(new FriendListDto().setPageIndex(pageIndex));
                }else{
                    containList.clear();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each subclass inherits this pairing of MobclickAgent resume and pause reports.
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this screen's progress dialog and stops notices reaching this activity once it is
        // gone.
        destroyProgress();
        MyApplication.removeActivity(this);
        NoticeManager.getInstance().unBindNotify(this);
    }

    @Override
    public void onClick(View view){

    }
}
