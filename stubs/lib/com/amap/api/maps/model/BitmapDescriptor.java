// Stand-in for the AMap (Gaode) map SDK, a renderer: it draws nothing and keeps what the app gives it.
package com.amap.api.maps.model;

/** A marker's picture: here just the drawable resource it comes from. */
public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
