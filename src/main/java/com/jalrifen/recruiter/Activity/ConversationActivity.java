/*
 * Shows one conversation and lets the user add a message to it. onCreate reads the conversation id
 * from the launching intent, builds the toolbar and drawer, and starts ConversationAsyncTask,
 * which posts that id and fills the shared ConversationListAdapter from the reply's "out" array.
 * sendMessage posts the typed text with the same id through SendMessageAsyncTask. On a non-null
 * reply the screen starts a fresh copy of itself and finishes, so the list is rebuilt by a new
 * fetch. The drawer listener opens other screens only when a stored login value is present, and
 * otherwise sends the user to LandingActivity.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ConversationListAdapter;
import com.jalrifen.recruiter.data.ConversationData;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationActivity extends AppCompatActivity {

    /**
     * The one adapter for the screen. Rows are added only by ConversationAsyncTask, and the
     * adapter is attached to listView only in the two onPostExecute methods, so the list stays
     * empty until a reply arrives.
     */
    ConversationListAdapter conversationListAdapter;
    ImageView sendButton;
    EditText sendText;
    /**
     * Starts empty and is overwritten in onCreate. Both tasks take it as their first argument and
     * post it under the key conversation_id.
     */
    String conv_id = "";
    String company_name;
    ListView listView;
    Toolbar toolbar;
    /**
     * Both are read again from the FB_TOKEN preferences on every drawer selection, so a login or
     * logout made elsewhere is seen the next time an item is picked.
     */
    String fb_id, gmail_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the launching intent carries no extras, so every caller
        // must put a "conv_id" extra. The id is then used by the initial fetch, by the send and by
        // the reload after the send.
        conv_id = extras.getString("conv_id");
        Log.d("Conv_id_here", conv_id);
        this.setContentView(R.layout.activity_conversation);
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SharedPreferences prefs = getSharedPreferences("Kongo", MODE_PRIVATE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
        // A missing key gives "", so the title then reads just "Hello ".
        company_name = prefs.getString("company_name", "");
        getSupportActionBar().setTitle("Hello " + company_name);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_landing_activity);
        // The toggle links the toolbar's home button to opening and closing the drawer. The two
        // strings describe those states for accessibility.
        drawerLayout.setDrawerListener(new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close));
        ((NavigationView) findViewById(R.id.navigation_view_landing_activity)).setNavigationItemSelectedListener(listener);

        sendText = (EditText) this.findViewById(R.id.sendText);
        sendButton = (ImageView) this.findViewById(R.id.sendButton);
        conversationListAdapter = new ConversationListAdapter(ConversationActivity.this, R.layout.row_conversation_layout_right);
        listView = (ListView) this.findViewById(R.id.conversation_list);
        // The request runs off the main thread. A progress dialog shows from onPreExecute until
        // onPostExecute, and the list is filled there.
        new ConversationAsyncTask().execute(conv_id);
    }

    /**
     * The reload follows the send: once it is stored, a new screen fetches the conversation again
     * with the same conv_id. Whatever is in the box is sent, including an empty string.
     */
    public void sendMessage(View v) {

        String message_text = sendText.getText().toString();
        // The text box is not cleared here. After a success the relaunch brings an empty box;
        // after a failure the text stays for another try.
        new SendMessageAsyncTask().execute(conv_id, message_text);

        Log.d("send_conv_id", conv_id);
        // Runs as soon as the task is started, before any reply, so it acts only on rows already
        // in the adapter. The new message appears through the reload after the send.
        listView.deferNotifyDataSetChanged();
    }

    /**
     * Takes two arguments in order, the conversation id and then the message text, and posts them
     * as conversation_id and message.
     */
    class SendMessageAsyncTask extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();


        private String url = "https://api.example/app/company_send_message.php";

        protected void onPreExecute() {
            pDialog = new ProgressDialog(ConversationActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Back closes the dialog but does not cancel the task, so onPostExecute still runs.
            // The isShowing check there covers a dialog the user has already closed.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("conversation_id", args[0]);
                params.put("message", args[1]);


                Log.d("jrequest", "starting");
                JSONObject json = jsonParser.makeHttpRequest(
                        url, "POST", params);

                // Any non-null reply is returned as it is and counts as success in onPostExecute;
                // none of its fields are checked. A null reply or any exception ends in the null
                // return below.
                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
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
            // On success the new copy runs onCreate again and so ConversationAsyncTask, rebuilding
            // its list from the server, and replaces this instance.
            if (json != null) {
                listView.setAdapter(conversationListAdapter);
                Intent refreshConversation = new Intent(ConversationActivity.this, ConversationActivity.class);
                refreshConversation.putExtra("conv_id", conv_id);
                startActivity(refreshConversation);
                finish();
            } else {
                Toast.makeText(ConversationActivity.this, "Message not sent", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Takes one argument, the conversation id. The reply must hold an array "out" of objects, each
     * with the string fields message, profile_pic, send_by, logo_url and message_id.
     */
    class ConversationAsyncTask extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();

        private String url = "https://api.example/app/company_view_messages_new.php";


        protected void onPreExecute() {
            pDialog = new ProgressDialog(ConversationActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("conversation_id", args[0]);

                Log.d("dev_conv", conv_id);

                Log.d("jrequest", "starting");
                JSONObject json = jsonParser.makeHttpRequest(
                        url, "POST", params);

                if (json != null) {
                    Log.d("JSON result", json.toString());

                    return json;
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
            // A failed request and an exception in doInBackground both arrive here as null and
            // show this toast. A reply whose "out" array is empty shows no toast and leaves the
            // list empty.
            if (json == null) {
                Toast.makeText(ConversationActivity.this, "No messages", Toast.LENGTH_SHORT).show();
            }
            if (json != null) {

                try {
                    JSONArray jsonarray = json.getJSONArray("out");

                    // getString throws JSONException when a key is missing, and that ends the
                    // loop. Example: with three rows where the second lacks logo_url, only the
                    // first row is added. If "out" itself is missing, no row is added.
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);

                        //Retrieve the String from JSON Object
                        String message = jsonobject.getString("message");
                        Log.d("msg", message);
                        String profile_pic = jsonobject.getString("profile_pic");
                        String send_by = jsonobject.getString("send_by");
                        String logo_url = jsonobject.getString("logo_url");
                        String msg_id = jsonobject.getString("message_id");
                        // The constructor takes logo_url before send_by, which differs from the
                        // order the fields are read above. Rows are added in the server's order.
                        conversationListAdapter.add(new ConversationData(message, profile_pic, logo_url, send_by, msg_id));
                        Log.d("message_rec", message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Also runs after the catch, so any rows added before a bad field are still shown.
                listView.setAdapter(conversationListAdapter);
            }
        }
    }

    /**
     * Each guarded item opens its screen when fb_access_token or Constants.recruiter_id is
     * non-empty, or else when gmail_id is non-empty. With all three empty, it shows a login toast
     * and opens LandingActivity. Example: fb_id "", recruiter_id "", gmail_id "a" takes the second
     * branch. Rating and sharing need no login.
     */
    NavigationView.OnNavigationItemSelectedListener listener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            SharedPreferences preferences = getSharedPreferences("FB_TOKEN", MODE_PRIVATE);
            fb_id = preferences.getString("fb_access_token", "");

            gmail_id = preferences.getString("gmail_id", "");

            switch (item.getItemId()) {

                case R.id.action_my_profile:
                    if ((!fb_id.equals("") || !(Constants.recruiter_id.equals("")))) {
                        Intent profile = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(profile);
                    } else if (!gmail_id.equals("")) {
                        Intent profile = new Intent(getApplicationContext(), My_profile.class);
                        startActivity(profile);
                    } else {
                        Toast.makeText(ConversationActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent landing = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(landing);
                    }
                    break;
                case R.id.action_messages:

                    if ((!fb_id.equals("") || !(Constants.recruiter_id.equals("")))) {
                        Intent chat = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(chat);
                    } else if (!gmail_id.equals("")) {
                        Intent chat = new Intent(getApplicationContext(), ChatActivity.class);
                        startActivity(chat);
                    } else {
                        Toast.makeText(ConversationActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent landing = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(landing);
                    }
                    break;
                case R.id.action_manage_jobs:
                    if ((!fb_id.equals("") || !(Constants.recruiter_id.equals("")))) {

                        Intent manageJobs = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(manageJobs);
                    } else if (!gmail_id.equals("")) {
                        Intent manageJobs = new Intent(getApplicationContext(), ManageJobActivity.class);
                        startActivity(manageJobs);

                    } else {
                        Toast.makeText(ConversationActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent landing = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(landing);
                    }
                    break;
                case R.id.action_post_job:
                    if ((!fb_id.equals("") || !(Constants.recruiter_id.equals("")))) {
                        Intent addJobs = new Intent(getApplicationContext(), PostJobActivity.class);
                        startActivity(addJobs);
                    } else if (!gmail_id.equals("")) {
                        Intent addJobs = new Intent(getApplicationContext(), PostJobActivity.class);
                        startActivity(addJobs);
                    } else {
                        Toast.makeText(ConversationActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent landing = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(landing);
                    }
                    break;

                case R.id.action_settings:
                    if ((!fb_id.equals("") || !(Constants.recruiter_id.equals("")))) {
                        Intent settings = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(settings);
                    } else if (!gmail_id.equals("")) {
                        Intent settings = new Intent(getApplicationContext(), SettingActivity.class);
                        startActivity(settings);
                    } else {
                        Toast.makeText(ConversationActivity.this, "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent landing = new Intent(getApplicationContext(), LandingActivity.class);
                        startActivity(landing);
                    }
                    break;


                case R.id.action_rate_app:
                    rateUs();
                    break;

                case R.id.action_share_app:
                    shareTheApp();
                    break;
                default:
                    break;

            }

            // Returning false leaves the tapped item unmarked as selected. The drawer is not
            // closed here.
            return false;
        }
    };

    /**
     * Tries the market URI for this package first. If no installed app handles that scheme,
     * startActivity throws ActivityNotFoundException and the same store page opens as a web URL
     * instead.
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
        // The message is Constants.shareTheAppMessage followed by the web store link for this
        // package, with nothing between them.
        String shareBody = Constants.shareTheAppMessage + "http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // The chooser has no title. FLAG_ACTIVITY_NEW_TASK is set on the chooser intent, not on
        // the inner ACTION_SEND intent.
        Intent intent = Intent.createChooser(sharingIntent, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and ChatActivity is then started. So back always opens
        // ChatActivity, whatever screen launched this one.
        super.onBackPressed();
        Intent chat = new Intent(ConversationActivity.this, ChatActivity.class);
        startActivity(chat);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the items inflated from menu_toolbar appear in the toolbar.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;

    }


}
