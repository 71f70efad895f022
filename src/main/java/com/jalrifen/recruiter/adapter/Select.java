package com.jalrifen.recruiter.adapter;

import android.content.Context;

/** Selects a shortlisted candidate for a job: execute(job_id, profile_id). */
public class Select extends MarkCandidate {
    public Select(Context context) {
        super(context, "select", "job_id", "profile_id");
    }
}
