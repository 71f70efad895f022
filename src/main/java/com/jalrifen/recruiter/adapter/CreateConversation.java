/*
 * Posts two user ids to the server in the background and, on a good reply, opens
 * ConversationActivity with the returned conversation id as the "conv_id" extra. The progress
 * dialog is created in onPreExecute and closed in onPostExecute on the UI thread, while the
 * request runs in doInBackground between them. execute needs two strings in order: the company
 * user id, then the profile user id.
 */
package com.jalrifen.recruiter.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.jalrifen.recruiter.Activity.ConversationActivity;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the conversation between a company and a candidate (args: company_user_id,
 * profile_user_id) and opens ConversationActivity with its id.
 */
public class CreateConversation extends AsyncTask<String, String, JSONObject> {

    private Context context;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    private String url = "https://api.example/app/create_conversation.php";

    public CreateConversation(Context context) {
        this.context = context;
    }

    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    protected JSONObject doInBackground(String... args) {
        try {
            // args[0] and args[1] are read without a length check, so fewer than two arguments
            // throw. The catch below turns that into a null result, and no activity opens.
            HashMap<String, String> params = new HashMap<>();
            params.put("company_user_id", args[0]);
            params.put("profile_user_id", args[1]);

            Log.d("jrequest", "starting");
            JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
            if (json != null) {
                Log.d("JSON result", json.toString());
                return json;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null stands for both a reply that never arrived and a thrown exception; onPostExecute
        // then only closes the dialog.
        return null;
    }

    protected void onPostExecute(JSONObject json) {
        // The dialog is cancelable, so the user may already have closed it when the result
        // arrives.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (json != null) {
            try {
                // The reply must look like {"out":{"conversation_id":...}}. A missing key throws
                // JSONException, which is printed, and nothing is opened.
                String conv_id = json.getJSONObject("out").getString("conversation_id");
                Intent intent = new Intent(context, ConversationActivity.class);
                intent.putExtra("conv_id", conv_id);
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
