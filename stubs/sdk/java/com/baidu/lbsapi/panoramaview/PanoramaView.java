// A plain stand-in for the Baidu panorama SDK (com.baidu.lbsapi), not the real SDK: it shows no street view.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    private PanoramaViewListener listener;
    private double longitude;
    private double latitude;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the point and reports the load begun and ended, as the real view does.
     */
    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        if (listener != null) {
            listener.onLoadPanoramaBegin();
            // Success is always reported and onLoadPanoramaError never fires here, while the real
            // view reports failed loads through it.
            listener.onLoadPanoramaEnd("{\"lng\":" + longitude + ",\"lat\":" + latitude + "}");
        }
    }

    /**
     * The point last given to setPanorama (not in the real SDK).
     */
    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
