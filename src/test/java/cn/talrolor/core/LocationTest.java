/*
 * Checks how the bridge's getLocation reports a position to the page. With both GPS and network
 * providers on and the permissions given to start, a simulated fix comes back as
 * javascript:getLocation(longitude,latitude), with longitude first. With the providers off, or
 * with the permission request denied, the page gets getLocation() with no arguments. Each test
 * sets the provider state before getLocation is called.
 */
package cn.talrolor.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

public class LocationTest extends AppTestBase {

    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Puts GPS and network into the same state, so the code under test sees location as wholly on
     * or wholly off. It returns the shadow so a test can push a fix through simulateLocation.
     */
    private ShadowLocationManager locationOn(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(manager);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return shadow;
    }

    @Test
    public void aFixGoesToThePage() {
        ShadowLocationManager shadow = locationOn(true);
        start(LOCATION).getLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.47);
        fix.setLatitude(31.23);
        // The fix goes to listeners registered on the manager, and the expected URL shows
        // longitude 121.47 ahead of latitude 31.23.
        shadow.simulateLocation(fix);
        assertEquals("javascript:getLocation(121.47,31.23)", loadedUrl());
    }

    @Test
    public void locationOffAnswersEmpty() {
        locationOn(false);
        start(LOCATION).getLocation();
        assertEquals("javascript:getLocation()", loadedUrl());
    }

    @Test
    public void refusedPermissionAnswersEmpty() {
        locationOn(true);
        start().getLocation();
        // Here start gets no permissions, so getLocation has to ask for them, and both are denied.
        answerPermissions(LOCATION, PackageManager.PERMISSION_DENIED);
        assertEquals("javascript:getLocation()", loadedUrl());
    }
}
