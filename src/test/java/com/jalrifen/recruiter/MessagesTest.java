/*
 * Drives the messaging screens through Robolectric against the server that ServerRule starts. It
 * covers the chat list, one conversation, and the two ways a conversation gets started from
 * candidate lists. Each helper builds an activity and calls ServerRule.settle, so queued
 * onPostExecute work has filled the lists before any assertion reads them. AccountTest.opened pops
 * the next started intent, which lets tests check which conversation id a tap passes on.
 */
package com.jalrifen.recruiter;

import static com.jalrifen.recruiter.AccountTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.ChatActivity;
import com.jalrifen.recruiter.Activity.ConversationActivity;
import com.jalrifen.recruiter.Activity.LandingActivity;
import com.jalrifen.recruiter.Activity.ProfileListing;
import com.jalrifen.recruiter.Activity.Profiles;
import com.jalrifen.recruiter.data.ConversationData;
import com.jalrifen.recruiter.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages, a conversation and starting one. Seed: recruiter 7 has conversation 301
 * with Ravi Kumar (three messages); Priya Sharma applied to its job 201 and has no conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads every adapter item, not only the rows laid out. A ConversationData item gives its
     * getMsg() text and any other item must be a String, or the cast throws ClassCastException.
     */
    static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            items.add(item instanceof ConversationData ? ((ConversationData) item).getMsg() : (String) item);
        }
        return items;
    }

    static ChatActivity chat() {
        // setup() runs the screen up to resumed, but its requests only deliver their results once
        // settle drains the main looper, so the list is empty before then.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ServerRule.settle();
        return chat;
    }

    static ConversationActivity conversation(Intent intent) {
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        ServerRule.settle();
        return screen;
    }

    @Test
    public void messagesListTheConversationsByNameAndOpenOne() {
        ChatActivity chat = chat();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals("[Ravi Kumar]", items(list).toString());
        // Taps the first laid-out row at position 0, which the adapter maps to the only
        // conversation.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("301", opened(chat, ConversationActivity.class).getStringExtra("conv_id"));
    }

    @Test
    public void aSentMessageIsStoredAndShownByTheReloadedScreen() {
        ConversationActivity screen = conversation(new Intent().putExtra("conv_id", "301"));
        ListView list = (ListView) screen.findViewById(R.id.conversation_list);
        assertEquals(3, items(list).size());
        assertEquals("Hello Ravi, are you available for an interview?",
                ((TextView) list.getChildAt(0).findViewById(R.id.conversation_message)).getText().toString());

        ((EditText) screen.findViewById(R.id.sendText)).setText("Please bring your CV.");
        // Sending then settling lets the post finish. The screen ends itself and starts a fresh
        // ConversationActivity rather than updating in place.
        screen.findViewById(R.id.sendButton).performClick();
        ServerRule.settle();
        assertTrue(screen.isFinishing()); // the reloaded screen takes its place
        // The restarted screen reloads from the server, so the fourth message in its list proves
        // the post was stored, not only appended on screen.
        ListView reloaded = (ListView) conversation(opened(screen, ConversationActivity.class))
                .findViewById(R.id.conversation_list);
        assertEquals("[Hello Ravi, are you available for an interview?, Yes, I am available tomorrow., "
                + "Great, see you at 11 am., Please bring your CV.]", items(reloaded).toString());
    }

    @Test
    public void aListsMessageIconAfterALoginFromItsPromptMessagesAsTheLoggedInRecruiter() {
        // prof_id_filter is shared static state; ServerRule clears it before every test, so this
        // entry cannot leak into later tests.
        Constants.prof_id_filter.add("1");
        ProfileListing listing = Robolectric.buildActivity(ProfileListing.class).setup().get();
        ServerRule.settle();
        // The row view is kept and tapped again after login, which works only because the login
        // returns to this same, unrebuilt list.
        View priya = ((ListView) listing.findViewById(R.id.profile_listing_list)).getChildAt(1);
        priya.findViewById(R.id.profile_listing_row_message).performClick();
        // Without a login, the first tap opens the landing screen instead of a conversation.
        opened(listing, LandingActivity.class);
        AccountTest.googleLogin(); // the login screen finishes back to the same list
        priya.findViewById(R.id.profile_listing_row_message).performClick();
        ServerRule.settle();
        opened(listing, ConversationActivity.class);
        // The chat list, rebuilt after the tap, now ends with the conversation the tap created.
        assertEquals("[Ravi Kumar, Priya Sharma]", items((ListView) chat().findViewById(R.id.chat_list)).toString());
    }

    @Test
    public void anApplicantsMessageIconStartsANewConversationThatMessagesList() {
        // Recruiter and job ids are set directly instead of through a login, since the applied
        // list's message icon reads them from Constants.
        Constants.recruiter_id = "7";
        Constants.job_id = "201";
        Profiles profiles = Robolectric.buildActivity(Profiles.class, new Intent().putExtra("job_id", "201")).setup().get();
        ServerRule.settle();
        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>". Position 0 is
        // the applied page, and that fragment's view is the ListView itself.
        ListView applied = (ListView) profiles.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView();
        applied.getChildAt(1).findViewById(R.id.applied_message).performClick(); // Priya Sharma
        ServerRule.settle();
        Intent started;
        // Drops started intents until a ConversationActivity appears. If none was started,
        // getNextStartedActivity returns null and the test fails on a NullPointerException.
        while (!(started = shadowOf(profiles).getNextStartedActivity()).getComponent().getClassName()
                .equals(ConversationActivity.class.getName())) {
            // Profiles opens again first
        }
        String convId = started.getStringExtra("conv_id");
        // A new conversation must get an id other than the existing one, and it starts with no
        // messages.
        assertNotEquals("301", convId);
        assertEquals(0, items((ListView) conversation(started).findViewById(R.id.conversation_list)).size());

        ChatActivity chat = chat();
        ListView list = (ListView) chat.findViewById(R.id.chat_list);
        assertEquals("[Ravi Kumar, Priya Sharma]", items(list).toString());
        // Position 1 is the newly added conversation, second in the list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(convId, opened(chat, ConversationActivity.class).getStringExtra("conv_id"));
    }
}
