/*
 * Robolectric tests of candidate browsing run against the data ServerRule's server seeds: the
 * profession grid, the list with its search and row buttons, the filter and advanced filter
 * screens, the map and the detail screen. Filter choices are static state in Constants, as id
 * lists and min/max strings, which the filter screens fill and the list's request reads. A test
 * either sets them directly or ticks them in a dialog, then starts a list to see what the server
 * returned. Helpers find views by their text, tick dialog items and read names from the list
 * adapter. They also post to the server's PHP endpoints through JSONParser to check what a row
 * action stored.
 */
package com.jalrifen.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.AdvanceFiltersActivity;
import com.jalrifen.recruiter.Activity.ConversationActivity;
import com.jalrifen.recruiter.Activity.FilterActivity;
import com.jalrifen.recruiter.Activity.LandingActivity;
import com.jalrifen.recruiter.Activity.LandingScreenFinal;
import com.jalrifen.recruiter.Activity.ManageJobActivity;
import com.jalrifen.recruiter.Activity.MapActivityProfileListing;
import com.jalrifen.recruiter.Activity.PostJobActivity;
import com.jalrifen.recruiter.Activity.ProfileDetailActivity;
import com.jalrifen.recruiter.Activity.ProfileListing;
import com.jalrifen.recruiter.data.ProfileListingRowProvider;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing candidates: the landing grid, the list with its rows, filters, advanced
 * filters, the map and the details, against the stand-in server's seed (telecallers Ravi Kumar
 * 101, Priya Sharma 102, Anil Reddy 103; recruiter 7's open jobs 201 BPO/Telecaller, 202 Accountant).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * An instance field, so each test gets its own rule; tests use its login() and its server
     * field.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * setup() creates, starts and resumes the activity. Settling afterwards lets its first server
     * request answer before the test reads rows or labels.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ServerRule.settle();
        return activity;
    }

    /**
     * With no intent, the list shows whatever the Constants filters currently select.
     */
    private static ProfileListing list() {
        return start(ProfileListing.class, null);
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes one start; null
     * when none is left.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.profile_listing_list);
    }

    private static List<String> names(Activity list) {
        // Names come from the adapter's items, not the laid-out rows. A row filtered out by search
        // is gone, while one off screen still counts.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(list).getAdapter().getCount(); i++) {
            names.add(((ProfileListingRowProvider) rows(list).getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /** The first view under root showing text, e.g. a button or a map marker. */
    private static View withText(View root, String text) {
        // Searches depth-first over children in order, so the first match in tree order wins. The
        // text must match exactly, and null means no view shows it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(Activity activity, String text) {
        // If no view shows the text, withText returns null and the click throws
        // NullPointerException, failing the test.
        withText(activity.getWindow().getDecorView(), text).performClick();
        ServerRule.settle();
    }

    /** Ticks the items at the given positions in the latest multi-choice dialog, then OK. */
    private static void tick(int... positions) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each performItemClick toggles one checkbox, so ticking an already checked position
        // unticks it. Positions are zero-based, and OK applies the result.
        for (int p : positions) dialog.getListView().performItemClick(null, p, p);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.settle();
    }

    private static View row(Activity list, int position, int id) {
        // getChildAt counts rows laid out on screen, so position must be a visible row.
        return rows(list).getChildAt(position).findViewById(id);
    }

    private static org.json.JSONObject post(String name, String... fields) {
        HashMap<String, String> params = new HashMap<>();
        // fields alternate key and value, e.g. "job_id", "201", "type", "saved"; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) params.put(fields[i], fields[i + 1]);
        // When the recruiter.server property is set, JSONParser keeps only the path, /app/ plus
        // name, so the host written here is not contacted.
        return new JSONParser().makeHttpRequest("http://x/app/" + name, "POST", params);
    }

    /** The ids of the candidates that job has under mark type, as the server answers. */
    private static String marked(String job, String type) throws Exception {
        JSONArray out = post("job_profiles.php", "job_id", job, "type", type).getJSONArray("out");
        // Builds a list with a trailing comma: profiles 101 and 109 give "101,109,", and no
        // profile gives "". The order is the server's.
        String ids = "";
        for (int i = 0; i < out.length(); i++) ids += out.getJSONObject(i).getString("profile_id") + ",";
        return ids;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void gridShowsProfessionsAndOpensOnlyThatProfessionsList() {
        // A stored login for user 8; the grid must copy it into recruiter_id and user_id and greet
        // its company name.
        app().getSharedPreferences("Kongo", Context.MODE_PRIVATE).edit().putString("user_id", "8").putString("company_name", "Bright Hires").commit();
        Constants.recruiter_id = null; // as in a new run
        // A profession left over from earlier must be replaced, not added to, when a tile is
        // tapped.
        Constants.prof_id_filter.add("3");
        LandingScreenFinal landing = start(LandingScreenFinal.class, null);
        assertEquals("Hello Bright Hires", landing.getSupportActionBar().getTitle());
        assertEquals("8", Constants.recruiter_id);
        assertEquals("8", Constants.user_id);
        GridView grid = (GridView) landing.findViewById(R.id.landing_grid);
        // There are twelve tiles. The fifth, at position 4, has profession id 5, which becomes the
        // only entry in prof_id_filter.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("Salesman", ((TextView) grid.getChildAt(4).findViewById(R.id.landing_grid_label)).getText().toString());
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals(Arrays.asList("5"), Constants.prof_id_filter);
        Intent intent = next(landing);
        assertEquals(ProfileListing.class.getName(), intent.getComponent().getClassName());
        // The list started from the grid's own intent must show only that profession's one
        // candidate.
        assertEquals(Arrays.asList("Rahul Verma"), names(start(ProfileListing.class, intent)));
    }

    @Test
    public void withNoStoredLoginTheGridLeavesRecruiterEmptyAndDefaultUser() {
        Constants.recruiter_id = null;
        start(LandingScreenFinal.class, null);
        // With no stored login, recruiter_id becomes the empty string, not null, and user_id reads
        // 7.
        assertEquals("", Constants.recruiter_id);
        assertEquals("7", Constants.user_id);
    }

    @Test
    public void listShowsMatchingCandidatesWithCountSearchAndButtons() throws Exception {
        // Logs recruiter 7 in first, so the list's title greets its company.
        server.login();
        Constants.prof_id_filter.add("1");
        ProfileListing list = list();
        assertEquals("Hello Acme Staffing", list.getSupportActionBar().getTitle());
        // Profession 1 has three candidates, 101 to 103, in this order, and the count label
        // agrees.
        assertEquals(Arrays.asList("Ravi Kumar", "Priya Sharma", "Anil Reddy"), names(list));
        assertEquals("3", ((TextView) list.findViewById(R.id.profile_listing_count)).getText().toString());
        // Upper-case text still finds one row, so search ignores case.
        search(list, "PRIYA", 1);
        assertEquals(Arrays.asList("Priya Sharma"), names(list));
        click(list, "Map");
        assertEquals(MapActivityProfileListing.class.getName(), next(list).getComponent().getClassName());
        click(list, "Filters");
        assertEquals(FilterActivity.class.getName(), next(list).getComponent().getClassName());
    }

    /** Types text into the search box and waits for the adapter's filter, which runs on its own thread. */
    private static void search(ProfileListing list, String text, int rows) throws InterruptedException {
        ((EditText) list.findViewById(R.id.profile_listing_search)).setText(text);
        // Polls at most 200 times at 10 ms, about two seconds, until the adapter holds rows items.
        // It never fails by itself, leaving the assert to catch a wrong count.
        for (int i = 0; i < 200 && names(list).size() != rows; i++) {
            Thread.sleep(10);
            ServerRule.settle();
        }
    }

    @Test
    public void searchMatchesProfessionEducationNameOrExperienceAndEmptyShowsAll() throws Exception {
        ProfileListing list = list();
        // No filter is set, so all 15 seeded candidates show.
        assertEquals(15, names(list).size());
        // Each case pairs a query with the expected names in list order; profession, education,
        // part of a name and experience text can each match. An empty query between cases must
        // restore all 15.
        String[][] cases = {{"accountant", "Meena Iyer,Suresh Babu"}, {"post grad", "Suresh Babu,Lakshmi Devi"},
                {"das", "Arjun Das"}, {"0 yr", "Arjun Das,Manoj Gowda"}};
        for (String[] c : cases) {
            search(list, c[0], c[1].split(",").length);
            assertEquals(c[0], c[1], String.join(",", names(list)));
            search(list, "", 15);
            assertEquals(15, names(list).size());
        }
    }

    @Test
    public void eachFilterReachesTheListsRequest() {
        // Location permission and a simulated GPS fix give the list a position, so the distance
        // bounds have a point to measure from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER); // where Ravi Kumar lives
        here.setLatitude(12.9716);
        here.setLongitude(77.5946);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        Object[][] cases = { // filter (a list, or a min/max pair), ids or bounds, expected names
                {Constants.skill_id_filter, "4", "Mohammed Irfan,Arjun Das"},
                {Constants.lang_id_filter, "4,5", "Anil Reddy,Meena Iyer,Sunita Rao,Deepa Joseph"},
                {Constants.edu_id_filter, "5", "Suresh Babu,Lakshmi Devi"},
                {Constants.prof_id_filter, "2,8", "Meena Iyer,Suresh Babu,Sunita Rao"},
                {Constants.shift_id_filter, "2", "Priya Sharma,Mohammed Irfan,Deepa Joseph"},
                {Constants.jobtype_id_filter, "2", "Anil Reddy,Kavya Nair,Arjun Das,Vikram Singh"},
                {Constants.gender_id_filter, "2", "Priya Sharma,Meena Iyer,Kavya Nair,Lakshmi Devi,Sunita Rao,Deepa Joseph,Ayesha Khan"},
                {"salary", "24000,30000", "Meena Iyer,Suresh Babu,Deepa Joseph"},
                {"experience", "5,5", "Suresh Babu,Mohammed Irfan"},
                {"distance", "0,1", "Ravi Kumar"}};
        for (Object[] c : cases) {
            String[] values = ((String) c[1]).split(",");
            // A list filter gets the case's ids appended; a name such as "salary" has its min and
            // max set by reflection through bounds.
            if (c[0] instanceof List) ((List<String>) c[0]).addAll(Arrays.asList(values));
            else bounds((String) c[0], values[0], values[1]);
            // The filter's own string, its list or its name, is the failure message.
            assertEquals(c[0].toString(), c[2], String.join(",", names(list())));
            // Each case is undone before the next so filters never combine. Lists are emptied, and
            // bounds go back to 5000 to 95000 for salary, 0 to 20 for distance and 0 to 5 for
            // experience.
            if (c[0] instanceof List) ((List<String>) c[0]).clear();
            else bounds((String) c[0], c[0].equals("salary") ? "5000" : "0", c[0].equals("salary") ? "95000" : c[0].equals("distance") ? "20" : "5");
        }
    }

    /**
     * Sets the public static String fields min_<name> and max_<name>, e.g. min_salary and
     * max_salary. A missing or inaccessible field becomes an AssertionError that fails the test.
     */
    private static void bounds(String name, String min, String max) {
        try {
            Constants.class.getField("min_" + name).set(null, min);
            Constants.class.getField("max_" + name).set(null, max);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void starSavesTheCandidateToTheChosenOpenJobAndASecondStarUnsaves() throws Exception {
        server.login();
        Constants.prof_id_filter.add("1");
        ProfileListing list = list();
        row(list, 0, R.id.profile_listing_row_star).performClick(); // Ravi Kumar
        ServerRule.settle();
        AlertDialog select = (AlertDialog) ShadowDialog.getLatestDialog(); // "Select Job": the two open jobs
        // There are two open jobs, so the star asks which one; item 1 is job 202.
        assertEquals(2, select.getListView().getCount());
        assertEquals("Accountant", select.getListView().getItemAtPosition(1));
        select.getListView().performItemClick(null, 1, 1);
        ServerRule.settle();
        assertEquals("101,", marked("202", "saved"));
        // A second star on the same row unsaves from 202, leaving its saved list empty.
        row(list, 0, R.id.profile_listing_row_star).performClick();
        ServerRule.settle();
        assertEquals("", marked("202", "saved"));
    }

    @Test
    public void starWithOneOpenJobSavesAtOnceToItAndWithNoneAsksToPostAJob() throws Exception {
        server.login();
        post("status_change.php", "posting_id", "202", "status", "2"); // 202, listed last, closed
        Constants.prof_id_filter.add("1");
        ProfileListing list = list();
        post("change_saved.php", "job_id", "202", "profile_id", "101", "saved", "1"); // meanwhile, elsewhere
        // With 201 now the only open job, the star saves there without asking.
        row(list, 0, R.id.profile_listing_row_star).performClick();
        ServerRule.settle();
        assertEquals("101,109,", marked("201", "saved")); // Rahul Verma was saved before
        row(list, 0, R.id.profile_listing_row_star).performClick(); // unsaves from 201 alone
        ServerRule.settle();
        assertEquals("109,", marked("201", "saved"));
        // The unsave touched 201 alone, so the save made directly on 202 stays.
        assertEquals("101,", marked("202", "saved"));
        Constants.recruiter_id = "9"; // a recruiter without jobs
        row(list, 1, R.id.profile_listing_row_star).performClick();
        ServerRule.settle();
        // With no jobs, the star shows a toast, opens the job form and leaves the row's saved flag
        // at "0".
        assertEquals("Please post the job", ShadowToast.getTextOfLatestToast());
        assertEquals(PostJobActivity.class.getName(), next(list).getComponent().getClassName());
        assertEquals("0", ((ProfileListingRowProvider) rows(list).getAdapter().getItem(1)).getIssaved());
        server.server.stop(); // a save or shortlist the server never gets shows unmarked again
        row(list, 1, R.id.profile_listing_row_like).performClick();
        ServerRule.settle();
        // The failed like must also leave the listed flag at "0".
        assertEquals("0", ((ProfileListingRowProvider) rows(list).getAdapter().getItem(1)).getIsListed());
    }

    @Test
    public void likeShortlistsMessageStartsAConversationCallDialsSharedNumbersAndRowOpensDetails() throws Exception {
        server.login();
        // Granting CALL_PHONE lets the call button start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Constants.prof_id_filter.add("1");
        ProfileListing list = list();
        row(list, 1, R.id.profile_listing_row_like).performClick(); // Priya Sharma
        ServerRule.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ServerRule.settle();
        // 103 was already shortlisted for 201, so 102 joins it, in the server's order.
        assertEquals("102,103,", marked("201", "shortlisted"));
        row(list, 0, R.id.profile_listing_row_message).performClick();
        ServerRule.settle();
        Intent conversation = next(list);
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        // Asking create_conversation again for the same two users must give the id the message
        // button passed on, so one pair maps to one conversation.
        assertEquals(post("create_conversation.php", "company_user_id", "7", "profile_user_id", "101")
                .getJSONObject("out").getString("conversation_id"), conversation.getStringExtra("conv_id"));
        assertEquals(View.GONE, row(list, 1, R.id.profile_listing_row_call).getVisibility()); // shares no contact
        row(list, 0, R.id.profile_listing_row_call).performClick();
        Intent call = next(list);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the row's shared number as a tel: URI.
        assertEquals("tel:9800000101", call.getDataString());
        // A tap on the row itself, not on a button, opens details with the profile's user id.
        rows(list).getChildAt(1).performClick();
        Intent details = next(list);
        assertEquals(ProfileDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("profile_user_id"));
    }

    @Test
    public void rowActionsNeedAFacebookOrGoogleLoginElseAskToLogIn() {
        Constants.prof_id_filter.add("1");
        ProfileListing list = list();
        for (int id : new int[]{R.id.profile_listing_row_star, R.id.profile_listing_row_like,
                R.id.profile_listing_row_message, R.id.profile_listing_row_call}) {
            row(list, 0, id).performClick();
            ServerRule.settle();
            // With nothing stored, each of the four buttons shows a toast and opens the login
            // screen.
            assertEquals("Please login to Proceed", ShadowToast.getTextOfLatestToast());
            assertEquals(LandingActivity.class.getName(), next(list).getComponent().getClassName());
        }
        // a login stored empty, read back as a string of its own, is no login
        app().getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).edit().putString("fb_access_token", new String(""))
                .putString("gmail_id", new String("")).commit();
        row(list, 0, R.id.profile_listing_row_message).performClick();
        assertEquals(LandingActivity.class.getName(), next(list).getComponent().getClassName());
        // Either key alone, with any non-empty value, counts as a login for the message button.
        for (String login : new String[]{"fb_access_token", "gmail_id"}) {
            app().getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).edit().clear().putString(login, "someone").commit();
            row(list, 0, R.id.profile_listing_row_message).performClick();
            ServerRule.settle();
            // The key's name is the failure message.
            assertEquals(login, ConversationActivity.class.getName(), next(list).getComponent().getClassName());
        }
    }

    @Test
    public void drawerOpensItsScreensAfterAnyLoginElseAsksToLogIn() {
        ProfileListing list = list();
        Menu menu = ((NavigationView) list.findViewById(R.id.navigation_view_landing_activity)).getMenu();
        menu.performIdentifierAction(R.id.action_manage_jobs, 0);
        assertEquals("Please login to Proceed", ShadowToast.getTextOfLatestToast());
        assertEquals(LandingActivity.class.getName(), next(list).getComponent().getClassName());
        // There are three ways past the gate. The first uses a recruiter id alone; its stored
        // entry under "recruiter" is empty and unrelated. The other two use a Facebook or Google
        // key, with recruiter_id blanked so only the key can let it in.
        String[][] ways = {{"recruiter", ""}, {"fb_access_token", "someone"}, {"gmail_id", "someone"}};
        for (String[] way : ways) {
            Constants.recruiter_id = way[0].equals("recruiter") ? "7" : "";
            app().getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).edit().clear().putString(way[0], way[1]).commit();
            menu.performIdentifierAction(R.id.action_manage_jobs, 0);
            assertEquals(way[0], ManageJobActivity.class.getName(), next(list).getComponent().getClassName());
        }
    }

    /** Drags the bar's max thumb to fraction f of its track, as a finger does. */
    private static void dragMax(RangeSeekBar bar, float f) {
        // Thumb centres travel between left and right, each end inset by the padding and a 12 dp
        // radius. With f of 0.25, the max thumb ends a quarter of the way along.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + radius, right = bar.getWidth() - bar.getPaddingRight() - radius;
        long t = SystemClock.uptimeMillis();
        // Presses at the max thumb's right end, then releases at the target x, both at the same y.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, left + f * (right - left), 10, 0));
    }

    @Test
    public void filtersChooseProfessionAndSalaryRememberThemAndBackShowsOnlyMatches() {
        FilterActivity filter = start(FilterActivity.class, null);
        click(filter, "Profession");
        tick(1); // Accountant: Meena Iyer 25000, Suresh Babu 30000
        assertEquals(Arrays.asList("2"), Constants.prof_id_filter);
        dragMax((RangeSeekBar) filter.findViewById(R.id.salary), 0.25f); // 27500
        // Over the salary range 5000 to 95000, a quarter of the track gives 5000 + 0.25 × 90000 =
        // 27500, stored as a string.
        assertEquals("27500", Constants.max_salary);
        filter.onBackPressed();
        // Back starts the list with both choices, and the 27500 cap leaves one of the two
        // accountants.
        assertEquals(Arrays.asList("Meena Iyer"), names(start(ProfileListing.class, next(filter))));
        FilterActivity again = start(FilterActivity.class, null);
        // A new filter screen puts the bar back at the value kept in Constants.
        assertEquals(27500, (int) ((RangeSeekBar) again.findViewById(R.id.salary)).getSelectedMaxValue());
        click(again, "Profession");
        ShadowDialog.getLatestDialog().dismiss(); // closed without OK, as when the screen turns
        // Dismissing without OK must keep the earlier choice, and the list still shows one
        // candidate.
        assertEquals(Arrays.asList("2"), Constants.prof_id_filter);
        again.onBackPressed();
        assertEquals(Arrays.asList("Meena Iyer"), names(start(ProfileListing.class, next(again))));
    }

    @Test
    public void skillsDialogFillsTheSkillFilterAndResetClearsEveryChoice() {
        FilterActivity filter = start(FilterActivity.class, null);
        click(filter, "Skills");
        tick(2, 4); // Tally, Cooking
        // Positions 2 and 4 give ids 3 and 5.
        assertEquals(Arrays.asList("3", "5"), Constants.skill_id_filter);
        click(filter, "Profession");
        tick(1);
        dragMax((RangeSeekBar) filter.findViewById(R.id.salary), 0.25f);
        // Reset comes after a skill, a profession and a salary choice, so it must undo all three.
        click(filter, "Reset");
        assertEquals("All filters reset successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.prof_id_filter.isEmpty() && Constants.skill_id_filter.isEmpty());
        // The salary bar's max returns to 95000, the top of its range.
        assertEquals(95000, (int) ((RangeSeekBar) filter.findViewById(R.id.salary)).getSelectedMaxValue());
        filter.onBackPressed();
        // With every choice gone, the list shows all 15 again.
        assertEquals(15, names(start(ProfileListing.class, next(filter))).size());
    }

    @Test
    public void advancedFiltersFillTheirListsWhichTheListSends() {
        AdvanceFiltersActivity advanced = start(AdvanceFiltersActivity.class, null);
        click(advanced, "Languages");
        tick(2); // Kannada
        click(advanced, "Gender");
        tick(1); // Female
        assertEquals(Arrays.asList("3"), Constants.lang_id_filter);
        assertEquals(Arrays.asList("2"), Constants.gender_id_filter);
        // The list sends both filters, so only candidates matching the language and the gender
        // remain.
        assertEquals(Arrays.asList("Lakshmi Devi", "Sunita Rao"), names(list()));
        click(advanced, "Gender");
        // The dialog reopens with the earlier choice checked.
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().isItemChecked(1));
        // Ticking checked item 1 unticks it and ticking 0 adds Male, so the list ends as [1].
        tick(1, 0); // Female off, Male on
        assertEquals(Arrays.asList("1"), Constants.gender_id_filter);
        for (String[] c : new String[][]{{"Education", "4"}, {"Shift", "3"}, {"Job Type", "2"}}) {
            click(advanced, c[0]);
            // Position id - 1 is ticked, so ids 4, 3 and 2 end up in the education, shift and job
            // type lists.
            tick(Integer.parseInt(c[1]) - 1);
        }
        assertEquals(Arrays.asList("4"), Constants.edu_id_filter);
        assertEquals(Arrays.asList("3"), Constants.shift_id_filter);
        assertEquals(Arrays.asList("2"), Constants.jobtype_id_filter);
    }

    @Test
    public void mapShowsTheCandidatesAsMarkersAndTheTappedOnesCardOpensDetails() {
        Constants.prof_id_filter.add("1");
        MapActivityProfileListing map = start(MapActivityProfileListing.class, null);
        // The count label shows three markers for profession 1.
        assertEquals("3", ((TextView) map.findViewById(R.id.map_count)).getText().toString());
        View card = map.findViewById(R.id.map_card);
        // The card stays hidden until a marker is tapped.
        assertEquals(View.GONE, card.getVisibility());
        // Markers are found by their text, the candidate's name; a tap fills and shows the card.
        click(map, "Priya Sharma");
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Priya Sharma", ((TextView) card.findViewById(R.id.profile_listing_row_name)).getText().toString());
        card.performClick();
        Intent details = next(map);
        assertEquals(ProfileDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("102", details.getStringExtra("profile_user_id"));
        // The map's own List and Filters buttons lead to the list and the filter screen.
        click(map, "List");
        assertEquals(ProfileListing.class.getName(), next(map).getComponent().getClassName());
        click(map, "Filters");
        assertEquals(FilterActivity.class.getName(), next(map).getComponent().getClassName());
    }

    @Test
    public void listRowsAndTheMapCardDownloadTheirPicturesOffTheUiThread() {
        Constants.prof_id_filter.add("1");
        ProfileListing list = list();
        MapActivityProfileListing map = start(MapActivityProfileListing.class, null);
        List<Runnable> background = ServerRule.holdBackground();
        // getView is called directly, binding a fresh row view outside the list's layout.
        ImageView pic = (ImageView) rows(list).getAdapter().getView(0, null, rows(list)).findViewById(R.id.profile_listing_row_pic);
        assertEquals(96, ServerRule.width(pic)); // the blank picture while the row binds
        // Running the held tasks delivers the downloaded picture, whose width differs from the
        // blank one's.
        ServerRule.runBackground(background);
        assertEquals(64, ServerRule.width(pic)); // the server's
        click(map, "Priya Sharma");
        ImageView card = (ImageView) map.findViewById(R.id.map_card).findViewById(R.id.profile_listing_row_pic);
        // The card's picture has width 0 until the held tasks run.
        assertEquals(0, ServerRule.width(card));
        ServerRule.runBackground(background);
        assertEquals(64, ServerRule.width(card));
    }

    @Test
    public void detailsShowTheCandidatesProfileAndPicture() {
        // Profile 104 is opened through its profile_user_id extra.
        ProfileDetailActivity details = start(ProfileDetailActivity.class,
                new Intent(app(), ProfileDetailActivity.class).putExtra("profile_user_id", "104"));
        View root = details.getWindow().getDecorView();
        // Each line must equal some TextView's text exactly, labels included.
        for (String shown : new String[]{"Meena Iyer", "Profession: Accountant", "Education: Graduate", "Experience: 3 yrs",
                "Skills: MS Office, Tally, Computer Basics", "Languages: English, Tamil"}) {
            assertTrue(shown, withText(root, shown) != null);
        }
        // The picture must be a BitmapDrawable once the screen has settled.
        assertTrue(((ImageView) details.findViewById(R.id.profile_detail_pic)).getDrawable()
                instanceof BitmapDrawable);
    }
}
