package com.jalrifen.recruiter.adapter;

import android.content.Context;

/** Saves ("1") or unsaves ("0") a candidate for a job: execute(job_id, profile_id, saved). */
public class ChangeSaved extends MarkCandidate {
    public ChangeSaved(Context context) {
        super(context, "change_saved", "job_id", "profile_id", "saved");
    }
}
