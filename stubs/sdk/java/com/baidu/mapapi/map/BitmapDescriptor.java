// A plain stand-in for the Baidu Map SDK (com.baidu.mapapi), not the real SDK: it draws nothing and keeps what it is given.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    /**
     * Keeps only the id; loads no bitmap.
     */
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * The drawable it was made from (not in the real SDK).
     */
    public int getResourceId() {
        return resourceId;
    }
}
