/*
 * Drives a filterable list of candidate profile rows. getView binds each ProfileListingRowProvider
 * from filteredData to a recycled row, and one shared click listener handles taps on the star,
 * like, message and call icons and on the row itself. Starring or liking an unmarked candidate
 * sets its flag at once, then ManageJobAsyncTask collects the recruiter's postings with status "1"
 * into the static myJob list. With none it sends the recruiter to post a job, with one it acts on
 * that posting, and with several it asks which to use; a failed request or empty result reverts
 * the flag. Un-starring finds the candidate's posting in Constants.listing_data, which the save
 * path appends to, and ItemFilter rebuilds filteredData from originalData by substring match.
 */
package com.jalrifen.recruiter.adapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrifen.recruiter.Activity.LandingActivity;
import com.jalrifen.recruiter.Activity.PostJobActivity;
import com.jalrifen.recruiter.Activity.ProfileDetailActivity;
import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.ListingSavedData;
import com.jalrifen.recruiter.data.Profession;
import com.jalrifen.recruiter.data.ProfileListingRowProvider;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose visible rows come from filteredData rather than ArrayAdapter's own storage, which
 * the constructor leaves empty by not passing the objects to super.
 */
public class ListAdapterProfileListing extends ArrayAdapter implements Filterable {
    private Context context;
    private LayoutInflater mInflater;
    Bitmap bmp;
    /**
     * Receives every object passed to add, next to the superclass store; getItem and getCount read
     * filteredData instead of this list.
     */
    List list = new ArrayList();
    /**
     * Starts as the same list as filteredData. Filtering replaces filteredData with a new list but
     * never touches this one, so it always holds every row; unmark walks it so a revert also
     * reaches rows a filter has hidden.
     */
    private List<ProfileListingRowProvider> originalData = null;
    private List<ProfileListingRowProvider> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Static, so it is shared by every adapter instance. Each star or like tap empties it before
     * starting ManageJobAsyncTask, and onPostExecute appends only postings whose status is "1".
     */
    public static List<Profession> myJob=new ArrayList<Profession>();
    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * constructor's context here. The stored user id is read once per adapter, defaults to an
     * empty string, and appears only in log output.
     */
    SharedPreferences sharedPreferences = getContext().getSharedPreferences("Kongo", Context.MODE_PRIVATE);
    String company_user_id = sharedPreferences.getString("user_id", "");
    /**
     * Holds the posting chosen in the multi-posting dialog; it keeps its last value between
     * dialogs.
     */
    String job_id="";
    String post_id;
    AlertDialog dialog;
    String gmail_id;
    String fb_id;
    String accesstoken;
    String conversation_id;
    String posting_id;
    String postingId;
    ListingSavedData listingSavedData;


    /**
     * Both data fields share the passed list until the first filter runs. The placeholder bitmap
     * is decoded once here and handed to every LoadPicture call instead of being decoded per row.
     */
    public ListAdapterProfileListing(Context context, int textViewResourceId, ArrayList<ProfileListingRowProvider> objects) {
        super(context, textViewResourceId);
        this.filteredData = objects ;
        this.originalData = objects ;
        mInflater = LayoutInflater.from(context);

        bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.blank_profile_picture);
    }

    /**
     * Position indexes into the current filter result, so after a filter position 0 is the first
     * matching profile, not the first one passed in.
     */
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    public int getCount() {
        return filteredData.size();
    }

    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    /**
     * ArrayAdapter returns the position itself as the id.
     */
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Reassigned on every getView call, so it only refers to the row bound most recently.
     */
    DataHandler dataHandler;

    /**
     * A new DataHandler is built on every call but only kept when a row is inflated; a recycled
     * row reads its existing holder back from the R.string.dataHandler tag instead.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        dataHandler = new DataHandler();
        View row = convertView;
        if (convertView == null) {
            mInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = mInflater.inflate(R.layout.row_profile_listing, parent, false);
            dataHandler.displaypic = (ImageView) row.findViewById(R.id.profile_listing_row_pic);
            dataHandler.star = (ImageView) row.findViewById(R.id.profile_listing_row_star);
            dataHandler.message = (ImageView) row.findViewById(R.id.profile_listing_row_message);
            dataHandler.like = (ImageView) row.findViewById(R.id.profile_listing_row_like);
            dataHandler.name = (TextView) row.findViewById(R.id.profile_listing_row_name);
            dataHandler.dist = (TextView) row.findViewById(R.id.profile_listing_row_dist);
            dataHandler.prof = (TextView) row.findViewById(R.id.profile_listing_row_prof);
            dataHandler.exp = (TextView) row.findViewById(R.id.profile_listing_row_exp);
            dataHandler.edu = (TextView) row.findViewById(R.id.profile_listing_row_edu);
            dataHandler.call = (ImageView) row.findViewById(R.id.profile_listing_row_call);

            row.setTag(R.string.dataHandler, dataHandler);
        } else {
            dataHandler = (DataHandler) row.getTag(R.string.dataHandler);
        }
        // Positions are re-stamped on every bind because a recycled row may now show a different
        // item; the shared listener reads this tag to find which profile was tapped.
        dataHandler.star.setTag(R.string.position,position);
        dataHandler.like.setTag(R.string.position,position);
        dataHandler.message.setTag(R.string.position,position);
        dataHandler.call.setTag(R.string.position,position);

        dataHandler.star.setOnClickListener(listener);
        dataHandler.like.setOnClickListener(listener);
        dataHandler.message.setOnClickListener(listener);
        dataHandler.call.setOnClickListener(listener);

        // The row carries its own position tag; a tap on the row itself falls to the listener's
        // default branch and opens the profile details.
        row.setTag(R.string.position,position);
        row.setOnClickListener(listener);

        ProfileListingRowProvider profileListingRowProvider = (ProfileListingRowProvider) this.getItem(position);
        dataHandler.name.setText(profileListingRowProvider.getName());
        dataHandler.dist.setText(profileListingRowProvider.getDist());
        dataHandler.prof.setText(profileListingRowProvider.getProf());
        dataHandler.exp.setText(profileListingRowProvider.getExp());
        dataHandler.edu.setText(profileListingRowProvider.getEdu());

        // Only the exact string "1" counts as saved; any other value gets the white tint, so a
        // recycled row never keeps the previous item's colour.
        if (profileListingRowProvider.getIssaved().equals("1")) {
            dataHandler.star.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreenStar));
        } else dataHandler.star.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorWhiteText));

        // Same rule for the listed flag: "1" gives the green tint, anything else the yellow one.
        if (profileListingRowProvider.getIsListed().equals("1")) {
            dataHandler.like.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGreenStar));
        } else dataHandler.like.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorYellowText));

        // Only "1" and "0" change visibility. Any other value leaves the call icon as the recycled
        // row last had it.
        if (profileListingRowProvider.getShare_contact().equals("1"))
        {
            dataHandler.call.setVisibility(View.VISIBLE);
        }
        else if (profileListingRowProvider.getShare_contact().equals("0"))
        {
            dataHandler.call.setVisibility(View.GONE);
        }

        String logoUrl=profileListingRowProvider.getLogoUrl();

        // If the logo URL is malformed the exception is only printed, url_value stays null, and
        // LoadPicture is still started with null.
        URL url_value = null;
        try {
            url_value = new URL(logoUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The thread-pool executor lets the image loads of many rows run in parallel instead of
        // queuing on AsyncTask's serial default.
        new LoadPicture(dataHandler.displaypic, bmp).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url_value);

        return row;
    }

    /**
     * Expects three arguments: [0] is posted as user_id, [1] is the candidate's profile id and [2]
     * is "0" for save or "1" for shortlist. Only [0] goes to the server; [1] and [2] are kept in
     * fields for onPostExecute and unmark.
     */
    class ManageJobAsyncTask extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        String profile_user_id="";
        String saveOrlist="";
        private String url = "http://backend.example/app/manage_jobs.php";


        @Override
        protected void onPreExecute() {
            // The dialog is cancelable, and dismissal in onPostExecute first checks that it is
            // still showing.
            pDialog = new ProgressDialog(getContext());
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }


        @Override
        protected JSONObject doInBackground(String... args) {
            try {

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", args[0]);
                profile_user_id=args[1];
                saveOrlist=args[2];
                Log.d("jrequest", "starting");
                // Any exception or a null response makes this return null, which onPostExecute
                // treats as a failure and reverts the flag.
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
                if (json != null) {
                    Log.d("JSON result manage", json.toString());

                    return json;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null) {

                try {

                    // Reads the "out" array. If a JSONException stops the loop partway, postings
                    // added so far stay in myJob and the size check below still runs on them.
                    JSONArray jsonarray = json.getJSONArray("out");

                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String prof = jsonobject.getString("profession");
                        // Overwritten on each entry, so after the loop it holds the last entry's
                        // posting id whatever its status; it is only logged.
                        posting_id = jsonobject.getString("posting_id");
                        String status_id = jsonobject.getString("status");

                        Log.d("satatus2", prof);
                        Log.d("satatus3", posting_id);
                        Log.d("data_listing"," " + posting_id + " " + profile_user_id);
                        // Only status "1" postings are offered. For example, entries with statuses
                        // "1", "0", "1" leave two postings in myJob, which leads to the choice
                        // dialog.
                        if (status_id.equals("1")) {
                            myJob.add(new Profession(prof, posting_id));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int size = myJob.size();
                // No usable posting: the flag set on tap is reverted and the recruiter is sent to
                // PostJobActivity.
                if (size == 0) {
                    unmark();
                    Intent it = new Intent(getContext(), PostJobActivity.class);
                    getContext().startActivity(it);
                    Toast.makeText(getContext(), "Please post the job", Toast.LENGTH_SHORT).show();
                } else if (size == 1) {
                    if (saveOrlist.equals("0"))
                    {
                        new ChangeSaved(getContext()).execute(myJob.get(0).getId() , profile_user_id , "1");
                        Constants.listing_data.add(new ListingSavedData(myJob.get(0).getId(), profile_user_id));
                    }
                    else
                    {
                        new Shortlist(getContext()).execute(myJob.get(0).getId() , profile_user_id);
                    }
                    System.out.println("listing_job_post1"+" "+posting_id+" "+profile_user_id);
                    Toast.makeText(getContext(), "if_post1_triggred "+saveOrlist, Toast.LENGTH_SHORT).show();
                } else {

                    // Names are copied in myJob order, so the index the dialog reports maps
                    // straight back to myJob.get(item). The -1 argument means no entry is
                    // preselected.
                    final String[] items = new String[size];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = myJob.get(i).name;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Select Job");
                    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            job_id = myJob.get(item).getId();
                            dialog.dismiss();
                            if (saveOrlist.equals("0"))
                            {
                                // Same save or shortlist step as the single-posting branch, using
                                // the chosen posting.
                                new ChangeSaved(getContext()).execute(job_id , profile_user_id , "1");
                                Constants.listing_data.add(new ListingSavedData(job_id, profile_user_id));
                            }
                            else
                            {
                                new Shortlist(getContext()).execute(job_id , profile_user_id);
                            }
                            Log.d("job_idd", job_id);
                            Log.d("job_idd", saveOrlist);
                            Log.d("job_idd", profile_user_id);
                            Log.d("job_idd", company_user_id);
                        }
                    });
                    // The dialog is kept in an adapter field, so a later task replaces the
                    // reference.
                    dialog = builder.create();
                    dialog.show();

                }

            } else {
                unmark();
            }


        }

        /** The request failed or found no job: the row shows the candidate unmarked again. */
        void unmark() {
            // Matches by profile id over the full list, so every row for that candidate is reset.
            // saveOrlist chooses which flag goes back to "0": "0" clears saved, anything else
            // clears listed.
            for (ProfileListingRowProvider row : originalData) {
                if (row.getProfile_user_id().equals(profile_user_id)) {
                    if (saveOrlist.equals("0")) row.setIssaved("0");
                    else row.setIsListed("0");
                }
            }
            notifyDataSetChanged();
        }
    }


    /**
     * One listener serves every row and icon, dispatching on view id. Login is checked on each
     * click from the FB_TOKEN preferences: a Facebook token is tried first, then a Gmail id, and
     * with neither the user is sent to LandingActivity.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ProfileListingRowProvider profileListingRowProvider=(ProfileListingRowProvider)getItem((Integer) v.getTag(R.string.position));
            String profile_user_id = profileListingRowProvider.getProfile_user_id();
            String mobile_number=profileListingRowProvider.getMobile_no();
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("FB_TOKEN", Context.MODE_PRIVATE);
            fb_id = sharedPreferences.getString("fb_access_token", "");
            gmail_id = sharedPreferences.getString("gmail_id", "");

            switch (v.getId()) {
                case R.id.profile_listing_row_star:
                    if (!fb_id.equals("")) {

                        // The flag is set and the row redrawn before the server answers, so the
                        // star turns green at once. myJob is emptied so postings from an earlier
                        // tap are not mixed into this result.
                        if (profileListingRowProvider.getIssaved().equals("0")) {
                            profileListingRowProvider.setIssaved("1");
                            myJob.removeAll(myJob);
                            new ManageJobAsyncTask().execute(Constants.recruiter_id,profile_user_id,"0");

                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(getContext(), "listing data", Toast.LENGTH_SHORT).show();

                            // Each listing_data entry for this candidate sends ChangeSaved with
                            // "0" and is then removed. The i-- undoes the index shift from remove:
                            // if entries 2 and 3 both match, removing 2 sets i to 1, and the
                            // loop's increment returns to 2, where the former entry 3 now sits.
                            // With no matching entry the star stays saved.
                            for (int i=0;i<Constants.listing_data.size();i++){
                                if (Constants.listing_data.get(i).getProfile_user_id().equals(profile_user_id))
                                {
                                    String saved_posting_id = Constants.listing_data.get(i).getPosting_id();
                                    Log.d("Kongo", "Saved Posting ID is" + saved_posting_id);
                                    Log.d("Kongo", "Listing data is:" + Constants.listing_data.toString());
                                    String save="0";
                                    profileListingRowProvider.setIssaved("0");
                                    new ChangeSaved(getContext()).execute(saved_posting_id,profile_user_id,save);
                                    Constants.listing_data.remove(i--);
                                    System.out.println("saved_log2"+" "+saved_posting_id+" "+profile_user_id+" "+save);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    else if(!gmail_id.equals("")) {
                        // Same save and un-save steps as the Facebook branch, for a Gmail login.
                        if (profileListingRowProvider.getIssaved().equals("0")) {
                            profileListingRowProvider.setIssaved("1");
                            myJob.removeAll(myJob);
                            new ManageJobAsyncTask().execute(Constants.recruiter_id,profile_user_id,"0");

                            notifyDataSetChanged();
                        } else {

                            for (int i=0;i<Constants.listing_data.size();i++){
                                if (Constants.listing_data.get(i).getProfile_user_id().equals(profile_user_id))
                                {
                                    String saved_posting_id = Constants.listing_data.get(i).getPosting_id();
                                    Log.d("Kongo", "Saved Posting ID is" + saved_posting_id);
                                    Log.d("Kongo", "Listing data is:" + Constants.listing_data.toString());

                                    profileListingRowProvider.setIssaved("0");
                                    new ChangeSaved(getContext()).execute(saved_posting_id,profile_user_id,"0");
                                    Constants.listing_data.remove(i--);

                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(),LandingActivity.class);
                        getContext().startActivity(intent);
                    }
                    break;
                case R.id.profile_listing_row_like:
                    if (!fb_id.equals("")) {
                        // Only an unlisted candidate is acted on; tapping a candidate already
                        // listed does nothing here.
                        if (profileListingRowProvider.getIsListed().equals("0")) {
                            profileListingRowProvider.setIsListed("1");
                            myJob.removeAll(myJob);
                            new ManageJobAsyncTask().execute(Constants.recruiter_id,profile_user_id,"1");
                            notifyDataSetChanged();
                            System.out.println("shortlist_log1"+" "+company_user_id+" "+profile_user_id+" "+"1");
                        }
                    }
                    else if (!gmail_id.equals(""))
                    {
                        // Same shortlist step as the Facebook branch, for a Gmail login.
                        if (profileListingRowProvider.getIsListed().equals("0")) {
                            profileListingRowProvider.setIsListed("1");
                            myJob.removeAll(myJob);
                            new ManageJobAsyncTask().execute(Constants.recruiter_id, profile_user_id, "1");
                            notifyDataSetChanged();
                            System.out.println("shortlist_log2"+" "+company_user_id+" "+profile_user_id+" "+"1");
                        }
                    }

                    else
                    {
                        Toast.makeText(getContext(), "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(),LandingActivity.class);
                        getContext().startActivity(intent);
                    }
                    break;
                // Either login starts CreateConversation with the recruiter id and the candidate's
                // profile id.
                case R.id.profile_listing_row_message:
                    if (!fb_id.equals("")){
                        new CreateConversation(getContext()).execute(Constants.recruiter_id,profile_user_id);
                    }
                    else if (!gmail_id.equals("")){
                        new CreateConversation(getContext()).execute(Constants.recruiter_id,profile_user_id);
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(),LandingActivity.class);
                        getContext().startActivity(intent);
                    }
                    break;
                case R.id.profile_listing_row_call:
                    if (!fb_id.equals("")) {
                        // The mobile number is appended raw to a tel: URI. The call is started
                        // only when CALL_PHONE is already granted; otherwise the tap has no
                        // visible effect.
                        Intent call = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mobile_number));

                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            getContext().startActivity(call);
                        }
                    }
                    else if (!gmail_id.equals(""))
                    {
                        Intent call = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + mobile_number));

                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            getContext().startActivity(call);
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Please login to Proceed", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getContext(),LandingActivity.class);
                        getContext().startActivity(intent);
                    }
                    break;
                default:
                    // Reached by taps on the row itself, whose id matches none of the icon cases.
                    // The candidate's profile id is passed to the detail screen.
                    Intent i = new Intent(getContext(), ProfileDetailActivity.class);
                    i.putExtra("profile_user_id", profile_user_id);

                    v.getContext().startActivity(i);
                    break;
            }
        }
    };

    /**
     * Returns the same ItemFilter instance on every call.
     */
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Filter runs performFiltering on a worker thread and then publishResults on the UI thread,
     * which is where the adapter's list is swapped.
     */
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching ignores case by lowercasing both sides. An empty constraint is contained in
            // every string, so it brings back all rows.
            final String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            // Each pass starts from the full originalData, so typing a new query does not narrow
            // the previous result further.
            final List<ProfileListingRowProvider> list = originalData;

            int count = list.size();
            final ArrayList<ProfileListingRowProvider> nlist = new ArrayList<ProfileListingRowProvider>(count);

            for (int i = 0; i < count; i++) {
                ProfileListingRowProvider profile = list.get(i);
                // Profession, education, name, distance and experience are tried in that order,
                // and the else-if chain adds a profile at most once. For example, "eng" matches a
                // profession of "Engineer".
                if (profile.getProf().toLowerCase().contains(filterString)) {
                    nlist.add(profile);
                }

                else if (profile.getEdu().toLowerCase().contains(filterString))
                {
                    nlist.add(profile);
                }
                else if (profile.getName().toLowerCase().contains(filterString))
                {
                    nlist.add(profile);
                }
                else if (profile.getDist().toLowerCase().contains(filterString))
                {
                    nlist.add(profile);
                }
                else if (profile.getExp().toLowerCase().contains(filterString))
                {
                    nlist.add(profile);
                }

            }

            results.values = nlist;
            results.count = nlist.size();


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this swap, positions from getView and click tags index the new list.
            filteredData = (ArrayList<ProfileListingRowProvider>) results.values;
            Log.d("Rnlist", filteredData.toString());
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the row's views so a recycled row can be rebound without calling findViewById again;
     * getView stores it on the row under the R.string.dataHandler tag.
     */
    public class DataHandler {
        ImageView displaypic;
        ImageView star;
        ImageView like;
        ImageView message;
        TextView name;
        TextView dist;
        TextView prof;
        TextView exp;
        TextView edu;
        ImageView call;
    }
}
