/*
 * Fetches a list with an empty POST in the background behind a cancelable progress dialog. Back on
 * the UI thread it refills the caller's list in place with one Profession per entry. The caller
 * owns items and usually has the adapter already showing that same list, so the in-place refill
 * followed by notifyDataSetChanged updates the view without a new adapter.
 */
package com.jalrifen.recruiter.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.jalrifen.recruiter.data.Profession;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one of the server's lists of ids and names from NAME.php ({"out":[{idKey, nameKey}]}) into
 * items, in the server's order, and then tells adapter, if any, that its data changed. items is
 * cleared first, so a list shared between screens holds each entry once.
 */
public class PopulateList extends AsyncTask<String, String, JSONObject> {

    private Context context;
    private ProgressDialog pDialog;
    JSONParser jsonParser = new JSONParser();
    private List<Profession> items;
    private ArrayAdapter adapter;
    /**
     * idKey and nameKey are the JSON keys read from each entry. The url is built from
     * Constants.url, so for name "shift" it becomes Constants.url + "/shift.php".
     */
    private String url, idKey, nameKey;

    public PopulateList(Context context, List<Profession> items, ArrayAdapter adapter, String name, String idKey, String nameKey) {
        this.context = context;
        this.items = items;
        this.adapter = adapter;
        this.url = Constants.url + "/" + name + ".php";
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    protected void onPreExecute() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Loading ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    protected JSONObject doInBackground(String... args) {
        // No parameters are sent, so the endpoint alone decides which list comes back.
        JSONObject json = jsonParser.makeHttpRequest(url, "POST", new HashMap<String, String>());
        if (json != null) {
            Log.d("JSON result", json.toString());
        }
        return json;
    }

    protected void onPostExecute(JSONObject json) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        // A null reply, as from a failed request, leaves items and the adapter untouched.
        if (json != null) {
            try {
                JSONArray jsonarray = json.getJSONArray("out");
                // Clearing comes only after "out" is read, so a reply without that array keeps the
                // old entries. An entry missing a key stops the loop midway and keeps only the
                // entries added before it.
                items.clear();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    // Profession takes the name first and the id second, the reverse of this
                    // constructor's key order.
                    items.add(new Profession(jsonobject.getString(nameKey), jsonobject.getString(idKey)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is told even when parsing stopped partway, so it shows whatever entries
            // were added.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
