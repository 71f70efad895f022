/*
 * Shows a three-page tutorial only on the first launch, as tracked by Session, and otherwise
 * forwards straight to LandingScreenFinal. On the first launch, onCreate calls
 * customNavigationBar, findViews, defineLayouts, setAdapters and setViews in that order, because
 * views must be found and layout params built before they are applied. A Handler runnable advances
 * the ViewPager every two seconds, and onPageSelected feeds the shown page back into
 * currentPosition and the three progress dots. Tapping the proceed text calls proceed, which
 * clears the first-launch flag and opens LandingScreenFinal.
 */
package com.jalrifen.recruiter.Activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.TutorialViewPagerAdapter;

public class TutorialsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private LinearLayout progressDotsLayout;
    private LinearLayout actionsLayout;
    private ImageView firstDot;
    private ImageView secondDot;
    private ImageView thirdDot;
    private TextView proceed;
    /**
     * Created first in onCreate. It holds the first-launch flag that onCreate reads and proceed
     * clears.
     */
    private Session session;

    private RelativeLayout.LayoutParams viewPagerLayoutParams;
    private RelativeLayout.LayoutParams progressDotsLayoutParams;
    private RelativeLayout.LayoutParams actionsLayoutParams;
    private LinearLayout.LayoutParams hostingLayoutParams;
    private LinearLayout.LayoutParams invitedLayoutParams;
    private TutorialViewPagerAdapter adapter;
    /**
     * Pixel heights set by defineLayouts; viewPagerHeight is also passed to the pager adapter.
     */
    private int viewPagerHeight;
    private int screenSpaceLeft;

    private RelativeLayout.LayoutParams headerImageLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new Session(this);
        // On later launches this forwards to LandingScreenFinal and finishes without setting up
        // the layout or the timer.
        if(!session.isFirstTimeLaunch()) {

            proceed();
            finish();
            return;
        }
        setContentView(R.layout.activity_tutorial);
        customNavigationBar();
        findViews();
        defineLayouts();
        setAdapters();
        setViews();

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 1000);

    }

    /**
     * Colors the system navigation bar with colorPrimaryDark. setNavigationBarColor is an API 21
     * method, as the annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void customNavigationBar() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Must run before setAdapters and setViews, which use every view found here.
     */
    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager_choices_activity);
        progressDotsLayout = (LinearLayout) findViewById(R.id.progress_layout_choices_activity);

            firstDot = (ImageView) findViewById(R.id.first_image_included);
            secondDot = (ImageView) findViewById(R.id.second_image_included);
            thirdDot = (ImageView) findViewById(R.id.third_image_included);

        actionsLayout = (LinearLayout) findViewById(R.id.actions_layout_choices_activity);

            proceed = (TextView) findViewById(R.id.text_tutorial_activity);
    }

    /**
     * The height is read from "Kongo" key "height", defaulting to the display's height. It is split
     * 85/15 with integer division, for example 1920 gives a 1632 px pager and 288 px for the actions.
     */
    public void defineLayouts() {
        SharedPreferences p = getSharedPreferences("Kongo", MODE_PRIVATE);
        int height = p.getInt("height", getResources().getDisplayMetrics().heightPixels);
        Log.d("Kongo", " The height is " + height);
        viewPagerHeight = (85 * height) / 100;
        screenSpaceLeft = (15 * height) / 100;
        Log.d("Kongo", " The view pager height is " + viewPagerHeight);
        Log.d("Kongo", " The space left is " + screenSpaceLeft);
        viewPagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, viewPagerHeight);
        viewPagerLayoutParams.setMargins(5, 5, 5, 5);

        // The dots sit below the pager and the actions layout below the dots, so the three stack
        // from top to bottom in the RelativeLayout.
        progressDotsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressDotsLayoutParams.addRule(RelativeLayout.BELOW, R.id.view_pager_choices_activity);

        actionsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenSpaceLeft);
        actionsLayoutParams.addRule(RelativeLayout.BELOW, R.id.progress_layout_choices_activity);

        hostingLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        hostingLayoutParams.gravity = Gravity.CENTER;

        invitedLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        invitedLayoutParams.gravity = Gravity.CENTER;
    }

    public void setAdapters() {
        viewPager.setLayoutParams(viewPagerLayoutParams);
        // The adapter also receives the pager height. This needs defineLayouts to have run first;
        // otherwise the height would be 0 and the layout params null.
        adapter = new TutorialViewPagerAdapter(getSupportFragmentManager(), viewPagerHeight);
        viewPager.setAdapter(adapter);
        // This activity receives page changes, so onPageSelected keeps currentPosition and the
        // dots in step with swipes as well as timer moves.
        viewPager.setOnPageChangeListener(this);

        // The first tick comes after 1000 ms, then every 2000 ms. The runnable re-posts itself on
        // every tick, including once the last page is reached, until onDestroy removes it.
        handler = new Handler();

        // Auto-advances the tutorial pages
        runnable = new Runnable() {

            @Override
            public void run() {

                // The "< 2" bound keeps the requested item within page indexes 0 to 2. The
                // pre-increment passes the next page to setCurrentItem.
                if (currentPosition < 2) {
                    viewPager.setCurrentItem(++currentPosition, true);
                }
                handler.postDelayed(this, 2000);
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Index of the page on screen, written by onPageSelected and advanced by runnable. It starts
     * at 0, the first page.
     */
    private int currentPosition;
    /**
     * handler stays null when onCreate returns early, which onDestroy checks.
     */
    private Handler handler;
    private Runnable runnable;

    public void setViews() {
        progressDotsLayout.setLayoutParams(progressDotsLayoutParams);
        actionsLayout.setLayoutParams(actionsLayoutParams);

            // The first dot starts selected to match page 0 before any page change is reported.
            firstDot.setImageResource(R.drawable.ic_selected_dot);
            secondDot.setImageResource(R.drawable.ic_unselected_dot);
            thirdDot.setImageResource(R.drawable.ic_unselected_dot);

            proceed.setOnClickListener(listener);
    }

    /**
     * setViews attaches this listener only to the proceed text.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_tutorial_activity:
                    proceed();
                    break;
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncing here lets the timer continue from a swiped page: after a swipe to page 1, the
        // next tick moves to page 2. Positions other than 0 to 2 leave the dots unchanged.
        currentPosition = position;
        switch (position) {
            case 0:
                firstDot.setImageResource(R.drawable.ic_selected_dot);
                secondDot.setImageResource(R.drawable.ic_unselected_dot);
                thirdDot.setImageResource(R.drawable.ic_unselected_dot);
                break;

            case 1:
                firstDot.setImageResource(R.drawable.ic_unselected_dot);
                secondDot.setImageResource(R.drawable.ic_selected_dot);
                thirdDot.setImageResource(R.drawable.ic_unselected_dot);
                break;

            case 2:
                firstDot.setImageResource(R.drawable.ic_unselected_dot);
                secondDot.setImageResource(R.drawable.ic_unselected_dot);
                thirdDot.setImageResource(R.drawable.ic_selected_dot);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null when onCreate skipped the tutorial, because setAdapters never ran.
        // Removing the callback stops the repeating runnable from touching the pager after
        // destruction.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public void proceed() {
        // Clearing the flag first makes the next launch skip the tutorial. This method does not
        // call finish, so when it is reached from the proceed tap the tutorial stays in the back
        // stack.
        session.setFirstTimeLaunch(false);
        Intent i = new Intent(this, LandingScreenFinal.class);
        startActivity(i);
    }
}
