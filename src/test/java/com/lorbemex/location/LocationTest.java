/*
 * Drives the app under Robolectric against a stub server to check the location features: the main
 * screen's periodic upload of the device's fix, that this polling ends with the screen that
 * started it, and how the history screen draws a friend's track for each day. Helpers feed a fix
 * to the shadow LocationManager and move the main looper's clock to the poll. They then wait in
 * real time, because the upload itself runs off the main looper. Uploads are read back from the
 * stub server by user name. The history tests first register a friend and post four points through
 * the API before opening the place screen.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.interacter.CacheInteracter;
import com.lorbemex.location.ui.activity.location.ZLHistoryActivity;
import com.lorbemex.location.ui.activity.location.ZLLocationActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import stubserver.StubServer;

public class LocationTest extends AppTestBase {
    /**
     * Used both as login names and as the keys under which the stub server files uploaded points.
     */
    private static final String ME = "13800000001";
    private static final String FRIEND = "13900000002";
    /**
     * Joined with endpoint names such as last_location or history for direct calls to the stub
     * server.
     */
    private static final String API = "/xly/webcloud/location/";

    /** Today moved by offsetDays, at the given hour of the device's zone. */
    private static long at(int offsetDays, int hour) {
        // Counts from local midnight of the shifted day in the system zone, so at(-1, 9) is 09:00
        // yesterday. These times then fall on the same LocalDate strings that the history query
        // sends.
        return LocalDate.now().plusDays(offsetDays).atTime(hour, 0).atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

    private void deviceAt(double lat, double lng, long time) {
        // The fix's time is what the upload is later expected to carry as locationTime, so callers
        // pick it with at().
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        // The shadow hands the fix to whatever listeners the app registered with the real
        // LocationManager service.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    private List<StubServer.Location> uploaded() {
        // Before the first upload there is no entry, so an empty list makes the size checks read 0
        // instead of failing on null.
        return server.locations().getOrDefault(ME, List.of());
    }

    /** Lets the service's 60 s pass on its looper: the n-th upload comes then, not before. */
    private void pollAndWaitFor(int n) throws InterruptedException {
        // Stops one second short of the poll so the test can prove nothing uploaded early. With n
        // = 2, exactly one upload must exist at this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // Gives an early upload running on another thread time to land before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(n - 1, uploaded().size());
        // The last second reaches the 60 s mark and fires the scheduled poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The upload needs no main looper, so the clock stays at the poll while it goes.
        for (int i = 0; i < 100 && uploaded().size() < n; i++) {
            // Up to 100 tries of 50 ms, about 5 s, then the assertion below decides.
            Thread.sleep(50);
        }
        // The extra wait lets a second, unwanted upload arrive, so the exact count fails if two
        // pollers fire.
        Thread.sleep(300);
        assertEquals(n, uploaded().size());
    }

    private ActivityController<MainActivity> openMain() {
        // setup() runs the screen through create, start and resume. Idling afterwards runs work it
        // posted at start before the test goes on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void mainScreenUploadsDeviceLocationEvery60Seconds() throws Exception {
        loginAs(ME, "123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // ShadowNetworkInfo.newInstance takes no type name, so mTypeName is set by reflection. The
        // upload is expected to report it as netName.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        openMain();
        // The first fix is dated yesterday and the second today, so each poll sends the fix that
        // is current then, and the server can file them under different days.
        deviceAt(39.90, 116.40, at(-1, 9));
        pollAndWaitFor(1);
        deviceAt(31.23, 121.47, at(0, 9));
        pollAndWaitFor(2);

        StubServer.Location last = uploaded().get(1);
        assertEquals(31.23, last.latituide, 1e-9);
        assertEquals(121.47, last.logituide, 1e-9);
        assertEquals(at(0, 9), last.locationTime);
        assertEquals("WIFI", last.netName);
        // The last uploaded longitude is also kept in the app's local cache.
        assertEquals(121.47, new CacheInteracter(app).getLongitude(), 1e-9);

        String token = CacheUtils.getLoginData().getToken();
        // Asks with ME's own token about ME, so the answer is the latest point, today's 31.23.
        JsonObject lastLocation = server.call(API + "last_location", token, "{\"otherUserName\":\"" + ME + "\"}");
        assertEquals(31.23, lastLocation.getAsJsonObject("data").get("latituide").getAsDouble(), 1e-9);
        // Querying yesterday's date returns the earlier fix, which shows each point is filed by
        // the day of its locationTime, not by its upload time.
        JsonObject yesterday = server.call(API + "history", token,
                "{\"otherUserName\":\"" + ME + "\",\"day\":\"" + LocalDate.now().minusDays(1) + "\"}");
        assertEquals(39.90, yesterday.getAsJsonObject("data").getAsJsonArray("content").get(0)
                .getAsJsonObject().get("latituide").getAsDouble(), 1e-9);
    }

    @Test
    public void closingMainScreenStopsThePolling() throws Exception {
        loginAs(ME, "123456");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        deviceAt(39.90, 116.40, at(0, 9));
        ActivityController<MainActivity> first = openMain();
        pollAndWaitFor(1);
        // Destroying the first screen must end its poll. Otherwise the next pollAndWaitFor would
        // count an extra upload.
        first.pause().stop().destroy();
        // A new main screen starts its own polling; the old one must not poll beside it.
        openMain();
        // A leftover poller would add a second upload per minute and break the n - 1 check inside
        // pollAndWaitFor.
        pollAndWaitFor(2);
        pollAndWaitFor(3);
        // A second main screen beside it shares the one poll, so each uploads once a minute.
        openMain();
        // Starting from 3 uploads, one minute with two screens open should give 3 + 2 = 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitUntil(() -> uploaded().size() >= 5);
        // Waiting longer before the exact check catches a sixth upload.
        Thread.sleep(300);
        assertEquals(5, uploaded().size());
    }

    /** The friend's track: two points today about 3 km apart, two yesterday about 33 m apart. */
    private ZLHistoryActivity openFriendHistory() throws Exception {
        server.call("/xly/webcloud/user/register", null, "{\"userName\":\"" + FRIEND + "\",\"password\":\"123456\"}");
        String token = server.call("/xly/webcloud/user/login", null,
                "{\"userName\":\"" + FRIEND + "\",\"password\":\"123456\"}").getAsJsonObject("data").get("token").getAsString();
        // Times are stored as doubles beside the latitudes. Epoch millis are far below 2^53, so
        // the cast to long below returns them exactly.
        double[][] points = {{39.9000, at(-1, 8)}, {39.9003, at(-1, 10)}, {39.9000, at(0, 8)}, {39.9270, at(0, 9)}};
        for (double[] p : points) {
            server.call(API + "add_location", token, "{\"latituide\":" + p[0] + ",\"logituide\":116.4,\"locationTime\":"
                    + (long) p[1] + "}");
        }
        // Logging in as ME only after the friend's points exist means the place screen shows ME
        // looking at FRIEND.
        loginAs(ME, "123456");
        Activity place = open(new Intent(app, ZLLocationActivity2.class).putExtra("userName", FRIEND));
        // The history button is tapped only once the place map has drawn something, so the place
        // screen has finished loading.
        waitUntil(() -> !map(place).getOverlays().isEmpty());
        place.findViewById(R.id.btHistory).performClick();
        return (ZLHistoryActivity) openStarted();
    }

    private static BaiduMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
    }

    private static void assertTrack(BaiduMap map, double startLat, double endLat, float zoom) {
        // The order is fixed: the polyline first, then the start marker, then the end marker.
        List<Overlay> overlays = map.getOverlays();
        assertEquals(3, overlays.size());
        assertEquals(2, ((Polyline) overlays.get(0)).getPoints().size());
        Marker start = (Marker) overlays.get(1), end = (Marker) overlays.get(2);
        assertEquals(startLat, start.getPosition().latitude, 1e-9);
        assertEquals(R.mipmap.b_icon, start.getIcon().getResourceId());
        assertEquals(endLat, end.getPosition().latitude, 1e-9);
        assertEquals(R.mipmap.e_icon, end.getIcon().getResourceId());
        // The map is centred on the midpoint, e.g. (39.9000 + 39.9270) / 2 = 39.9135.
        assertEquals((startLat + endLat) / 2, map.getMapStatus().target.latitude, 1e-9);
        // A delta of 0 requires the exact zoom level the screen computes.
        assertEquals(zoom, map.getMapStatus().zoom, 0);
    }

    @Test
    public void historyTabsDrawEachDaysTrackWithZoomFromItsLength() throws Exception {
        ZLHistoryActivity history = openFriendHistory();
        // Its progress shows on its own window, not on the place screen's below it.
        assertSame(history, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        BaiduMap map = map(history);
        // 3 km: the ten scales from 2000 km down to 5 km hold it, plus 3.
        waitUntil(() -> map.getOverlays().size() == 3);
        assertTrack(map, 39.9000, 39.9270, 13);

        TabLayout tabs = history.findViewById(R.id.tabLayout);
        // Tab 1 is yesterday, which holds the 33 m pair.
        tabs.getTabAt(1).select();
        // 33 m: fifteen scales down to 50 m hold it, plus 3.
        waitUntil(() -> map.getMapStatus().zoom == 18);
        assertTrack(map, 39.9000, 39.9003, 18);
    }

    @Test
    public void emptyDayOrFailedRequestClearsTheMapAndSaysSo() throws Exception {
        ZLHistoryActivity history = openFriendHistory();
        BaiduMap map = map(history);
        waitUntil(() -> map.getOverlays().size() == 3);
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        // Tab 2 is the day before yesterday, for which no points were posted.
        tabs.getTabAt(2).select();
        waitUntil(() -> map.getOverlays().isEmpty());
        assertEquals("没有找到前天历史轨迹记录", ShadowToast.getTextOfLatestToast());

        // A request that fails (the server is gone) ends the same way, with the progress hidden.
        tabs.getTabAt(1).select();
        // Yesterday's track is loaded again so that the map holds overlays, which the failed
        // request must then clear.
        waitUntil(() -> map.getOverlays().size() == 3);
        server.stop();
        tabs.getTabAt(0).select();
        waitUntil(() -> map.getOverlays().isEmpty());
        assertEquals("没有找到今天历史轨迹记录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A fresh stub server on the same port is stored back in server.
        server = StubServer.start(18080);
    }

    @Test
    public void historyWithoutNetworkClosesTheScreen() throws Exception {
        ZLHistoryActivity history = openFriendHistory();
        waitUntil(() -> map(history).getOverlays().size() == 3);
        // With no active network, the tab change ends at the connection check. The toast and the
        // finish happen at once, without a wait.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        assertTrue(history.isFinishing());
    }
}
