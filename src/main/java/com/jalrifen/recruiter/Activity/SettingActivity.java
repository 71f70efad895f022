/*
 * Shows a settings screen with a navigation drawer and a six-row settings list, building on
 * LandingActivity. onCreate sets the toolbar title from the "Kongo" preferences, hooks up the
 * drawer toggle and the navigation listener, and fills the list from the parallel setting and
 * images arrays. Drawer items open other screens only when a stored login id is present. The
 * Logout row clears the "Profile_data", "Kongo" and "FB_TOKEN" preferences, resets
 * Constants.recruiter_id and signs out according to Constants.source_id. onPostCreate and
 * onConfigurationChanged keep the drawer toggle in step with the drawer.
 */
package com.jalrifen.recruiter.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.SettingListAdapter;
import com.jalrifen.recruiter.data.SettingDataProvider;
import com.jalrifen.recruiter.utils.Constants;

public class SettingActivity extends LandingActivity {

    private Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Filled on use: company_name in onCreate, and fb_id and gmail_id each time a drawer item is
     * tapped.
     */
    String company_name,fb_id,gmail_id;
    /**
     * Handles drawer item taps, re-reading the "FB_TOKEN" preferences on every tap so a login or
     * logout done elsewhere is seen. For the gated items the target opens when fb_id or
     * Constants.recruiter_id is non-empty, or, failing both, when gmail_id is non-empty. With all
     * three empty, a toast is shown and LandingActivity is opened instead. Rate and share need no
     * login. Returning false leaves the tapped item not shown as selected in the NavigationView.
     */
    NavigationView.OnNavigationItemSelectedListener listener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            SharedPreferences sharedPreferences = getSharedPreferences("FB_TOKEN", MODE_PRIVATE);
            fb_id = sharedPreferences.getString("fb_access_token", "");
             gmail_id = sharedPreferences.getString("gmail_id", "");
            Log.d("Kongo", "Gmail ID is " + gmail_id);

            switch (item.getItemId()) {

                case R.id.action_my_profile:

                    // For example, with fb_id "" and recruiter_id "" but gmail_id set, the inner
                    // branch opens My_profile. A non-empty fb_id goes straight to the else branch
                    // without checking gmail_id.
                    if(fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), My_profile.class);
                            startActivity(intent);
                        } else{
                            Toast.makeText(SettingActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(intent);
                    }
                    break;

                case R.id.action_messages:
                    if(fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(intent);
                        } else{
                            Toast.makeText(SettingActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(intent);
                    }
                    break;


                case R.id.action_manage_jobs:
                    if(fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), ManageJobActivity.class);
                            startActivity(intent);
                        } else{
                            Toast.makeText(SettingActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(intent);
                    }
                    break;


                case R.id.action_post_job:
                    if(fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), PostJobActivity.class);
                            startActivity(intent);
                        } else{
                            Toast.makeText(SettingActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PostJobActivity.class);
                        startActivity(intent);
                    }
                    break;

                case R.id.action_rate_app:
                    rateUs();
                    break;

                case R.id.action_share_app:
                    shareTheApp();
                    break;

                // When the gate passes, this opens a new SettingActivity on top of the current
                // one.
                case R.id.action_settings:
                    if(fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(intent);
                        } else{
                            Toast.makeText(SettingActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(intent);
                    }
                    break;
            }
            return false;
        }
    };


    /**
     * Drawable ids for the settings rows, paired by index with setting. Both arrays must keep the
     * same length and order, since onCreate indexes them together and the click handler treats
     * position 5 as Logout.
     */
    int images[] = {R.drawable.ic_notifications_active_white_24dp, R.drawable.ic_desktop_windows_white_24dp,
            R.drawable.ic_description_white_24dp, R.drawable.ic_help_outline_white_24dp, R.drawable.ic_announcement_white_24dp,
            R.drawable.ic_power_settings_new_white_24dp};

    String setting[] = {"Notification Setting", "Privacy Setting", "Term of Use", "Help & Support", "Share Feedback", "Logout"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SettingListAdapter settingListAdapter = new SettingListAdapter(this, R.layout.row_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final SharedPreferences sharedPreferences = getSharedPreferences("Kongo", MODE_PRIVATE);
        // Installs the toolbar as the action bar, which the getSupportActionBar calls below depend
        // on. The up indicator is replaced with a menu icon, so the home button acts as the drawer
        // button.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        // A missing or empty "company_name" gives the title "Hello ".
        company_name = sharedPreferences.getString("company_name", "");
        getSupportActionBar().setTitle("Hello " + company_name);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_landing_activity);
        mNavigationLayout = (NavigationView) findViewById(R.id.navigation_view_landing_activity);
        // The toggle is tied to the toolbar so its home button opens and closes the drawer.
        // onPostCreate and onConfigurationChanged also use mDrawerToggle, so it must be set here.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mNavigationLayout.setNavigationItemSelectedListener(listener);


        ListView listView = (ListView) findViewById(R.id.setting_list);
        listView.setAdapter(settingListAdapter);

        // i walks setting and images together, adding six rows in order; for example, row 0 is
        // "Notification Setting" with the notifications icon.
        int i=0;
        for(String s: setting) {
            SettingDataProvider settingData = new SettingDataProvider(setting[i], images[i]);
            settingListAdapter.add(settingData);
            i++;
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 5, the Logout row, has an action; taps on the other five rows do
                // nothing.
                switch (position) {
                    // Logout
                    case 5:
                        // Clears the "Profile_data" and "Kongo" stores with commit, which writes
                        // synchronously, so that data is gone before the sign-out steps below.
                        // finish() only marks the activity to close; the rest of this case still
                        // runs.
                        SharedPreferences sharedPreferences = getSharedPreferences("Profile_data", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.commit();
                        SharedPreferences closekongo = getSharedPreferences("Kongo",MODE_PRIVATE);
                        SharedPreferences.Editor closekp = closekongo.edit();
                        closekp.clear();
                        closekp.commit();
                        finish();

                        Log.d("Kongo","Source ID is "+Constants.source_id);
                        // If we are using FB
                        if(Constants.source_id.equals("2")) {
                            // Calls LogoutFB on a freshly constructed LandingActivity object
                            // rather than on this activity.
                            LandingActivity landing = new LandingActivity();
                            landing.LogoutFB();
                        } else if(Constants.source_id.equals("3")) {
                            // Log out from Google Account
                            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                                    new ResultCallback<Status>() {
                                        // Runs after the sign-out request completes, later on the
                                        // main thread, so the "FB_TOKEN" clear and recruiter_id
                                        // reset below have already run by then. It opens
                                        // LandingScreenFinal whatever status is returned.
                                        @Override
                                        public void onResult(Status status) {
                                            Log.d("Kongo","Logout using Google successful");
                                            Intent logout = new Intent(SettingActivity.this,LandingScreenFinal.class);
                                            startActivity(logout);
                                        }
                                    });
                        }


                        // Runs for every source id. It clears the stored fb_access_token and
                        // gmail_id and blanks Constants.recruiter_id, so the drawer gate in
                        // listener then treats the user as logged out.
                        SharedPreferences sp = getSharedPreferences("FB_TOKEN", MODE_PRIVATE);
                        SharedPreferences.Editor editor1 = sp.edit();
                        editor1.clear();
                        editor1.commit();
                        Constants.recruiter_id = "";

                                finish();
                                break;
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle's icon to whether the drawer is open once state restored after
        // onCreate is in place.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration to the toggle so its icon follows rotation and similar
        // changes.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_toolbar into the toolbar; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    /**
     * Opens this app's store page through the market: scheme, handled by an installed store app.
     * If no activity accepts that intent, ActivityNotFoundException leads to the same page as a
     * web link.
     */
    public void rateUs() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    public void shareTheApp() {
        // The message is Constants.shareTheAppMessage followed directly by the store link, with no
        // separator added here. The chooser has no title, and FLAG_ACTIVITY_NEW_TASK is set on the
        // chooser intent.
        String messageToShare = Constants.shareTheAppMessage + "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, messageToShare);
        Intent mailer = Intent.createChooser(share, null);
        mailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mailer);
    }
}
