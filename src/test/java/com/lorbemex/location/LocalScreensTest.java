/*
 * Covers screens that need little from the server beyond a login: the SOS contact, the about page,
 * the incoming-call ring and dialing timer, the video collection with camera capture and playback,
 * the dialog helpers and the WeChat register broadcast. Most tests log in USER, open MainActivity
 * and reach a screen through an options-menu item, opening whatever that item started. A test may
 * set the windows-visible system property; hideWindows clears it afterwards so it never carries
 * into the next test.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbemex.location.customize.dialog.DialogFragmentHelper;
import com.lorbemex.location.ui.activity.call.ZLCallingActivity;
import com.lorbemex.location.ui.activity.call.ZLDialingActivity;
import com.lorbemex.location.ui.activity.setting.ZLSOSActivity;
import com.lorbemex.location.util.PathUtil;
import com.lorbemex.location.util.SharePreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalScreensTest extends AppTestBase {
    private static final String USER = "13800138001";
    private static final String WINDOWS_VISIBLE = "robolectric.areWindowsMarkedVisible";
    /**
     * Must match the FileProvider authority behind the app's URIs for the equality checks on
     * content URIs.
     */
    private static final String AUTHORITY = "com.lorbemex.location.fileprovider";

    @After
    public void hideWindows() {
        System.clearProperty(WINDOWS_VISIBLE);
    }

    private MainActivity main() throws Exception {
        loginAs(USER, "abc123");
        return (MainActivity) open(new Intent(app, MainActivity.class));
    }

    private Activity fromMenu(Activity main, int item) throws Exception {
        // Clicks the options item, then opens the screen it started; throws if the item started
        // nothing.
        shadowOf(main).clickMenuItem(item);
        return openStarted();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs only tasks already due and leaves the looper clock where it is.
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        idle();
        // Runs queued work first so the dialog exists; the cast fails for any dialog that is not
        // an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The view of a screen that has this label. */
    private static View button(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their text; with no match found.get(0) throws, so the label must be on
        // screen.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void addContact(Activity sos, String number) {
        sos.findViewById(R.id.llAdd).performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(number);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void sosContactIsCheckedSavedShownAndKept() throws Exception {
        Activity sos = fromMenu(main(), R.id.menu_sos);
        assertTrue(sos.findViewById(R.id.rl_empty_data).isShown());
        // A five-digit number is refused with a toast, and neither the saved contact nor the empty
        // view changes.
        addContact(sos, "12345");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharePreferenceUtils.get(ZLSOSActivity.SOSCONTACT, ""));
        assertTrue(sos.findViewById(R.id.rl_empty_data).isShown());

        addContact(sos, "13912345678");
        assertEquals("13912345678", text(sos, R.id.tv_contact));
        assertFalse(sos.findViewById(R.id.rl_empty_data).isShown());
        // A new SOS screen shows the saved contact at once, so the screen reads it back from
        // preferences.
        Activity again = open(new Intent(app, ZLSOSActivity.class));
        assertTrue(again.findViewById(R.id.rl_sos).isShown());
        assertEquals("13912345678", text(again, R.id.tv_contact));
    }

    @Test
    public void aboutShowsVersionNameAndUserId() throws Exception {
        MainActivity main = main();
        // The layout's own text is V1.0, so another installed version shows that the screen reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.1";
        Activity about = fromMenu(main, R.id.menu_about);
        assertEquals("V2.3.1", text(about, R.id.tvVersionName));
        // The user id comes from the server's record for USER.
        assertEquals("用户ID：" + server.users().get(USER).userId, text(about, R.id.tvUserId));
    }

    @Test
    public void incomingCallRingsUntilAnsweredDeniedOrLeft() throws Exception {
        // Every source reports 30 s of playback with no preparation delay, so the ring can start
        // as soon as it is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(30000, 0));
        // Robolectric's windows are not shown unless asked, and a chronometer ticks only when shown.
        System.setProperty(WINDOWS_VISIBLE, "true");
        MainActivity main = main();
        ZLCallingActivity calling = (ZLCallingActivity) fromMenu(main, R.id.menu_calling);
        assertEquals(USER, text(calling, R.id.textView5));
        // player is read directly: the ring must loop and be playing as soon as the screen opens.
        assertTrue(calling.player.isLooping());
        assertEquals(State.STARTED, shadowOf(calling.player).getState());
        // Answering stops and releases the ring, finishes the screen and starts the dialing screen
        // opened next.
        button(calling, "接听").performClick();
        assertStopped(calling);

        ZLDialingActivity dialing = (ZLDialingActivity) openStarted();
        assertEquals(USER, text(dialing, R.id.textView5));
        // Three seconds of looper time make the chronometer read 00:03.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", dialing.myChrono.getText().toString());
        button(dialing, "挂断").performClick();
        assertTrue(dialing.isFinishing());

        calling = (ZLCallingActivity) fromMenu(main, R.id.menu_calling);
        // Refusing and pressing back each stop the ring the same way, and neither starts another
        // screen.
        button(calling, "拒绝").performClick();
        assertStopped(calling);
        calling = (ZLCallingActivity) fromMenu(main, R.id.menu_calling);
        calling.onBackPressed();
        assertStopped(calling);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void assertStopped(ZLCallingActivity calling) {
        // Stopped, then released.
        assertEquals(State.END, shadowOf(calling.player).getState());
        assertTrue(calling.isFinishing());
    }

    @Test
    public void collectionListsRecordsAndPlaysVideos() throws Exception {
        MainActivity main = main();
        // The collection page is a fragment in collectionContainer, not a pager tab.
        View page = main.getSupportFragmentManager().findFragmentById(R.id.collectionContainer).getView();
        RecyclerView recycler = page.findViewById(R.id.recycler);
        waitUntil(() -> page.findViewById(R.id.rl_empty_data).isShown());

        // Two empty .mp4 files in the collection directory are enough for the list to show two
        // rows after a refresh.
        File dir = new File(PathUtil.getFileCacheDir());
        assertTrue(new File(dir, "a.mp4").createNewFile() && new File(dir, "b.mp4").createNewFile());
        View refresh = page.findViewById(R.id.swipeToLoadLayout);
        long t = SystemClock.uptimeMillis();
        // The codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; y goes 10, 210, 410, a
        // 400-pixel drag downward at x 50.
        for (int i = 0; i < 3; i++) { // a pull down: down, move, up
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, new int[]{0, 2, 1}[i], 50, 10 + 200 * i, 0));
        }
        waitUntil(() -> recycler.getAdapter().getItemCount() == 2);
        assertFalse(page.findViewById(R.id.rl_empty_data).isShown());

        page.findViewById(R.id.btAdd).performClick();
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera records into the new file of the collection that the FileProvider URI names.
        File recorded = new File(dir, output.getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, recorded), output);
        // Creating the file does the camera's part before the result is handed to MainActivity.
        assertTrue(recorded.createNewFile());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // Waits for three adapter items and three laid-out rows, since a row view is read next.
        waitUntil(() -> recycler.getAdapter().getItemCount() == 3 && recycler.getChildCount() == 3);

        View row = recycler.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(FileProvider.getUriForFile(app, AUTHORITY, new File(dir, name)), play.getData());
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void dialogHelpersReturnButtonAndIndexAndReportCancel() throws Exception {
        FragmentManager fm = main().getSupportFragmentManager();
        List<Object> results = new ArrayList<>();
        DialogFragmentHelper.showConfirmDialog(fm, "确定删除？", results::add, true, null);
        // The negative button reports its id, BUTTON_NEGATIVE.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DialogFragmentHelper.showListDialog(fm, "选择", new String[]{"一", "二", "三"}, results::add, true);
        ListView items = dialog().getListView();
        // Choosing the second item reports its index, 1.
        items.performItemClick(items.getChildAt(1), 1, 1);
        DialogFragmentHelper.showConfirmDialog(fm, "确定删除？", results::add, true, () -> results.add("cancel"));
        // Back cancels the dialog and runs the cancel callback; the exact list then proves each
        // callback fired once and in order.
        dialog().onBackPressed();
        idle();
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE, 1, "cancel"), results);
    }

    @Test
    public void wechatRefreshBroadcastRegistersTheAppId() throws Exception {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        app.sendBroadcast(refresh);
        idle();
        // Without WeChat the SDK's check of WeChat's signature fails and nothing is sent to it.
        assertNull(registered());
        // WeChat installed, signed with the certificate that the SDK checks for.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        app.sendBroadcast(refresh);
        idle();
        Intent register = registered();
        assertEquals("weixin://registerapp?appid=WX_APP_ID_PLACEHOLDER", register.getStringExtra("_mmessage_content"));
        assertEquals(app.getPackageName(), register.getStringExtra("_mmessage_appPackage"));
    }

    private Intent registered() {
        // The first broadcast whose action ends in ACTION_HANDLE_APP_REGISTER, or null when none
        // was sent.
        return shadowOf(app).getBroadcastIntents().stream().filter(sent -> sent.getAction()
                .endsWith("ACTION_HANDLE_APP_REGISTER")).findFirst().orElse(null);
    }
}
