package com.jalrifen.recruiter.adapter;

import android.content.Context;

/** Shortlists a candidate for a job: execute(job_id, profile_id). */
public class Shortlist extends MarkCandidate {
    public Shortlist(Context context) {
        super(context, "shortlist", "job_id", "profile_id");
    }
}
