/*
 * Binds shortlisted candidate rows for a job and turns taps on them into actions. getView inflates
 * or recycles a row, caches its views in a DataHandler tag, stamps the row position on each
 * clickable view, and colours the clock and select icons from the row's flags. The shared click
 * listener reads that position back and sets the flag to "1" before starting the background task.
 * It then reopens Profiles for the job held in Constants.job_id with Constants.tab set to 1. A tap
 * on the row body opens the candidate's profile instead. Rows come from list, which only add
 * fills.
 */
package com.jalrifen.recruiter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.jalrifen.recruiter.Activity.ProfileDetailActivity;
import com.jalrifen.recruiter.Activity.Profiles;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.ShortlistedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListAdapterShortlistedFragment extends ArrayAdapter {

    /**
     * Reassigned on every getView call, so it holds only the holder of the row bound last; the
     * click listeners never read it.
     */
    DataHandler dataHandler;
    /**
     * Backing store for getItem and getCount; add appends here as well as to the base adapter's
     * own storage.
     */
    List list = new ArrayList();
    /**
     * Copied from Constants.user_id once, when the adapter is built; a later change to
     * Constants.user_id is not seen by the message action.
     */
    String company_user_id = Constants.user_id;
    /**
     * One listener is shared by clock, select, message and the row itself; it tells them apart by
     * view id and finds the item through the position tag set in getView.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on getView having tagged the view under R.string.position; an untagged view
            // gives a null tag, and unboxing it to an int throws NullPointerException.
            ShortlistedFragmentRowProvider shortlistedFragmentRowProvider = (ShortlistedFragmentRowProvider) getItem((Integer) view.getTag(R.string.position));
            String job_application_id = shortlistedFragmentRowProvider.getJob_application_id();
            String profile_user_id = shortlistedFragmentRowProvider.getProfile_id();
            switch (view.getId()) {
                case R.id.shortlisted_clock:
                    // Only the first tap acts: once the flag is "1" the task is not started again,
                    // though the Profiles screen below is still reopened.
                    if (shortlistedFragmentRowProvider.getIsscheduled().equals("0")) {
                        // The flag is set and the list redrawn before the request, so the icon
                        // turns green at once.
                        shortlistedFragmentRowProvider.setIsscheduled("1");
                        notifyDataSetChanged();
                        new Schedule(getContext()).execute(job_application_id, profile_user_id);
                    }
                    break;
                case R.id.shortlisted_select:
                    // Same one-shot rule as the clock: only a "0" flag starts the task.
                    if (shortlistedFragmentRowProvider.getIsselected().equals("0")) {
                        shortlistedFragmentRowProvider.setIsselected("1");
                        notifyDataSetChanged();
                        new Select(getContext()).execute(job_application_id, profile_user_id);
                    }
                    break;
                case R.id.shortlisted_message:
                    // No local flag guards this action, so each tap starts a new task with the
                    // company and candidate ids.
                    new CreateConversation(getContext()).execute(company_user_id, profile_user_id);

                    break;
                // Reached by taps on the row body, whose id matches none of the cases; return
                // skips the Profiles restart below.
                default:
                    Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                    i.putExtra("profile_user_id", profile_user_id);
                    getContext().startActivity(i);
                    return;
            }
            // Reached after clock, select and message taps alike: Constants.tab is set to 1 before
            // Profiles is started with the job id copied from Constants.job_id.
            Constants.tab = 1;
            Intent i = new Intent(getContext(), Profiles.class);
            String job_id = new String(Constants.job_id);
            i.putExtra("job_id", job_id);
            getContext().startActivity(i);

        }


    };

    public ListAdapterShortlistedFragment(Context context, int resource) {
        super(context, resource);

    }

    /**
     * Reads from list, not the base adapter, so positions follow the order of add calls.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Keeps the base adapter and list in step; items must come in through here to be shown.
     */
    @Override
    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    /**
     * The base ArrayAdapter returns the position itself as the id.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A fresh holder is made on every call, but on a recycled row it is replaced at once by
        // the one stored in the row's tag.
        dataHandler = new DataHandler();
        View row = convertView;
        // Views are looked up only when a row is first inflated; recycled rows reuse the cached
        // references.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.row_shortlisted_fragment, viewGroup, false);
            dataHandler.displaypic = (ImageView) row.findViewById(R.id.shortlisted_row_pic);
            dataHandler.clock = (ImageView) row.findViewById(R.id.shortlisted_clock);
            dataHandler.message = (ImageView) row.findViewById(R.id.shortlisted_message);
            dataHandler.select = (ImageView) row.findViewById(R.id.shortlisted_select);
            dataHandler.name = (TextView) row.findViewById(R.id.shortlisted_name);
            dataHandler.dist = (TextView) row.findViewById(R.id.shortlisted_dist);
            dataHandler.prof = (TextView) row.findViewById(R.id.shortlisted_prof);
            dataHandler.exp = (TextView) row.findViewById(R.id.shortlisted_exp);
            dataHandler.edu = (TextView) row.findViewById(R.id.shortlisted_edu);
            dataHandler.option_menu = (ImageView) row.findViewById(R.id.option_menu);
            row.setTag(R.string.dataHandler, dataHandler);
        } else {
            dataHandler = (DataHandler) row.getTag(R.string.dataHandler);

        }

        ShortlistedFragmentRowProvider shortlistedFragmentRowProvider = (ShortlistedFragmentRowProvider) this.getItem(position);

        /* Setting Position in each View  */
        row.setTag(R.string.position, Integer.valueOf(position));
        // Positions are re-stamped on every bind because a recycled row may now show a different
        // item.
        dataHandler.clock.setTag(R.string.position, Integer.valueOf(position));
        dataHandler.select.setTag(R.string.position, Integer.valueOf(position));
        dataHandler.message.setTag(R.string.position, Integer.valueOf(position));

        // The same listener object is reused; attaching it on each bind makes sure new and
        // recycled rows both have it.
        dataHandler.clock.setOnClickListener(this.listener);
        dataHandler.select.setOnClickListener(this.listener);
        dataHandler.message.setOnClickListener(this.listener);
        row.setOnClickListener(this.listener);

        dataHandler.name.setText(shortlistedFragmentRowProvider.getName());
        dataHandler.dist.setText(shortlistedFragmentRowProvider.getDist());
        dataHandler.prof.setText(shortlistedFragmentRowProvider.getProf());
        dataHandler.exp.setText(shortlistedFragmentRowProvider.getExp());
        dataHandler.edu.setText(shortlistedFragmentRowProvider.getEdu());
        // Any value other than "0" counts as scheduled and shows green, e.g. "1" after a clock
        // tap.
        if (shortlistedFragmentRowProvider.getIsscheduled().equals("0")) {
            dataHandler.clock.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorWhiteText));
        } else {
            dataHandler.clock.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorGreenStar));
        }
        if (shortlistedFragmentRowProvider.getIsselected().equals("0")) {
            dataHandler.select.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorWhiteText));

        } else {
            dataHandler.select.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorGreenStar));

        }
        // If the URL cannot be parsed or read, the picture stays clear.
        String logoUrl = shortlistedFragmentRowProvider.getLogoUrl();
        URL url_value = null;
        try {
            url_value = new URL(logoUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The thread-pool executor lets several rows' LoadPicture tasks run in parallel instead of
        // queuing on AsyncTask's default serial executor; url_value may be null here.
        new LoadPicture(dataHandler.displaypic, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_value);
        try {
            // A new listener is made per bind so it captures this row's position.
            dataHandler.option_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.option_menu:

                            // Built with the SDK's application context rather than the adapter's
                            // context.
                            PopupMenu popup = new PopupMenu(FacebookSdk.getApplicationContext(), v);
                            MenuInflater inflater = popup.getMenuInflater();
                            inflater.inflate(R.menu.shortlist_popup, popup.getMenu());
                            // The listener is attached right after show; both run on the UI
                            // thread, so no item click can arrive in between.
                            popup.show();
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    switch (item.getItemId()) {
                                        case R.id.view_profile:
                                            // position is the final parameter captured by this
                                            // bind, so the item is looked up at click time from
                                            // list.
                                            ShortlistedFragmentRowProvider shortlistedFragmentRowProvider = (ShortlistedFragmentRowProvider) getItem(position);
                                            String profile_user_id = shortlistedFragmentRowProvider.getProfile_id();

                                            Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                                            i.putExtra("profile_user_id", profile_user_id);
                                            getContext().startActivity(i);
                                            System.out.println("shortlist_profuid" + " " + profile_user_id);
                                            break;
                                        case R.id.share_profile:
                                            // The shared text is the app's store page link built
                                            // from the package name, not anything about this
                                            // candidate.
                                            String messageToShare =
                                                    Constants.shareTheAppMessage + "http://play.google.com/store/apps/details?id=" + FacebookSdk.getApplicationContext().getPackageName();
                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, messageToShare);
                                            Intent chooser = Intent.createChooser(sharingIntent, null);
                                            // NEW_TASK lets the chooser start even when the
                                            // adapter's context is not an activity.
                                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getContext().startActivity(chooser);
                                            break;
                                    }
                                    // Returns true for any item, marking the click as handled.
                                    return true;
                                }
                            });
                            break;
                    }

                }


            });

        }catch (Exception exception){
            // A failure while wiring the menu is only printed; the row is still returned, without
            // a menu listener.
            exception.printStackTrace();
        }


        return row;
    }



    /**
     * View holder stored on each row under the R.string.dataHandler tag key.
     */
    public class DataHandler {
        ImageView displaypic, clock, message, select, option_menu;
        TextView name, dist, prof, exp, edu;
    }

}
