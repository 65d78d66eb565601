/*
 * Asks the platform once for the current position, adds place names from the Geocoder and reports
 * the result through onLocationListener. start picks a provider and registers a one-shot listener
 * on the main looper. When the fix arrives, named wraps it in an AMapLocation and copies in the
 * first address found. A failed registration and a disabled provider both end in getFailed.
 */
package com.example.amapservice;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Gets one location fix from the platform's location service, names its place with the Geocoder
 * and hands it on as an AMapLocation on the main thread.
 */
public class LocationUtils {

    /**
     * Callback for start: getData receives the named fix, and getFailed is called when no request
     * could be registered or the provider reports itself disabled.
     */
    public interface onLocationListener {
        void getData(AMapLocation aMapLocation);

        void getFailed();
    }

    public static void start(final Context context, final onLocationListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is preferred when it is switched on; otherwise the network provider is asked,
        // whether or not it is on.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.getData(named(context, location));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    listener.getFailed();
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing location permission or an unknown provider ends here, on the caller's
            // thread rather than on the main looper.
            listener.getFailed();
        }
    }

    private static AMapLocation named(Context context, Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        try {
            // Asks for at most one address; Locale.CHINA chooses the language of the names.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                aMapLocation.setProvince(address.getAdminArea());
                aMapLocation.setCity(address.getLocality());
                aMapLocation.setDistrict(address.getSubLocality());
                aMapLocation.setPoiName(address.getFeatureName());
            }
        } catch (IOException e) {
            // Without place names the fix is still handed on.
        }
        // When the lookup fails or finds nothing, the fix is returned with its coordinates only
        // and the place fields are left unset.
        return aMapLocation;
    }
}
