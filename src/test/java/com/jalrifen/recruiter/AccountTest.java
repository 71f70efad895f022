/*
 * Robolectric tests cover the tutorial's timed pages and first-launch flag, Google and Facebook
 * sign-in results and what they store, and the drawer's login check on several screens. They also
 * cover saving the company name, the settings list, both logouts and OTP text. Helpers build
 * activities with setup(), click views, and call ServerRule.settle() after each action that
 * reaches the server, before asserting. Results are read from two shared preference files,
 * "FB_TOKEN" and "Kongo", from the static ids in Constants, and from the intents each screen
 * started, which the shadow hands out one at a time.
 */
package com.jalrifen.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.ChatActivity;
import com.jalrifen.recruiter.Activity.ConversationActivity;
import com.jalrifen.recruiter.Activity.LandingActivity;
import com.jalrifen.recruiter.Activity.LandingScreenFinal;
import com.jalrifen.recruiter.Activity.ManageJobActivity;
import com.jalrifen.recruiter.Activity.My_profile;
import com.jalrifen.recruiter.Activity.Otp;
import com.jalrifen.recruiter.Activity.PostJobActivity;
import com.jalrifen.recruiter.Activity.Profiles;
import com.jalrifen.recruiter.Activity.Session;
import com.jalrifen.recruiter.Activity.SettingActivity;
import com.jalrifen.recruiter.Activity.TutorialsActivity;
import com.jalrifen.recruiter.utils.Constants;

import java.time.Duration;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * First launch, login, my profile, settings and logout, the drawer's login gate, OTP.
 * Seed: recruiter 7 "Acme Staffing" logs in with Google as recruiter7@example.com, recruiter 8
 * "Bright Hires" with the Facebook token fb-token-recruiter8.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * An instance field, so JUnit builds a fresh rule for each test method.
     */
    @Rule
    public ServerRule server = new ServerRule();

    static final String GMAIL = "recruiter7@example.com", FB_TOKEN = "fb-token-recruiter8";

    /**
     * Copies the file's entries into a TreeMap so keys print in alphabetical order, whatever order
     * getAll returns. An empty file gives "{}", and two entries give e.g. "{company_name=...,
     * user_id=7}".
     */
    static String prefs(String name) {
        SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        return new TreeMap<>(p.getAll()).toString();
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so it consumes one start. If
     * nothing was started, intent is null and the class check fails with NullPointerException.
     */
    static Intent opened(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The login screen after a tap on `button`, the stand-in's sign-in answered with `answer`. */
    static LandingActivity login(int button, int resultCode, Intent answer) {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        landing.findViewById(button).performClick();
        // The button starts sign-in with startActivityForResult; the test then delivers the result
        // itself through receiveResult, using the request's own intent.
        ShadowActivity.IntentForResult request = shadowOf(landing).getNextStartedActivityForResult();
        shadowOf(landing).getNextStartedActivity(); // the same request, off the started list
        shadowOf(landing).receiveResult(request.intent, resultCode, answer);
        // Settling after the result lets the login request to the server finish before callers
        // read preferences or Constants.
        ServerRule.settle();
        return landing;
    }

    static LandingActivity googleLogin() {
        // Google's answer carries the address under "email"; the Facebook logins below use
        // "access_token" instead.
        return login(R.id.landing_google_login, Activity.RESULT_OK, new Intent().putExtra("email", GMAIL));
    }

    static void assertDot(Activity tutorial, int page) {
        int[] dots = {R.id.first_image_included, R.id.second_image_included, R.id.third_image_included};
        for (int i = 0; i < dots.length; i++) {
            ImageView dot = (ImageView) tutorial.findViewById(dots[i]);
            // Checks each dot by the drawable resource it was created from, and only index page
            // may show the selected dot. For example, page 2 needs dots 0 and 1 unselected.
            assertEquals(i == page ? R.drawable.ic_selected_dot : R.drawable.ic_unselected_dot,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void firstLaunchShowsThreeTimedPagesAndProceedOpensTheGrid() {
        ActivityController<TutorialsActivity> controller = Robolectric.buildActivity(TutorialsActivity.class).setup();
        TutorialsActivity tutorial = controller.get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.view_pager_choices_activity);
        assertEquals(3, pager.getAdapter().getCount());
        // Positive heights show that the pager and the proceed text were laid out, not only
        // inflated.
        assertTrue(pager.getHeight() > 0);
        assertTrue(tutorial.findViewById(R.id.text_tutorial_activity).getHeight() > 0);
        assertDot(tutorial, 0);

        // Idling 3.1 seconds of main-looper time must take the pager from page 0 to the last page,
        // 2, with the dots following.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(2, pager.getCurrentItem());
        assertDot(tutorial, 2);

        tutorial.findViewById(R.id.text_tutorial_activity).performClick();
        opened(tutorial, LandingScreenFinal.class);
        // Proceeding also clears Session's first-launch flag, so a later launch takes the path
        // tested below.
        assertFalse(new Session(tutorial).isFirstTimeLaunch());

        // Page 0 is set before destroying, so any tick that still ran during the five idle seconds
        // would show as a page change.
        pager.setCurrentItem(0);
        controller.destroy(); // the timer stops with the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void laterLaunchesGoStraightToTheGrid() {
        // Sets the flag as a finished first launch would, before the screen is created.
        new Session(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        TutorialsActivity tutorial = Robolectric.buildActivity(TutorialsActivity.class).setup().get();
        opened(tutorial, LandingScreenFinal.class);
        assertTrue(tutorial.isFinishing());
        assertNull(tutorial.findViewById(R.id.view_pager_choices_activity)); // nor its pages and timer
    }

    @Test
    public void googleLoginStoresTheRecruiterAndReturns() {
        LandingActivity landing = googleLogin();
        assertTrue(landing.isFinishing());
        // Google keeps only gmail_id in FB_TOKEN, and the company name and id arrive in Kongo. The
        // three Constants become recruiter 7, user 7 and source 3.
        assertEquals("{gmail_id=" + GMAIL + "}", prefs("FB_TOKEN"));
        assertEquals("{company_name=Acme Staffing, user_id=7}", prefs("Kongo"));
        assertEquals("7 7 3", Constants.recruiter_id + " " + Constants.user_id + " " + Constants.source_id);
    }

    @Test
    public void facebookLoginStoresOnlyTheTokenAndSourceTwo() {
        LandingActivity landing = login(R.id.landing_facebook_login, Activity.RESULT_OK,
                new Intent().putExtra("access_token", FB_TOKEN));
        assertTrue(landing.isFinishing());
        // Only the token is stored, under fb_access_token, with no gmail_id.
        assertEquals("{fb_access_token=" + FB_TOKEN + "}", prefs("FB_TOKEN"));
        assertEquals("{company_name=Bright Hires, user_id=8}", prefs("Kongo"));
        assertEquals("8 8 2", Constants.recruiter_id + " " + Constants.user_id + " " + Constants.source_id);
    }

    @Test
    public void aSignInWithoutAnAnswerStoresNothingAndStays() {
        // A cancelled Facebook result carries no intent at all, and a cancelled Google one an
        // empty intent. Neither may finish the screen or write either file.
        LandingActivity facebook = login(R.id.landing_facebook_login, Activity.RESULT_CANCELED, null);
        LandingActivity google = login(R.id.landing_google_login, Activity.RESULT_CANCELED, new Intent());
        assertFalse(facebook.isFinishing() || google.isFinishing());
        assertEquals("{}{}", prefs("FB_TOKEN") + prefs("Kongo"));
    }

    @Test
    public void drawerGateLetsInByTokenRecruiterIdOrGmailElseAsksToLogIn() {
        // The gate is exercised through the drawer of the conversation screen, opened on
        // conversation 301.
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("conv_id", "301")).setup().get();
        ServerRule.settle();
        Menu drawer = ((NavigationView) screen.findViewById(R.id.navigation_view_landing_activity)).getMenu();
        SharedPreferences token = screen.getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);

        // With no stored key and no recruiter id, My profile is refused with a toast and the login
        // screen opens instead.
        drawer.performIdentifierAction(R.id.action_my_profile, 0);
        assertEquals("Please login to Proceed", ShadowToast.getTextOfLatestToast());
        opened(screen, LandingActivity.class);

        // Each way in is tried alone: gmail_id, then only fb_access_token after clearing, then an
        // empty file with just Constants.recruiter_id set.
        token.edit().putString("gmail_id", GMAIL).commit();
        drawer.performIdentifierAction(R.id.action_messages, 0);
        opened(screen, ChatActivity.class);
        token.edit().clear().putString("fb_access_token", FB_TOKEN).commit();
        drawer.performIdentifierAction(R.id.action_manage_jobs, 0);
        opened(screen, ManageJobActivity.class);
        token.edit().clear().commit();
        Constants.recruiter_id = "7";
        drawer.performIdentifierAction(R.id.action_post_job, 0);
        opened(screen, PostJobActivity.class);
        // recruiter_id is still set here, so Settings opens as well.
        drawer.performIdentifierAction(R.id.action_settings, 0);
        opened(screen, SettingActivity.class);

        drawer.performIdentifierAction(R.id.action_rate_app, 0);
        // Rate opens the store's market URI for this package.
        assertEquals(Uri.parse("market://details?id=com.jalrifen.recruiter"),
                shadowOf(screen).getNextStartedActivity().getData());
        drawer.performIdentifierAction(R.id.action_share_app, 0);
        // Share starts a chooser, so the text sits on the intent it wraps under EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Share the App http://play.google.com/store/apps/details?id=com.jalrifen.recruiter",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLoginStoredEmptyOpensNoAccountScreenFromTheDrawers() {
        // read back as a string of its own, as from a file
        RuntimeEnvironment.getApplication().getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).edit()
                .putString("fb_access_token", new String("")).putString("gmail_id", new String("")).commit();
        Intent intent = new Intent().putExtra("conv_id", "301").putExtra("job_id", "201");
        // One intent carries both extras, so the same stored empty login is checked from all three
        // drawers.
        for (Class<? extends Activity> type : Arrays.asList(ConversationActivity.class, PostJobActivity.class, Profiles.class)) {
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            ServerRule.settle();
            ((NavigationView) screen.findViewById(R.id.navigation_view_landing_activity)).getMenu()
                    .performIdentifierAction(R.id.action_my_profile, 0);
            // The screen's class name is the failure message, so a failing screen is named.
            assertEquals(type.getName(), LandingActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myProfileSavesTheCompanyNameOnTheServerAndForTheTitles() {
        googleLogin();
        My_profile profile = Robolectric.buildActivity(My_profile.class).setup().get();
        EditText name = (EditText) profile.findViewById(R.id.my_profile_company_name);
        // The form opens with the company name the login stored.
        assertEquals("Acme Staffing", name.getText().toString());
        name.setText("Acme Hiring");
        profile.findViewById(R.id.my_profile_save).performClick();
        ServerRule.settle();
        // Saving finishes the screen and rewrites company_name in Kongo while user_id stays 7.
        assertTrue(profile.isFinishing());
        assertEquals("{company_name=Acme Hiring, user_id=7}", prefs("Kongo"));

        // Clearing Kongo and signing in again shows that the settings title's new name came from
        // the server, not from the local file.
        profile.getSharedPreferences("Kongo", Context.MODE_PRIVATE).edit().clear().commit();
        googleLogin(); // the server gives it back
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Hello Acme Hiring", settings.getSupportActionBar().getTitle());
    }

    /** Taps the settings' Logout row; returns the screen, which has cleared the login. */
    static SettingActivity logout() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        // Position 5 is the sixth and last row, Logout; performItemClick takes the row view, its
        // position and its id.
        list.performItemClick(list.getChildAt(5), 5, 5);
        assertTrue(settings.isFinishing());
        assertEquals("{}{}", prefs("FB_TOKEN") + prefs("Kongo"));
        return settings;
    }

    @Test
    public void settingsShowSixRowsAndGoogleLogoutSignsOutAndClosesTheGate() {
        googleLogin();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        // The Logout row is checked by its label and by the drawable resource its icon was created
        // from.
        assertEquals(6, list.getCount());
        assertEquals("Logout", ((TextView) list.getChildAt(5).findViewById(R.id.setting_label)).getText().toString());
        assertEquals(R.drawable.ic_power_settings_new_white_24dp, shadowOf(((ImageView)
                list.getChildAt(5).findViewById(R.id.setting_icon)).getDrawable()).getCreatedFromResId());

        opened(logout(), LandingScreenFinal.class); // the Google sign-out's answer
        // A fresh settings screen checks that the drawer's gate is closed again after logout.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((NavigationView) again.findViewById(R.id.navigation_view_landing_activity)).getMenu()
                .performIdentifierAction(R.id.action_my_profile, 0);
        assertEquals("Please login to Proceed", ShadowToast.getTextOfLatestToast());
        opened(again, LandingActivity.class);
    }

    @Test
    public void facebookLogoutClearsTheLoginAndTouchesNoScreen() {
        login(R.id.landing_facebook_login, Activity.RESULT_OK, new Intent().putExtra("access_token", FB_TOKEN));
        // Unlike the Google logout, a Facebook logout starts no activity. Constants.recruiter_id
        // becomes the empty string, not null.
        assertNull(shadowOf(logout()).getNextStartedActivity());
        assertEquals("", Constants.recruiter_id);
    }

    @Test
    public void otpPutsTheReceivedMessageIntoTheField() {
        Otp otp = Robolectric.buildActivity(Otp.class).setup().get();
        // recivedSms is called directly, and the whole message text lands in the field unchanged.
        otp.recivedSms("4821");
        assertEquals("4821", ((EditText) otp.findViewById(R.id.edit_otp)).getText().toString());
    }
}
