/*
 * Exercises the per-job Profiles screen, with its applied, shortlisted, saved and rejected pages,
 * the way a logged-in recruiter reaches it from Manage jobs. Each row action sends its request and
 * restarts Profiles, so tests chain tap and reopened. reopened pops the restart intent, rebuilds
 * the screen and checks which page it opens on, then the next assertions read the rebuilt lists.
 * Row lookups go by displayed name over laid-out children, which is why the config asks for a tall
 * screen. Headers need the tab switch and the pager scroll finished by hand, and picture tests
 * swap ServerRule's in-place executor for a held queue.
 */
package com.jalrifen.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.ConversationActivity;
import com.jalrifen.recruiter.Activity.FilterActivity;
import com.jalrifen.recruiter.Activity.ManageJobActivity;
import com.jalrifen.recruiter.Activity.MapActivityProfileListing;
import com.jalrifen.recruiter.Activity.ProfileDetailActivity;
import com.jalrifen.recruiter.Activity.Profiles;
import com.jalrifen.recruiter.utils.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The Profiles screen of a job, opened as a user does: Manage jobs, the job's profiles
 * icon. Seed: job 201 has applied Ravi Kumar, Priya Sharma, Anil Reddy (shortlisted), Vikram Singh,
 * and saved Rahul Verma; job 202 has applied Meena Iyer and Suresh Babu (rejected).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // tall enough that every row is laid out
public class ProfilesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Each index is a page's position in the ViewPager. The two arrays below use it to give each
     * page's row views their own ids.
     */
    private static final int APPLIED = 0, SHORTLISTED = 1, SAVED = 2, REJECTED = 3;
    private static final int[] NAME = {R.id.applied_name, R.id.shortlisted_name, R.id.saved_name, R.id.rejected_name};
    private static final int[] PIC = {R.id.applied_row_pic, R.id.shortlisted_row_pic, R.id.saved_row_pic, R.id.rejected_row_pic};

    /** Logs in as recruiter 7 and taps the profiles icon of its job in Manage jobs' row `job`. */
    private Profiles fromManageJobs(int job) {
        // Stores the login first, so the Manage jobs screen loads recruiter 7's jobs.
        server.login();
        // Constants.tab is static and outlives screens. Resetting it makes Profiles open on the
        // applied page.
        Constants.tab = 0; // as at the app's start
        ManageJobActivity manage = Robolectric.buildActivity(ManageJobActivity.class).setup().get();
        ServerRule.settle();
        ((ListView) manage.findViewById(R.id.manage_job_list)).getChildAt(job)
                .findViewById(R.id.profile_manage_job).performClick();
        // The profiles icon must start Profiles with Constants.job_id as its job_id extra;
        // reopened checks both.
        return reopened(manage, APPLIED);
    }

    /** The Profiles screen that `from` started, shown; it opens on page `tab`. */
    private Profiles reopened(Activity from, int tab) {
        // Consumes exactly one started intent, so any other intent queued ahead of it, such as a
        // conversation, has to be popped first.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Profiles.class.getName(), intent.getComponent().getClassName());
        assertEquals(Constants.job_id, intent.getStringExtra("job_id"));
        Profiles profiles = Robolectric.buildActivity(Profiles.class, intent).setup().get();
        ServerRule.settle();
        // A restarted screen keeps the page the action was taken on, so a tap on the saved page
        // comes back on SAVED.
        assertEquals(tab, ((ViewPager) profiles.findViewById(R.id.viewpager)).getCurrentItem());
        return profiles;
    }

    private ListView page(Profiles profiles, int tab) {
        return (ListView) profiles.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
    }

    private List<String> names(Profiles profiles, int tab) {
        List<String> names = new ArrayList<>();
        ListView list = page(profiles, tab);
        // getChildCount covers only rows that are laid out, so a row off screen would be missing
        // here.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(NAME[tab])).getText().toString());
        }
        return names;
    }

    private View row(Profiles profiles, int tab, String name) {
        // An absent name gives indexOf -1, getChildAt(-1) gives null, and the caller then fails on
        // a NullPointerException.
        return page(profiles, tab).getChildAt(names(profiles, tab).indexOf(name));
    }

    /** Taps `icon` in `name`'s row on page `tab` and lets the request run. */
    private void tap(Profiles profiles, int tab, String name, int icon) {
        row(profiles, tab, name).findViewById(icon).performClick();
        ServerRule.settle();
    }

    private String header(Profiles profiles, int tab) {
        // Robolectric's TabHost draws no tab views: select the tab as a tap on it does
        ((TabHost) profiles.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        // Robolectric draws no frames: let the pager's scroll run its time out and end it as a frame does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Reads the header after the pager settles. For example, the shortlisted page with one row
        // gives "1" + " " + "Applications shortlisted".
        profiles.findViewById(R.id.viewpager).computeScroll();
        return ((TextView) profiles.findViewById(R.id.profile_listing_count)).getText() + " "
                + ((TextView) profiles.findViewById(R.id.profile_listing_count_text)).getText();
    }

    private boolean green(Profiles profiles, int tab, String name, int icon) {
        PorterDuffColorFilter green = new PorterDuffColorFilter(
                ContextCompat.getColor(profiles, R.color.colorGreenStar), PorterDuff.Mode.SRC_ATOP);
        // A row icon counts as green only if its filter equals an SRC_ATOP filter in
        // colorGreenStar. An untinted icon (null filter) is not green.
        return green.equals(((ImageView) row(profiles, tab, name).findViewById(icon)).getColorFilter());
    }

    private Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tabsListTheJobsCandidatesByMarkWithTheirCounts() {
        // Captures the static Typeface fields before the screen is built, so the second capture
        // shows whether building it replaced them.
        Typeface[] fonts = {Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF};
        Profiles profiles = fromManageJobs(0);
        Typeface[] replaced = {Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF};
        for (int i = 0; i < fonts.length; i++) {
            assertNotSame(fonts[i], replaced[i]); // the asset fonts took their places
        }
        assertSame(Typeface.SANS_SERIF, // the theme's face, so the tab lists' texts show the replaced one
                ((TextView) page(profiles, APPLIED).getChildAt(0).findViewById(R.id.applied_prof)).getTypeface());
        assertEquals("[Ravi Kumar, Priya Sharma, Anil Reddy, Vikram Singh]", names(profiles, APPLIED).toString());
        assertEquals("[Anil Reddy]", names(profiles, SHORTLISTED).toString());
        assertEquals("[Rahul Verma]", names(profiles, SAVED).toString());
        assertEquals("[]", names(profiles, REJECTED).toString());
        // Headers are read for the other pages first and APPLIED last, so each result follows a
        // real tab switch and not the initial page.
        assertEquals("1 Applications shortlisted", header(profiles, SHORTLISTED));
        assertEquals("1 Profiles saved by you", header(profiles, SAVED));
        assertEquals("0 Profiles rejected by you", header(profiles, REJECTED));
        assertEquals("4 Applications for this profile", header(profiles, APPLIED));

        ((NavigationView) profiles.findViewById(R.id.navigation_view_landing_activity)).getMenu()
                .performIdentifierAction(R.id.action_manage_jobs, 0);
        opened(profiles, ManageJobActivity.class);
        // Taps the first view found that shows the text. With several matches, the first one found
        // wins.
        clickButton(profiles, "Filter");
        opened(profiles, FilterActivity.class);
        clickButton(profiles, "Map");
        opened(profiles, MapActivityProfileListing.class);
    }

    private void clickButton(Profiles profiles, String text) {
        ArrayList<View> found = new ArrayList<>();
        profiles.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void everyTabsRowsDownloadTheirPicturesOffTheUiThread() {
        // Job 201 has no rejected row, so the rejected page is checked on job 202 in a second
        // round.
        int[][] tabs = {{APPLIED, SHORTLISTED, SAVED}, {REJECTED}}; // job 202 has the rejected row
        for (int job = 0; job < 2; job++) {
            Profiles profiles = fromManageJobs(job);
            // Holds background work only after the screen is built, so the list loads have already
            // run in place.
            List<Runnable> background = ServerRule.holdBackground();
            for (int tab : tabs[job]) {
                ListView list = page(profiles, tab);
                // Binding a fresh row starts its picture download, which waits in the held queue
                // until runBackground.
                ImageView pic = (ImageView) list.getAdapter().getView(0, null, list).findViewById(PIC[tab]);
                assertEquals(0, ServerRule.width(pic)); // none while the row binds
                ServerRule.runBackground(background);
                // The picture shown after the held work and its onPostExecute have run is 64
                // pixels wide.
                assertEquals(64, ServerRule.width(pic));
            }
            // Puts the in-place executor back, or the next job's screen would hold its own list
            // requests and show empty pages.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }
    }

    @Test
    public void appliedRowsSaveShortlistRejectMessageAndOpenTheProfile() {
        Profiles profiles = fromManageJobs(0);
        // A star tap saves the candidate and restarts Profiles on the same page, which reopened
        // then checks.
        tap(profiles, APPLIED, "Ravi Kumar", R.id.applied_star);
        profiles = reopened(profiles, APPLIED);
        assertEquals("[Ravi Kumar, Rahul Verma]", names(profiles, SAVED).toString());
        assertTrue(green(profiles, APPLIED, "Ravi Kumar", R.id.applied_star));
        // a second tap on the star unsaves
        tap(profiles, APPLIED, "Ravi Kumar", R.id.applied_star);
        profiles = reopened(profiles, APPLIED);
        assertEquals("[Rahul Verma]", names(profiles, SAVED).toString());

        tap(profiles, APPLIED, "Priya Sharma", R.id.applied_thumbs_up);
        profiles = reopened(profiles, APPLIED);
        tap(profiles, APPLIED, "Vikram Singh", R.id.applied_thumbs_down);
        profiles = reopened(profiles, APPLIED);
        assertEquals("[Priya Sharma, Anil Reddy]", names(profiles, SHORTLISTED).toString());
        assertEquals("[Vikram Singh]", names(profiles, REJECTED).toString());
        assertEquals("2 Applications shortlisted", header(profiles, SHORTLISTED));
        assertEquals("1 Profiles rejected by you", header(profiles, REJECTED));

        // An existing conversation is reused, so the tap passes its id 301. Profiles is started
        // again after the conversation, and reopened consumes that intent.
        tap(profiles, APPLIED, "Ravi Kumar", R.id.applied_message);
        assertEquals("301", opened(profiles, ConversationActivity.class).getStringExtra("conv_id"));
        reopened(profiles, APPLIED);
        // A tap on the row itself, not on an icon, opens the profile detail.
        row(profiles, APPLIED, "Anil Reddy").performClick();
        assertEquals("103", opened(profiles, ProfileDetailActivity.class).getStringExtra("profile_user_id"));
    }

    @Test
    public void shortlistAndRejectGoOneWayOnly() {
        // a second tap on thumbs-up (thumbs-down) sends no request and leaves the mark set
        Profiles profiles = fromManageJobs(0);
        // Counting shown dialogs before and after the tap shows whether a request was sent; the
        // count stays the same here.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(profiles, APPLIED, "Anil Reddy", R.id.applied_thumbs_up);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        profiles = reopened(profiles, APPLIED);
        assertEquals("[Anil Reddy]", names(profiles, SHORTLISTED).toString());
        assertTrue(green(profiles, APPLIED, "Anil Reddy", R.id.applied_thumbs_up));

        // A candidate on job 202 is already rejected, so a thumbs-down tap on that row must not
        // change the mark.
        profiles = fromManageJobs(1);
        dialogs = ShadowDialog.getShownDialogs().size();
        tap(profiles, APPLIED, "Suresh Babu", R.id.applied_thumbs_down);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        profiles = reopened(profiles, APPLIED);
        assertEquals("[Suresh Babu]", names(profiles, REJECTED).toString());
        assertTrue(green(profiles, APPLIED, "Suresh Babu", R.id.applied_thumbs_down));
    }

    @Test
    public void shortlistedRowsScheduleSelectMessageAndOptionMenu() {
        Profiles profiles = fromManageJobs(0);
        tap(profiles, SHORTLISTED, "Anil Reddy", R.id.shortlisted_clock);
        // Shortlisted actions also restart Profiles, on the shortlisted page.
        profiles = reopened(profiles, SHORTLISTED);
        tap(profiles, SHORTLISTED, "Anil Reddy", R.id.shortlisted_select);
        profiles = reopened(profiles, SHORTLISTED);
        assertTrue(green(profiles, SHORTLISTED, "Anil Reddy", R.id.shortlisted_clock));
        assertTrue(green(profiles, SHORTLISTED, "Anil Reddy", R.id.shortlisted_select));

        tap(profiles, SHORTLISTED, "Anil Reddy", R.id.shortlisted_message);
        assertNotNull(opened(profiles, ConversationActivity.class).getStringExtra("conv_id"));
        reopened(profiles, SHORTLISTED);

        row(profiles, SHORTLISTED, "Anil Reddy").findViewById(R.id.option_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener as a tap on the menu item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.view_profile));
        assertEquals("103", opened(profiles, ProfileDetailActivity.class).getStringExtra("profile_user_id"));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.share_profile));
        // Share starts a chooser, so the started intent carries ACTION_CHOOSER and no component.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(profiles).getNextStartedActivity().getAction());
    }

    @Test
    public void savedAndRejectedRowsStarShortlistMessageAndOpenTheProfile() {
        Profiles profiles = fromManageJobs(0);
        // The saved row's shortlist icon moves the candidate onto the shortlisted page.
        tap(profiles, SAVED, "Rahul Verma", R.id.saved_listed);
        profiles = reopened(profiles, SAVED);
        assertEquals("[Anil Reddy, Rahul Verma]", names(profiles, SHORTLISTED).toString());
        // The star on a saved row unsaves the candidate, which empties the saved page.
        tap(profiles, SAVED, "Rahul Verma", R.id.saved_star);
        profiles = reopened(profiles, SAVED);
        assertEquals("[]", names(profiles, SAVED).toString());

        profiles = fromManageJobs(1);
        // the rejected row's star shows the saved mark: not saved, then saved
        assertFalse(green(profiles, REJECTED, "Suresh Babu", R.id.rejected_star));
        tap(profiles, REJECTED, "Suresh Babu", R.id.rejected_star);
        profiles = reopened(profiles, REJECTED);
        assertTrue(green(profiles, REJECTED, "Suresh Babu", R.id.rejected_star));
        assertEquals("[Suresh Babu]", names(profiles, SAVED).toString());

        tap(profiles, REJECTED, "Suresh Babu", R.id.rejected_message);
        assertNotNull(opened(profiles, ConversationActivity.class).getStringExtra("conv_id"));
        reopened(profiles, REJECTED);
        row(profiles, REJECTED, "Suresh Babu").performClick();
        assertEquals("105", opened(profiles, ProfileDetailActivity.class).getStringExtra("profile_user_id"));
        // Shortlisting from the rejected page moves the candidate off it, leaving the rejected
        // page empty.
        tap(profiles, REJECTED, "Suresh Babu", R.id.rejected_listed);
        profiles = reopened(profiles, REJECTED);
        assertEquals("[Suresh Babu]", names(profiles, SHORTLISTED).toString());
        assertEquals("[]", names(profiles, REJECTED).toString());
    }
}
