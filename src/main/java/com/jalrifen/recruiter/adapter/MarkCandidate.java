/*
 * Sends one POST in the background behind a cancelable progress dialog. Subclasses fix the
 * endpoint name and field names, and callers pass the values to execute in the same order. The
 * JSON reply is only logged, and onPostExecute just closes the dialog.
 */
package com.jalrifen.recruiter.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts one mark of a candidate on a job to NAME.php; the arguments fill the fields in order
 * (job_id, profile_id, and for ChangeSaved the new saved state).
 */
public class MarkCandidate extends AsyncTask<String, String, JSONObject> {

    private Context context;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    private String url;
    /**
     * These are the POST field names, with args[i] filling fields[i].
     */
    private String[] fields;

    /**
     * The constructor is package-private, so it is built through subclasses or other classes in
     * this package. For name "reject" the url ends in "/reject.php".
     */
    MarkCandidate(Context context, String name, String... fields) {
        this.context = context;
        this.url = "https://api.recruiter.example/app/" + name + ".php";
        this.fields = fields;
    }

    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    protected JSONObject doInBackground(String... args) {
        HashMap<String, String> params = new HashMap<>();
        // The loop runs over fields, not args, so every field needs an argument. Passing fewer
        // throws, while extra arguments are ignored.
        for (int i = 0; i < fields.length; i++) {
            params.put(fields[i], args[i]);
        }
        JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
        if (json != null) {
            Log.d("JSON result", json.toString());
        }
        return json;
    }

    protected void onPostExecute(JSONObject json) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
