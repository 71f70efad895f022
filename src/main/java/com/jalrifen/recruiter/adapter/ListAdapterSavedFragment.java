/*
 * Shows the saved candidates for a job as list rows and handles the taps on each row. getView
 * fills a cached row from a SavedFragmentRowProvider. It stores the row's position on the row and
 * on its star, shortlist and message icons and gives all four the same listener. On a tap, the
 * listener reads that position, updates the provider's saved or shortlisted flag in memory,
 * redraws the list and starts a background task, then sets the profiles tab and relaunches
 * Profiles for the current job. A tap on the row body opens the candidate's profile instead.
 */
package com.jalrifen.recruiter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrifen.recruiter.Activity.ProfileDetailActivity;
import com.jalrifen.recruiter.Activity.Profiles;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.SavedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListAdapterSavedFragment extends ArrayAdapter {
    DataHandler dataHandler;
    /**
     * getItem and getCount read only this list. The add override fills it and the superclass
     * storage together, so items added another way are not displayed.
     */
    List list = new ArrayList();
    /**
     * Captured when the adapter is constructed; a later change to Constants.user_id is not seen
     * here.
     */
    String company_user_id= Constants.user_id;
    public ListAdapterSavedFragment(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    @Override
    public long getItemId(int position) {
        // The superclass answers with the position, so an item's id is its current index.
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This new holder is only used when the row is inflated; for a reused row it is replaced
        // by the one saved in the row's tag.
        dataHandler=new DataHandler();
        View row=convertView;
        if (row==null)
        {
            LayoutInflater layoutInflater=(LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row=layoutInflater.inflate(R.layout.row_saved_fragments,parent,false);

            dataHandler.displaypic=(ImageView)row.findViewById(R.id.saved_row_pic);
            dataHandler.star=(ImageView)row.findViewById(R.id.saved_star);
            dataHandler.message=(ImageView)row.findViewById(R.id.saved_message);
            dataHandler.like=(ImageView)row.findViewById(R.id.saved_listed);
            dataHandler.name=(TextView) row.findViewById(R.id.saved_name);
            dataHandler.dist=(TextView) row.findViewById(R.id.saved_dist);
            dataHandler.prof=(TextView) row.findViewById(R.id.saved_prof);
            dataHandler.exp=(TextView) row.findViewById(R.id.saved_exp);
            dataHandler.edu=(TextView) row.findViewById(R.id.saved_edu);

            // Keyed tags require resource ids, so string resource ids are used as the keys for the
            // holder and the position.
            row.setTag(R.string.dataHandler, dataHandler);
        }
        else
        {
            dataHandler=(DataHandler)row.getTag(R.string.dataHandler);
        }
        SavedFragmentRowProvider savedFragmentRowProvider=(SavedFragmentRowProvider)this.getItem(position);
        // Positions are re-tagged on every bind, so a recycled row never carries the index of the
        // item it showed before.
        row.setTag(R.string.position,position);
        row.setOnClickListener(listener);
        dataHandler.like.setTag(R.string.position,position);
        dataHandler.star.setTag(R.string.position,position);
        dataHandler.message.setTag(R.string.position,position);

        dataHandler.star.setOnClickListener(listener);
        dataHandler.like.setOnClickListener(listener);
        dataHandler.message.setOnClickListener(listener);

        dataHandler.name.setText(savedFragmentRowProvider.getName());
        dataHandler.dist.setText(savedFragmentRowProvider.getDist());
        dataHandler.prof.setText(savedFragmentRowProvider.getProf());
        dataHandler.exp.setText(savedFragmentRowProvider.getExp());
        dataHandler.edu.setText(savedFragmentRowProvider.getEdu());
        // Any value other than the exact string "0" is treated as set: "1" gives a green star, and
        // the shortlist icon below likewise shows yellow for "0" and green otherwise.
        if (savedFragmentRowProvider.getIssaved().equals("0")){
            dataHandler.star.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorWhiteText));
        }
        else {
            dataHandler.star.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorGreenStar));
        }
        if (savedFragmentRowProvider.getIsshortlised().equals("0")){
            dataHandler.like.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorYellowText));
        }
        else {
            dataHandler.like.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorGreenStar));
        }
        String logoUrl = savedFragmentRowProvider.getLogoUrl();
        URL url_value = null;
        try {
            // A malformed URL leaves url_value null, and LoadPicture is still started with it.
            url_value = new URL(logoUrl);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL or a failed read leaves the picture clear, as it is for a reused row
        // until its own picture is downloaded.
        new LoadPicture(dataHandler.displaypic, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_value);
        return row;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The shared listener learns which item was tapped only from this tag.
            Integer pos=(Integer)v.getTag(R.string.position);
            SavedFragmentRowProvider savedFragmentRowProvider=(SavedFragmentRowProvider)getItem(pos);
            String job_application_id=savedFragmentRowProvider.getJob_application_id();
            String profile_user_id=savedFragmentRowProvider.getProfile_id();
            switch(v.getId()){
                case R.id.saved_message:

                    new CreateConversation(getContext()).execute(company_user_id,profile_user_id);

                    break;
                case R.id.saved_star:

                    // The local flag is toggled and the list redrawn first, so the star recolours
                    // immediately, then ChangeSaved is sent the new value, "1" or "0".
                    if (savedFragmentRowProvider.getIssaved().equals("0")){
                        savedFragmentRowProvider.setIssaved("1");
                        notifyDataSetChanged();
                        new ChangeSaved(getContext()).execute(job_application_id,profile_user_id,"1");
                    }
                    else {
                        savedFragmentRowProvider.setIssaved("0");
                        notifyDataSetChanged();
                        new ChangeSaved(getContext()).execute(job_application_id,profile_user_id,"0");
                    }
                    break;
                case R.id.saved_listed:

                    // There is no way back here: an already shortlisted row sends no request, but
                    // the break still reaches the Profiles relaunch.
                    if (savedFragmentRowProvider.getIsshortlised().equals("0")){
                        savedFragmentRowProvider.setIsshortlised("1");
                        notifyDataSetChanged();
                        new Shortlist(getContext()).execute(job_application_id,profile_user_id);
                    }
                    break;
                default:

                    // Taps on the row body, or on any view whose id is not matched, open the
                    // profile and return early, so Profiles is not reopened.
                    Intent i=new Intent(getContext(),ProfileDetailActivity.class);
                    i.putExtra("profile_user_id",profile_user_id);
                    getContext().startActivity(i);
                    return;
            }

            // After a row action, reopen the profiles screen on this tab
            Constants.tab=2;
            Intent intent = new Intent(getContext(), Profiles.class);
            String job_id = new String(Constants.job_id);
            intent.putExtra("job_id",job_id);
            getContext().startActivity(intent);
        }
    };

    /**
     * Caches a row's views so that binding a recycled row skips the findViewById lookups.
     */
    public class DataHandler {
        ImageView displaypic, star, like, message;
        TextView name, dist, prof, exp, edu;
    }
}
