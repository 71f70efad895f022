package com.jalrifen.recruiter.adapter;

import android.support.v4.app.FragmentManager;

/**
 * EditPostJob's tabs are the same three pages as PostJobActivity's.
 */
public class EditPageAdapterPostJob extends PageAdapterPostJob {

    public EditPageAdapterPostJob(FragmentManager fm) {
        super(fm);
    }
}
