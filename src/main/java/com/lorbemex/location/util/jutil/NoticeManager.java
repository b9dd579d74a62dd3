/*
 * One shared instance keeps the bound listeners. For each notice it posts one task to the main
 * looper, and that task calls every listener bound when it runs. Nothing is queued, so a notice
 * that arrives with no listener bound is dropped.
 */
package com.lorbemex.location.util.jutil;

import android.os.Handler;
import android.os.Looper;

import com.lorbemex.location.bean.ZLFriendRequestStatusEnum;
import com.lorbemex.location.bean.ZLJPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands friend request notices to the screens that are bound, on the main thread.
 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();

    /**
     * A plain list that dispatch reads on the main thread; binding and unbinding from the main
     * thread keeps the two from overlapping. Listeners are held strongly until they are unbound.
     */
    private final List<NoticeNotify> notifies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface NoticeNotify {
        /**
         * A request of this user's was accepted or refused.
         */
        void onNoticeArrived(ZLJPushBean jPushBean);

        /**
         * Someone asks this user to be friends.
         */
        void onNoticeRequest(ZLJPushBean jPushBean);
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void bindNotify(NoticeNotify notify) {
        // contains uses equals, so a listener bound twice is still called only once.
        if (!notifies.contains(notify)) {
            notifies.add(notify);
        }
    }

    public void unBindNotify(NoticeNotify notify) {
        notifies.remove(notify);
    }

    /**
     * A pending request goes to onNoticeRequest, an answered one to onNoticeArrived.
     */
    public void dispatch(final ZLJPushBean jPushBean) {
        handler.post(() -> {
            // Iterating over a copy lets a listener unbind itself during its call without breaking
            // the loop.
            for (NoticeNotify notify : new ArrayList<>(notifies)) {
                // Any status other than PENDING, null included, goes to onNoticeArrived.
                if (jPushBean.getRequestStatus() == ZLFriendRequestStatusEnum.PENDING) {
                    notify.onNoticeRequest(jPushBean);
                } else {
                    notify.onNoticeArrived(jPushBean);
                }
            }
        });
    }
}
