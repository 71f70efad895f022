package com.jalrifen.recruiter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrifen.recruiter.fragments.JobDetailsFragment;
import com.jalrifen.recruiter.fragments.LanguageFragment;
import com.jalrifen.recruiter.fragments.SkillFragment;

/**
 * The job form's pages, in the order of the activity's tabs (the tab index is the page index).
 */
public class PageAdapterPostJob extends FragmentPagerAdapter {

    public PageAdapterPostJob(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new JobDetailsFragment();
            case 1:
                return new SkillFragment();
            default:
                return new LanguageFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
