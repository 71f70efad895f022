/*
 * Shows candidate profiles as markers on a Google map around the recruiter's position, and opens a
 * detail screen for the one picked. onCreate binds the summary card views, reads the device
 * position and sets up the map. It then joins the filter ids held in Constants into
 * comma-separated strings and starts GetProfiles with seventeen positional arguments. GetProfiles
 * posts them off the UI thread and, back on it, adds one marker per returned profile, appends the
 * profile to profileListingRowProviders and records its index in markerPositions. The marker click
 * listener uses that index to fill the card and to send a card tap to ProfileDetailActivity.
 */
package com.jalrifen.recruiter.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.LoadPicture;
import com.jalrifen.recruiter.data.ProfileListingRowProvider;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.GPSTracker;
import com.jalrifen.recruiter.utils.JSONParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivityProfileListing extends AppCompatActivity {
    private GoogleMap map;
    /**
     * Parsed profiles in server order; the i-th entry is the one whose marker maps to i in
     * markerPositions.
     */
    List<ProfileListingRowProvider> profileListingRowProviders = new ArrayList<ProfileListingRowProvider>();
    /**
     * Maps each profile marker to its index in profileListingRowProviders; the "My Location"
     * marker has no entry, which the click listener relies on.
     */
    Map<Marker, Integer> markerPositions = new HashMap<Marker, Integer>();
    TextView countView,name,dist,profV,exp,eduV;
    ImageView displaypic,star,message,like;
    LinearLayout row;
    /**
     * latitude and longitude first hold the device position for the request, then are overwritten
     * with each profile's coordinates in onPostExecute.
     */
    String latitude,longitude,company_name;
    String count;
    private Toolbar toolbar;
    /**
     * Fills latitude and longitude from GPSTracker as decimal strings; when no location is
     * available they keep their earlier value (null on the first call) and the settings prompt is
     * shown instead.
     */
    public void getLatitudeLongitude(){

        // create class object
        GPSTracker gps = new GPSTracker(MapActivityProfileListing.this);

        // check if GPS enabled
        if(gps.canGetLocation()){

             latitude = String.valueOf(gps.getLatitude());
            longitude = String.valueOf(gps.getLongitude());
            Log.d("map_lat",latitude);
            Log.d("map_lon",longitude);

        }else{
            Toast.makeText(getApplicationContext(), "Unable to get your location", Toast.LENGTH_LONG).show();
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_pofile_listing);

        // Allow network calls on the main thread
        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }



        // Read only for company_name; when the key is absent the title becomes "Hello ".
        SharedPreferences preferences = getSharedPreferences("Kongo",MODE_PRIVATE);
        countView = (TextView)findViewById(R.id.map_count);
        row = (LinearLayout)findViewById(R.id.map_card);
        // The card's children are looked up within row, the card that is shown and filled when a
        // marker is clicked.
        displaypic = (ImageView)row.findViewById(R.id.profile_listing_row_pic);

        star = (ImageView)row.findViewById(R.id.profile_listing_row_star);
        message = (ImageView)row.findViewById(R.id.profile_listing_row_message);
        like = (ImageView)row.findViewById(R.id.profile_listing_row_like);
        name = (TextView)row.findViewById(R.id.profile_listing_row_name);
        dist = (TextView)row.findViewById(R.id.profile_listing_row_dist);
        profV = (TextView)row.findViewById(R.id.profile_listing_row_prof);
        exp = (TextView)row.findViewById(R.id.profile_listing_row_exp);
        eduV = (TextView)row.findViewById(R.id.profile_listing_row_edu);

        // Must run before the GetProfiles call below, which reads latitude and longitude; setMap
        // must run before setOnMarkerClickListener because it assigns map.
        getLatitudeLongitude();
        setMap();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        company_name=preferences.getString("company_name", "");
        getSupportActionBar().setTitle("Hello " + company_name);

        // Fixed search radius sent as args[3], alongside the min and max distance filters taken
        // from Constants.
        String distance = "55";
        Log.d("distance_here", Constants.user_id);
        String my_skill = "";
        // Each of these loops appends every id followed by a comma, so ids 3 and 7 give "3,7," and
        // an empty filter list gives an empty string.
        for(int i =0;i<Constants.skill_id_filter.size();i++){
            my_skill = my_skill+Constants.skill_id_filter.get(i)+",";
        }
        String my_language = "";
        for(int i =0;i<Constants.lang_id_filter.size();i++){
            my_language = my_language+Constants.lang_id_filter.get(i)+",";
        }
        String my_edu = "";
        for(int i =0;i<Constants.edu_id_filter.size();i++){
            my_edu = my_edu+Constants.edu_id_filter.get(i)+",";
        }
        String my_prof = "";
        for(int i=0;i<Constants.prof_id_filter.size();i++){
            my_prof = my_prof+ Constants.prof_id_filter.get(i)+",";
        }
        String my_shift = "";
        for(int i =0;i<Constants.shift_id_filter.size();i++){
            my_shift = my_shift+Constants.shift_id_filter.get(i)+",";
        }
        String my_jobtype = "";
        for(int i =0;i<Constants.jobtype_id_filter.size();i++){
            my_jobtype = my_jobtype+Constants.jobtype_id_filter.get(i)+",";
        }
        String my_gender = "";
        for(int i =0;i<Constants.gender_id_filter.size();i++){
            my_gender = my_gender+Constants.gender_id_filter.get(i)+",";
        }
        String recruiterId = Constants.recruiter_id;
        // The argument order must match the args indices in doInBackground, from 0 for the
        // recruiter id through 16 for max experience.
        new GetProfiles().execute(recruiterId,latitude,longitude,distance,my_skill,my_language,my_edu,my_prof,my_shift,my_jobtype,my_gender,
                Constants.min_distance,Constants.max_distance,Constants.min_salary,Constants.max_salary,Constants.min_experience,Constants.max_experience);
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // markers without a profile (e.g. "My Location") have no entry
                final Integer markerPosition = markerPositions.get(marker);
                if (markerPosition == null) {
                    return false;
                }
                final int position = markerPosition;
                // Shows the card, then fills it from the profile stored at the marker's index.
                row.setVisibility(View.VISIBLE);

                ProfileListingRowProvider obj= profileListingRowProviders.get(position);
                name.setText(obj.getName());
                dist.setText(obj.getDist());
                profV.setText(obj.getProf());
                exp.setText(obj.getExp());
                eduV.setText(obj.getEdu());
                String logoUrl = obj.getLogoUrl();
                // Stays null if logoUrl is not a valid URL; the picture task is still started with
                // that null.
                URL url_value = null;
                try {
                    url_value = new URL(logoUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // Downloaded off the UI thread. On any failure the card image is cleared rather
                // than keeping the previous logo.
                new LoadPicture(displaypic, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_value);

                // Replaced on every marker click, so a card tap opens the profile whose marker was
                // clicked last, captured through position.
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        ProfileListingRowProvider obj= profileListingRowProviders.get(position);
                        String profile_user_id = obj.getProfile_user_id();
                        Intent it = new Intent(getApplicationContext(),ProfileDetailActivity.class);
                        it.putExtra("profile_user_id",profile_user_id);
                        startActivity(it);

                    }
                });
                // Returning false keeps the map's default marker handling, which shows the title
                // info window and moves the camera to the marker.
                return false;
            }
        });



    }






    /**
     * Runs the profile search. onPreExecute shows a cancelable progress dialog, doInBackground
     * performs the POST, and onPostExecute builds the markers and the list on the UI thread.
     */
    class GetProfiles extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        private String url = "https://backend.example/app/profile_listing_new.php";

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(MapActivityProfileListing.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                // Each of the seventeen positional arguments becomes one named POST parameter.
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("user_id", args[0]);
                params.put("latitude", args[1]);
                params.put("longitude", args[2]);
                params.put("distance", args[3]);
                params.put("skills", args[4]);
                params.put("languages", args[5]);
                params.put("education", args[6]);
                params.put("profession", args[7]);
                params.put("shift", args[8]);
                params.put("job_type", args[9]);
                params.put("gender", args[10]);
                params.put("min_distance", args[11]);
                params.put("max_distance", args[12]);
                params.put("min_salary", args[13]);
                params.put("max_salary", args[14]);
                params.put("min_experience", args[15]);
                params.put("max_experience", args[16]);



                Log.d("profile listing request", (args[0]) + "|"+args[1]+"|"+args[2]+"|"+ args[3] + "|" + args[4] + "|" + args[13] + "|" + args[14] + "|" + args[15] + "|" + args[16]+"|" );
                JSONObject j_obj = jsonParser.makeHttpRequest(url, "POST", params);
                if (j_obj != null) {
                    Log.d("JSON result", j_obj.toString());
                    return j_obj;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached on any exception or a null response; onPostExecute then dismisses the
            // dialog and says the profiles could not be loaded.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            // Checked because the dialog is cancelable and may already have been closed by the
            // user.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {


                try {

                    // Expects an "out" array whose entries carry every string field read below; a
                    // missing key throws JSONException, which ends the loop at that entry.
                    JSONArray jsonarray = json.getJSONArray("out");
                    int i = 0;
                    for (i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String logoUrl = jsonobject.getString("logoUrl");

                        String profile_id = jsonobject.getString("profile_id");
                        String name = jsonobject.getString("name");
                        String edu = jsonobject.getString("education");
                        String prof = jsonobject.getString("profession");
                        String dist = jsonobject.getString("distance");
                        String exp = jsonobject.getString("experience");
                        String issaved = jsonobject.getString("saved");
                        // Assigned to the activity fields, so after the loop they hold the last
                        // profile's coordinates rather than the device position.
                        latitude = jsonobject.getString("latitude");
                        longitude = jsonobject.getString("longitude");
                        String isListed = jsonobject.getString("listed");
                        String mobile_no = jsonobject.getString("mobile_no");
                        String share_contact = jsonobject.getString("share_contact");
                        // One marker per profile, placed at its coordinates and titled with its
                        // name.
                        Marker client = map.addMarker(new MarkerOptions()
                                .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude))).title(name));
                        profileListingRowProviders.add(new ProfileListingRowProvider(issaved, profile_id, logoUrl, name, dist, prof, exp, edu, latitude, longitude, isListed, mobile_no, share_contact));
                        // i equals the position just appended only while the list starts empty,
                        // which holds for the single run onCreate starts.
                        markerPositions.put(client, i);
                    }
                    // After a full loop i equals the array length, for example "4" for four
                    // profiles; if an entry fails to parse, the catch skips this line and the
                    // markers added before it remain.
                    countView.setText("" + i);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MapActivityProfileListing.this, "Unable to load the profiles", Toast.LENGTH_SHORT).show();
            }


        }

    }



    /**
     * Assigns map from the layout's fragment, then centers it on the device; onCreate uses map
     * right after, so this must run first.
     */
    private void setMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_profile_listing_activity);
        map = mapFragment.getMap();
        getAndShowLocation();
    }


    /**
     * Tries the best provider for an empty Criteria, enabled or not; if that gives no last known
     * fix, it tries the best enabled coarse provider.
     */
    private void getAndShowLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // Either fine or coarse permission is enough; with neither, nothing here runs, and the map
        // shows no own-location layer or marker.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(locationManager.
                    getBestProvider(criteria, false));
            if (location == null) {

                Criteria cri = new Criteria();
                cri.setAccuracy(Criteria.ACCURACY_COARSE);
                String provider = locationManager.getBestProvider(cri, true);
                if (provider != null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
            map.setMyLocationEnabled(true);
            if (location != null) {
                Log.d("Kongo", "Location is not null");
                // Zoom 13 first; the animateCamera call further down, to zoom 17 with a 40 degree
                // tilt, replaces this animation.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                        location.getLatitude(),
                        location.getLongitude()), 13));
                map.addMarker(new MarkerOptions()
                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                        .title("My Location"));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map to the user's location
                        .zoom(17)                   // Sets the zoom
                        .bearing(0)                // Sets the orientation of the camera to north
                        .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                        .build();                   // Creates a CameraPosition from the builder
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }
    /**
     * Takes a View, the signature a layout onClick attribute needs; starts ProfileListing.
     */
    public void mapToList(View v){
        Intent intent = new Intent(this,ProfileListing.class);
        startActivity(intent);
    }
    /**
     * Same View signature; starts FilterActivity.
     */
    public void mapToFilter(View v){
        Intent intent = new Intent(this,FilterActivity.class);
        startActivity(intent);
    }



}
