// Stand-in for the AMap location SDK's AMapLocation (a location service no registry serves): the getters the app calls.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix with the place names found for it.
 */
public class AMapLocation extends Location {

    private String poiName = "";
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
