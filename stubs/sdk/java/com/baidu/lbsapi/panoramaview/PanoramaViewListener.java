// A plain stand-in for the Baidu panorama SDK (com.baidu.lbsapi), not the real SDK: it shows no street view.
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String json);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
