/*
 * Robolectric tests drive the recruiter's job screens the way a user does. Each test starts an
 * activity, lets ServerRule settle pending work, and then acts on real views: the profession
 * spinner, the range bars, the tab host and the list rows. It checks the result in what the manage
 * jobs list shows, in the latest toast, or in the id lists held in Constants. The helpers build on
 * one another: fillAndSend uses drag, tab and tap, tap uses row, and rows turns each adapter row
 * into one string to compare with the two seeded jobs.
 */
package com.jalrifen.recruiter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.EditPostJob;
import com.jalrifen.recruiter.Activity.ManageJobActivity;
import com.jalrifen.recruiter.Activity.PostJobActivity;
import com.jalrifen.recruiter.data.ManageJobDataProvider;
import com.jalrifen.recruiter.data.Skills;
import com.jalrifen.recruiter.utils.Constants;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Post, manage and edit jobs as recruiter 7 does it, against the stand-in server. Seed:
 * job 201 BPO/Telecaller, 12000 - 20000, 1 - 3 yrs, Typing and Customer Handling, English and
 * Hindi; job 202 Accountant, 20000 - 35000, 2 - 5 yrs, MS Office and Tally, English.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * The rule wraps every test; tests that need failed requests stop its server field partway
     * through.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Written in the format rows() builds: profession, salary range, experience, skills and
     * languages, joined by " | ".
     */
    private static final String BPO = "BPO/Telecaller | 12000 - 20000 | 1 - 3 yrs | Typing, Customer Handling | English, Hindi";
    private static final String ACCOUNTANT = "Accountant | 20000 - 35000 | 2 - 5 yrs | MS Office, Tally | English";

    @Before
    public void login() {
        // Runs before each test, so every screen below is opened as a logged-in recruiter.
        server.login();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; settle then lets its first
        // loads finish, so its lists are filled before a test reads them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ServerRule.settle();
        return activity;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Manage jobs' rows as the user reads them. */
    private static List<String> rows(ManageJobActivity manage) {
        ListView list = list(manage, R.id.manage_job_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // With a null convertView the adapter builds a fresh row for every position, so rows
            // outside the laid-out children are read too.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.manage_job_profession) + " | " + text(row, R.id.manage_job_salary) + " | "
                    + text(row, R.id.manage_job_experience) + " | " + text(row, R.id.manage_job_skills) + " | "
                    + text(row, R.id.manage_job_languages));
        }
        return rows;
    }

    private static ManageJobActivity manage() {
        return start(ManageJobActivity.class, null);
    }

    /** Drags a range bar's thumb from one x to another, as a finger does. */
    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Touches go at half the bar's height, on the line the thumbs sit on.
        float y = bar.getHeight() / 2f;
        // All three events share downTime t, so the bar sees one gesture: press at fromX, move to
        // toX, lift there.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** The row of `list` whose text is `name` (a skill or a language), scrolled into sight. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Skills items are matched by getName and any other item, such as a language, by
            // toString.
            if ((item instanceof Skills ? ((Skills) item).getName() : item.toString()).equals(name)) {
                // setSelection scrolls position i into view, and after settle the row is a child
                // at index i minus the first visible position; for example, position 7 with 3
                // first visible gives child 4.
                list.setSelection(i);
                ServerRule.settle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Reached only when no item's text equals name.
        throw new AssertionError(name + " not listed");
    }

    /** Taps that row as a finger does: a skill row has its own listener, a language row the list's. */
    private static void tap(ListView list, String name) {
        View row = row(list, name);
        // performClick is true only when the row has its own click listener; otherwise the tap
        // goes through the list's item click with the row's position and id.
        if (!row.performClick()) {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        ServerRule.settle();
    }

    /** Types into a search box and waits for its filter, which runs on a thread of its own. */
    private static void search(EditText box, String text, ListView list, int rows) throws InterruptedException {
        box.setText(text);
        // Polls up to 100 times, 20 ms apart, which is about two seconds, and stops early once the
        // count matches; the assert then names the query text if it never does.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(20);
            ServerRule.settle();
        }
        ServerRule.settle();
        assertEquals(text, rows, list.getAdapter().getCount());
    }

    /** Selects a tab of the job form as a tap on it does (Robolectric's TabHost draws no tabs). */
    private static void tab(Activity form, int index) {
        ((TabHost) form.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        ServerRule.settle();
        // Confirms the pager followed the tab host, since the pages are switched through it.
        assertEquals(index, ((ViewPager) form.findViewById(R.id.viewpager)).getCurrentItem());
    }

    /**
     * Chooses on a job form's views: profession `prof` (spinner position), the top of the salary
     * and experience ranges dragged to the middle, a skill and a language on their tabs; then back
     * on Job Details presses the form's button. Returns the ranges the bars show, as listed.
     */
    private static String fillAndSend(Activity form, int prof, String skill, String language) {
        ((Spinner) form.findViewById(R.id.post_job_prof_id)).setSelection(prof);
        RangeSeekBar salary = (RangeSeekBar) form.findViewById(R.id.salary);
        RangeSeekBar experience = (RangeSeekBar) form.findViewById(R.id.experience);
        // Pressing at the rightmost pixel (width - 1) picks the max thumb, and dropping it at
        // mid-width lowers the max; the value this gives is read back from the bar, not computed
        // here.
        drag(salary, salary.getWidth() - 1, salary.getWidth() / 2f);
        drag(experience, experience.getWidth() - 1, experience.getWidth() / 2f);
        tab(form, 1);
        tap(list(form, R.id.skill_list), skill);
        tab(form, 2);
        tap(list(form, R.id.lang_list), language);
        // The loop ends on tab 0, Job Details, where the form's send button is.
        for (int t : new int[]{0, 1, 2, 0}) {
            tab(form, t); // FragmentTabHost makes each page anew as its tab comes back: choices stay
        }
        // The drawer layout's first child holds the page content, and its last child is pressed as
        // the form's button.
        ViewGroup content = (ViewGroup) ((ViewGroup) form.findViewById(R.id.drawer_layout_landing_activity)).getChildAt(0);
        content.getChildAt(content.getChildCount() - 1).performClick();
        ServerRule.settle();
        // Read after sending, in the same shape as a manage jobs row, so callers can build the
        // expected row from it.
        return salary.getSelectedMinValue() + " - " + salary.getSelectedMaxValue() + " | "
                + experience.getSelectedMinValue() + " - " + experience.getSelectedMaxValue() + " yrs";
    }

    @Test
    public void postedJobShowsInManageJobsWithWhatWasChosen() {
        PostJobActivity post = start(PostJobActivity.class, null);
        // Spinner position 3 is expected to appear as Driver in the list.
        String ranges = fillAndSend(post, 3, "Tally", "Kannada");

        // A freshly opened manage screen lists the posted job after both seeded jobs.
        assertEquals(Arrays.asList(BPO, ACCOUNTANT, "Driver | " + ranges + " | Tally | Kannada"), rows(manage()));
    }

    @Test
    public void closeIconTogglesTheJobClosedAndOpenOnTheServer() {
        // The first tap should tint the icon green and the second tap white, showing that each tap
        // flips the job.
        int green = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorGreenStar);
        int white = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.colorWhiteText);
        for (int colour : new int[]{green, white}) {
            ManageJobActivity manage = manage();
            // Child 1 is the Accountant row.
            list(manage, R.id.manage_job_list).getChildAt(1).findViewById(R.id.close_manage_job).performClick();
            ServerRule.settle();
            // A new ManageJobActivity reloads its list, so the tint reflects what the server
            // stored, not only the tapped view.
            ImageView close = (ImageView) list(manage(), R.id.manage_job_list).getChildAt(1).findViewById(R.id.close_manage_job);
            assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), close.getColorFilter());
        }
        ListView list = list(manage(), R.id.manage_job_list);
        server.server.stop(); // a change the server never gets leaves the job open
        // Taps the list loaded before the stop, so the request cannot reach the server.
        list.getChildAt(1).findViewById(R.id.close_manage_job).performClick();
        ServerRule.settle();
        assertEquals("Unable to change the job's status", ShadowToast.getTextOfLatestToast());
        // The adapter's item keeps the status it had before the failed call.
        assertEquals("1", ((ManageJobDataProvider) list.getAdapter().getItem(1)).getStatus());
    }

    @Test
    public void aJobTheServerDoesNotTakeIsToldNotDone() {
        Constants.postingId = "299"; // no such job
        // The update for an unknown posting id is refused, and the form reports it with a toast.
        fillAndSend(start(EditPostJob.class, null), 5, "First Aid", "Tamil");
        assertEquals("The job details could not be updated.", ShadowToast.getTextOfLatestToast());
        // Both forms are opened while the server still runs, so their lists load; they send only
        // after it stops.
        EditPostJob edit = start(EditPostJob.class, null);
        PostJobActivity post = start(PostJobActivity.class, null);
        server.server.stop();
        fillAndSend(edit, 5, "First Aid", "Tamil");
        assertEquals("The job details could not be updated.", ShadowToast.getTextOfLatestToast());
        fillAndSend(post, 3, "Tally", "Kannada");
        assertEquals("The job could not be posted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editIconOpensTheJobsFormAndUpdateChangesOnlyThatJob() {
        ManageJobActivity manage = manage();
        list(manage, R.id.manage_job_list).getChildAt(0).findViewById(R.id.edit_manage_job).performClick();
        // Robolectric records the started intent without running it, so the test starts the form
        // itself with that intent and its extras.
        Intent intent = shadowOf(manage).getNextStartedActivity();
        assertEquals(EditPostJob.class.getName(), intent.getComponent().getClassName());

        // Spinner position 5 is expected to appear as Teacher.
        String ranges = fillAndSend(start(EditPostJob.class, intent), 5, "First Aid", "Tamil");

        // Only the edited first job changes; Accountant stays as seeded.
        assertEquals(Arrays.asList("Teacher | " + ranges + " | First Aid | Tamil", ACCOUNTANT), rows(manage()));
    }

    @Test
    public void searchFiltersJobsByAnyShownValueIgnoringCase() throws InterruptedException {
        ManageJobActivity manage = manage();
        EditText box = (EditText) manage.findViewById(R.id.managed_job_search);
        ListView list = list(manage, R.id.manage_job_list);
        // Each case is a query followed by the rows expected, so c.length - 1 is the row count;
        // "5000" matches only Accountant's 35000, and "" brings both rows back.
        String[][] cases = {{"TALLY", ACCOUNTANT}, {"hindi", BPO}, {"5000", ACCOUNTANT}, {"", BPO, ACCOUNTANT}};
        for (String[] c : cases) {
            search(box, c[0], list, c.length - 1);
            assertEquals(Arrays.asList(c).subList(1, c.length), rows(manage));
        }
    }

    @Test
    public void skillAndLanguageTapsToggleTheirIdsAndTicksSurviveTheSearch() throws InterruptedException {
        PostJobActivity post = start(PostJobActivity.class, null);
        ListView languages = list(post, R.id.lang_list);
        // Tamil is tapped twice, which cancels it, so only Hindi's id, "2", stays.
        tap(languages, "Tamil");
        tap(languages, "Hindi");
        tap(languages, "Tamil");
        assertEquals(Arrays.asList("2"), Constants.language_id);

        ListView skills = list(post, R.id.skill_list);
        // Tally is tapped twice, which cancels it, leaving Typing's id, "1".
        tap(skills, "Tally");
        tap(skills, "Typing");
        tap(skills, "Tally");
        assertEquals(Arrays.asList("1"), Constants.skill_id);

        EditText box = (EditText) post.findViewById(R.id.skill_search);
        // "AID" leaves one row, First Aid, matched ignoring case.
        search(box, "AID", skills, 1);
        tap(skills, "First Aid"); // now at position 0 of the filtered rows
        // Clearing the query shows all 8 skills again; the ids keep tap order, Typing then First
        // Aid.
        search(box, "", skills, 8);
        assertEquals(Arrays.asList("1", "8"), Constants.skill_id);
        // The ticks follow the chosen ids after refiltering, not the row positions.
        assertEquals(true, ((CheckBox) row(skills, "First Aid").findViewById(R.id.ch)).isChecked());
        assertEquals(false, ((CheckBox) row(skills, "Tally").findViewById(R.id.ch)).isChecked());
    }
}
