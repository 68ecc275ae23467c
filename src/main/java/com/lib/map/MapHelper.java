package com.lib.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Puts markers on an AMap.
 */
public class MapHelper {
    private static final MapHelper INSTANCE = new MapHelper();

    public static MapHelper getInstance() {
        return INSTANCE;
    }

    /** A marker at lat/lon with the drawable resId as its icon; title may be null. */
    public Marker addMarker(AMap map, double lat, double lon, int resId, String title) {
        return map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(resId))
                .title(title));
    }
}
