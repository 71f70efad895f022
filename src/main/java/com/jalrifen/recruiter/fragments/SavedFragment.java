/*
 * Specializes ProfilesTabFragment for the tab keyed "saved". The key goes to the base constructor
 * and rows use the saved layout with ListAdapterSavedFragment. Each JSON object becomes a
 * SavedFragmentRowProvider, and the count lands in the static Constants.saved_jobs_count.
 */
package com.jalrifen.recruiter.fragments;

import android.widget.ArrayAdapter;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ListAdapterSavedFragment;
import com.jalrifen.recruiter.data.SavedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** Profiles' Saved tab. */
public class SavedFragment extends ProfilesTabFragment {

    public SavedFragment() {
        super("saved");
    }

    ArrayAdapter newAdapter() {
        return new ListAdapterSavedFragment(getActivity(), R.layout.row_saved_fragments);
    }

    /**
     * Reads twelve keys with getString, which throws JSONException if any one is missing. Unlike
     * the rejected tab, no "rejected" key is read.
     */
    Object row(JSONObject o) throws JSONException {
        return new SavedFragmentRowProvider(o.getString("logoUrl"), o.getString("name"), o.getString("distance"),
                o.getString("profession"), o.getString("experience"), o.getString("education"),
                o.getString("job_application_id"), o.getString("latitude"), o.getString("longitude"),
                o.getString("saved"), o.getString("shortlisted"), o.getString("profile_id"));
    }

    void setCount(String count) {
        Constants.saved_jobs_count = count;
    }
}
