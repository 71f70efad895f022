package com.jalrifen.recruiter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.jalrifen.recruiter.utils.Constants;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import recruiterstub.RecruiterServer;

/**
 * Starts a fresh stand-in server for each test, points the app at it through recruiter.server,
 * runs AsyncTasks in place and puts the shared static state back to how a new run starts.
 */
public class ServerRule extends ExternalResource {
    public RecruiterServer server;

    @Override
    protected void before() throws Throwable {
        server = RecruiterServer.start(0);
        System.setProperty("recruiter.server", server.baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (List<?> list : new List<?>[]{Constants.skill_id, Constants.language_id, Constants.skill_id1,
                Constants.language_id1, Constants.skill_id_filter, Constants.prof_id_filter, Constants.lang_id_filter,
                Constants.edu_id_filter, Constants.gender_id_filter, Constants.shift_id_filter,
                Constants.jobtype_id_filter, Constants.listing_data}) {
            list.clear();
        }
        Constants.recruiter_id = "";
        Constants.user_id = "7";
        Constants.source_id = "1";
        Constants.tab = 0;
        Constants.min_salary = "5000";
        Constants.max_salary = "95000";
        Constants.min_experience = "0";
        Constants.max_experience = "5";
        Constants.min_distance = "0";
        Constants.max_distance = "20";
        Constants.set_min_salary = Constants.set_max_salary = null;
        Constants.set_min_experience = Constants.set_max_experience = null;
        Constants.set_min_distance = Constants.set_max_distance = null;
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("recruiter.server");
    }

    /** Stores what a Google login of the seeded recruiter 7 ("Acme Staffing") leaves behind. */
    public void login() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE).edit().putString("gmail_id", "recruiter7@example.com").commit();
        context.getSharedPreferences("Kongo", Context.MODE_PRIVATE).edit().putString("user_id", "7")
                .putString("company_name", "Acme Staffing").commit();
        Constants.recruiter_id = "7";
        Constants.user_id = "7";
        Constants.source_id = "3";
    }

    /** From now on AsyncTasks' background work waits in the returned list until runBackground. */
    public static List<Runnable> holdBackground() {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        return background;
    }

    /** Runs the background work held so far, then what it posts to the main looper. */
    public static void runBackground(List<Runnable> background) {
        for (Runnable work : new ArrayList<>(background)) work.run();
        background.clear();
        settle();
    }

    /** The width of the picture an ImageView shows, 0 for none. */
    public static int width(ImageView view) {
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    /** Runs what the main looper has queued, such as the AsyncTasks' onPostExecute. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
