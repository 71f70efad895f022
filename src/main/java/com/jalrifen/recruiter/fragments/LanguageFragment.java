package com.jalrifen.recruiter.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The job form's languages page: a tap ticks or unticks a language and adds or removes its id in
 * Constants.language_id, which the activities send.
 */
public class LanguageFragment extends Fragment {

    ListView lang_list;
    ArrayList<String> names, ids;
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The copy FragmentTabHost puts into its hidden android:id/tabcontent stays empty.
        if (container != null && container.getId() == android.R.id.tabcontent) {
            return new View(getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        lang_list = (ListView) view.findViewById(R.id.lang_list);

        // A new form starts with no language ticked.
        Constants.language_id.clear();
        names = new ArrayList<String>();
        ids = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names);
        lang_list.setAdapter(adapter);
        lang_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list view has already flipped the tick when this runs.
                if (lang_list.isItemChecked(position)) {
                    Constants.language_id.add(ids.get(position));
                } else {
                    Constants.language_id.remove(ids.get(position));
                }
            }
        });

        new PopulateLanguages().execute();
        return view;
    }

    class PopulateLanguages extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private final String url = Constants.url + "/languages.php";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                Log.d("request", "starting");
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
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
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (json != null) {
                try {
                    JSONArray jsonarray = json.getJSONArray("out");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        ids.add(jsonobject.getString("language_id"));
                        names.add(jsonobject.getString("language"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
