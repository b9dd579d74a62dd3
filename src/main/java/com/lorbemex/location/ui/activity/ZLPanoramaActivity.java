/*
 * Shows a street-view panorama for the point passed in the intent, or for the cached own
 * coordinates when none is passed. The view is set up in initView with this activity as its
 * listener, then kept in step with resume, pause and destroy. Of the listener callbacks, only the
 * load error does anything, and it shows a toast.
 */
package com.lorbemex.location.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.lorbemex.location.R;
import com.lorbemex.location.interacter.CacheInteracter;
import com.lorbemex.location.ui.activity.base.BaseActivity;

/**
 * Street view at one point.
 */
public class ZLPanoramaActivity extends BaseActivity implements PanoramaViewListener {

    private PanoramaView mPanoView;

    /**
     * latLng may be null; the view then falls back to the cached own coordinates, as the history
     * screen does.
     */
    public static void startIntent(Context context, LatLng latLng) {
        Intent intent = new Intent(context, ZLPanoramaActivity.class);
        // LatLng is Parcelable, so it travels as an extra; a null point is stored as null and read
        // back as null in initView.
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zl_panorama;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle(R.string.zl_panorama_title);
        LatLng latLng = getIntent().getParcelableExtra("latLng");
        if (latLng == null) {
            CacheInteracter cacheInteracter = new CacheInteracter(this);
            // If nothing has been cached yet, both values read 0, which gives the point 0, 0.
            latLng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }
        mPanoView = findViewById(R.id.panorama);
        mPanoView.setPanoramaViewListener(this);
        // Longitude is passed before latitude here.
        mPanoView.setPanorama(latLng.longitude, latLng.latitude);
    }

    @Override
    protected void onResume() {
        // mPanoView is assigned only in initView, so these lifecycle calls rely on initView having
        // run before the activity resumes.
        mPanoView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mPanoView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPanoView.destroy();
        super.onDestroy();
    }

    @Override
    public void onLoadPanoramaBegin() {

    }

    @Override
    public void onLoadPanoramaEnd(String s) {

    }

    @Override
    public void onLoadPanoramaError(String s) {
        // Callbacks may come from a worker thread.
        runOnUiThread(() -> Toast.makeText(ZLPanoramaActivity.this, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show());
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
}
