/*
 * Exercises the phone number lookup under Robolectric. It covers the main menu's number dialog, a
 * free first lookup versus paid lookups, the result screen's map marker and info card, the failure
 * and offline paths, and the buttons for other map apps, street view and history. openMain
 * registers a device user through the splash interface and logs in. For paid runs it also confirms
 * and pays an order through the stub API, then logs in again so the session begins after payment.
 * lookUp returns the intent the dialog started rather than a screen, so tests can check where the
 * gate sends them before opening it.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.interacter.CacheInteracter;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLWelecomeInterface;
import com.lorbemex.location.ui.activity.ZLPanoramaActivity;
import com.lorbemex.location.ui.activity.location.ZLHistoryActivity;
import com.lorbemex.location.ui.activity.setting.ZLPayActivity;
import com.lorbemex.location.util.help.FreeExpireHelp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NumberLookupTest extends AppTestBase {
    private static final String BEIJING = "13800138000";
    private static final String GUANGZHOU = "18620001234";
    /**
     * Set by openMain; lookUp opens the number dialog from this screen's menu.
     */
    private Activity main;

    /** A logged-in user with phone.db copied by the splash's device registration, on MainActivity. */
    private void openMain(boolean paid) throws Exception {
        ZLWelecomeInterface.newDeviceUser();
        // Waits until the server has recorded exactly one device user before logging in.
        waitUntil(() -> server.deviceUsers().size() == 1);
        loginAs("13700000000", "123456");
        if (paid) {
            // An empty body is enough for the stub server to create an order, whose number is then
            // paid.
            String order = server.call("/xly/webcloud/order/confirm_order", CacheUtils.getLoginData().getToken(), "{}")
                    .getAsJsonObject("data").get("orderNo").getAsString();
            server.payOrder(order);
            loginAs("13700000000", "123456");
        }
        main = open(new Intent(app, MainActivity.class));
    }

    /** Types the number into the main menu's number entry; returns the screen the gate opens. */
    private Intent lookUp(String phone) {
        shadowOf(main).clickMenuItem(R.id.menu_number);
        // The menu click shows the number dialog at once, so it is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(phone);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work posted by the confirm click, such as starting the next screen, before
        // the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // This is null when the gate started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    private static BaiduMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View button(View view, String text) {
        // A depth-first search for the first TextView whose text matches. It returns null when
        // none is found and is used to find buttons by their label.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private Activity shownLookup(String phone) throws Exception {
        Activity screen = open(lookUp(phone));
        // The first overlay means the lookup has finished and the marker is drawn.
        waitUntil(() -> !map(screen).getOverlays().isEmpty());
        return screen;
    }

    @Test
    public void freeFirstLookupHidesCardThenGateOpensPay() throws Exception {
        openMain(false);
        // Before any lookup, a free user does not yet need to pay.
        assertFalse(FreeExpireHelp.isNeedPay());
        Activity screen = shownLookup(BEIJING);
        Marker marker = (Marker) map(screen).getOverlays().get(0);
        assertEquals(39.929986, marker.getPosition().latitude, 1e-6);
        assertEquals(116.395645, map(screen).getMapStatus().target.longitude, 1e-6);
        assertEquals(R.mipmap.map_iocn, marker.getIcon().getResourceId());
        // On the free lookup the info card stays hidden, though the marker shows.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.cvContainer).getVisibility());
        // One free lookup uses up the free turn, so the next one goes to the pay screen.
        assertTrue(FreeExpireHelp.isNeedPay());
        assertEquals(ZLPayActivity.class.getName(), lookUp(GUANGZHOU).getComponent().getClassName());
    }

    @Test
    public void paidLookupShowsTwoCitiesAndRefreshRepeats() throws Exception {
        openMain(true);
        Activity screen = shownLookup(BEIJING);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cvContainer).getVisibility());
        assertEquals(BEIJING, text(screen, R.id.tvPhone));
        assertEquals("北京 北京", text(screen, R.id.tvAddressText));
        assertEquals("010", text(screen, R.id.tvAreaText));
        assertEquals("中国移动", text(screen, R.id.tvSIMTypeText));
        shadowOf(screen).clickMenuItem(R.id.menu_refresh);
        // Refreshing adds a second overlay, so the count goes from 1 to 2.
        waitUntil(() -> map(screen).getOverlays().size() == 2);
        // A paid user still does not need to pay after several lookups.
        assertFalse(FreeExpireHelp.isNeedPay());

        Activity other = shownLookup(GUANGZHOU);
        assertEquals("广东 广州", text(other, R.id.tvAddressText));
        assertEquals("020", text(other, R.id.tvAreaText));
        assertEquals("中国联通", text(other, R.id.tvSIMTypeText));
        assertEquals(23.120049, map(other).getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void unknownPrefixFailedRequestAndNoNetwork() throws Exception {
        openMain(true);
        Activity screen = open(lookUp("13312345678"));
        // This prefix has no place in the lookup, so the screen toasts and hides its progress.
        waitUntil(() -> "无法找到该号码归属地！".equals(ShadowToast.getTextOfLatestToast()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertTrue(map(screen).getOverlays().isEmpty());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.cvContainer).getVisibility());

        server.stop();
        // The toast is reset so the same message, now from the failed request, is seen afresh.
        ShadowToast.reset();
        shadowOf(screen).clickMenuItem(R.id.menu_refresh);
        waitUntil(() -> "无法找到该号码归属地！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server = stubserver.StubServer.start(18080);

        // With no active network, the lookup screen toasts and finishes at once.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = open(lookUp(BEIJING));
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void otherMapAppsOpenWhenInstalled() throws Exception {
        openMain(true);
        Activity screen = shownLookup(BEIJING);
        PackageInfo tencent = new PackageInfo();
        tencent.packageName = "com.tencent.map";
        // Only this one package is installed, so choosing the other map app shows a not-installed
        // toast and starts nothing.
        shadowOf(app.getPackageManager()).installPackage(tencent);

        screen.findViewById(R.id.iv2).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.tvBaidu).performClick();
        assertEquals("未安装百度地图", ShadowToast.getTextOfLatestToast());
        // The choice dialog closes even when the app is missing.
        assertFalse(tips.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        screen.findViewById(R.id.iv2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTencent).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.tencent.map", intent.getPackage());
        // The marker coordinates in the intent begin with the found latitude.
        assertTrue(intent.getDataString().startsWith("qqmap://map/marker?marker=coord:39.92"));

        // A number whose place is not found: the map app opens at the cached location.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        Activity unknown = open(lookUp("13312345678"));
        waitUntil(() -> "无法找到该号码归属地！".equals(ShadowToast.getTextOfLatestToast()));
        CacheInteracter cache = new CacheInteracter(app);
        // The cache is set after the failed lookup and before the tap, and the intent is expected
        // to carry these values, 31.23 and 121.48.
        cache.setLatitude(31.23);
        cache.setLongitude(121.48);
        unknown.findViewById(R.id.iv2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBaidu).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("baidumap://map/marker?location=31.23,121.48&"));
    }

    @Test
    public void streetViewAndHistoryAtThePoint() throws Exception {
        openMain(true);
        Activity screen = shownLookup(BEIJING);
        // Both buttons are found by their label through the search helper.
        button(screen.getWindow().getDecorView(), "街景").performClick();
        Activity panorama = openStarted();
        assertEquals(ZLPanoramaActivity.class, panorama.getClass());
        PanoramaView view = panorama.findViewById(R.id.panorama);
        // The panorama opens at the found point's coordinates.
        assertEquals(39.929986, view.getLatitude(), 1e-6);
        assertEquals(116.395645, view.getLongitude(), 1e-6);

        button(screen.getWindow().getDecorView(), "历史轨迹").performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        assertEquals(ZLHistoryActivity.class.getName(), history.getComponent().getClassName());
        // The history intent carries both the number and the found point.
        assertEquals(BEIJING, history.getStringExtra("phoneNumber"));
        assertEquals(116.395645, ((LatLng) history.getParcelableExtra("latLng")).longitude, 1e-6);
        open(history);
        // Opening the history screen ends with a toast that mentions the history track.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("历史轨迹"));
    }
}
