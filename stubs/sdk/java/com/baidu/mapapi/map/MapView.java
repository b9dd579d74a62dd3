// A plain stand-in for the Baidu Map SDK (com.baidu.mapapi), not the real SDK: it draws nothing and keeps what it is given.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The real map reports onMapLoaded once it is shown.
        post(map::loaded);
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * These lifecycle calls do nothing here; the real view pauses, resumes and frees its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
