/*
 * Opens for one user name, requests that user's last location and waits for the answer on the
 * EventBus. The handler hides the spinner, then either shows a toast that there is no location, or
 * places a single marker, zooms in and fills in the address and time. The last point shown is kept
 * for the history button.
 */
package com.lorbemex.location.ui.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.common.dto.LastLocationDto;
import com.lorbemex.location.http.net.net.common.vo.LocationHistory;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLLocationInterface;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.util.T;
import com.lorbemex.location.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * A friend's last uploaded place on the map, with its address and time. The location arrives as a
 * LocationHistory posted by ZLLocationInterface.lastLocation.
 */
public class ZLLocationActivity2 extends BaseActivity {

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private TextView tvAddress, tvTime;
    private String userName;
    /**
     * Null until an event with nonzero coordinates arrives; until then the history button passes
     * null.
     */
    private LatLng latLng;

    public static void startIntent(Context context, String userName) {
        Intent intent = new Intent(context, ZLLocationActivity2.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_location2;
    }

    @Override
    protected void initView() {
        // Registered before the request is sent so its answer is not missed.
        EventBus.getDefault().register(this);
        showBack();
        if (getIntent() != null) {
            // Without the extra, userName stays null and is still used as the title and as the
            // user name in the request.
            userName = getIntent().getStringExtra("userName");
        }
        setTitle(userName);
        tvAddress = findViewById(R.id.tvAddress);
        tvTime = findViewById(R.id.tvTime);
        // Taps are routed to onClick below, which handles only this button.
        findViewById(R.id.btHistory).setOnClickListener(this);
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);

        // The spinner is hidden only in locationEvent, so it stays up until a LocationHistory is
        // posted.
        showProgress();
        LastLocationDto lastLocationDto = new LastLocationDto().setOtherUserName(userName);
        ZLLocationInterface.updateLocationTime(lastLocationDto);
        // Both calls take the same dto, built once for this user.
        ZLLocationInterface.lastLocation(lastLocationDto);
    }

    /**
     * A failed call gives an empty LocationHistory, whose zero coordinates leave the map as it is.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void locationEvent(LocationHistory location) {
        hideProgress();
        // A coordinate of exactly 0 on either axis counts as no location, and latLng keeps its
        // earlier value.
        if (location.getLatituide() == 0 || location.getLogituide() == 0) {
            T.showShort(this, getString(R.string.zl_location_none));
            return;
        }
        latLng = new LatLng(location.getLatituide(), location.getLogituide());
        // Clearing first leaves only the newest marker on the map when several events arrive.
        mBaiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_iocn);
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(bitmap));
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Uploads carry no address, so the coordinates stand in for it.
        String address = location.getAddress();
        // For example, with no address and a point of 30.5, 114.3, the text reads "30.5, 114.3".
        tvAddress.setText(TextUtils.isEmpty(address) ? latLng.latitude + ", " + latLng.longitude : address);
        // Without a time, the text view keeps whatever it showed before.
        if (location.getLocationTime() != null) {
            tvTime.setText(TimeUtils.formatTime(location.getLocationTime().getTime()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btHistory) {
            ZLHistoryActivity.startIntent(this, userName, latLng);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view stores its own state in the same bundle, after the activity has stored its
        // state.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // The map view has to follow the activity lifecycle, so resume and pause are passed to it
        // before the activity's own.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // EventBus delivers by event type, so while registered this activity receives every
        // LocationHistory posted anywhere; unregistering here ends that.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }
}
