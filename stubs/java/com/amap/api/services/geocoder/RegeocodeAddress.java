/*
 * No setters, so every getter returns null.
 */
package com.amap.api.services.geocoder;

/**
 * Stand-in for an AMap reverse-geocoded address.
 */
public class RegeocodeAddress {

    private String formatAddress;
    private String province;
    private String city;
    private String district;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
