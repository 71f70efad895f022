/*
 * This is Profiles' Applied tab. The shared tab logic fetches the candidates of type "applied",
 * and this class supplies the row adapter, turns each JSON entry into an
 * AppliedFragmentRowProvider, and stores the count.
 */
package com.jalrifen.recruiter.fragments;

import android.widget.ArrayAdapter;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.ListAdapterAppliedFragment;
import com.jalrifen.recruiter.data.AppliedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/** Profiles' Applied tab. */
public class AppliedFragment extends ProfilesTabFragment {

    public AppliedFragment() {
        super("applied");
    }

    ArrayAdapter newAdapter() {
        return new ListAdapterAppliedFragment(getActivity(), R.layout.row_applied_fragment);
    }

    /**
     * Every listed key must be present, since getString throws on a missing one and the base class
     * then stops adding rows.
     */
    Object row(JSONObject o) throws JSONException {
        return new AppliedFragmentRowProvider(o.getString("logoUrl"), o.getString("name"), o.getString("distance"),
                o.getString("profession"), o.getString("experience"), o.getString("education"),
                o.getString("job_application_id"), o.getString("latitude"), o.getString("longitude"),
                o.getString("saved"), o.getString("shortlisted"), o.getString("rejected"), o.getString("profile_id"));
    }

    /**
     * The base class passes the number of rows it loaded, and it is stored where Profiles' header
     * reads it.
     */
    void setCount(String count) {
        Constants.applied_jobs_count = count;
    }
}
