/*
 * Edits the recruiter's company name. onCreate fills the edit box from the "Kongo" preferences.
 * Save runs UpdateProfileAsyncTask with Constants.user_id and the typed text, which posts both to
 * UpdateRecruiterProfileURL. On any non-null response, the task writes the name back to the
 * preferences and closes the screen. A null response leaves the screen open and changes nothing
 * locally.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The recruiter's company name, editable; saving sends it to the server and stores it in "Kongo".
 */
public class My_profile extends AppCompatActivity {

    EditText companyName;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        companyName = (EditText) findViewById(R.id.my_profile_company_name);
        save = (Button) findViewById(R.id.my_profile_save);
        // "" when no login or earlier save has stored a company name yet.
        companyName.setText(getSharedPreferences("Kongo", MODE_PRIVATE).getString("company_name", ""));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, and each tap starts its own request.
                new UpdateProfileAsyncTask().execute(Constants.user_id, companyName.getText().toString());
            }
        });
    }

    /**
     * args: user_id, company_name. The name is stored once the server accepts it.
     */
    class UpdateProfileAsyncTask extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        /**
         * Kept from args so onPostExecute stores the name that was sent, even if the box has
         * changed since.
         */
        String company_name;

        protected void onPreExecute() {
            pDialog = new ProgressDialog(My_profile.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            company_name = args[1];
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", args[0]);
                params.put("company_name", company_name);

                Log.d("jrequest", "starting");
                JSONObject json = jsonParser.makeHttpRequest(Constants.UpdateRecruiterProfileURL, "POST", params);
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
            // Any non-null JSON counts as accepted; its contents are not inspected.
            if (json != null) {
                SharedPreferences.Editor editor = getSharedPreferences("Kongo", MODE_PRIVATE).edit();
                editor.putString("company_name", company_name);
                editor.commit();
                finish();
            }
        }
    }
}
