/*
 * Exercises the friends features of MainActivity's pager, with follows on page 0, messages on 1
 * and friends on 2, and the screens those pages open. Server state is built directly through
 * StubServer calls. Helpers register other users, have them send requests to ME, accept those
 * requests with ME's cached token, and push notices to ZLPushReceiver as broadcasts. UI checks
 * select a tab with page and take its fragment's view. They then poll adapter counts or dialog
 * text with waitUntil, since list loads and answers arrive from HTTP threads.
 */
package com.lorbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorbemex.location.customize.dialog.ZLAcceptDialog;
import com.lorbemex.location.customize.dialog.ZLAddTipsDialog;
import com.lorbemex.location.http.net.net.CacheUtils;
import com.lorbemex.location.http.net.net.constants.FeatureEnum;
import com.lorbemex.location.notice.receiver.ZLPushReceiver;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLLoginInterface;
import com.lorbemex.location.ui.activity.setting.ZLSOSActivity;
import com.lorbemex.location.ui.adapter.ZLFriendAdapter;
import com.lorbemex.location.util.SharePreferenceUtils;
import com.lorbemex.location.util.TimeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer.FriendRequest;

public class FriendsTest extends AppTestBase {
    /**
     * ME is the device user and A, B and C are other accounts; all share PWD.
     */
    private static final String ME = "13800000000", PWD = "123456";
    private static final String A = "13900000001", B = "13900000002", C = "13900000003";
    @Test
    public void friendListPagesRefreshesAndShowsEmptyView() throws Exception {
        loginAs(ME, PWD);
        String[] friends = new String[11];
        // Eleven friends numbered 13900000100 to 13900000110: the first load shows 10 and a
        // load-more brings the eleventh.
        for (int i = 0; i < 11; i++) befriend(friends[i] = String.valueOf(13900000100L + i));
        MainActivity main = main();
        RecyclerView messages = page(main, 1).findViewById(R.id.recycler);
        // The messages page gets the same pages: its first one is in before the friends page asks.
        waitUntil(() -> count(messages) == 10);
        View page = page(main, 2), empty = page.findViewById(R.id.rl_empty_data);
        RecyclerView rv = page.findViewById(R.id.recycler);
        SmartRefreshLayout pull = page.findViewById(R.id.swipeToLoadLayout);
        waitUntil(() -> count(rv) == 10 && !empty.isShown());
        // Puts the list at its last row before the upward swipe asks for more.
        rv.scrollToPosition(9);
        swipe(pull, -1);
        waitUntil(() -> count(rv) == 11);
        // A second load-more finds nothing left and must not leave the layout loading.
        swipe(pull, -1);
        assertFalse("no page left", pull.isLoading());
        // Friendships are removed on the server only; the list keeps showing them until the
        // pull-down refresh below.
        for (String f : friends) call("friend/delete_friend", mine(), "otherUserName", f);
        rv.scrollToPosition(0);
        swipe(pull, 1);
        waitUntil(() -> empty.isShown() && count(rv) == 0);
    }

    @Test
    public void longPressFollowsRemarksAndSetsEmergencyContact() throws Exception {
        loginAs(ME, PWD);
        befriend(A, B);
        RecyclerView rv = page(main(), 2).findViewById(R.id.recycler);
        waitUntil(() -> count(rv) == 2);
        ZLFriendAdapter rows = (ZLFriendAdapter) rv.getAdapter();
        // Item 0's label depends on the row's state: it offers follow first and unfollow after.
        // The test waits for both the row data and the server's follow set to change.
        assertEquals("关注", menu(rv, 0, 0));
        waitUntil(() -> rows.getDatas().get(0).isFollowed() && server.follows().get(ME).contains(A));
        assertEquals("取消关注", menu(rv, 0, 0));
        waitUntil(() -> !rows.getDatas().get(0).isFollowed() && server.follows().get(ME).isEmpty());
        // Item 1 opens the remark editor; the new remark replaces the name on the row and is
        // stored on the server.
        menu(rv, 0, 1);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("老王");
        edit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "老王".equals(text(row(rv, 0).findViewById(R.id.tvName))));
        assertEquals("老王", server.remarks().get(ME).get(A));
        // An emptied remark is a remark edit too, not a follow change.
        menu(rv, 0, 1);
        edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("");
        edit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // With the remark emptied, the row falls back to its default name.
        waitUntil(() -> "还未命名".equals(text(row(rv, 0).findViewById(R.id.tvName))));
        // Item 2 on B's row saves B as the SOS contact in preferences and reports it with a toast
        // at once, with no wait.
        menu(rv, 1, 2);
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(B, SharePreferenceUtils.get(ZLSOSActivity.SOSCONTACT, ""));
    }

    @Test
    public void addFriendChecksTheNumberAndSendsTheRequest() throws Exception {
        loginAs(ME, PWD);
        // B exists on the server but is not ME's friend, so ME's friend page starts empty.
        token(B);
        View page = page(main(), 2);
        waitUntil(() -> page.findViewById(R.id.rl_empty_data).isShown());
        page.findViewById(R.id.llAdd).performClick();
        Activity add = open(shadowOf(app).getNextStartedActivity());
        EditText phone = add.findViewById(R.id.etPhone);
        View send = add.findViewById(R.id.btAdd);
        // An empty field, then a seven-digit number, are refused on the device with toasts.
        send.performClick();
        assertEquals("请输入朋友手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("1234567");
        send.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A well-formed number with no account shows tvNotInstall instead of finishing.
        phone.setText("13700000009");
        send.performClick();
        waitUntil(() -> add.findViewById(R.id.tvNotInstall).isShown());
        phone.setText(B);
        ((EditText) add.findViewById(R.id.etName)).setText("小李");
        send.performClick();
        waitUntil(add::isFinishing);
        assertEquals("发送请求成功", ShadowToast.getTextOfLatestToast());
        FriendRequest r = server.requests().get(0);
        // Three checks joined into one string: one request stored, addressed to B, carrying the
        // remark.
        assertEquals(1 + B + "小李", server.requests().size() + r.otherUserName + r.friendRemark);
        // The free first lookup spent and nothing paid: the pay screen instead.
        SharePreferenceUtils.put("IS_FIRST_FREE", false);
        // With the free lookup used, the page's btAdd starts a screen whose class name ends in
        // ZLPayActivity.
        page.findViewById(R.id.btAdd).performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith(".ZLPayActivity"));
    }

    @Test
    public void pendingRequestsAnswerEachUserOnceAcrossPages() throws Exception {
        loginAs(ME, PWD);
        // 22 pending requests from three users, A twice and C 19 times; each user is answered
        // through one dialog, and that answer settles all of that user's requests.
        ask(A, 1);
        ask(B, 1);
        ask(A, 1);
        ask(C, 19);
        MainActivity main = main();
        shown(ZLAddTipsDialog.class, A).findViewById(R.id.bt_ok).performClick();
        shown(ZLAddTipsDialog.class, B).findViewById(R.id.bt_cancel).performClick();
        shown(ZLAddTipsDialog.class, C).findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> server.requests().stream().noneMatch(r -> "PENDING".equals(r.requestStatus)));
        // Denying B and accepting A and C must leave every request settled to match.
        for (FriendRequest r : server.requests()) assertEquals(B.equals(r.userName) ? "DENIED" : "ACCEPT", r.requestStatus);
        // The friends page was made at the start, before the answers: a pull shows the two new friends.
        View page = page(main, 2);
        RecyclerView rv = page.findViewById(R.id.recycler);
        // The pull-down refresh is what loads the new friends onto the already-built page.
        swipe(page.findViewById(R.id.swipeToLoadLayout), 1);
        waitUntil(() -> count(rv) == 2);
    }

    @Test
    public void pushNoticesShowDialogsAndRefreshTheFriendList() throws Exception {
        loginAs(ME, PWD);
        View page = page(main(), 2);
        RecyclerView rv = page.findViewById(R.id.recycler);
        waitUntil(() -> page.findViewById(R.id.rl_empty_data).isShown());
        // A's request reaches the device through the push, and accepting its dialog makes A ME's
        // friend on the server.
        ask(A, 1);
        push(last(), A, ME, "PENDING");
        shown(ZLAddTipsDialog.class, A).findViewById(R.id.bt_ok).performClick();
        waitUntil(() -> server.friends().get(ME) != null);
        String b = token(B);
        // Here ME is the requester: B accepts on the server, and the ACCEPT push both refreshes
        // the list to two rows and shows the accept dialog.
        call("friend/request_friend", mine(), "otherUserName", B);
        call("friend/process_request", b, "requestId", last(), "accept", true);
        push(last(), ME, B, "ACCEPT");
        waitUntil(() -> count(rv) == 2);
        shown(ZLAcceptDialog.class, B + "\t通过了您的好友请求！").findViewById(R.id.bt_ok).performClick();
        // Id 99 matches no stored request, yet a DENIED push still shows its dialog.
        push(99, ME, C, "DENIED");
        shown(ZLAcceptDialog.class, C + "\t拒绝您的好友请求！");
    }

    @Test
    public void followedAndMessagePagesAndTheirPrompt() throws Exception {
        loginAs(ME, PWD);
        befriend(A, B);
        // A is followed and renamed on the server before MainActivity opens, so the pages load
        // that state on their first fetch.
        call("friend/add_follow", mine(), "otherUserName", A);
        call("friend/update_remark", mine(), "otherUserName", A, "friendRemark", "老王");
        MainActivity main = main();
        // 好友 → 关注 → 消息 → 好友: no page's view is made twice.
        RecyclerView rvFriend = page(main, 2).findViewById(R.id.recycler);
        waitUntil(() -> count(rvFriend) == 2);
        View follows = page(main, 0), messages = page(main, 1);
        RecyclerView rvFollow = follows.findViewById(R.id.recycler), rvMessage = messages.findViewById(R.id.recycler);
        waitUntil(() -> count(rvFollow) == 1 && count(rvMessage) == 2);
        View follow = row(rvFollow, 0);
        // The follow row shows the remark, then A's last login time from the server record.
        assertEquals("老王" + TimeUtils.formatTime(server.users().get(A).lastLoginTime) + "上线",
                text(follow.findViewById(R.id.tvName)) + text(follow.findViewById(R.id.tvPhone)));
        // The messages page's first row tells when ME and A became friends, with the time the
        // server recorded.
        assertEquals("您和老王在" + TimeUtils.formatTime(server.friends().get(ME).get(A)) + "成为了好友",
                text(row(rvMessage, 0).findViewById(R.id.tv_prompt)));
        // Going back to page 2 gives the same RecyclerView, so its view was not rebuilt.
        assertEquals(rvFriend, page(main, 2).findViewById(R.id.recycler));
        assertEquals(A, text(row(rvFriend, 0).findViewById(R.id.tvPhone)));
        View prompt0 = follows.findViewById(R.id.tv_prompt), prompt1 = messages.findViewById(R.id.tv_prompt);
        // Before any paid order, neither page shows its prompt.
        assertFalse(prompt0.isShown() || prompt1.isShown());
        // A paid order (the stand-in's own call) and a new login turn the prompt on.
        server.payOrder(call("order/confirm_order", mine(), "productId", 1).getAsJsonObject("data").get("orderNo").getAsString());
        // A new login picks up the paid order; the pause and resume of screens.get(0), the
        // MainActivity opened first, make the pages show the prompts.
        ZLLoginInterface.Login(ME, PWD);
        waitUntil(() -> CacheUtils.canUse(FeatureEnum.LOCATION));
        screens.get(0).pause().resume();
        assertTrue(prompt0.isShown() && prompt1.isShown());
    }

    @Test
    public void tappingAFriendShowsTheLastPlaceAndOpensHistory() throws Exception {
        loginAs(ME, PWD);
        befriend(A, B);
        String a = token(A);
        long now = System.currentTimeMillis();
        // The keys keep the server's spellings; A's second point is the newer, so it is the one
        // shown.
        call("location/add_location", a, "logituide", 116.4, "latituide", 39.9, "locationTime", now - 60000);
        call("location/add_location", a, "logituide", 121.48, "latituide", 31.23, "locationTime", now);
        RecyclerView rv = page(main(), 2).findViewById(R.id.recycler);
        waitUntil(() -> count(rv) == 2);
        row(rv, 0).performClick();
        Activity place = open(shadowOf(app).getNextStartedActivity());
        BaiduMap map = ((MapView) place.findViewById(R.id.bmapView)).getMap();
        waitUntil(() -> !map.getOverlays().isEmpty());
        // The marker and the map centre sit on the newest point, and the address line shows it as
        // latitude, longitude.
        assertEquals(31.23, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
        assertEquals(121.48, map.getMapStatus().target.longitude, 1e-9);
        assertEquals("31.23, 121.48" + TimeUtils.formatTime(now), text(place.findViewById(R.id.tvAddress)) + text(place.findViewById(R.id.tvTime)));
        place.findViewById(R.id.btHistory).performClick();
        Intent history = shadowOf(app).getNextStartedActivity();
        // The history screen gets the friend's number in the phoneNumber extra.
        assertTrue(history.getComponent().getClassName().endsWith(".ZLHistoryActivity") && A.equals(history.getStringExtra("phoneNumber")));
    }

    private static String json(Object... pairs) {
        // Keys and values alternate and each value goes through Gson, so json("a", 1, "b", true)
        // gives {"a":1,"b":true} with typed values; an odd count throws
        // ArrayIndexOutOfBoundsException.
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], new Gson().toJsonTree(pairs[i + 1]));
        return o.toString();
    }

    private JsonObject call(String path, String token, Object... pairs) {
        return server.call("/xly/webcloud/" + path, token, json(pairs));
    }

    private String token(String user) {
        // The register reply is not checked, so for a user already on the server only the login
        // matters.
        call("user/register", null, "userName", user, "password", PWD);
        return call("user/login", null, "userName", user, "password", PWD).getAsJsonObject("data").get("token").getAsString();
    }

    private String mine() {
        // The token that the app cached for ME's device login.
        return CacheUtils.getLoginData().getToken();
    }

    private long last() {
        // Needs at least one stored request and takes the last in the server's list.
        return server.requests().get(server.requests().size() - 1).id;
    }

    private void ask(String user, int times) {
        String t = token(user);
        for (int i = 0; i < times; i++) call("friend/request_friend", t, "otherUserName", ME);
    }

    private void befriend(String... users) {
        for (String u : users) {
            ask(u, 1);
            // Relies on ask having just added exactly one request, whose id last() returns.
            call("friend/process_request", mine(), "requestId", last(), "accept", true);
        }
    }

    private void push(long id, String from, String to, String status) {
        // setPackage makes the broadcast explicit to the app's own receivers; the JSON carries
        // request id, requester, addressee and status.
        app.sendBroadcast(new Intent(ZLPushReceiver.ACTION).setPackage(app.getPackageName()).putExtra(ZLPushReceiver.EXTRA_MESSAGE,
                json("id", id, "userName", from, "otherUserName", to, "requestStatus", status)));
    }

    private MainActivity main() throws ClassNotFoundException {
        return open(new Intent(app, MainActivity.class));
    }

    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Switches tabs without smooth scrolling, then one idle lets the fragment create its view;
        // the view comes from the fragment that getItem gives for that index.
        pager.setCurrentItem(index, false);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static void idle() {
        // Moves the looper clock 100 ms, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    private static View row(RecyclerView rv, int position) {
        // Lays out the list first; a position not yet bound gives a null holder and an exception
        // here.
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Long-presses the row, picks an item of its menu and gives its text. */
    private static String menu(RecyclerView rv, int position, int item) {
        row(rv, position).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click goes through the list with no row view; the label is read back from the list's
        // adapter.
        menu.getListView().performItemClick(null, item, item);
        return menu.getListView().getAdapter().getItem(item).toString();
    }

    /** Waits for a showing dialog of that kind whose message starts with text. */
    private static Dialog shown(Class<? extends Dialog> kind, String text) {
        Dialog[] found = new Dialog[1];
        // anyMatch stops at the first match, so found[0] ends on the dialog that matched; its
        // message is read from the view with id text1.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> kind.isInstance(found[0] = d)
                && d.isShowing() && text(d.findViewById(R.id.text1)).startsWith(text)));
        return found[0];
    }

    /** A finger drag over the view: down for dir > 0, up for dir < 0. */
    private static void swipe(View v, int dir) {
        idle();
        // With dir = -1 the y values are y, y - 150, y - 300 and y - 300 for down, move, move and
        // up, 10 ms apart at the view's horizontal centre.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, x, y + dir * 150 * Math.min(i, 2), 0));
        }
    }
}
