/*
 * Shows a grid of twelve professions and opens the profile list filtered to the one tapped.
 * onCreate copies the stored user_id into Constants, binds the label and image arrays to the grid
 * through the adapter, and titles the toolbar with the stored company name. Tapping a cell
 * replaces prof_id_filter with a single id and starts ProfileListing. An inner task can download a
 * landing list and keep its profession ids in prof_id.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.LandingScreenFinalAdapter;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingScreenFinal extends AppCompatActivity {

    /**
     * company_name comes from shared preferences in onCreate. prof_id is written only by
     * LandingAsync.
     */
    String company_name, prof_id;
    /**
     * Must stay the same length and order as professionImages. The adapter pairs labels and images by
     * index, and the click switch maps the same positions.
     */
    String[] profession = {"BPO/Telecaller", "Accountant", "Content Writer", "Driver", "Salesman",
            "Teacher", "Delivery Boy", "Cook", "Nurse", "Data Entry / Back Office", "Helper / Office Assistant",
            "Front Office / Receptionist"};
    private Toolbar toolbar;
    GridView grid;
    /**
     * professionImages pairs with profession by index, so entry 3 is the image for "Driver".
     */
    int[] professionImages = {R.drawable.telecaller, R.drawable.accountant, R.drawable.content_writer, R.drawable.driver,
    R.drawable.salesman, R.drawable.teacher, R.drawable.delivery, R.drawable.cook, R.drawable.nurse, R.drawable.data_entry,
    R.drawable.office_boy, R.drawable.receptionist};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen_final);

        SharedPreferences pref = getSharedPreferences("Kongo", MODE_PRIVATE);
        // recruiter_id becomes an empty string when no user_id is stored. user_id instead keeps
        // its current value in that case.
        Constants.recruiter_id = pref.getString("user_id", "");
        Constants.user_id = pref.getString("user_id", Constants.user_id);

        // The adapter gets both parallel arrays, and grid position i shows profession[i] with
        // professionImages[i].
        LandingScreenFinalAdapter adapter = new LandingScreenFinalAdapter(this, profession, professionImages);
        grid=(GridView)findViewById(R.id.landing_grid);
        grid.setAdapter(adapter);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        company_name = pref.getString("company_name", "");
        // With no stored company_name, the title reads "Hello " followed by nothing.
        getSupportActionBar().setTitle("Hello "+company_name);

        // Each grid position opens the profile list filtered by profession id position + 1
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Each case clears the filter first, so only the tapped profession remains and any
                // earlier choices from FilterActivity are dropped. The id is the position plus one
                // as text: tapping position 3, Driver, leaves the filter as "4". Positions outside
                // 0 to 11 do nothing.
                switch (position) {
                    case 0:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("1");
                        Intent telecallerIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(telecallerIntent);
                        break;
                    case 1:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("2");
                        Intent accountantIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(accountantIntent);
                        break;
                    case 2:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("3");
                        Intent writerIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(writerIntent);
                        break;
                    case 3:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("4");
                        Intent driverIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(driverIntent);
                        break;
                    case 4:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("5");
                        Intent salesmanIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(salesmanIntent);
                        break;
                    case 5:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("6");
                        Intent teacherIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(teacherIntent);
                        break;
                    case 6:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("7");
                        Intent deliveryIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(deliveryIntent);
                        break;
                    case 7:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("8");
                        Intent cookIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(cookIntent);
                        break;
                    case 8:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("9");
                        Intent nurseIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(nurseIntent);
                        break;
                    case 9:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("10");
                        Intent dataEntryIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(dataEntryIntent);
                        break;
                    case 10:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("11");
                        Intent helperIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(helperIntent);
                        break;
                    case 11:
                        Constants.prof_id_filter.clear();
                        Constants.prof_id_filter.add("12");
                        Intent receptionistIntent = new Intent(LandingScreenFinal.this, ProfileListing.class);
                        startActivity(receptionistIntent);
                        break;

                }
            }
        });
    }

    /**
     * Posts an empty parameter map and walks the "out" array of the reply, keeping only
     * profession_id.
     */
    class LandingAsync extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;

        JSONParser jsonParser = new JSONParser();
        private final String url = "http://getbusy.example/app/get_landing.php";


        protected void onPreExecute() {
            // The progress dialog can be cancelled by the user, but cancelling does not stop the
            // task.
            pDialog = new ProgressDialog(LandingScreenFinal.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Any exception, and a null parse result, end as null, which onPostExecute skips.
            try{
                HashMap<String, String> params = new HashMap<>();

                Log.d("request", "starting");
                JSONObject json2 = jsonParser.makeHttpRequest( url,"POST", params);


                if (json2 != null) {
                    Log.d("JSON result", json2.toString());
                    return json2;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject json) {

            // The dialog is dismissed only if it is still showing, since the user may have
            // cancelled it.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null){

                try {
                    JSONArray jsonarray = json.getJSONArray("out");

                    // Each pass overwrites prof_id, so after the loop it holds the last item's id.
                    // An empty array leaves its earlier value.
                    for(int i=0; i<jsonarray.length();i++){
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // The image and profession values are read and discarded. A missing key
                        // still throws JSONException, and that ends the loop early.
                        jsonobject.getString("image");
                        prof_id = jsonobject.getString("profession_id");
                        jsonobject.getString("profession");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
