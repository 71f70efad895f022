// Stand-in for Google Maps' GoogleMap (play-services-maps, a renderer not available here): no map is
// drawn; each marker shows as a button labelled with its title, and a tap on it calls the click listener.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private OnMarkerClickListener markerClickListener;
    private ViewGroup view;
    boolean myLocationEnabled;
    CameraPosition camera;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (view != null) {
            show(marker);
        }
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
    }

    /** Called by SupportMapFragment when it makes its view: shows the markers added so far. */
    void attach(ViewGroup container) {
        view = container;
        for (Marker marker : markers) {
            show(marker);
        }
    }

    private void show(final Marker marker) {
        Button button = new Button(view.getContext());
        button.setText(marker.getTitle());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        view.addView(button);
    }
}
