/*
 * Supplies the four Profiles tab fragments by index, making a new fragment each time the pager
 * asks for a page.
 */
package com.jalrifen.recruiter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalrifen.recruiter.fragments.AppliedFragment;
import com.jalrifen.recruiter.fragments.RejectedFragment;
import com.jalrifen.recruiter.fragments.SavedFragment;
import com.jalrifen.recruiter.fragments.ShortListedFragment;

/**
 * Profiles' pages, in the order of its tabs: Applied, Shortlisted, Saved, Rejected.
 */
public class PageAdapterProfiles extends FragmentPagerAdapter {

    public PageAdapterProfiles(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position past 2 falls to default, so index 3 gives the Rejected tab. getCount
        // returning 4 keeps the pager from asking for more.
        switch (position) {
            case 0:
                return new AppliedFragment();
            case 1:
                return new ShortListedFragment();
            case 2:
                return new SavedFragment();
            default:
                return new RejectedFragment();
        }
    }

    @Override
    public int getCount() {
        // This must match the number of tabs and of cases above.
        return 4;
    }
}
