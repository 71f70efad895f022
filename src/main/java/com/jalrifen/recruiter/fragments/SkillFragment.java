/*
 * Lists the server's skills as check rows for the job form and narrows them with a search box.
 * onCreateView clears the shared Constants.skill_id selection, binds CustomAdapterPostJobSkills to
 * an empty list and starts PopulateSkills. That task shows a progress dialog and posts to
 * skills.php off the UI thread. Back on the UI thread, it appends each returned skill to the same
 * list and then notifies the adapter. The list and adapter fields are shared by the view code, the
 * search watcher and the task, so they must exist before the task runs.
 */
package com.jalrifen.recruiter.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.CustomAdapterPostJobSkills;
import com.jalrifen.recruiter.data.Skills;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The job form's skills page: the server's skills with check boxes and a search box. The adapter
 * keeps Constants.skill_id, which the activities send, in step with the ticks.
 */
public class SkillFragment extends Fragment {

    ListView skill_list;
    EditText search;
    ArrayList<Skills> skills;
    CustomAdapterPostJobSkills adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The copy FragmentTabHost puts into its hidden android:id/tabcontent stays empty.
        if (container != null && container.getId() == android.R.id.tabcontent) {
            // Returning here also skips clearing Constants.skill_id and starting a second request
            // for this hidden copy.
            return new View(getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_skill, container, false);
        skill_list = (ListView) view.findViewById(R.id.skill_list);
        search = (EditText) view.findViewById(R.id.skill_search);

        // A new form starts with no skill ticked.
        Constants.skill_id.clear();
        skills = new ArrayList<Skills>();
        adapter = new CustomAdapterPostJobSkills(getActivity(), R.layout.row_post_job, skills);
        skill_list.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change refilters the adapter with the box's whole current text, not just
                // the characters typed.
                adapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        new PopulateSkills().execute();
        return view;
    }

    class PopulateSkills extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private final String url = Constants.url + "/skills.php";

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Back can dismiss the dialog, but that does not cancel the task; its result is still
            // added to the list.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // No fields are put in the map, so JSONParser posts an empty body.
                HashMap<String, String> params = new HashMap<>();
                Log.d("request", "starting");
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
                // makeHttpRequest returns null on any failure, which reaches the final return
                // null.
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
            // The dialog may already be gone if the user cancelled it.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A null result leaves the list empty and shows the user no message.
            if (json != null) {
                try {
                    // Expects an "out" array of objects with "skills" and "skills_id". A missing
                    // key ends the loop, but skills added before it stay and the adapter is still
                    // notified below. Each new skill gets "0" as its third value.
                    JSONArray jsonarray = json.getJSONArray("out");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        skills.add(new Skills(jsonobject.getString("skills"), jsonobject.getString("skills_id"), "0"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }
}
