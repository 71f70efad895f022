/*
 * Shows a recruiter's candidate profiles in four tabs (Applied, Shortlisted, Saved, Rejected). A
 * FragmentTabHost supplies the tab headers and a ViewPager supplies the swipeable pages, and
 * listeners on both keep them on the same index. As the page moves, a header shows that page's
 * count, read from shared static fields in Constants, and shows "0" when a count is null. A
 * navigation drawer tied to the toolbar opens other screens. Most entries open only when a login
 * id is stored and otherwise send the user to LandingActivity. The rate and share entries open the
 * Play Store page or a share chooser.
 */
package com.jalrifen.recruiter.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.PageAdapterProfiles;
import com.jalrifen.recruiter.fragments.AppliedFragment;
import com.jalrifen.recruiter.fragments.RejectedFragment;
import com.jalrifen.recruiter.fragments.SavedFragment;
import com.jalrifen.recruiter.fragments.ShortListedFragment;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.FontsOverride;

public class Profiles extends AppCompatActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Holds the four tab fragments and the header row; its current index is kept equal to
     * viewPager's by onTabChanged and onPageScrolled.
     */
    FragmentTabHost tabHost;
    TabWidget tabWidget;

    /**
     * Indicator labels for the four tabs, in the same order as the fragments added in onCreate.
     */
    String tab_name1 = "Applied";
    String tab_name2 = "Shortlisted";
    String tab_name3 = "Saved";
    String tab_name4 = "Rejected";

    /**
     * Read again from the FB_TOKEN preferences on every drawer selection, so they follow the
     * latest stored login; an empty string means the value is absent.
     */
    String fb_id, gmail_id;

    String company_name;

    PageAdapterProfiles pageadapter;

    ViewPager viewPager;
    TextView profile_count,profile_count_text;

    /**
     * Set only in onTabChanged, to the index of the tab just chosen.
     */
    private int pos;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profiles);

        // Override Font
        FontsOverride.setDefaultFont(this, "DEFAULT", "MyFontAsset1.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "MyFontAsset2.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "MyFontAsset3.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "MyFontAsset4.ttf");


        profile_count = (TextView) findViewById(R.id.profile_listing_count);
        profile_count_text = (TextView) findViewById(R.id.profile_listing_count_text);

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        getIntent().getExtras().getInt("count");

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // setup links the host to the fragment manager and content frame and must come before the
        // addTab calls below.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Adding the tabs in this order fixes the indexes 0 Applied, 1 Shortlisted, 2 Saved, 3
        // Rejected. The pager and tab host exchange only these indexes, so the pages in
        // PageAdapterProfiles are expected to follow the same order.
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(tab_name1, null), AppliedFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(tab_name2, null), ShortListedFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3")
                .setIndicator(tab_name3, null), SavedFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab4")
                .setIndicator(tab_name4, null), RejectedFragment.class, null);

        pageadapter = new PageAdapterProfiles(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pageadapter);
        // This activity listens to both views, so a swipe moves the selected tab and a tab tap
        // moves the page.
        viewPager.setOnPageChangeListener(this);
        tabHost.setOnTabChangedListener(this);

        // to keep the three fragments in the ram

        viewPager.setOffscreenPageLimit(3);

        // getting the current tab from the Constants class
        // Constants.tab is shared state that picks the opening page. It must lie in 0 to 3 to
        // match a tab.
        viewPager.setCurrentItem(Constants.tab);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The company name defaults to an empty string, which gives a title of just "Hello ".
        SharedPreferences preferences = getSharedPreferences("Kongo",MODE_PRIVATE);
        company_name =  preferences.getString("company_name","");

        getSupportActionBar().setTitle("Hello "+company_name);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_landing_activity);
        mNavigationLayout = (NavigationView) findViewById(R.id.navigation_view_landing_activity);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.

        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close);

        // Registering the toggle as drawer listener lets it animate the toolbar icon as the drawer
        // opens and closes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The listener field is initialised when the instance is built, before onCreate runs, so
        // it is non-null here.
        mNavigationLayout.setNavigationItemSelectedListener(listener);

    }



    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synchronize the state of the drawer indicator/affordance with the linked DrawerLayout.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass configuration changes to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * navigation view selection listener
     */

    NavigationView.OnNavigationItemSelectedListener listener = new NavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {

            // Each id defaults to "" so that a missing value compares as empty instead of being
            // null.
            SharedPreferences my_preferences = getSharedPreferences("FB_TOKEN", MODE_PRIVATE);
            fb_id = my_preferences.getString("fb_access_token", "");
            gmail_id = my_preferences.getString("gmail_id", "");

            // For each guarded entry, the target screen opens when fb_access_token or
            // Constants.recruiter_id is non-empty, or, when both are empty, when gmail_id is
            // non-empty. Otherwise a toast asks for login and LandingActivity opens. Example: fb
            // "", recruiter "", gmail "x" opens the target; all three "" opens LandingActivity.
            // Every branch ends in break, so no case falls through.
            switch (menuItem.getItemId()) {

                case R.id.action_my_profile:

                    if(fb_id.equals("") && Constants.recruiter_id.equals("")){

                        if(!gmail_id.equals("")) {
                            Intent profileIntent = new Intent(getApplicationContext(), My_profile.class);
                            startActivity(profileIntent);
                            break;
                        }else {

                            Toast.makeText(Profiles.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent landingIntent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(landingIntent);
                            break;
                        }
                    }
                    else{
                        Intent profileIntent = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(profileIntent);
                        break;
                    }

                case R.id.action_messages:

                    if(fb_id.equals("") && Constants.recruiter_id.equals("")){

                        if(!gmail_id.equals("")) {
                            Intent messageIntent = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(messageIntent);
                            break;

                        }else {

                            Toast.makeText(Profiles.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent landingIntent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(landingIntent);
                            break;
                        }
                    }
                    else{
                        Intent messageIntent = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(messageIntent);
                        break;
                    }


                case R.id.action_manage_jobs:

                    if(fb_id.equals("") && Constants.recruiter_id.equals("")){

                        if(!gmail_id.equals("")) {
                            Intent manageJobIntent = new Intent(getApplicationContext(), ManageJobActivity.class);
                            startActivity(manageJobIntent);
                            break;

                        }else {

                            Toast.makeText(Profiles.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent landingIntent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(landingIntent);
                            break;
                        }
                    }
                    else{
                        Intent manageJobIntent = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(manageJobIntent);
                        break;
                    }

                case R.id.action_post_job:

                    if(fb_id.equals("") && Constants.recruiter_id.equals("")){

                        if(!gmail_id.equals("")) {
                            Intent postJobIntent = new Intent(getApplicationContext(),PostJobActivity.class);
                            startActivity(postJobIntent);
                            break;

                        }else {

                            Toast.makeText(Profiles.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent landingIntent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(landingIntent);
                            break;
                        }
                    }
                    else{
                        Intent postJobIntent = new Intent(getApplicationContext(),PostJobActivity.class);
                        startActivity(postJobIntent);
                        break;
                    }

                // Rating and sharing need no login, so these entries skip the id check.
                case R.id.action_rate_app:

                    rateUs();
                    break;

                case R.id.action_share_app:

                    shareTheApp();
                    break;

                case R.id.action_settings:

                    if(fb_id.equals("") && Constants.recruiter_id.equals("")){

                        if(!gmail_id.equals("")) {
                            Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(settingIntent);
                            break;

                        }else {

                            Toast.makeText(Profiles.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent landingIntent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(landingIntent);
                            break;
                        }
                    }
                    else{
                        Intent settingIntent = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(settingIntent);
                        break;
                    }

            }


            // Returning false leaves the tapped item unmarked as selected in the drawer.
            return false;
        }

    };




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Runs on every scroll frame and uses the pager's current item rather than the position
        // argument. It pushes that index to the tab host, so the selected tab and the count follow
        // the page while swiping.
        int pos = viewPager.getCurrentItem();
        tabHost.setCurrentTab(pos);


        // Each index from 0 to 3 shows its own Constants count with a fixed caption, and shows "0"
        // when that count is null. Any other index leaves both texts as they were.
        if(pos == 0){

            if (Constants.applied_jobs_count != null) {

                profile_count.setText(Constants.applied_jobs_count);
                profile_count_text.setText("Applications for this profile");


            } else {

                profile_count.setText("0");
                profile_count_text.setText("Applications for this profile");
            }

        }else if(pos == 1){

            if(Constants.shortlisted_jobs_count != null){

                profile_count.setText(Constants.shortlisted_jobs_count);
                profile_count_text.setText("Applications shortlisted");


            }else{

                profile_count.setText("0");
                profile_count_text.setText("Applications shortlisted");
            }

        }else if(pos == 2){

            if(Constants.saved_jobs_count != null){

                profile_count.setText(Constants.saved_jobs_count);
                profile_count_text.setText("Profiles saved by you");


            }else{

                profile_count.setText("0");
                profile_count_text.setText("Profiles saved by you");
            }

        }else if(pos == 3){

            if(Constants.rejected_jobs_count != null){

                profile_count.setText(Constants.rejected_jobs_count);
                profile_count_text.setText("Profiles rejected by you");


            }else{

                profile_count.setText("0");
                profile_count_text.setText("Profiles rejected by you");
            }
        }

    }


    @Override
    public void onPageSelected(int position) {
        // Loops over every tab view and colours the title at the selected position white and all
        // others black. For example, position 2 turns Saved white and Applied, Shortlisted and
        // Rejected black. This relies on each default indicator made by setIndicator holding a
        // TextView with id android.R.id.title.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            if (i == position) {

                tv.setTextColor(Color.WHITE);
            } else {
                tv.setTextColor(Color.BLACK);
            }

        }
    }

    /**
     * Scroll state is not used; the method exists only to satisfy the page change listener
     * interface.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onTabChanged(String s) {
        // Fires when a tab is tapped and also when onPageScrolled changes the tab. It moves the
        // pager to the same index so both views stay aligned.
        pos = tabHost.getCurrentTab();
        viewPager.setCurrentItem(pos);

    }

    /**
     * The View parameter fits the form Android requires for a layout onClick handler and is not
     * read; the method opens the map screen for the listing.
     */
    public void mapProfile(View view) {
        Intent i = new Intent(Profiles.this, MapActivityProfileListing.class);
        startActivity(i);
    }
    /**
     * opens the filter screen to refine the profile listing
     */
    public void filterProfileListing(View view) {
        Intent i = new Intent(Profiles.this, FilterActivity.class);
        startActivity(i);
    }

    public void rateUs() {

        // Tries the market scheme first, which opens the store app for this package. If no app can
        // handle it, startActivity throws ActivityNotFoundException and the same package page
        // opens as a web link instead.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }


    }

    public void shareTheApp() {
        // The message is joined straight to the link, so any space or line break between them must
        // be part of shareTheAppMessage.
        String shareBody = Constants.shareTheAppMessage + "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // A null chooser title gives the system's default heading; the NEW_TASK flag is added to
        // the chooser, not to the inner send intent.
        Intent mailer = Intent.createChooser(sharingIntent, null);
        mailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mailer);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        // Returning true makes the inflated menu show in the toolbar.
        return true;
    }
}
