/*
 * Bound service that repeatedly asks registered client callbacks to request a location. Clients
 * register callbacks and call startRequest through the binder. That call schedules a delayed
 * message on a main-looper handler. Each time the message fires, the service broadcasts
 * requestLocation to the callbacks and schedules the next message, so the loop runs until
 * stopRequest or onDestroy removes the queued message. The first broadcast comes only after the
 * first delay, not at the moment startRequest is called.
 */
package com.lorbemex.location.notice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.lorbemex.location.ILocationService;
import com.lorbemex.location.ILocationServiceCallback;

public class LocationService extends Service {

    /**
     * RemoteCallbackList drops a callback once its client process dies, so dead clients are not
     * called.
     */
    private RemoteCallbackList<ILocationServiceCallback> remoteCallbackList = new RemoteCallbackList<>();
    //60s轮询
    public final static int BACKGROUND_UPDATE_LOCATION = 0X0BB8;
    private Handler uiHandler;

    /**
     * Returned on every bind. Its start and stop methods only post to or clear the main-looper
     * handler, so all polling work runs on the main thread.
     */
    private ILocationService.Stub stub = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback callback) throws RemoteException {
            remoteCallbackList.register(callback);
        }

        @Override
        public void unregisterCallback(ILocationServiceCallback callback) throws RemoteException {
            remoteCallbackList.unregister(callback);
        }

        @Override
        public void startRequest() throws RemoteException {
            serviceStartRequest();
        }

        @Override
        public void stopRequest() throws RemoteException {
            serviceStopRequest();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs before onBind, so binder calls always find the handler
        // set.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == BACKGROUND_UPDATE_LOCATION) {
                    // Broadcasting first and then rescheduling gives one round of requestLocation
                    // calls and one new queued message per delivered message.
                    startRequest();
                    serviceStartRequest();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the queued message keeps the handler from firing after the service is
        // destroyed.
        serviceStopRequest();
    }

    // 开始位置上传
    private void serviceStartRequest() {
        // The constant is only the message id; the delay is 1000 * 60 = 60,000 ms. A poll already
        // queued is replaced, so each start leaves one chain.
        uiHandler.removeMessages(BACKGROUND_UPDATE_LOCATION);
        uiHandler.sendEmptyMessageDelayed(BACKGROUND_UPDATE_LOCATION, 1000 * 60);
    }

    // 停止位置上传
    private void serviceStopRequest() {
        uiHandler.removeMessages(BACKGROUND_UPDATE_LOCATION);
    }

    // RemoteCallbackList 方法开启定位上传
    private void startRequest() {
        // beginBroadcast and finishBroadcast must be paired and cannot be nested, and the lock
        // keeps two broadcasts from overlapping.
        synchronized (this) {
            final int N = remoteCallbackList.beginBroadcast();
            for (int i = 0; i < N; i++) {
                try {
                    if (null != remoteCallbackList.getBroadcastItem(i)) {
                        remoteCallbackList.getBroadcastItem(i).requestLocation();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            remoteCallbackList.finishBroadcast();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // incoming intent is ignored.
        return START_STICKY;
    }
}
