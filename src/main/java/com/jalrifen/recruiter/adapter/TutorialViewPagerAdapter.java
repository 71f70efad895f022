/*
 * Serves the three tutorial pages to a pager, each a TutorialPage fragment showing one drawable at
 * a fixed height. The picture id and height travel in the fragment's arguments Bundle, which the
 * framework keeps when it re-creates a fragment through its no-argument constructor.
 */
package com.jalrifen.recruiter.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrifen.recruiter.R;

/**
 * The three tutorial pages, each a picture of the given height.
 */
public class TutorialViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page order and page count both come from this array, so adding a drawable here adds a page.
     */
    private static final int[] pictures = {R.drawable.tutorial_page_1, R.drawable.tutorial_page_2, R.drawable.tutorial_page_3};
    /**
     * This height, in pixels, is applied to every page's layout params.
     */
    private int pageHeight;

    public TutorialViewPagerAdapter(FragmentManager fm, int pageHeight) {
        super(fm);
        this.pageHeight = pageHeight;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("picture", pictures[position]);
        args.putInt("height", pageHeight);
        Fragment page = new TutorialPage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return pictures.length;
    }

    /**
     * The class is static so the framework can instantiate it without an enclosing adapter.
     */
    public static class TutorialPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView picture = (ImageView) inflater.inflate(R.layout.tutorial_page, container, false);
            picture.setImageResource(getArguments().getInt("picture"));
            // The height is set on the inflated view's params before it is returned, so the
            // container lays the page out at this height.
            picture.getLayoutParams().height = getArguments().getInt("height");
            return picture;
        }
    }
}
