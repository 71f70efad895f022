/*
 * Builds the recruiter's job-posting screen: three tabbed fragments shown in a ViewPager, a
 * toolbar with a navigation drawer, and a submit handler that sends the job to a server. A tab
 * change moves the pager, and pager scrolling moves the tabs, so both stay on the same index.
 * onClick reads form views from the fragments and gathers the posting values held in static
 * Constants fields, plus comma-joined skill and language ids. It passes them as fifteen positional
 * strings to the PostJob task. PostJob shows a progress dialog, posts the fields as a form map off
 * the main thread, then dismisses the dialog and logs the returned flag or shows a failure toast.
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
import com.jalrifen.recruiter.adapter.PageAdapterPostJob;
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
 * Listens to both tab changes and pager page events so that it can copy each position onto the
 * other.
 */
public class PostJobActivity extends AppCompatActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    String company_name;
    FragmentTabHost tabHost;
    ViewPager viewPager;
    TabWidget tabWidget;
    PageAdapterPostJob pageAdapterPostJob;
    private Toolbar toolbar;
    private NavigationView mNavigationLayout;
    private DrawerLayout mDrawerLayout;
    /**
     * Indicator labels for the three tabs added in onCreate, in the same order as the pager pages,
     * because positions are copied across by index.
     */
    String tab_name1="Job Details";
    String tab_name2="Skills";
    String tab_name3="Languages";
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Refilled from the "FB_TOKEN" preferences each time a drawer item is picked, so a login
     * stored after onCreate is still seen.
     */
    String gmail_id,fb_id;

    /**
     * Assigned only in onClick, so these stay null until the first submit.
     */
    Spinner prof,edu,gender,shift,type;
    RangeSeekBar salary,experience;
    ListView skill_list,lang_list;

    /**
     * Set to "1" for "Male" and "2" for "Female" in onClick; any other selection leaves the
     * previous value, which starts as null.
     */
    String gender_s;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences=getSharedPreferences("Kongo", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_post_job);

        tabHost=(FragmentTabHost) findViewById(android.R.id.tabhost);
        tabWidget=(TabWidget) findViewById(android.R.id.tabs);

        // setup must run before addTab, since FragmentTabHost needs the fragment manager and the
        // content container id before it can attach tab fragments.
        tabHost.setup(this,getSupportFragmentManager(),android.R.id.tabcontent);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tab_name1, null),JobDetailsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tab_name2, null),SkillFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(tab_name3, null),LanguageFragment.class, null);



        // The listeners below copy positions by number, so page i of this adapter has to
        // correspond to tab i.
        pageAdapterPostJob = new PageAdapterPostJob(getSupportFragmentManager());
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pageAdapterPostJob);
        viewPager.setOnPageChangeListener(this);
        tabHost.setOnTabChangedListener(this);
        // Keeps up to two pages on each side of the current one alive, so form views on off-screen
        // pages are not destroyed; the findViewById lookups in onClick rely on them being in the
        // hierarchy.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        toolbar=(Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout_landing_activity);
        mNavigationLayout=(NavigationView) findViewById(R.id.navigation_view_landing_activity);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        // An absent key reads as an empty string, so the title becomes "Hello " with nothing after
        // it; with "North" stored it reads "Hello North".
        company_name=sharedPreferences.getString("company_name","");

        getSupportActionBar().setTitle("Hello " + company_name);


        // The toggle draws the drawer icon on the toolbar and opens or closes the drawer when it
        // is tapped; its state is resynced in onPostCreate and on configuration changes.
        mDrawerToggle=new ActionBarDrawerToggle(this,mDrawerLayout,toolbar,R.string.drawer_open,R.string.drawer_close);

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        mNavigationLayout.setNavigationItemSelectedListener(listener);


    }
    /**
     * For the five screen items, the user may go on when any one of the Facebook token,
     * Constants.recruiter_id or the gmail id is non-empty. Only when all three are empty does it
     * show a toast and open LandingActivity instead. Share and rate skip this check.
     */
    NavigationView.OnNavigationItemSelectedListener listener= new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            SharedPreferences sharedPreferences = getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);
            fb_id = sharedPreferences.getString("fb_access_token", "");
            gmail_id = sharedPreferences.getString("gmail_id", "");

            switch (item.getItemId()) {
                case R.id.action_my_profile:
                    // Trace: token "", recruiter_id "", gmail "a" opens the target; all three ""
                    // goes to LandingActivity; a non-empty token opens the target whatever the
                    // gmail id holds.
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), My_profile.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PostJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.action_settings:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PostJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.action_manage_jobs:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), ManageJobActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PostJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.action_post_job:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            // Starts a fresh PostJobActivity on top of this one, even though this
                            // screen is already showing.
                            Intent intent = new Intent(getApplicationContext(), PostJobActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PostJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PostJobActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.action_messages:
                    if (fb_id.equals("") && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.equals("")) {
                            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(PostJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(intent);
                    }
                    break;
                case R.id.action_share_app:
                    shareTheApp();
                    break;
                case R.id.action_rate_app:
                    rateUs();
                    break;
            }
            // Returning false tells NavigationView not to show the tapped item as the selected
            // one.
            return false;
        }

    };


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // keep the tab strip in step with the pager
        int pos=this.viewPager.getCurrentItem();
        // TabHost.setCurrentTab returns early when the index is unchanged, so this call and the
        // one in onTabChanged stop feeding each other once both show the same position.
        this.tabHost.setCurrentTab(pos);

    }
    /**
     * Tab syncing is done in onPageScrolled instead, which also fires while a swipe is still in
     * progress.
     */
    @Override
    public void onPageSelected(int arg0) {

    }
    public void rateUs() {
        // The market scheme opens the store app. If no activity can handle it,
        // ActivityNotFoundException sends the same package id to the store's web page in a browser
        // instead.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }
    public void shareTheApp()
    {
        // The share text is Constants.shareTheAppMessage followed directly by the store web link
        // for this package, with no separator added between them.
        String messageToShare=Constants.shareTheAppMessage+"http://play.google.com/store/apps/details?id=" +getApplicationContext().getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, messageToShare);
        // A chooser is shown on every share, even if the user has set a default app for plain
        // text; a null title leaves the heading to the system.
        Intent mailer = Intent.createChooser(share, null);
        mailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mailer);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onRestoreInstanceState makes the toolbar icon match whether the drawer
        // came back open or closed.
        mDrawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can reload its resources for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTabChanged(String tabId) {
// The tab index becomes the pager index, so a tapped tab scrolls the pager to the matching page.
int pos=this.tabHost.getCurrentTab();
        this.viewPager.setCurrentItem(pos);

    }

    /**
     * Gathers the form and starts PostJob. The views are found at activity level, so they must be
     * inside the currently attached fragments' view trees when the button is pressed.
     */
    public void onClick(View view)
    {
        SharedPreferences sharedPreferences=getSharedPreferences("Kongo",Context.MODE_PRIVATE);
        prof=(Spinner)findViewById(R.id.post_job_prof_id);
        edu=(Spinner)findViewById(R.id.post_job_edu_id);
        gender=(Spinner)findViewById(R.id.post_job_gender_id);
        shift=(Spinner)findViewById(R.id.post_job_shift_id);
        type=(Spinner)findViewById(R.id.post_job_job_type_id);
        salary=(RangeSeekBar)findViewById(R.id.salary);
        experience=(RangeSeekBar)findViewById(R.id.experience);
        skill_list=(ListView)findViewById(R.id.skill_list);
        lang_list=(ListView)findViewById(R.id.lang_list);

        // Read with an empty default, and used only in the log line below.
        String user_id=sharedPreferences.getString("user_id","");

        // getSelectedItemPosition returns -1 when a spinner has no selection, and get(-1) throws.
        // Each static list must therefore be filled, and indexed in the same order as its
        // spinner's entries.
        String profId=JobDetailsFragment.prof_list.get(prof.getSelectedItemPosition()).id;
        String eduId=JobDetailsFragment.edu_list.get(edu.getSelectedItemPosition()).id;
        String shiftId=JobDetailsFragment.shift_list.get(shift.getSelectedItemPosition()).id;
        String s_gender=gender.getSelectedItem().toString();
        String s_profs=prof.getSelectedItem().toString();
        System.out.println("post_data_here "+ Constants.post_profession1+" "+Constants.post_education1+" "+Constants.post_minsal1+" "
        +Constants.post_maxsal1+" "+Constants.post_minexp1+" "+Constants.post_maxexp1
                +" "+Constants.post_gender1+" "+Constants.post_shift1+" "+Constants.post_type1);
        Log.d("post_user_id",user_id);
        Log.d("post_profession",Constants.post_profession1);
        Log.d("post_education",Constants.post_education1);
        Log.d("post_shift",Constants.post_shift1);
        Log.d("post_gender",Constants.post_gender1);
        Log.d("post_type",Constants.post_type1);
        Log.d("post_max_salary",Constants.post_maxsal1);
        Log.d("post_min_salary",Constants.post_minsal1);
        Log.d("post_max_exp",Constants.post_minexp1);
        Log.d("post_min_exp",Constants.post_maxexp1);
        // Matches the displayed text exactly, so a differently spelled or translated entry sets
        // neither code.
        if(s_gender.equals("Male"))
        {
            gender_s="1";
        }
        else if(s_gender.equals("Female"))
        {
            gender_s="2";

        }

        String s_type=type.getSelectedItem().toString();
        if(s_type.equals("Full Time"))
        {

        }

        // Concatenating with "" turns the seek bar's number into its decimal text, for example
        // 15000 into "15000".
        String maxSalary=""+salary.getSelectedMaxValue();
        String minSalary=""+salary.getSelectedMinValue();
        String maxExperience=""+experience.getSelectedMaxValue();
        String minExperience=""+experience.getSelectedMinValue();
        String my_skill="";
        // Every id is followed by a comma: ids 4 and 9 give "4,9,", and an empty list gives "".
        for(int i=0;i<Constants.skill_id.size();i++)
        {
            my_skill+=Constants.skill_id.get(i) +",";
        }
        String my_language="";
        for(int i=0;i<Constants.language_id.size();i++)
        {
            my_language+=Constants.language_id.get(i)+",";
        }
        // An AsyncTask can run only once, so each submit creates a new one.
        PostJob pj=new PostJob();
        // The order here is a contract with doInBackground, which reads by index; inserting or
        // moving one argument shifts every key after it. "New job" is sent as the details and "50"
        // as the openings, both as fixed text.
        pj.execute(Constants.recruiter_id,Constants.post_profession1,Constants.post_education1,Constants.post_minsal1,Constants.post_maxsal1,Constants.post_shift1,Constants.post_gender1,
                Constants.post_minexp1,Constants.post_maxexp1,Constants.post_type1,"New job",my_skill,my_language,"50", Constants.share_contact);
    }

    /**
     * Runs one submit: a dialog on the main thread, the HTTP post on a worker thread, then the
     * result handling back on the main thread.
     */
    class PostJob extends AsyncTask<String,String,JSONObject>
    {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        private ProgressDialog pDialog;
        JSONParser jsonParser=new JSONParser();
        private String url="https://recruiter.example/app/post_job.php";
        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(PostJobActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Being cancelable, the back key closes only the dialog; the request keeps running and
            // onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try{
                // Keys are the form field names sent to the server; each maps to the execute
                // argument at the same index.
                HashMap<String,String> params=new HashMap<>();
                params.put("user_id",args[0]);
                params.put("profession_id",args[1]);
                params.put("education_id",args[2]);
                params.put("salary_min",args[3]);
                params.put("salary_max",args[4]);
                params.put("shift_id",args[5]);
                params.put("gender",args[6]);
                params.put("experience_min",args[7]);
                params.put("experience_max",args[8]);
                params.put("job_type",args[9]);
                params.put("details",args[10]);
                params.put("skills",args[11]);
                params.put("languages",args[12]);
                params.put("openings",args[13]);
                params.put("share_contact",args[14]);
                Log.d("request","starting");
                // The blocking network call runs here on the worker thread, keeping it off the
                // main thread.
                JSONObject json=jsonParser.makeHttpRequest(url,"POST",params);
                if(json!=null){
                    Log.d("JSON result",json.toString());
                    return json;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // Reached when the parser returns null or anything throws. onPostExecute then closes
            // the dialog and says the job was not posted.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            // The isShowing check covers a dialog the user has already closed with back.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    // Expects a body shaped like {"out":{"flag":...}}. If either key is missing,
                    // it throws a JSONException, which is caught below, and no toast is shown on
                    // that path.
                    String flag = json.getJSONObject("out").getString("flag");
                    Log.d("post_flag", flag);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();

                    }

                } else {
                    // Shown when doInBackground returned null, because the parser gave nothing
                    // back or an exception was thrown.
                    Toast.makeText(PostJobActivity.this, "The job could not be posted.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
