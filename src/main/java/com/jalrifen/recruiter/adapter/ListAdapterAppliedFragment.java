/*
 * Lists applicants to a job, one row each, with icons to save, message, shortlist or reject the
 * applicant, and a row tap that opens their profile. Rows come from AppliedFragmentRowProvider
 * items appended through add and held in list, which backs getCount and getItem. getView binds the
 * text, tints the icons from the provider's "0"/"1" flags and tags every clickable view with its
 * position, so one shared listener can find the item and branch on the view id. The four icon
 * actions start a background task and then relaunch the Profiles screen for Constants.job_id,
 * while a row tap opens ProfileDetailActivity instead.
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
import com.jalrifen.recruiter.data.AppliedFragmentRowProvider;
import com.jalrifen.recruiter.utils.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ListAdapterAppliedFragment extends ArrayAdapter {

    List list = new ArrayList();

    /**
     * Read once when the adapter is built, so it keeps Constants.user_id as it stood then; it is
     * sent as the company side of a new conversation.
     */
    String company_user_id = Constants.user_id;
    /**
     * Reassigned on every getView call and used only within that call.
     */
    DataHandler dataHandler;

    public class DataHandler{
        TextView name;
        TextView dist;
        TextView prof;
        TextView exp;
        TextView edu;
        ImageView displaypic;
        ImageView star;
        ImageView message;
        ImageView like;
        ImageView reject;
    }

    public ListAdapterAppliedFragment(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public void add(Object object) {
        // Items go both to the superclass and to list, but getCount and getItem read list only.
        super.add(object);
        list.add(object);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dataHandler = new DataHandler();
        View row = convertView;

        // A new row inflates its layout and keeps all ten views in the holder under the
        // R.string.dataHandler key; a recycled row reads that holder back instead of searching
        // again.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_applied_fragment, parent, false);

            dataHandler.displaypic = (ImageView) row.findViewById(R.id.applied_row_pic);
            dataHandler.star = (ImageView)row.findViewById(R.id.applied_star);
            dataHandler.message = (ImageView)row.findViewById(R.id.applied_message);
            dataHandler.like = (ImageView)row.findViewById(R.id.applied_thumbs_up);
            dataHandler.reject = (ImageView)row.findViewById(R.id.applied_thumbs_down);

            dataHandler.name = (TextView)row.findViewById(R.id.applied_name);
            dataHandler.dist = (TextView)row.findViewById(R.id.applied_dist);
            dataHandler.prof = (TextView) row.findViewById(R.id.applied_prof);
            dataHandler.exp = (TextView) row.findViewById(R.id.applied_exp);
            dataHandler.edu = (TextView) row.findViewById(R.id.applied_edu);

            row.setTag(R.string.dataHandler, dataHandler);

        } else {
            dataHandler = (DataHandler)row.getTag(R.string.dataHandler);
        }

        AppliedFragmentRowProvider rowprovider = (AppliedFragmentRowProvider)this.getItem(position);

        // The row and the four icons carry the position under the R.string.position key so the
        // shared listener can resolve the item; it is set again on each bind because recycled rows
        // change position.
        row.setTag(R.string.position, position);
        dataHandler.star.setTag(R.string.position, position);
        dataHandler.like.setTag(R.string.position, position);
        dataHandler.message.setTag(R.string.position, position);
        dataHandler.reject.setTag(R.string.position, position);
        dataHandler.star.setOnClickListener(listener);
        dataHandler.like.setOnClickListener(listener);
        dataHandler.message.setOnClickListener(listener);
        dataHandler.reject.setOnClickListener(listener);
        row.setOnClickListener(listener);


        dataHandler.name.setText(rowprovider.getName());
        dataHandler.dist.setText(rowprovider.getDist());
        dataHandler.prof.setText(rowprovider.getProf());
        dataHandler.exp.setText(rowprovider.getExp());
        dataHandler.edu.setText(rowprovider.getEdu());
        // Flag "0" means the action has not been taken: reject and star stay white and the
        // thumbs-up stays yellow, while any other value tints the icon green.
        if(rowprovider.getIsrejected().equals("0")){
            dataHandler.reject.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhiteText));
        }else{
            dataHandler.reject.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreenStar));
        }

        if(rowprovider.getIssaved().equals("0")){
            dataHandler.star.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhiteText));
        }else{
            dataHandler.star.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreenStar));
        }

        if(rowprovider.getIsshortlised().equals("0")){
            dataHandler.like.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorYellowText));
        }else{
            dataHandler.like.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreenStar));
        }

        String imageUrl = rowprovider.getLogoUrl();

        // A malformed URL or an I/O failure leaves the picture clear, as it is for a recycled row
        // until its own picture is downloaded. The image is fetched and decoded again on every bind.
        URL url_value = null;
        try {
            url_value = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A null URL is passed when parsing failed; the task runs on the thread pool so several
        // rows can load their pictures in parallel.
        new LoadPicture(dataHandler.displaypic, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_value);

        return row;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The position comes from the tag set in getView, keyed by a resource id as
            // setTag(int, Object) requires.
            int position = (int) v.getTag(R.string.position);
            AppliedFragmentRowProvider rowprovider = (AppliedFragmentRowProvider)getItem(position);

            String JobAppliedId = rowprovider.getJob_application_id();
            String profile_user_id = rowprovider.getProfile_id();

            switch (v.getId()) {
                // Messaging starts a conversation between the company user and the applicant; it
                // changes no flag but still goes on to the Profiles relaunch below.
                case R.id.applied_message:
                    new CreateConversation(getContext()).execute(company_user_id, profile_user_id);
                    break;

                case R.id.applied_star:
                    // Star toggles: the new value, "1" or "0", is stored and redrawn before
                    // ChangeSaved sends it, so the icon changes before the task completes.
                    if(rowprovider.getIssaved().equals("0")) {
                        rowprovider.setIssaved("1");
                        notifyDataSetChanged();
                        new ChangeSaved(getContext()).execute(JobAppliedId, profile_user_id, "1");
                    }else{
                        rowprovider.setIssaved("0");
                        notifyDataSetChanged();
                        new ChangeSaved(getContext()).execute(JobAppliedId,profile_user_id,"0");
                    }
                    break;

                case R.id.applied_thumbs_down:
                    // Reject and shortlist only go one way: once the flag is "1", another tap
                    // sends nothing, yet the screen is still relaunched.
                    if(rowprovider.getIsrejected().equals("0")) {
                        rowprovider.setIsrejected("1");
                        new Reject(getContext()).execute(JobAppliedId, profile_user_id);
                        notifyDataSetChanged();
                    }
                    break;

                case R.id.applied_thumbs_up:
                    if(rowprovider.getIsshortlised().equals("0")) {
                        rowprovider.setIsshortlised("1");
                        notifyDataSetChanged();
                        new Shortlist(getContext()).execute(JobAppliedId, profile_user_id);
                    }
                    break;

                default:
                    // A tap anywhere else on the row opens the applicant's detail, passing the job
                    // application id under the key job_id; the return skips the relaunch below.
                    Intent intent = new Intent(getContext(), ProfileDetailActivity.class);
                    intent.putExtra("profile_user_id",profile_user_id);
                    intent.putExtra("job_id",JobAppliedId);
                    getContext().startActivity(intent);
                    return;
            }
            // After an action on a row, reopen the profiles screen on the first tab
            Constants.tab = 0;
            Intent in = new Intent(getContext(), Profiles.class);
            String job_id = new String(Constants.job_id);
            in.putExtra("job_id",job_id);
            getContext().startActivity(in);
        }
    };
}
