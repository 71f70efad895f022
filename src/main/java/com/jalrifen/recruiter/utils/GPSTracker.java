/*
 * Takes the newest last-known fix among the enabled providers once, at construction, and serves
 * its coordinates; nothing updates it afterwards. If no enabled provider has a fix, location stays
 * null and canGetLocation returns false. In that case the coordinate getters throw
 * NullPointerException, so callers check canGetLocation first. A SecurityException stops the scan,
 * keeping whatever was found before it. showSettingsAlert offers to open the system location
 * settings through the stored context.
 */
package com.jalrifen.recruiter.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

/**
 * The device's last known position, read once from LocationManager's enabled providers.
 */
public class GPSTracker {

    private final Context context;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the fix with the later timestamp. A GPS fix at time 2000 replaces a
                // network fix at 1500, while an equal time keeps the one seen first.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Asks whether to open the location settings.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("GPS settings");
        builder.setMessage("Location is not enabled. Do you want to go to the settings menu?");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
