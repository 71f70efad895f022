/*
 * Specializes ProfilesTabFragment for the tab keyed "shortlisted". The key goes to the base
 * constructor and rows use the shortlisted layout with ListAdapterShortlistedFragment. Each JSON
 * object becomes a ShortlistedFragmentRowProvider, and the count lands in the static
 * Constants.shortlisted_jobs_count.
 */
package com.jalrifen.recruiter.fragments;

import android.widget.ArrayAdapter;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ListAdapterShortlistedFragment;
import com.jalrifen.recruiter.data.ShortlistedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** Profiles' Shortlisted tab. */
public class ShortListedFragment extends ProfilesTabFragment {

    public ShortListedFragment() {
        super("shortlisted");
    }

    ArrayAdapter newAdapter() {
        return new ListAdapterShortlistedFragment(getActivity(), R.layout.row_shortlisted_fragment);
    }

    /**
     * Reads twelve keys, all with getString, so a missing one throws JSONException. Where the
     * other tabs read "saved" and "shortlisted", this row takes "scheduled" and "selected".
     */
    Object row(JSONObject o) throws JSONException {
        return new ShortlistedFragmentRowProvider(o.getString("logoUrl"), o.getString("name"), o.getString("distance"),
                o.getString("profession"), o.getString("experience"), o.getString("education"),
                o.getString("job_application_id"), o.getString("latitude"), o.getString("longitude"),
                o.getString("scheduled"), o.getString("selected"), o.getString("profile_id"));
    }

    void setCount(String count) {
        Constants.shortlisted_jobs_count = count;
    }
}
