package com.jalrifen.recruiter.adapter;

import android.content.Context;

/** Rejects a candidate for a job: execute(job_id, profile_id). */
public class Reject extends MarkCandidate {
    public Reject(Context context) {
        super(context, "reject", "job_id", "profile_id");
    }
}
