/*
 * Specializes ProfilesTabFragment for the tab keyed "rejected". The key goes to the base
 * constructor and rows use the rejected layout with ListAdapterRejectedFragment. Each JSON object
 * becomes a RejectedFragmentRowProvider, and the count is kept in the static
 * Constants.rejected_jobs_count.
 */
package com.jalrifen.recruiter.fragments;

import android.widget.ArrayAdapter;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ListAdapterRejectedFragment;
import com.jalrifen.recruiter.data.RejectedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** Profiles' Rejected tab. */
public class RejectedFragment extends ProfilesTabFragment {

    public RejectedFragment() {
        super("rejected");
    }

    ArrayAdapter newAdapter() {
        return new ListAdapterRejectedFragment(getActivity(), R.layout.row_rejected_fragment);
    }

    /**
     * Reads thirteen keys with getString, so any missing key throws JSONException for the whole
     * object. Besides the twelve the saved tab reads, it also passes the "rejected" flag.
     */
    Object row(JSONObject o) throws JSONException {
        return new RejectedFragmentRowProvider(o.getString("logoUrl"), o.getString("name"), o.getString("distance"),
                o.getString("profession"), o.getString("experience"), o.getString("education"),
                o.getString("job_application_id"), o.getString("latitude"), o.getString("longitude"),
                o.getString("saved"), o.getString("shortlisted"), o.getString("rejected"), o.getString("profile_id"));
    }

    void setCount(String count) {
        Constants.rejected_jobs_count = count;
    }
}
