/*
 * Lets the user narrow a profile list by profession, skill, salary, experience and distance,
 * keeping every choice in static Constants fields rather than in the activity. onCreate seeds the
 * working min_/max_ ranges from the saved set_* values or the defaults, starts two background
 * downloads that fill the static prof_list and skill_list, and places the three range sliders.
 * Slider listeners copy each move into both the working and the set_* fields, and the two dialog
 * methods rebuild prof_id_filter and skill_id_filter when OK is pressed. Each dialog reads its
 * list when it opens, so it shows only what the downloads have loaded by then.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.Profession;
import com.jalrifen.recruiter.data.Skills;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {
    /**
     * Holds whichever dialog selectProfession or getSkills built last; each call replaces it.
     */
    AlertDialog dialog;
    String filter = "Refine By";
    Toolbar toolbar;
    /**
     * These lists are static, so they survive across instances. onCreate clears them before each
     * reload, and each download before it adds, so entries are not appended twice.
     */
    public static List<Profession> prof_list = new ArrayList<Profession>();
    public static List<Skills> skill_list = new ArrayList<Skills>();
    /**
     * The sliders are bound in onCreate, and resetfilters moves them, so resetfilters relies on
     * onCreate having run first.
     */
    public RangeSeekBar salary;
    public RangeSeekBar experience;
    public RangeSeekBar distance;
    /**
     * Sets the working ranges to their saved set_* choice or else the defaults and starts both list
     * downloads. Each slider is then placed at its saved set_* range if one exists, or else at the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // Allow network calls on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        prof_list.clear();
        skill_list.clear();
        // The working ranges start at the saved set_* choice, else at the defaults, which must
        // match the ones resetfilters applies: salary 5000 to 95000, distance 0 to 20, experience 0 to 5.
        Constants.min_salary = Constants.set_min_salary != null ? Constants.set_min_salary : "5000";
        Constants.max_salary = Constants.set_max_salary != null ? Constants.set_max_salary : "95000";
        Constants.min_distance = Constants.set_min_distance != null ? Constants.set_min_distance : "0";
        Constants.max_distance = Constants.set_max_distance != null ? Constants.set_max_distance : "20";
        Constants.min_experience = Constants.set_min_experience != null ? Constants.set_min_experience : "0";
        Constants.max_experience = Constants.set_max_experience != null ? Constants.set_max_experience : "5";

        // The downloads run as two separate tasks, each with its own progress dialog. The lists
        // stay empty until each onPostExecute runs, so a dialog opened before then lists nothing.
        new PopulateProfession().execute();
        new PopulateSkills().execute();

        salary = (RangeSeekBar) findViewById(R.id.salary);
        experience = (RangeSeekBar) findViewById(R.id.experience);
        distance = (RangeSeekBar) findViewById(R.id.distance);

        // Each move is stored as decimal text through string concatenation. Writing the set_* pair
        // as well means the next onCreate restores this range instead of the default; dragging to
        // 10000 to 50000 stores "10000" and "50000" in both pairs.
        salary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                Constants.min_salary = ""+salary.getSelectedMinValue();
                Constants.max_salary = ""+salary.getSelectedMaxValue();
                Constants.set_min_salary = ""+salary.getSelectedMinValue();
                Constants.set_max_salary = ""+salary.getSelectedMaxValue();
            }
        });

        // The else branch runs whenever either set_* value is null. For example, with
        // set_min_salary "10000" and set_max_salary null, it places the slider at 10000 to 95000,
        // because onCreate already copied the one saved value into min_salary. parseInt throws
        // NumberFormatException if a stored value is not plain integer text.
        if (Constants.set_min_salary != null && Constants.set_max_salary != null){
            salary.setSelectedMinValue(Integer.parseInt(Constants.set_min_salary));
            salary.setSelectedMaxValue(Integer.parseInt(Constants.set_max_salary));
        } else {
            salary.setSelectedMinValue(Integer.parseInt(Constants.min_salary));
            salary.setSelectedMaxValue(Integer.parseInt(Constants.max_salary));
        }


        // Same pattern as salary: each move updates the working and saved experience pair
        // together.
        experience.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

                Constants.min_experience = ""+experience.getSelectedMinValue();
                Constants.max_experience = ""+experience.getSelectedMaxValue();
                Constants.set_min_experience = ""+experience.getSelectedMinValue();
                Constants.set_max_experience = ""+experience.getSelectedMaxValue();
            }
        });

        // Same fallback as salary. A saved bound is used when present, and the default 0 or 5 is
        // used when it is absent.
        if (Constants.set_min_experience != null && Constants.set_max_experience != null){
            experience.setSelectedMinValue(Integer.parseInt(Constants.set_min_experience));
            experience.setSelectedMaxValue(Integer.parseInt(Constants.set_max_experience));
        } else {
            experience.setSelectedMinValue(Integer.parseInt(Constants.min_experience));
            experience.setSelectedMaxValue(Integer.parseInt(Constants.max_experience));
        }

        // Same pattern again for distance, so a saved distance range survives into the next
        // onCreate.
        distance.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

                Constants.min_distance = ""+distance.getSelectedMinValue();
                Constants.max_distance = ""+distance.getSelectedMaxValue();
                Constants.set_min_distance = ""+distance.getSelectedMinValue();
                Constants.set_max_distance = ""+distance.getSelectedMaxValue();
            }
        });

        // Same fallback again, with 0 and 20 as the distance defaults.
        if (Constants.set_min_distance != null && Constants.set_max_distance != null){
            distance.setSelectedMinValue(Integer.parseInt(Constants.set_min_distance));
            distance.setSelectedMaxValue(Integer.parseInt(Constants.set_max_distance));
        } else {
            distance.setSelectedMinValue(Integer.parseInt(Constants.min_distance));
            distance.setSelectedMaxValue(Integer.parseInt(Constants.max_distance));
        }

    }

    /**
     * Shows every loaded profession as a checkbox, pre-ticked from prof_id_filter. Item i of
     * names and checked is item i of prof_list.
     */
    public void selectProfession(View v){
        int len = prof_list.size();
        final String[] names = new String[len];
        final boolean[] checked = new boolean[len];
        for(int i=0;i<len;i++){
            names[i] = prof_list.get(i).name;
        }

        // An id in prof_id_filter that has no matching entry in prof_list ticks nothing here. It
        // is also dropped when OK rebuilds the filter from checked.
        for(int j=0;j<prof_list.size();j++){
            if(Constants.prof_id_filter.contains(prof_list.get(j).getId())){
                checked[j]=true;
            } else {
                checked[j]=false;
            }
        }

        // prof_id_filter keeps its choices until OK is pressed. The dialog cannot be cancelled
        // and offers only OK, so the filter is rebuilt from checked when it closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Profession");
        builder.setCancelable(false);
        // The dialog starts from the checked array, and the listener writes into that same array.
        // OK therefore sees every tick made while the dialog was open.
        builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked) {
                if (isChecked) {
                    // Mark the item as selected
                    checked[indexSelected] = true;
                } else if (Constants.prof_id_filter.contains(prof_list.get(indexSelected).getId())) {
                    // Unmark an item that is already in the filter
                    checked[indexSelected] = false;
                }

            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // After the clear, each ticked index adds its id in prof_list order. The filter
                // then holds exactly the ticked professions.
                Constants.prof_id_filter.clear();
                Constants.prof_id_filter.removeAll(Constants.prof_id_filter);
                for(int i=0;i<checked.length;i++) {
                    if(checked[i]) {
                        Constants.prof_id_filter.add(prof_list.get(i).getId());
                    }
                    else {
                        Constants.prof_id_filter.remove(prof_list.get(i).getId());
                    }
                }
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Same flow as selectProfession, but over skill_list and skill_id_filter. Entry i of names and
     * checked is entry i of skill_list.
     */
    public void getSkills(View v){
        int len = skill_list.size();
        final String[] names = new String[len];
        final boolean[] checked = new boolean[len];
        for(int i=0;i<len;i++){
            names[i] = skill_list.get(i).name;
        }

        // A skill id in the filter that is missing from skill_list ticks nothing. It is lost when
        // OK rebuilds the filter.
        for(int j=0;j<skill_list.size();j++){
            if(Constants.skill_id_filter.contains(skill_list.get(j).getId())){
                checked[j]=true;
            } else {
                checked[j]=false;
            }
        }

        // skill_id_filter keeps its choices until OK rebuilds it from checked.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Skills");
        builder.setCancelable(false);
        // The listener writes into the array the dialog started from, so OK reads the final tick
        // state.
        builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected,
                                boolean isChecked) {
                if (isChecked) {
                    // Mark the item as selected
                    checked[indexSelected] = true;
                } else if (Constants.skill_id_filter.contains(skill_list.get(indexSelected).getId())) {
                    // Unmark an item that is already in the filter
                    checked[indexSelected] = false;
                }

            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The filter is emptied first, and then each ticked skill id is added in list
                // order. The filter ends up equal to the ticked set.
                Constants.skill_id_filter.clear();
                Constants.skill_id_filter.removeAll(Constants.skill_id_filter);
                for(int i=0;i<checked.length;i++) {
                    if(checked[i]) {
                        Constants.skill_id_filter.add(skill_list.get(i).getId());
                    }
                    else {
                        Constants.skill_id_filter.remove(skill_list.get(i).getId());
                    }
                }
            }
        });

        dialog = builder.create();
        dialog.show();
    }


    /**
     * Nulling the set_* values makes the next onCreate fall back to its defaults. The working
     * ranges and the sliders are set here to the same numbers.
     */
    public void resetfilters(View v){
        // With both id filters empty, the next profession or skills dialog opens with nothing
        // ticked.
        Constants.prof_id_filter.clear();
        Constants.skill_id_filter.clear();
        Constants.set_min_salary = null;
        Constants.set_max_salary = null;
        Constants.set_min_experience = null;
        Constants.set_max_experience = null;
        Constants.set_min_distance = null;
        Constants.set_max_distance = null;
        // These are the same numbers onCreate falls back to. Resetting and reopening the screen
        // both give salary 5000 to 95000, experience 0 to 5 and distance 0 to 20.
        Constants.min_salary = "5000";
        Constants.max_salary = "95000";
        Constants.min_experience = "0";
        Constants.max_experience = "5";
        Constants.min_distance = "0";
        Constants.max_distance = "20";
        Constants.prof_id_filter.removeAll(Constants.prof_id_filter);
        Constants.skill_id_filter.removeAll(Constants.skill_id_filter);
        // The working values were set above, so they already match these slider positions even
        // without any slider callback.
        salary.setSelectedMinValue(5000);
        salary.setSelectedMaxValue(95000);
        experience.setSelectedMinValue(0);
        experience.setSelectedMaxValue(5);
        distance.setSelectedMinValue(0);
        distance.setSelectedMaxValue(20);

        // The toast reports the reset. Nothing here saves state beyond the static Constants
        // fields.
        Toast.makeText(FilterActivity.this, "All filters reset successfully.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the advanced filters screen on top of this one. The Constants fields set here stay as
     * they are while it runs.
     */
    public void advanceFilter(View v){
        Intent i =  new Intent(FilterActivity.this, AdvanceFiltersActivity.class);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this screen, and then ProfileListing is started again.
        super.onBackPressed();
        Intent i =  new Intent(FilterActivity.this, ProfileListing.class);
        startActivity(i);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated toolbar menu appear.
        getMenuInflater().inflate(R.menu.menu_toolbar, menu);
        return true;
    }

    /**
     * Posts an empty parameter map and, on success, fills skill_list from the response's "out"
     * array, reading each item's skills_id and skills fields.
     */
    class PopulateSkills extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private final String url = "http://getbusy.example/app/skills.php";


        protected void onPreExecute() {
            pDialog = new ProgressDialog(FilterActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            // Cancelling the progress dialog only hides it. The task keeps running and still fills
            // the list.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Any exception, and a null parse result, both give null. onPostExecute then leaves
            // skill_list unchanged.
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

            // The dialog may already be gone if the user cancelled it, so it is dismissed only
            // while still showing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null){

                try {
                    JSONArray jsonarray = json.getJSONArray("out");
                    // The list is cleared only after "out" is found, so a null result or a missing
                    // array keeps the earlier entries. A JSONException partway through the loop
                    // keeps the items added before it.
                    skill_list.clear();

                    for(int i=0; i<jsonarray.length();i++){
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String id = jsonobject.getString("skills_id");
                        String name = jsonobject.getString("skills");
                        skill_list.add(new Skills(name, id,"0"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Same as PopulateSkills, but it reads profession_id and profession into prof_list.
     */
    class PopulateProfession extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private final String url = "http://getbusy.example/app/profession.php";


        protected void onPreExecute() {
            pDialog = new ProgressDialog(FilterActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Failures and null results come back as null, and prof_list is then left as it was.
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

            // The isShowing check skips dismissing when the user has already cancelled the
            // progress dialog.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (json != null){

                try {
                    JSONArray jsonarray = json.getJSONArray("out");
                    // The list is cleared only once "out" is read, so a bad response leaves the
                    // old professions in place, and a malformed item stops the loop with the
                    // earlier items kept.
                    prof_list.clear();

                    for(int i=0; i<jsonarray.length();i++){
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        String id = jsonobject.getString("profession_id");
                        String name = jsonobject.getString("profession");
                        prof_list.add(new Profession(name,id));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }


}
