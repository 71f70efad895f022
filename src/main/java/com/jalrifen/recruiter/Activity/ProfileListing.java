/*
 * Shows candidate profiles near the device that match the filter lists and ranges in Constants.
 * onCreate sets up the toolbar and drawer, binds the list adapter to profileListingRowProviders
 * and routes each search keystroke to the adapter's filter. It then reads the GPS position and
 * runs GetProfiles with seventeen positional arguments. GetProfiles maps those arguments to
 * request keys by index, appends one row per result and notifies the adapter. The drawer listener
 * opens the other screens through a login check.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ListAdapterProfileListing;
import com.jalrifen.recruiter.data.ProfileListingRowProvider;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.GPSTracker;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The candidates matching the shared filters in Constants, around the device's position, as a
 * searchable list; the map and the filters are a button away, the other screens in the drawer.
 */
public class ProfileListing extends AppCompatActivity {
    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * latitude and longitude stay null when no location is available. fb_id and gmail_id are
     * reloaded on every drawer selection.
     */
    String latitude, longitude, company_name, fb_id, gmail_id;
    TextView countView;
    /**
     * Shared with the adapter. GetProfiles appends to it, so the adapter must be notified
     * afterwards.
     */
    ArrayList<ProfileListingRowProvider> profileListingRowProviders = new ArrayList<ProfileListingRowProvider>();
    ListAdapterProfileListing adapter;

    /**
     * The same gate as the other drawer screens: each item but rate and share opens its screen
     * when a FB token, Constants.recruiter_id or a gmail_id is there, else LandingActivity.
     */
    NavigationView.OnNavigationItemSelectedListener listener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Read at each tap, so a login completed in LandingActivity after this screen was
            // created still counts.
            SharedPreferences sharedPreferences = getSharedPreferences("FB_TOKEN", MODE_PRIVATE);
            fb_id = sharedPreferences.getString("fb_access_token", "");
            gmail_id = sharedPreferences.getString("gmail_id", "");
            // Built from the package name; used by both the rate and share items.
            String store = "http://play.google.com/store/apps/details?id=" + getPackageName();
            Class<?> target;
            switch (item.getItemId()) {
                case R.id.action_my_profile: target = My_profile.class; break;
                case R.id.action_messages: target = ChatActivity.class; break;
                case R.id.action_manage_jobs: target = ManageJobActivity.class; break;
                case R.id.action_post_job: target = PostJobActivity.class; break;
                case R.id.action_settings: target = SettingActivity.class; break;
                case R.id.action_rate_app:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store)));
                    // Returning false means the drawer does not mark the item as selected.
                    return false;
                case R.id.action_share_app:
                    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, Constants.shareTheAppMessage + store);
                    startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return false;
                default:
                    return false;
            }
            // Only when all three are empty is the user sent to LandingActivity instead.
            // Constants.recruiter_id must be non-null here, because equals is called on it.
            if (fb_id.equals("") && Constants.recruiter_id.equals("") && gmail_id.equals("")) {
                Toast.makeText(ProfileListing.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                target = LandingActivity.class;
            }
            startActivity(new Intent(getApplicationContext(), target));
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_listing);

        // "Kongo" is written by LandingActivity and My_profile. The title becomes "Hello " alone
        // when no company name is stored.
        SharedPreferences preferences = getSharedPreferences("Kongo", MODE_PRIVATE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        company_name = preferences.getString("company_name", "");
        getSupportActionBar().setTitle("Hello " + company_name);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_landing_activity);
        mNavigationLayout = (NavigationView) findViewById(R.id.navigation_view_landing_activity);
        // The toggle links the drawer to the toolbar's menu icon; onPostCreate syncs its state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mNavigationLayout.setNavigationItemSelectedListener(listener);

        countView = (TextView) findViewById(R.id.profile_listing_count);
        ListView listView = (ListView) findViewById(R.id.profile_listing_list);
        adapter = new ListAdapterProfileListing(this, R.layout.row_profile_listing, profileListingRowProviders);
        listView.setAdapter(adapter);

        EditText search = (EditText) findViewById(R.id.profile_listing_search);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-filters on every text change; the matching itself is done by
                // ListAdapterProfileListing.
                adapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        });

        GPSTracker gps = new GPSTracker(ProfileListing.this);
        // When no location is available, the request below is still sent, with null latitude and
        // longitude.
        if (gps.canGetLocation()) {
            latitude = String.valueOf(gps.getLatitude());
            longitude = String.valueOf(gps.getLongitude());
        } else {
            Toast.makeText(getApplicationContext(), "Unable to get your location", Toast.LENGTH_LONG).show();
            gps.showSettingsAlert();
        }

        // The same request as MapActivityProfileListing's, in the same argument order.
        new GetProfiles().execute(Constants.recruiter_id, latitude, longitude, "55", join(Constants.skill_id_filter),
                join(Constants.lang_id_filter), join(Constants.edu_id_filter), join(Constants.prof_id_filter),
                join(Constants.shift_id_filter), join(Constants.jobtype_id_filter), join(Constants.gender_id_filter),
                Constants.min_distance, Constants.max_distance, Constants.min_salary, Constants.max_salary,
                Constants.min_experience, Constants.max_experience);
    }

    /**
     * Each id followed by a comma, e.g. [3, 7] gives "3,7,"; an empty list gives "".
     */
    static String join(List<String> ids) {
        String joined = "";
        for (String id : ids) {
            joined = joined + id + ",";
        }
        return joined;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after the state is restored, so the icon matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    public void listToMap(View v) {
        startActivity(new Intent(this, MapActivityProfileListing.class));
    }

    /**
     * Changes made in the filter screens take effect here only when this activity is created
     * again, because GetProfiles runs only from onCreate.
     */
    public void listToFilter(View v) {
        startActivity(new Intent(this, FilterActivity.class));
    }

    /**
     * Posts the filters and location to profile_listing_new.php and shows one row per entry of
     * "out", with their count.
     */
    class GetProfiles extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        private String url = "https://backend.example/app/profile_listing_new.php";
        /**
         * Index i names args[i], in the order onCreate passes them. For example, args[3] "55"
         * becomes "distance" and args[11] Constants.min_distance becomes "min_distance". Fewer
         * than 17 args makes the loop throw; that is caught and ends in the failure toast.
         */
        private final String[] names = {"user_id", "latitude", "longitude", "distance", "skills", "languages",
                "education", "profession", "shift", "job_type", "gender", "min_distance", "max_distance",
                "min_salary", "max_salary", "min_experience", "max_experience"};

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ProfileListing.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                for (int i = 0; i < names.length; i++) {
                    // A null location value is put as is.
                    params.put(names[i], args[i]);
                }
                JSONObject j_obj = jsonParser.makeHttpRequest(url, "POST", params);
                if (j_obj != null) {
                    Log.d("JSON result", j_obj.toString());
                    return j_obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    // Every row needs all thirteen keys. A missing one throws and ends the loop,
                    // keeping earlier rows and leaving the count unchanged.
                    JSONArray jsonarray = json.getJSONArray("out");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject o = jsonarray.getJSONObject(i);
                        profileListingRowProviders.add(new ProfileListingRowProvider(o.getString("saved"), o.getString("profile_id"),
                                o.getString("logoUrl"), o.getString("name"), o.getString("distance"), o.getString("profession"),
                                o.getString("experience"), o.getString("education"), o.getString("latitude"),
                                o.getString("longitude"), o.getString("listed"), o.getString("mobile_no"), o.getString("share_contact")));
                    }
                    // Counts the entries in the response, not the rows left after a search filter.
                    countView.setText("" + jsonarray.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so rows added before a parse error still appear. Each run
                // appends without clearing, which holds only because the task runs once per
                // creation.
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(ProfileListing.this, "Unable to load the profiles", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
