/*
 * Resolves a phone number to a map position and shows it on a Baidu map, with a card giving the
 * number's province, city, area and carrier type. initView reads the number and a show-address
 * flag from the intent, reads the number's home record from NumberAddressDao, and then geocodes
 * its city on a worker thread. The worker reports back only through UIHandler messages, so
 * progress, display and error toasts all run on the main thread. showLocation moves the map to the
 * point at zoom 18, adds a marker and fills the card. onDestroy removes pending messages and
 * clears the handler reference that the worker checks.
 */
package com.lorbemex.location.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.cardview.widget.CardView;

import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lorbemex.ad.utils.HttpUtil;
import com.lorbemex.location.R;
import com.lorbemex.location.bean.ZLNumberAddressBean;
import com.lorbemex.location.bean.ZLPhoneAddressBean;
import com.lorbemex.location.customize.dialog.ZLMapTipsDialog;
import com.lorbemex.location.http.net.net.common.vo.LocationHistory;
import com.lorbemex.location.interacter.CacheInteracter;
import com.lorbemex.location.ui.activity.base.BaseActivity;
import com.lorbemex.location.ui.activity.location.ZLHistoryActivity;
import com.lorbemex.location.util.NetUtil;
import com.lorbemex.location.util.SharePreferenceUtils;
import com.lorbemex.location.util.T;
import com.lorbemex.location.util.TimeUtils;
import com.lorbemex.location.util.help.NumberAddressDao;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

/**
 * Of the listener callbacks implemented here, only onMapLoaded and onLoadPanoramaError do any
 * work; the others are empty bodies that the interfaces require.
 */
public class ZLAddressActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, PanoramaViewListener {
    public static final String EXTRA_NAME = "extra_name";
    /**
     * Despite its name, this key carries the phone number as a plain String, both in startIntent
     * and in initView.
     */
    public static final String EXTRA_BEAN = "extra_bean";
    /**
     * When the extra is absent, initView keeps the default of true, so the card is shown.
     */
    public static final String IS_SHOW_ADDRESS = "isShowAddress";
    /**
     * Set on the worker thread only after a successful geocode; showLocation moves the map but
     * adds no marker or card text while this is null.
     */
    private LocationHistory locationBean;
    /**
     * 显示加载ProgressDialog
     */
    public static final int SHOW_PROGRESS = 3;
    /**
     * 关闭加载ProgressDialog
     */
    public static final int HIDE_PROGRESS = 4;
    /**
     * 显示位置5
     */
    public static final int SHOW_LOCATION = 5;
    /**
     * 展示缓存里的位置点6
     */
    public static final int SHOW_CACHE_LOCATION = 6;
    /**
     * 展示未找到点dialog
     */
    public static final int SHOW_UNFIND_DIALOG = 7;
    /**
     * 无法找到该号码归属地
     */
    public static final int UNFIND_ADDRESS = 8;
    /**
     * Becomes null in onDestroy; both the caller and the worker test for null before sending.
     */
    private UIHandler uiHandler;
    private BaiduMap mBaiduMap;
    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    /**
     * 中心点坐标
     */
    private LatLng textOverlayLatLng;
    private String phoneNumber;
    //////////////位置UI展示//////////////////////////
    private LinearLayout llContainer;
    private TextView tvPhone, tvAddressText, tvAreaText, tvSIMTypeText;
    private CardView cvContainer;
    //数据库中获取到的号码归属地
    private ZLNumberAddressBean numberAddressBean;
    /**
     * When false, showLocation hides the card and stores IS_FIRST_FREE as false.
     */
    private boolean isShowAddress = true;

    /**
     * Launches this screen with the number to look up and whether the address card should be
     * visible.
     */
    public static void startIntent(Context context, String phoneNumber, boolean isShowAddress) {
        Intent intent = new Intent(context, ZLAddressActivity.class);
        intent.putExtra(ZLAddressActivity.EXTRA_BEAN, phoneNumber);
        intent.putExtra(ZLAddressActivity.IS_SHOW_ADDRESS, isShowAddress);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_address;
    }

    @Override
    public void initView() {
        // Created before getLocationData, which sends SHOW_PROGRESS through it straight away.
        uiHandler = new UIHandler(this);
        showBack();
        llContainer = findViewById(R.id.ll);
        tvPhone = findViewById(R.id.tvPhone);
        tvAddressText = findViewById(R.id.tvAddressText);
        tvAreaText = findViewById(R.id.tvAreaText);
        tvSIMTypeText = findViewById(R.id.tvSIMTypeText);
        cvContainer = findViewById(R.id.cvContainer);
        // Without an intent, phoneNumber stays null and isShowAddress stays true.
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(ZLAddressActivity.EXTRA_BEAN);
            isShowAddress = getIntent().getBooleanExtra(IS_SHOW_ADDRESS, true);
        }
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
        mBaiduMap.setIndoorEnable(false);
        // Registering this callback lets onMapLoaded hide the zoom widgets once the map is ready.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // The lookup starts last, because its result paths write to the views and the map bound
        // above.
        getLocationData();
    }

    /**
     * 获取点击查询的点位置坐标
     */
    private void getLocationData() {
        // With no network the screen closes at once and does no lookup.
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        // The DAO read runs on the calling thread, and its city field becomes the geocoder
        // address.
        numberAddressBean = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
        findLatLngFromPhoneAddress(numberAddressBean.getCity(), phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the current point, which is null until a geocode succeeds or showLocation
            // applies the fallback.
            case R.id.iv2://地图问题反馈
                new ZLMapTipsDialog(this)
                        .setLatLng(textOverlayLatLng)
                        .show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_zl_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Refresh repeats the whole chain: the network check, the DAO read and a new geocode.
        if (id == R.id.menu_refresh) {
            getLocationData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 无法找到该号码精确位置时,定位到该号码归属地
     */
    private void unfindLocationDialog() {
        // Non-cancelable, so the user must pick one of the two buttons. Confirming re-reads the
        // home record and geocodes its city; cancelling closes the screen. Only the
        // SHOW_UNFIND_DIALOG message opens it.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("该号码未使用过本软件，无法精确定位，是否定位到该号码归属地？")
                .setPositiveButton("定位归属地", (dialog, which) -> {
                    ZLNumberAddressBean locationBean = NumberAddressDao.getLocation(phoneNumber, context.getPackageName());
                    findLatLngFromPhoneAddress(locationBean.getCity(), phoneNumber);
                    dialog.dismiss();
                }).setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            finish();
        })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Returns at once; the geocode request and JSON parsing run on a new thread, and all results
     * come back as handler messages.
     */
    private void findLatLngFromPhoneAddress(final String phoneAddress, final String phoneNumber) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // After onDestroy there is no handler to report to, so no request is started.
        if (null == uiHandler) {
            return;
        }
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null == uiHandler) return;
                    /**
                     * 这里的key是开发者key,需要自己去百度申请
                     */
                    String url = "http://api.map.baidu.com/geocoder?address="
                            + phoneAddress
                            + "&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E5%8C%97%E4%BA%AC%E5%B8%82";
                    // A blocking HTTP call, which is why this runs off the main thread.
                    String json = HttpUtil.getHttp(url);
                    ZLPhoneAddressBean phoneAddressBean = new Gson().fromJson(json, ZLPhoneAddressBean.class);
                    // Progress is hidden before the result is checked, so it closes on both the
                    // success path and the failure path.
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    // Success needs a non-null bean, a non-null result and a status equal to OK,
                    // ignoring case; anything else leads to the not-found toast.
                    if (phoneAddressBean != null && phoneAddressBean.getResult() != null && "OK".equalsIgnoreCase(phoneAddressBean.getStatus())) {
                        phoneAddressBean.getResult().setPhoneNumber(phoneNumber);
                        ZLPhoneAddressBean.ResultBean.LocationBean location = phoneAddressBean.getResult().getLocation();
                        // The setters chain, so one expression builds the record: the user name is
                        // the phone number and the address is the city string.
                        locationBean = new LocationHistory()
                                .setLatituide(location.getLat())
                                .setLogituide(location.getLng())
                                .setUserName(phoneNumber)
                                .setAddress(phoneAddress);
                        //号码归属地位置
                        textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
                        // The handler ignores the attached city string and simply calls
                        // showCacheLocation.
                        uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, phoneAddress));
                    } else {
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                } catch (Exception e) {
                    // Any failure, such as a network error or malformed JSON, hides progress and
                    // shows the not-found toast, provided the handler still exists.
                    e.printStackTrace();
                    if (null != uiHandler) {
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }

            }
        }).start();
    }

    /**
     * 展示缓存里的当次点击位置
     */
    private void showCacheLocation() {
        showLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can save its own state with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 地图配置
     */
    private void mapConfig() {
        // 隐藏ZoomControls缩放控件
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 隐藏缩放按钮
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        // Hides the map's zoom widgets once the SDK reports the map as loaded.
        mapConfig();
    }


    @Override
    protected void onResume() {
        // The map view is resumed and paused together with the activity.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 显示位置,且定位到当前经纬度地址
     */
    private void showLocation() {
        if (!isShowAddress) {
            //点击直接出结果
            SharePreferenceUtils.put("IS_FIRST_FREE", false);
        }
        CacheInteracter interacter = new CacheInteracter(this);
        // Falls back to the cached coordinates when there is no point or either coordinate is
        // exactly 0; for example, a geocode giving latitude 0 at any longitude uses the cached
        // position.
        if (null == textOverlayLatLng || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        // Animates the camera to the point at zoom level 18.
        builder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        if (locationBean == null) {
            return;
        }
        // The user name holds the phone number, so it is shown in tvPhone.
        String address = locationBean.getUserName();
        Timestamp locationTime = locationBean.getLocationTime();
        String locationTimeString = "";
        // Formats the time as MM-dd HH:mm only when it is set and not zero.
        if (locationTime != null && locationTime.getTime() != 0) {
            locationTimeString = TimeUtils.convertTime(locationTime.getTime(), "MM-dd HH:mm");
        }
        // 添加定位图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_iocn);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(textOverlayLatLng).icon(bitmap);
        // Each call adds another marker; existing overlays are not cleared here.
        mBaiduMap.addOverlay(option);
        tvPhone.setText(address);
        // Joins province and city with one space, so a province "A" and a city "B" show as "A B".
        tvAddressText.setText(numberAddressBean.getProvince() + " " + numberAddressBean.getCity());
        tvAreaText.setText(numberAddressBean.getArea());
        tvSIMTypeText.setText("中国" + numberAddressBean.getType());
        // INVISIBLE hides the card but keeps its layout space.
        cvContainer.setVisibility(isShowAddress ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 普通地图隐藏,全景功能
     *
     * @param view view
     */
    public void panoramaClick(View view) {
        // Opens the panorama screen at the current point.
        ZLPanoramaActivity.startIntent(this, textOverlayLatLng);
    }

    /**
     * 历史足迹
     *
     * @param view view
     */
    public void historyClick(View view) {
        // Opens the history screen for this number, centred on the current point.
        ZLHistoryActivity.startIntent(this, phoneNumber, textOverlayLatLng);
    }

    @Override
    protected void onDestroy() {
        // Destroys the map, drops queued messages and clears the handler, so later null checks on
        // the worker thread stop any further sends.
        super.onDestroy();
        mMapView.onDestroy();
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    /**
     * Map status callbacks are left empty; map movement triggers no action here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {
        // Posts an empty task to the main thread; panorama load completion does nothing else.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onLoadPanoramaError(String s) {
        // runOnUiThread makes the error toast run on the main thread whichever thread delivers
        // this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZLAddressActivity.this, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String s) {

    }

    @Override
    public void onMessage(String s, int i) {

    }

    @Override
    public void onCustomMarkerClick(String s) {

    }

    @Override
    public void onMoveStart() {

    }

    @Override
    public void onMoveEnd() {

    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive.
     */
    private static class UIHandler extends Handler {
        WeakReference<ZLAddressActivity> weakReference;

        private UIHandler(ZLAddressActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZLAddressActivity activity = weakReference.get();
            // A collected activity means the message is dropped.
            if (null == activity) return;
            // Message codes without a case here are ignored.
            switch (msg.what) {
                case SHOW_PROGRESS:
                    activity.showProgress();
                    break;
                case HIDE_PROGRESS:
                    activity.hideProgress();
                    break;
                case SHOW_CACHE_LOCATION:
                    activity.showCacheLocation();
                    break;
                case SHOW_UNFIND_DIALOG:
                    //若定位不精准弹窗
                    activity.unfindLocationDialog();
                    break;
                case UNFIND_ADDRESS:
                    T.showShort(activity, "无法找到该号码归属地！");
                    break;
            }
        }
    }

}
