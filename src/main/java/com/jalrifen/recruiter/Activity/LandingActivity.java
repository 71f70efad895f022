/*
 * Signs the recruiter in with Facebook or Google, then trades the resulting identifier with the
 * server for a recruiter record. The buttons start either the Facebook LoginManager or Google's
 * sign-in activity. Both results arrive in onActivityResult: it handles RC_SIGN_IN itself and
 * passes every other request code to the Facebook CallbackManager, which fires the registered
 * callback. Both paths run CheckLoginAsyncTask. On a valid "out" object, the task stores the login
 * id and the recruiter data in shared preferences, fills Constants and finishes the activity.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with Facebook (source_id "2", the access token) or Google (source_id "3", the e-mail).
 * The server then gives the recruiter; the screen stores it and goes back to the screen that sent
 * the user here.
 */
public class LandingActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from
     * Facebook's.
     */
    private static final int RC_SIGN_IN = 9001;
    GoogleApiClient mGoogleApiClient;
    CallbackManager callbackManager;
    Button facebookLogin, googleLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        // Used only to build the Google sign-in intent in loginListener.
        mGoogleApiClient = new GoogleApiClient.Builder(this).build();
        callbackManager = CallbackManager.Factory.create();
        // Registered before any login starts, so results routed through callbackManager reach this
        // callback. A cancelled login only logs.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // "2" marks a Facebook login, and the access token is sent as login_id.
                new CheckLoginAsyncTask().execute(loginResult.getAccessToken().getToken(), "2");
            }

            @Override
            public void onCancel() {
                Log.d("Kongo", "Facebook login cancelled");
            }
        });

        facebookLogin = (Button) findViewById(R.id.landing_facebook_login);
        googleLogin = (Button) findViewById(R.id.landing_google_login);
        facebookLogin.setOnClickListener(loginListener);
        googleLogin.setOnClickListener(loginListener);
    }

    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id; any other id does nothing.
            switch (v.getId()) {
                case R.id.landing_facebook_login:
                    LoginManager.getInstance().logInWithReadPermissions(LandingActivity.this, Arrays.asList("public_profile"));
                    break;
                case R.id.landing_google_login:
                    startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Google result that is not a success leaves the screen as it is, with no message.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                new CheckLoginAsyncTask().execute(result.getSignInAccount().getEmail(), "3");
            }
        } else {
            // Every other request code goes to the Facebook SDK; this is how onSuccess and
            // onCancel get called.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called on a LandingActivity that was never started, so it must not touch a Context.
     */
    public void LogoutFB() {
        LoginManager.getInstance().logOut();
    }

    /**
     * args: login_id (Facebook token or Google e-mail), source_id ("2" or "3").
     */
    class CheckLoginAsyncTask extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step completes.
         */
        String login_id, source_id;

        protected void onPreExecute() {
            pDialog = new ProgressDialog(LandingActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            login_id = args[0];
            source_id = args[1];
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("login_id", login_id);
                params.put("source_id", source_id);

                Log.d("jrequest", "starting");
                JSONObject json = jsonParser.makeHttpRequest(Constants.checkRecruiterloginURL, "POST", params);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null on an exception or an empty response; onPostExecute then does nothing and the
            // user stays on this screen.
            return null;
        }

        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    JSONObject out = json.getJSONObject("out");
                    String recruiter_id = out.getString("recruiter_id");

                    SharedPreferences.Editor token = getSharedPreferences("FB_TOKEN", MODE_PRIVATE).edit();
                    // The key depends on the source: "2" stores the value as fb_access_token,
                    // anything else, here "3", as gmail_id. ProfileListing's drawer gate reads
                    // both keys.
                    token.putString(source_id.equals("2") ? "fb_access_token" : "gmail_id", login_id);
                    // commit writes synchronously, so the values are saved before finish returns
                    // to the previous screen.
                    token.commit();
                    SharedPreferences.Editor kongo = getSharedPreferences("Kongo", MODE_PRIVATE).edit();
                    kongo.putString("user_id", recruiter_id);
                    kongo.putString("company_name", out.getString("company_name"));
                    kongo.commit();

                    Constants.recruiter_id = recruiter_id;
                    // user_id and recruiter_id get the same value; ChatActivity and My_profile
                    // read user_id, while ProfileListing reads recruiter_id.
                    Constants.user_id = recruiter_id;
                    Constants.source_id = source_id;
                    // Reached only after every key was read; a JSONException leaves the user here
                    // with nothing stored in Constants.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
