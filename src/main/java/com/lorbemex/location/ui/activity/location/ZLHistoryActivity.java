/*
 * Draws a user's location track on a Baidu map for today, yesterday or the day before. startIntent
 * passes in a phone number and a starting point, and initView centres the map there, builds three
 * day tabs and loads today's track. Each load shows a progress dialog and sends a request through
 * ZLHistoryInterface. The result comes back as an EventBus event on the main thread, which hides
 * the progress dialog and passes the points to addLineOption to draw the line and its start and
 * end markers and to fit the zoom.
 */
package com.lorbemex.location.ui.activity.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.tabs.TabLayout;
import com.lorbemex.location.R;
import com.lorbemex.location.http.net.net.common.dto.QueryLocationHistoryDto;
import com.lorbemex.location.http.net.net.common.vo.LocationHistory;
import com.lorbemex.location.interacter.CacheInteracter;
import com.lorbemex.location.ui.activity.InterfaceManager.ZLHistoryInterface;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.util.DensityUtil;
import com.lorbemex.location.util.NetUtil;
import com.lorbemex.location.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ZLHistoryActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener{

    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private TabLayout tabLayout;

    private String mDay = "今天";
    private List<LocationHistory> mList = new ArrayList<>();
    private String phoneNumber;
    private LatLng latLng;

    /**
     * latLng travels as a Parcelable extra. A null or zero coordinate makes showLocation fall back
     * to the cached position.
     */
    public static void startIntent(Context context, String phoneNumber, LatLng latLng){
        Intent intent = new Intent(context, ZLHistoryActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so history results reach this activity
        // only while it exists.
        EventBus.getDefault().register(this);
        showBack();
        setTitle("历史轨迹");
        if(getIntent() != null){
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            //lat 和 lng 为零时 按登录上传坐标来显示
            latLng = getIntent().getParcelableExtra("latLng");
        }

        mMapView = findViewById(R.id.bmapView);
        tabLayout = findViewById(R.id.tabLayout);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);


        // Tab positions 0, 1 and 2 stand for day offsets 0, -1 and -2. onTabSelected maps them
        // back the same way and sets mDay, which the empty-result toast quotes.
        for (int i = 0 ;i < 3;i ++){
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(this);
            if(i == 0){
                textView.setText("今天\n" + TimeUtils.getMonthAndDay(0));
            }else if(1 == i){
                textView.setText("昨天\n" + TimeUtils.getMonthAndDay(-1));
            }else if(2 == i){
                textView.setText("前天\n" + TimeUtils.getMonthAndDay(-2));
            }

            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(DensityUtil.dp2px(5));
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }

        // The listener is attached after the tabs are added, so adding them loads nothing and the
        // first load is the explicit call at the end of initView. Reselecting a tab does not
        // reload, because onTabReselected is empty.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                int dayCount = 0;
                mDay = "今天";
                if(position == 1){
                    dayCount = -1;
                    mDay = "昨天";
                }else if(position == 2){
                    dayCount = -2;
                    mDay = "前天";
                }

                getLocationData(TimeUtils.getMonthAndDayTimeFormat(dayCount));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Centres on the starting point first. A track that arrives with points later re-centres
        // and re-zooms the map.
        showLocation();
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }


    private void getLocationData(String date){
        // With no network the screen closes instead of waiting, and this also happens when a tab
        // is switched later.
        if(!NetUtil.isNetWorkAvailable(this)){
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showProgress();
        ZLHistoryInterface.history(new QueryLocationHistoryDto()
                .setDay(date)
       .setOtherUserName(phoneNumber));
    }

    /**
     * 定位到对应手机的地址
     */
    private void showLocation(){
        CacheInteracter cacheInteracter = new CacheInteracter(this);
        // A coordinate that is exactly zero counts as missing, and the position saved in
        // CacheInteracter is used instead. The map then animates there at zoom 18.
        if(latLng == null || latLng.latitude == 0 || latLng.longitude == 0){
            latLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Runs on the main thread so it can touch the progress dialog and the map. It receives each
     * posted list of LocationHistory.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> list){
        hideProgress();
        showHistory(list);
    }

    private void showHistory(List<LocationHistory> list){
        // A null list draws nothing and leaves the map as it was. An empty list still goes to
        // addLineOption, which clears the map and shows a toast.
        if(list != null){
            List<LatLng> pointList = new ArrayList<>();
            for (LocationHistory location:list){
                LatLng latLng = new LatLng(location.getLatituide(), location.getLogituide());
                pointList.add(latLng);
            }

            addLineOption(pointList);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 隐藏百度地图上的logo
     */
    private void mapConfig() {
        // Only the child at index 1 is checked, and it is hidden only when it is an ImageView or
        // ZoomControls. This runs once the map has loaded, from onMapLoaded.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus status) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {

    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    protected void onResume() {
        // The map view gets each lifecycle call along with the activity: resume and pause here,
        // state in onSaveInstanceState and destroy in onDestroy.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 在地图上绘制轨迹路线及起止点
     */
    private void addLineOption(List<LatLng> list) {
        // Clearing first means a tab switch replaces the previous day's track and markers instead
        // of stacking them. On an empty result the map is left blank.
        mBaiduMap.clear();

        if (list == null || list.size() == 0) {
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_LONG).show();
            return;
        }

        // A failure to add the line is only logged, and the markers below are still drawn.
        try {
            OverlayOptions ooPolyline = new PolylineOptions().width(13)
                    .color(getResources().getColor(R.color.colorPrimaryDark)).points(list);
            Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mPolyline.setZIndex(3);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The start and end markers sit at zIndex 8, above the line's 3. With a single point, both
        // markers land on the same spot.
        LatLng startPoint = list.get(0);
        LatLng endPoint = list.get(list.size() - 1);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.mipmap.b_icon);
        OverlayOptions ooA = new MarkerOptions().position(startPoint).icon(bdA).zIndex(8).draggable(true);
        BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.mipmap.e_icon);
        OverlayOptions ooB = new MarkerOptions().position(endPoint).icon(bdB).zIndex(8).draggable(true);
        mBaiduMap.addOverlay(ooA);
        mBaiduMap.addOverlay(ooB);


// 创建一个中心点的坐标
        double centerLatitude = (startPoint.latitude+endPoint.latitude)/2;
        double centerLongitude = (startPoint.longitude+endPoint.longitude)/2;
        LatLng latlng = new LatLng(centerLatitude,centerLongitude);

        // zoomLevel counts the leading scales that are at least the start-to-end distance in
        // metres, capped at 17, and then 3 is added. Example: 3000 m is matched by 2000000 down to
        // 5000, which is ten entries, and stops at 2000, giving 10 + 3 = 13. Equal start and end
        // points give 17 + 3 = 20, and any distance over 2000000 m gives 3.
        int[] scales = {2000000,1000000,500000,200000,100000,50000,25000,20000,10000,5000,2000,1000,500,100,50,20,0};
        int zoomLevel = 0;
        int length = (int)DistanceUtil.getDistance(startPoint,endPoint);
        for(int i=0;i<scales.length;i++){
            if(zoomLevel>=17){
                break;
            }
            if(scales[i]<length){
                break;
            }
            zoomLevel++;
        }

        zoomLevel+=3;

// 设置缩放级别和中心点坐标
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latlng, zoomLevel);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_history;
    }
}
