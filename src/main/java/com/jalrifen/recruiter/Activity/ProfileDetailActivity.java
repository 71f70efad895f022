/*
 * Fetches one candidate's profile and shows its fields and picture. onCreate binds the views, then
 * runs ProfileDetails with the extra. In the background, the task posts the id and, if a response
 * came, downloads the picture named by out.logoUrl into the activity's picture field. On the UI
 * thread, it writes labelled values into the text views and sets the picture if one was
 * downloaded.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.LoadPicture;
import com.jalrifen.recruiter.utils.JSONParser;

import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One candidate's profile (the "profile_user_id" extra) from profile_details.php.
 */
public class ProfileDetailActivity extends AppCompatActivity {
    TextView name, profession, education, experience, skills, languages;
    ImageView displaypic;
    /**
     * Written in doInBackground and read in onPostExecute; stays null when the download fails or
     * no response came.
     */
    Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_detail);
        displaypic = (ImageView) findViewById(R.id.profile_detail_pic);
        name = (TextView) findViewById(R.id.profile_detail_name);
        profession = (TextView) findViewById(R.id.profile_detail_profession);
        education = (TextView) findViewById(R.id.profile_detail_education);
        experience = (TextView) findViewById(R.id.profile_detail_experience);
        skills = (TextView) findViewById(R.id.profile_detail_skills);
        languages = (TextView) findViewById(R.id.profile_detail_languages);
        // If the extra is absent, null is sent as profile_user_id.
        new ProfileDetails().execute(getIntent().getStringExtra("profile_user_id"));
    }

    class ProfileDetails extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private String url = "https://backend.example/app/profile_details.php";

        protected void onPreExecute() {
            pDialog = new ProgressDialog(ProfileDetailActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Also downloads the picture from logoUrl, off the UI thread.
         */
        @Override
        protected JSONObject doInBackground(String... args) {
            HashMap<String, String> params = new HashMap<>();
            params.put("profile_user_id", args[0]);
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
            if (json != null) {
                Log.d("JSON result", json.toString());
                try {
                    // Any failure here, such as a missing "out" or "logoUrl", a malformed URL or a
                    // failed download, is caught and leaves picture null. The JSON is still
                    // returned, so the text fields still fill.
                    picture = LoadPicture.download(new URL(json.getJSONObject("out").getString("logoUrl")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    // getString throws at the first missing key, so that field and every field
                    // after it keep their layout text.
                    JSONObject out = json.getJSONObject("out");
                    name.setText(out.getString("name"));
                    profession.setText("Profession: " + out.getString("profession"));
                    education.setText("Education: " + out.getString("education"));
                    experience.setText("Experience: " + out.getString("experience"));
                    skills.setText("Skills: " + out.getString("skills"));
                    languages.setText("Languages: " + out.getString("languages"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the picture still shows when a text field is missing.
                if (picture != null) {
                    displaypic.setImageBitmap(picture);
                }
            }
        }
    }
}
