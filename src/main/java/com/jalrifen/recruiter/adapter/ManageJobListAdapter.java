/*
 * Shows the company's job postings, lets the list be narrowed by text, and handles the edit, close
 * and profiles icons on each row. originalData keeps the full list given to the constructor.
 * filteredData, which getItem and getCount read, is replaced by ItemFilter when a filter
 * completes. Closing a job toggles its status locally first; ChangeStatus then posts it and
 * restores the old status if no reply arrives. The profiles action writes the posting id to
 * Constants.job_id, the same shared value the shortlisted adapter uses when it reopens Profiles.
 */
package com.jalrifen.recruiter.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrifen.recruiter.Activity.EditPostJob;
import com.jalrifen.recruiter.Activity.Profiles;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.ManageJobDataProvider;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ManageJobListAdapter extends ArrayAdapter {

    /**
     * Filled only by add; getItem, getCount and the filter never read it.
     */
    List list = new ArrayList();
    /**
     * Full unfiltered job list; it starts as the same list object as filteredData, and every
     * filter pass starts from it.
     */
    private List<ManageJobDataProvider> originalData = null;
    /**
     * What the adapter shows; replaced by a new list after each filter, so from then on it no
     * longer shares the constructor's list.
     */
    private List<ManageJobDataProvider> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private LayoutInflater mInflater;

    public ManageJobListAdapter(Context context, int resource, ArrayList<ManageJobDataProvider> data) {
        super(context, resource);
        filteredData = data;
        originalData = data;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Positions index filteredData, so the same position can mean a different job after filtering.
     */
    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    /**
     * Adds to the base adapter and list only; the item does not enter filteredData.
     */
    @Override
    public void add(Object obj) {
        super.add(obj);
        list.add(obj);
    }

    /**
     * The base ArrayAdapter returns the position itself, so an id follows the row's place in
     * filteredData, not the job.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        DataHandler dataHandler = new DataHandler();

        View row = convertView;
        // Views are looked up once per inflated row and cached in its tag; recycled rows reuse
        // them.
        if (convertView == null) {
            mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.manage_jobs_row, viewGroup, false);
            dataHandler.prof = (TextView) row.findViewById(R.id.manage_job_profession);
            dataHandler.posted = (TextView) row.findViewById(R.id.manage_job_posted);
            dataHandler.salary = (TextView) row.findViewById(R.id.manage_job_salary);
            dataHandler.exp = (TextView) row.findViewById(R.id.manage_job_experience);
            dataHandler.skills = (TextView) row.findViewById(R.id.manage_job_skills);
            dataHandler.languages = (TextView) row.findViewById(R.id.manage_job_languages);
            dataHandler.edit = (ImageView) row.findViewById(R.id.edit_manage_job);
            dataHandler.share = (ImageView) row.findViewById(R.id.share_manage_job);
            dataHandler.close = (ImageView) row.findViewById(R.id.close_manage_job);
            dataHandler.profiles = (ImageView) row.findViewById(R.id.profile_manage_job);

            row.setTag(R.string.dataHandler, dataHandler);

        } else {
            dataHandler = (DataHandler) row.getTag(R.string.dataHandler);
        }
        ManageJobDataProvider manageJobDataProvider = (ManageJobDataProvider) this.getItem(position);

        // Position is re-stamped on every bind, since a recycled row may show another job; the
        // shared listener reads it back.
        dataHandler.share.setTag(R.string.position, Integer.valueOf(position));
        dataHandler.close.setTag(R.string.position, Integer.valueOf(position));
        dataHandler.profiles.setTag(R.string.position, Integer.valueOf(position));
        dataHandler.edit.setTag(R.string.position, Integer.valueOf(position));

        dataHandler.prof.setText(manageJobDataProvider.getProf());
        dataHandler.posted.setText(manageJobDataProvider.getLast_seen());
        dataHandler.salary.setText(manageJobDataProvider.getSalary());
        dataHandler.exp.setText(manageJobDataProvider.getExp());
        dataHandler.skills.setText(manageJobDataProvider.getSkill());
        dataHandler.languages.setText(manageJobDataProvider.getLang());
        // Both values must be non-null here, since toString is called on them.
        Log.d("manage_langs", manageJobDataProvider.getLang().toString());
        Log.d("manage_skills", manageJobDataProvider.getSkill().toString());
        dataHandler.close.setOnClickListener(listener);
        dataHandler.edit.setOnClickListener(listener);
        dataHandler.share.setOnClickListener(listener);
        dataHandler.profiles.setOnClickListener(listener);

        // Status "2" shows the close icon green; any other value, including "1", shows it white.
        if (manageJobDataProvider.getStatus().equals("2")) {
            dataHandler.close.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorGreenStar));

        } else
            dataHandler.close.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.colorWhiteText));

        return row;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class ItemFilter extends Filter {

        /**
         * Runs on Filter's worker thread and builds a new list from originalData without touching
         * filteredData.
         */
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Matching is a case-insensitive substring search; an empty constraint keeps every
            // job, since contains("") is true.
            String filterString = charSequence.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<ManageJobDataProvider> list = originalData;

            int count = list.size();
            final ArrayList<ManageJobDataProvider> nlist = new ArrayList<ManageJobDataProvider>(count);

            ManageJobDataProvider job;

            // The else-if chain adds a job once even if several fields match; e.g. "java" keeps a
            // job whose skill is "Java, SQL" after its profession and salary fail.
            for (int i = 0; i < count; i++) {
                job = list.get(i);
                if (job.getProf().toLowerCase().contains(filterString)) {
                    nlist.add(job);
                } else if (job.getSalary().toLowerCase().contains(filterString)) {
                    nlist.add(job);
                } else if (job.getSkill().toLowerCase().contains(filterString)) {
                    nlist.add(job);
                } else if (job.getLang().toLowerCase().contains(filterString)) {
                    nlist.add(job);
                } else if (job.getExp().toLowerCase().contains(filterString)) {
                    nlist.add(job);
                }
            }

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the swap plus notifyDataSetChanged redraws the list with only
            // the matched jobs.
            filteredData = (ArrayList<ManageJobDataProvider>) results.values;
            Log.d("Rnlist", filteredData.toString());
            notifyDataSetChanged();
        }

    }

    /**
     * Row view holder stored under the R.string.dataHandler tag key.
     */
    public class DataHandler {
        TextView prof, posted, salary, exp, skills, languages;
        ImageView edit, share, close, profiles;
    }

    /**
     * Posts posting_id and status. The reply is only logged; a failure returns null, and
     * onPostExecute then shows the job's previous status again.
     */
    class ChangeStatus extends AsyncTask<String, String, JSONObject> {
        JSONParser jsonParser = new JSONParser();
        private ProgressDialog pDialog;
        /**
         * Endpoint that receives the posting_id and status form fields.
         */
        private String url = "http://api.jobs.example/app/status_change.php";
        ManageJobDataProvider job;
        String previous;

        /**
         * previous is the status before the local change, kept so a failed request can restore it.
         */
        ChangeStatus(ManageJobDataProvider job, String previous) {
            this.job = job;
            this.previous = previous;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Cancelling only closes the dialog; the request still runs, and onPostExecute still
            // restores the status on failure.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {

                HashMap<String, String> params = new HashMap<String, String>();
                // Expects the args in order: posting id, then new status.
                params.put("posting_id", args[0]);
                params.put("status", args[1]);

                Log.d("request", "starting");
                JSONObject jsonObject = jsonParser.makeHttpRequest(url, "POST", params);
                if (jsonObject != null) {
                    Log.d("JSON_Status_result", jsonObject.toString());

                    return jsonObject;


                }


            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Guarded because a cancelled dialog is already gone.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Only the null case is acted on; any non-null reply counts as success, whatever it
            // contains.
            if (jsonObject == null) {
                job.setStatus(previous);
                notifyDataSetChanged();
                Toast.makeText(getContext(), "Unable to change the job's status", Toast.LENGTH_SHORT).show();
            }
        }
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in getView and indexes filteredData.
            ManageJobDataProvider manageJobDataProvider = (ManageJobDataProvider) getItem((Integer) v.getTag(R.string.position));
            String posting_id = manageJobDataProvider.getPosting_id();
            // Only the close branch assigns status; the other actions send no status.
            String status = null;
            switch (v.getId()) {
                case R.id.close_manage_job:
                    // Captured before the toggle so ChangeStatus can put it back.
                    String previous = manageJobDataProvider.getStatus();

                    // Toggle between status "1" and "2"
                    if (manageJobDataProvider.getStatus().equals("1")) {

                        status = "2";
                        manageJobDataProvider.setStatus("2");
                        notifyDataSetChanged();

                    } else {
                        // Any status other than "1" becomes "1"; e.g. "2" goes back to "1", and an
                        // unexpected "0" also becomes "1".
                        status = "1";
                        manageJobDataProvider.setStatus("1");
                        notifyDataSetChanged();
                    }

                    new ChangeStatus(manageJobDataProvider, previous).execute(posting_id, status);

                    break;
                case R.id.edit_manage_job:
                    // The posting id reaches the edit screen only through this shared static, as
                    // no extra is put on the intent.
                    Constants.postingId = posting_id;
                    Intent it = new Intent(getContext(), EditPostJob.class);
                    getContext().startActivity(it);
                    break;

                case R.id.profile_manage_job:

                    // Stored both in Constants.job_id and as an extra; the shortlisted adapter
                    // later reads the static copy to reopen Profiles.
                    Constants.job_id = posting_id;
                    Intent intent = new Intent(getContext(), Profiles.class);
                    intent.putExtra("job_id", posting_id);
                    Log.d("abc", posting_id);
                    getContext().startActivity(intent);
                    break;
            }
        }
    };
}
