/*
 * Checks the membership purchase flow under Robolectric. It covers the pay screen's product list
 * and single selection, the retry dialog when loading fails, the pay button's checks in order, and
 * the order status polling that turns a paid order into unlocked features. PayTask is put into a
 * test mode through setPaidForTest. The stub server records every order, so tests can pay or close
 * one and count status calls. Screens come from the base class helpers, and toasts and alert
 * dialogs are read through Robolectric shadows.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;
import com.lorbemex.location.ui.activity.ZLAddFriendActivity;
import com.lorbemex.location.ui.activity.setting.ZLPayActivity;
import com.lorbemex.location.ui.fragment.ZLFriendFragment;
import com.lorbemex.location.util.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/** A phone tall enough to show both products. */
@Config(qualifiers = "h800dp")
public class MembershipTest extends AppTestBase {

    /**
     * PayTask's flag is static, so it is reset after each test to keep a paid answer from reaching
     * the next one.
     */
    @After
    public void unpaid() {
        PayTask.setPaidForTest(false);
    }

    private Activity openMain() throws Exception {
        // Logging in first means the main screen starts with a session.
        loginAs("13900000001", "123456");
        return open(new Intent(app, MainActivity.class));
    }

    private Activity openPay(Activity main) throws Exception {
        // The menu click goes through the activity's item handler. openStarted then builds
        // whatever screen that handler started.
        shadowOf(main).clickMenuItem(R.id.menu_pay);
        Activity pay = openStarted();
        assertEquals(ZLPayActivity.class, pay.getClass());
        return pay;
    }

    private static void loaded(Activity pay) {
        // A count of two means both products have arrived. Any other count, 0 included, keeps the
        // wait going.
        waitUntil(() -> ((RecyclerView) pay.findViewById(R.id.recycler)).getAdapter().getItemCount() == 2);
    }

    private static RecyclerView.ViewHolder row(Activity pay, int i) {
        RecyclerView list = pay.findViewById(R.id.recycler);
        // A holder exists only after the RecyclerView has laid out row i, so the wait repeats
        // until it has.
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i);
    }

    private static boolean checked(Activity pay, int i) {
        return ((RadioButton) row(pay, i).itemView.findViewById(R.id.rb_product_item)).isChecked();
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when there is no dialog or it was dismissed, so waits on a message only
        // match a dialog still on screen.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Pays the first product with Alipay answering paid and returns the order this adds. */
    private StubServer.Order paidOrder(Activity pay) {
        // Set before the tap so that the pay step answers paid.
        PayTask.setPaidForTest(true);
        loaded(pay);
        // skip(before) picks the new order only while orders() iterates in the order entries were
        // added.
        int before = server.orders().size();
        ((EditText) pay.findViewById(R.id.etPhone)).setText("13900000009");
        pay.findViewById(R.id.pay_btn).performClick();
        waitUntil(() -> server.orders().size() == before + 1);
        return server.orders().values().stream().skip(before).findFirst().get();
    }

    @Test
    public void productsShownFirstCheckedAndTapChecksAnother() throws Exception {
        Activity pay = openPay(openMain());
        loaded(pay);
        assertEquals("月度会员", text(row(pay, 0), R.id.tv_product_name));
        assertEquals("✔ 好友定位，有效期1个月", text(row(pay, 0), R.id.tv_product_features));
        assertEquals("✔ 好友定位，有效期1年", text(row(pay, 1), R.id.tv_product_features));
        // The first product starts checked and the second does not.
        assertTrue(checked(pay, 0));
        assertFalse(checked(pay, 1));

        // Tapping row 1 moves the check to it and clears row 0.
        row(pay, 1).itemView.performClick();
        waitUntil(() -> checked(pay, 1));
        assertFalse(checked(pay, 0));
        // A second tap before the list is laid out again checks the row it lands on.
        View first = row(pay, 0).itemView, second = row(pay, 1).itemView;
        first.performClick();
        second.performClick();
        waitUntil(() -> checked(pay, 1));
        assertFalse(checked(pay, 0));
    }

    @Test
    public void failedListShowsRetryDialogThatReloads() throws Exception {
        Activity main = openMain();
        // Stopping the server before the pay screen opens makes its product request fail.
        server.stop();
        Activity pay = openPay(main);
        waitUntil(() -> "初始化数据失败，请重试！".equals(dialogMessage()));
        // A failed load leaves the adapter empty.
        assertEquals(0, ((RecyclerView) pay.findViewById(R.id.recycler)).getAdapter().getItemCount());

        // The new server must be up before retry is pressed, or the reload would fail again.
        server = StubServer.start(18080);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(pay);
        // A finger tap, which a button that is not clickable ignores, reaches the phone check.
        View button = pay.findViewById(R.id.pay_btn);
        // Down and up share one time and point (1, 1), inside the button, which makes a single
        // tap.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idling runs the click that the touch events post.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入联系手机", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFFFEBEE, ((GradientDrawable) ((EditText) pay.findViewById(R.id.etPhone)).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void payChecksInOrderThenUnpaidAnswersShowTheirMessage() throws Exception {
        Activity pay = openPay(openMain());
        loaded(pay);
        EditText phone = pay.findViewById(R.id.etPhone);
        // The connected network is saved so it can be restored after the offline check.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pay.findViewById(R.id.pay_btn).performClick();
        // With no network, the first check fails before any phone check.
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请输入联系手机", ShadowToast.getTextOfLatestToast());
        assertEquals(0xFFFFEBEE, ((GradientDrawable) phone.getBackground()).getColor().getDefaultColor());
        // No order exists yet, so both checks run before an order is created.
        assertTrue(server.orders().isEmpty());

        phone.setText("13900000009");
        row(pay, 1).itemView.performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // Once a number is entered, the field's background returns to the other colour.
        assertEquals(0xFFFFFFFF, ((GradientDrawable) phone.getBackground()).getColor().getDefaultColor());
        // PayTask in unpaid mode answers with this cancel message, yet the order is already
        // recorded.
        waitUntil(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Order order = server.orders().values().iterator().next();
        // The order holds the second product, id 2, picked by the row tap above.
        assertEquals(2, order.productId);
        assertEquals("ALIPAY_APP", order.payType);
        assertEquals("13900000009", order.phone);

        // Switching the pay method to the other client leads to the not-installed message.
        pay.findViewById(R.id.cbWechat).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        waitUntil(() -> "未安装微信，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));
        // Two orders exist, so an order is created before the check for the installed client.
        assertEquals(2, server.orders().size());
        server.orders().values().forEach(o -> assertEquals("PENDING", o.payStatus));
        // Neither pending order unlocks the feature.
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
    }

    @Test
    public void paidOrderPolledUntilPaidSavesFeaturesAndOpensAddFriendGate() throws Exception {
        // With IS_FIRST_FREE false, the friends tab's add button leads to the pay screen, as
        // checked below.
        SharePreferenceUtils.put("IS_FIRST_FREE", false);
        FragmentActivity main = (FragmentActivity) openMain();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The fragment's view exists only after the tab's fragment has been created.
        waitUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ZLFriendFragment && f.getView() != null));
        ZLFriendFragment friends = (ZLFriendFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZLFriendFragment).findFirst().get();
        friends.getView().findViewById(R.id.llAdd).performClick();
        Activity pay = openStarted();
        assertEquals(ZLPayActivity.class, pay.getClass());

        // PayTask says paid, but the server still reports PENDING. The notice dialog shows while
        // polling goes on.
        StubServer.Order order = paidOrder(pay);
        waitUntil(() -> "温馨提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertEquals("PENDING", order.payStatus);
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));

        // Once the server marks the order paid, the next status poll saves the features, so canUse
        // becomes true.
        server.payOrder(order.orderNo);
        waitUntil(() -> "开通成功".equals(dialogMessage()));
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
        // Confirming the success dialog closes the pay screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(pay::isFinishing);

        // With the feature saved, the same add button now starts ZLAddFriendActivity.
        friends.getView().findViewById(R.id.llAdd).performClick();
        assertEquals(ZLAddFriendActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orderPollingStopsWhenThePayScreenClosesOrAnAnswerFails() throws Exception {
        Activity main = openMain();
        paidOrder(openPay(main));
        // At least one status call shows that polling has begun.
        waitUntil(() -> server.calls("order/order_status") > 0);
        // The pay screen was opened last, so it is the last entry in screens.
        ActivityController<? extends Activity> closed = screens.remove(screens.size() - 1);
        closed.pause().stop().destroy();
        // A pending order is asked for every 3 s, so one more answer may be on its way.
        Thread.sleep(3200);
        // Counted one interval after closing; a further 3.2 s with no new call shows polling has
        // stopped.
        int calls = server.calls("order/order_status");
        Thread.sleep(3200);
        assertEquals(calls, server.calls("order/order_status"));

        // A second order on a new pay screen checks the other way polling ends.
        paidOrder(openPay(main));
        waitUntil(() -> "温馨提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // With the server gone, the next status request fails and shows the network error message.
        server.stop();
        waitUntil(() -> "网络请求失败".equals(dialogMessage()));
    }

    @Test
    public void closedOrderShowsItsMessage() throws Exception {
        Activity pay = openPay(openMain());
        StubServer.Order order = paidOrder(pay);
        // Closing the order on the server makes the next status answer report it closed, and the
        // feature stays locked.
        server.closeOrder(order.orderNo);
        waitUntil(() -> "交易已关闭".equals(dialogMessage()));
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
    }
}
