// Stand-in for the AMap (Gaode) map SDK, a renderer: it draws nothing and keeps what the app gives it.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
