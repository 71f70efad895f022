package com.jalrifen.recruiter.adapter;

import android.content.Context;

/** Schedules an interview with a shortlisted candidate: execute(job_id, profile_id). */
public class Schedule extends MarkCandidate {
    public Schedule(Context context) {
        super(context, "schedule", "job_id", "profile_id");
    }
}
