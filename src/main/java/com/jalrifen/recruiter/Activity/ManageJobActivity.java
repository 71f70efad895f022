/*
 * Shows a recruiter's posted jobs in a searchable list, with a navigation drawer that leads to the
 * app's other screens. onCreate reads the company name from the "Kongo" preferences and sets up
 * the toolbar and drawer. It then builds an adapter over managed_arraylist, starts
 * ManageJobAsyncTask with Constants.recruiter_id, and wires the search box to the adapter's
 * filter. The task posts that id to a server script off the UI thread, then on the UI thread turns
 * the "out" array into ManageJobDataProvider rows and attaches the adapter to the ListView. Drawer
 * choices check the login values in the "FB_TOKEN" preferences before opening a screen, while
 * share and rate build Play Store links from the package name.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ManageJobListAdapter;
import com.jalrifen.recruiter.data.ManageJobDataProvider;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageJobActivity extends AppCompatActivity {

    /**
     * Read once in onCreate and used only for the toolbar title.
     */
    String company_name;
    /**
     * fb_id and gmail_id are reloaded from preferences on every drawer selection, so they reflect
     * the latest login rather than the state at creation.
     */
    String fb_id;
    String gmail_id;
    private NavigationView mNavigationLayout;
    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Created in onCreate before the task starts, filled by onPostExecute, and queried by the
     * search watcher, so all three paths share this one instance.
     */
    ManageJobListAdapter manageJobListAdapter;
    ListView listView;
    EditText search_managed_jobs;

    ArrayList<ManageJobDataProvider> managed_arraylist = new ArrayList<>();
    /**
     * Holds only the most recently built row and is overwritten on each loop pass in
     * onPostExecute.
     */
    ManageJobDataProvider manageJobDataProvider;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_job);
        // Missing keys in this file come back as empty strings, so company_name and user_id are
        // never null here.
        SharedPreferences sharedPreferences = getSharedPreferences("Kongo", Context.MODE_PRIVATE);
        toolbar=(Toolbar)findViewById(R.id.toolbar);

        // Only logged; the server request below uses Constants.recruiter_id instead.
        String user_id=sharedPreferences.getString("user_id","");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The menu icon replaces the usual up arrow so the toolbar's navigation button reads as a
        // drawer opener.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        company_name=sharedPreferences.getString("company_name","");

        // With company_name "Acme" the title is "Hello Acme"; with no stored name it is "Hello ".
        getSupportActionBar().setTitle("Hello " + company_name);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_landing_activity);

        mNavigationLayout = (NavigationView) findViewById(R.id.navigation_view_landing_activity);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        // The toggle ties the drawer to the toolbar's navigation button; the two strings are the
        // open and close descriptions for accessibility.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,R.string.drawer_open, R.string.drawer_close);

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // listener is a field initialised when the activity object is constructed, so it is
        // already non-null here.
        mNavigationLayout.setNavigationItemSelectedListener(listener);

        listView = (ListView) findViewById(R.id.manage_job_list);
        search_managed_jobs = (EditText)findViewById(R.id.managed_job_search);
        Log.d("manage_uid",user_id);
        // The adapter exists before any data arrives but is not set on listView until
        // onPostExecute, so the list stays blank while loading or after a failed request.
        manageJobListAdapter=new ManageJobListAdapter(this,R.layout.manage_jobs_row,managed_arraylist);

        // The id is passed as args[0] to doInBackground; the network call does not block the UI
        // thread.
        new ManageJobAsyncTask().execute(Constants.recruiter_id);

        // The watcher is registered at once, so typing before the load finishes filters an adapter
        // that is not yet shown.
        manage_search();

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restoration so the toolbar icon matches whether the drawer is open or
        // closed.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its icon and sizing after a rotation or other
        // configuration change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    NavigationView.OnNavigationItemSelectedListener listener= new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            SharedPreferences sharedPreferences1 = getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);
            fb_id = sharedPreferences1.getString("fb_access_token", "");
            gmail_id = sharedPreferences1.getString("gmail_id", "");
            switch (item.getItemId()) {
                case R.id.action_my_profile:
                    // Access rule used by every login-gated item: if either the Facebook token or
                    // recruiter_id is set, the screen opens directly; only when both are empty
                    // does gmail_id decide. For example, fb "" and recruiter "" with gmail "a@b"
                    // opens My_profile, all three empty shows the toast and opens LandingActivity,
                    // and a non-empty fb token opens My_profile regardless.
                    if(fb_id.isEmpty() && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.isEmpty()) {
                            Intent i = new Intent(getApplicationContext(), My_profile.class);
                            startActivity(i);

                        }
                        else{
                            Toast.makeText(ManageJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();

                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    }else{
                        Intent i = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(i);
                    }
                    break;
                case R.id.action_messages:
                    if (fb_id.isEmpty() && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.isEmpty())
                        {
                            Intent i = new Intent(getApplicationContext(), ChatActivity.class);
                            startActivity(i);

                        }
                        else{
                            Toast.makeText(ManageJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    }  else {
                        Intent i = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(i);
                    }
                    break;

                case R.id.action_manage_jobs:
                    if (fb_id.isEmpty() && Constants.recruiter_id.equals("")) {
                        if (!gmail_id.isEmpty()) {
                            // Opens a fresh instance of this same screen on top of the current
                            // one, which reloads the job list.
                            Intent i = new Intent(getApplicationContext(), ManageJobActivity.class);
                            startActivity(i);

                        }else{
                            Toast.makeText(ManageJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i);
                        }
                    }else {
                        Intent i = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(i);
                    }
                    break;

                case R.id.action_post_job:
                    if (fb_id.isEmpty() && Constants.recruiter_id.equals("")){
                        if(!gmail_id.isEmpty()){
                            Intent i = new Intent(getApplicationContext(), PostJobActivity.class);
                            startActivity(i);
                        }else{
                            Toast.makeText(ManageJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent i1 = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(i1);
                        }
                    }else{
                        Intent i = new Intent(getApplicationContext(), PostJobActivity.class);
                        startActivity(i);
                    }
                    break;
                case R.id.action_settings:
                    if (fb_id.isEmpty() && Constants.recruiter_id.equals("")){
                        if(!gmail_id.isEmpty()){
                            Intent settings = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(settings);
                        }else{
                            Toast.makeText(ManageJobActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                            Intent settings1 = new Intent(getApplicationContext(), LandingActivity.class);
                            startActivity(settings1);
                        }
                    }else{
                        Intent settings = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(settings);
                    }
                    break;

                // Sharing and rating are not gated on login.
                case R.id.action_share_app:
                    shareTheApp();
                    break;
                case R.id.action_rate_app:
                    rateUs();
                    break;
            }
            // Returning false leaves the tapped item unhighlighted in the drawer; the drawer is
            // not closed here.
            return false;
        }
    };
    public void manage_search() {
        search_managed_jobs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The full current text is handed to the adapter's filter on each keystroke, so
                // matching rules live in ManageJobListAdapter.
                manageJobListAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Takes the recruiter id as its String argument and delivers the parsed server reply as a
     * JSONObject to onPostExecute.
     */
    class ManageJobAsyncTask extends AsyncTask<String, String, JSONObject> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog pDialog;

        JSONParser jsonParser = new JSONParser();
        private String url = "https://jobs.example/app/manage_jobs.php";

        protected void onPreExecute() {
            pDialog = new ProgressDialog(ManageJobActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Back can hide the dialog while the request keeps running, which is why onPostExecute
            // checks isShowing before dismissing.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Returns null on any exception or when the parser yields no object. onPostExecute then
         * leaves the list without an adapter and says the jobs could not be loaded.
         */
        @Override protected JSONObject doInBackground(String... args) {
            try {

                HashMap<String, String> params = new HashMap<String, String>();
                // If execute were called with no argument, args[0] would throw, and the catch
                // below would turn that into a null result.
                params.put("user_id", args[0]);

                Log.d("jrequest", "starting");
                //Posting user data to script
                JSONObject p=jsonParser.makeHttpRequest(url, "POST", params
                );
                // A null reply from the parser falls through to the final return null.
                if(p!=null){

                    Log.d("JSON result",p.toString());
                    return p;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if(json!=null)
            {
                String prof;
                String posted;
                String salary;
                String exp;
                String skill;
                String lang;
                String status;
                String posting_id;
                try {
                    // Expects a body shaped like {"out":[{...}, ...]}; a missing "out" key throws
                    // JSONException and no rows are added.
                    JSONArray jsonarray = json.getJSONArray("out");

                    // getString throws when any field is missing, which ends the loop at that
                    // element while rows added before it stay in the adapter.
                    for (int i = 0; i < jsonarray.length(); i++) {

                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        prof = jsonobject.getString("profession");
                        posted = jsonobject.getString("last_seen");

                        salary=jsonobject.getString("salary");
                        exp = jsonobject.getString("experience");
                        skill=jsonobject.getString("skills");
                        lang = jsonobject.getString("languages");

                        status= jsonobject.getString("status");
                        posting_id= jsonobject.getString("posting_id");

                        Log.d("prof_manage", prof);
                        // The constructor takes values in a different order from how they are
                        // read: posting_id, salary, skill, lang, status, prof, exp, posted.
                        manageJobListAdapter.add(manageJobDataProvider = new ManageJobDataProvider(posting_id,salary,skill,lang, status,prof, exp,posted ));

                        managed_arraylist.add(manageJobDataProvider);

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Runs even after a JSONException, so the list shows whatever rows were parsed,
                // possibly none.
                listView.setAdapter(manageJobListAdapter);

            } else {
                Toast.makeText(ManageJobActivity.this, "Unable to load the jobs", Toast.LENGTH_SHORT).show();
            }

        }
    }
    //rate google play store
    public void rateUs() {
        // The market: scheme targets the Play Store app; if no app handles it, the catch retries
        // with the web address.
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

        // The share text is the stored message followed directly by the store URL, with no
        // separator inserted here.
        String messageToShare = Constants.shareTheAppMessage + "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, messageToShare);
        // A chooser with no title lets the user pick any app that accepts plain text; the new-task
        // flag starts it in its own task.
        Intent mailer = Intent.createChooser(sharingIntent, null);
        mailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mailer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_toolbar, menu);
        // Returning true makes the inflated toolbar menu visible.
        return true;
    }
}
