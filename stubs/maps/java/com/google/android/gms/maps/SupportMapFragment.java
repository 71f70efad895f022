// Stand-in for Google Maps' SupportMapFragment (play-services-maps, not available here): its view is a
// scrolling list of the map's markers (see GoogleMap).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout markers = new LinearLayout(inflater.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        map.attach(markers);
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.setBackgroundColor(0xFFE3EDD5);
        scroll.addView(markers);
        return scroll;
    }

    public GoogleMap getMap() {
        return map;
    }
}
