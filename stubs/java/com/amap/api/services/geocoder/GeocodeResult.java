/*
 * Returns its own empty list.
 */
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an AMap geocoding result.
 */
public class GeocodeResult {

    private final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
