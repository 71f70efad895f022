/*
 * Lets a recruiter edit an existing job posting across three tabbed pages (job details, skills,
 * languages) and send the changes to the server. A FragmentTabHost and a ViewPager show the same
 * three pages and are kept on the same index: a tab change moves the pager, and pager scrolling
 * selects the tab. The pages leave their choices in static fields of Constants. onClick reads
 * those fields, joins the skill and language ids into comma-ended strings and starts
 * UpdatePostJob, which posts them and reports the server's flag with a toast. A navigation drawer
 * opens the profile, settings, messages, job management and posting screens, each gated on stored
 * login identifiers, plus rate and share actions.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.EditPageAdapterPostJob;
import com.jalrifen.recruiter.fragments.JobDetailsFragment;
import com.jalrifen.recruiter.fragments.LanguageFragment;
import com.jalrifen.recruiter.fragments.SkillFragment;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the tab and the page listener so that either widget can move the other to the
 * same index.
 */
public class EditPostJob extends AppCompatActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener{
    FragmentTabHost tabHost;
    TabWidget tabWidget;
    ViewPager viewPager;
    ListView skill_list, lang_list;
    EditPageAdapterPostJob pageAdapterPostJob;
    /**
     * Tab titles passed to setIndicator in onCreate, in the same order as the fragments added
     * there.
     */
    String tab_name1 = "Job Details";
    String tab_name2 = "Skills";
    String tab_name3 = "Languages";
    /**
     * Assigned by findViewById in onClick; the values sent to the server come from Constants, not
     * from these views.
     */
    Spinner prof, edu, gender, shift, type;
    RangeSeekBar salary, experience;
    /**
     * fb_id and gmail_id are reloaded from the "FB_TOKEN" preferences on each drawer selection;
     * company_name is read from "Kongo" in onCreate.
     */
    String fb_id, gmail_id, company_name, gender_s;
    // Navigation drawer
    private NavigationView mNavigationLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    /**
     * Each login-gated item opens its screen when any of fb_id, Constants.recruiter_id or gmail_id
     * is non-empty. Only when all three are empty does it show a toast and open LandingActivity
     * instead.
     */
    NavigationView.OnNavigationItemSelectedListener listener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Read on every selection rather than once, so a login stored while this screen is
            // open is seen on the next tap.
            final SharedPreferences preferences = getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);

            // Read the stored login identifiers
            fb_id = preferences.getString("fb_access_token", "");
            gmail_id = preferences.getString("gmail_id", "");

            switch (item.getItemId()) {
                case R.id.action_my_profile:
                    // Example: fb_id "" and recruiter_id "" with a non-empty gmail_id opens
                    // My_profile; all three "" gives the toast and LandingActivity; a non-empty
                    // fb_id opens My_profile without checking gmail_id.
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {

                        if (!gmail_id.equals("")) {
                            Intent i = new Intent(getApplicationContext(), My_profile.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(EditPostJob.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }

                    } else {
                        Intent i = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(i);
                    }
                    break;
                case R.id.action_settings:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {

                        if (!gmail_id.equals("")) {
                            Intent i = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(EditPostJob.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(i);
                    }
                    break;

                // Rating and sharing do not check any login identifier.
                case R.id.action_rate_app:
                    rateUs();
                    break;

                case R.id.action_share_app:
                    shareTheApp();
                    break;

                case R.id.action_messages:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {

                        if (!gmail_id.equals("")) {
                            Intent i = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(EditPostJob.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(i);
                    }
                    break;
                case R.id.action_manage_jobs:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {

                        if (!gmail_id.equals("")) {
                            Intent i = new Intent(getApplicationContext(), ManageJobActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(EditPostJob.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(i);
                    }
                    break;
                case R.id.action_post_job:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {

                        if (!gmail_id.equals("")) {
                            Intent i = new Intent(getApplicationContext(), PostJobActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(EditPostJob.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    } else {
                        Intent i = new Intent(getApplicationContext(), PostJobActivity.class);
                        startActivity(i);
                    }
                    break;
            }
            // Returning false tells NavigationView not to show the tapped item as selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "Kongo" preferences hold company_name, read below, and user_id, read again in
        // onClick.
        final SharedPreferences preferences = getSharedPreferences("Kongo", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_edit_post_job);

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // The tab host must be set up with the fragment manager and content container before tabs
        // are added.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        // Tabs get indices 0, 1 and 2 in this order; onTabChanged passes that index to the pager,
        // so the adapter's pages must follow the same order.
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tab_name1, null), JobDetailsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab_name2, null), SkillFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(tab_name3, null), LanguageFragment.class, null);

        pageAdapterPostJob = new EditPageAdapterPostJob(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pageAdapterPostJob);
        // Together with the listener on the next line, this keeps the tab host and the pager
        // showing the same index.
        viewPager.setOnPageChangeListener(this);
        tabHost.setOnTabChangedListener(this);
        // From page 0, page 2 is two steps away, so a limit of 1 could drop it; with 2 every page
        // stays loaded from any position.
        viewPager.setOffscreenPageLimit(2); // we have to set this num as we have three fragments
        viewPager.setCurrentItem(0);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_landing_activity);
        mNavigationLayout = (NavigationView) findViewById(R.id.navigation_view_landing_activity);

        setSupportActionBar(toolbar);
        // The home button shows a menu icon; the drawer toggle built below opens the drawer from
        // it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        company_name = preferences.getString("company_name", "");
        // With no stored company name the title reads "Hello ".
        getSupportActionBar().setTitle("Hello " + company_name);

        // The toggle also needs the syncState and onConfigurationChanged calls further down to
        // keep its icon matching the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mNavigationLayout.setNavigationItemSelectedListener(listener);
    }

    /**
     * Called repeatedly while the pager moves; it copies the pager's current item, not the
     * position argument, to the tab host.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int pos = this.viewPager.getCurrentItem();
        this.tabHost.setCurrentTab(pos);
    }

    /**
     * Left empty; the tab follows the pager through onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Opens the store app's page for this package; if no activity handles that scheme, the
     * ActivityNotFoundException leads to the same page on the web instead.
     */
    public void rateUs() {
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
        // The store link is appended straight after Constants.shareTheAppMessage with no separator
        // added here.
        String messageToShare = Constants.shareTheAppMessage +
                "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        shareIntent.putExtra(Intent.EXTRA_TEXT, messageToShare);
        // A null title gives the system chooser its default heading; the new-task flag is added to
        // the chooser intent.
        Intent chooser = Intent.createChooser(shareIntent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after state restore so the menu icon matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTabChanged(String s) {
        // The tag argument is ignored; the tab index alone drives the pager.
        int pos = this.tabHost.getCurrentTab();
        this.viewPager.setCurrentItem(pos);
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is not used. It shows a
     * toast, builds the request values and starts one UpdatePostJob.
     */
    public void onClick(View view){
        final SharedPreferences preferences = getSharedPreferences("Kongo", Context.MODE_PRIVATE);
        // This toast appears before the request is sent; the result is told when the server answers.
        Toast.makeText(this, "Updating job details", Toast.LENGTH_LONG).show();

        prof = (Spinner) findViewById(R.id.post_job_prof_id);
        edu = (Spinner) findViewById(R.id.post_job_edu_id);
        gender = (Spinner) findViewById(R.id.post_job_gender_id);
        shift = (Spinner) findViewById(R.id.post_job_shift_id);
        type = (Spinner) findViewById(R.id.post_job_job_type_id);
        salary = (RangeSeekBar) findViewById(R.id.salary);
        experience = (RangeSeekBar) findViewById(R.id.experience);
        skill_list = (ListView) findViewById(R.id.skill_list);
        lang_list = (ListView) findViewById(R.id.lang_list);

        // An absent user_id is sent as an empty string.
        String user_id = preferences.getString("user_id", "");

        String my_skill = "";

        // Example: skill_id holding 3 and 7 gives "3,7," with a trailing comma; an empty list
        // gives "". The languages below are joined the same way.
        for (int i = 0; i < Constants.skill_id.size(); i++) {
            my_skill += Constants.skill_id.get(i) + ",";
        }

        String my_language = "";

        for (int i = 0; i < Constants.language_id.size(); i++) {
            my_language += Constants.language_id.get(i) + ",";
        }

        Log.d("update_post_skills", my_skill);
        Log.d("update_post_lang", my_language);

        // A new task is made on every click because an AsyncTask instance can run only once.
        UpdatePostJob pj = new UpdatePostJob();

        // The three pages store the choices in Constants.post_*1, share_contact, skill_id and
        // language_id, as they do for PostJobActivity.
        // Each value's position in this list is its index in doInBackground's args (user_id is
        // args[0], share_contact is args[15]). Inserting or reordering an argument here moves
        // every later parameter, so both places must change together.
        pj.execute(
                user_id,
                Constants.post_profession1,
                Constants.post_education1,
                Constants.post_minsal1,
                Constants.post_maxsal1,
                Constants.post_shift1,
                Constants.post_gender1,
                Constants.post_minexp1,
                Constants.post_maxexp1,
                Constants.post_type1,
                "New job",
                my_skill,
                my_language,
                "50",
                Constants.postingId,
                Constants.share_contact);

        // Logged after execute returns, while the request may still be running in the background.
        Log.d("posting_id_here", Constants.postingId);
    }

    /**
     * An inner, non-static class, so it can use EditPostJob.this for the dialog and toasts.
     */
    class UpdatePostJob extends AsyncTask<String, String, JSONObject> {

        JSONParser jsonParser = new JSONParser();
        /**
         * JSONParser sends the parameters to this endpoint with method POST.
         */
        private String url = "https://api.recruiter.example/app/update_posting.php";
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts. Being cancelable, back
            // dismisses the dialog but does not stop the request.
            pDialog = new ProgressDialog(EditPostJob.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Any exception, or a null reply from the parser, ends in a null return. onPostExecute
            // then says the job was not updated.
            try {
                // Building parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", args[0]);
                params.put("profession_id", args[1]);
                params.put("education_id", args[2]);
                params.put("salary_min", args[3]);
                params.put("salary_max", args[4]);
                params.put("shift_id", args[5]);
                params.put("gender", args[6]);
                params.put("experience_min", args[7]);
                params.put("experience_max", args[8]);
                params.put("job_type", args[9]);
                // onClick always sends "New job" here as args[10], and "50" as args[13] for
                // openings.
                params.put("details", args[10]);
                params.put("skills", args[11]);
                params.put("languages", args[12]);
                params.put("openings", args[13]);
                params.put("posting_id", args[14]);
                params.put("share_contact", args[15]);

                Log.d("request", "starting");

                // sending the updated posting by HTTP request
                JSONObject json = jsonParser.makeHttpRequest(
                        url, "POST", params);

                // Only a non-null reply is returned from here; a null reply falls through to the
                // final return null.
                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {

            // Closed first so the dialog goes away on every outcome, including a failed request.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null) {

                try {
                    // The reply must look like {"out":{"flag":...}}. A missing "out" or "flag"
                    // throws JSONException, which is only printed, so no result toast appears in
                    // that case.
                    JSONObject locObj = json.getJSONObject("out");

                    String flag = locObj.getString("flag");

                    Log.d("update_post_flag", flag);
                    // Flag "1" is the server's success; any other value means it did not update.
                    if (flag.equals("1")) {
                        Toast.makeText(EditPostJob.this, "The job details have been updated.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EditPostJob.this, "The job details could not be updated.", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // Reached when the request threw or the parser returned null.
                Toast.makeText(EditPostJob.this, "The job details could not be updated.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
