/*
 * Lets the user edit five id lists in Constants that act as candidate filters. onCreate starts
 * three PopulateList tasks that fill the language, education and shift option lists; the gender
 * and job type options are fixed. Each select* handler hands one option list and its matching
 * Constants list to choose(). choose() rewrites that Constants list in place, so the choice is
 * seen by every screen that reads it, such as ProfileListing.
 */
package com.jalrifen.recruiter.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.PopulateList;
import com.jalrifen.recruiter.data.Profession;
import com.jalrifen.recruiter.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FilterActivity's second page: languages, education levels and shifts from the server, and the
 * fixed genders and job types, chosen in multi-choice dialogs into the Constants filter lists.
 */
public class AdvanceFiltersActivity extends AppCompatActivity {
    /**
     * Filled by the PopulateList started in onCreate; choose() reads whatever the list holds at
     * the moment of the tap.
     */
    List<Profession> lang_list = new ArrayList<Profession>();
    List<Profession> edu_list = new ArrayList<Profession>();
    List<Profession> shift_list = new ArrayList<Profession>();
    /**
     * Arrays.asList gives fixed-size lists; only the ids "1" and "2" go into the filters, never
     * the names.
     */
    List<Profession> gender_list = Arrays.asList(new Profession("Male", "1"), new Profession("Female", "2"));
    List<Profession> type_list = Arrays.asList(new Profession("Full Time", "1"), new Profession("Part Time", "2"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_filters);
        new PopulateList(this, lang_list, null, "languages", "language_id", "language").execute();
        new PopulateList(this, edu_list, null, "education", "education_id", "education").execute();
        new PopulateList(this, shift_list, null, "shift", "shift_id", "shift").execute();
    }

    public void selectLanguage(View v) {
        choose("Languages", lang_list, Constants.lang_id_filter);
    }

    public void selectEducation(View v) {
        choose("Education", edu_list, Constants.edu_id_filter);
    }

    public void selectShift(View v) {
        choose("Shift", shift_list, Constants.shift_id_filter);
    }

    public void selectGender(View v) {
        choose("Gender", gender_list, Constants.gender_id_filter);
    }

    public void selectJobType(View v) {
        choose("Job Type", type_list, Constants.jobtype_id_filter);
    }

    /**
     * Shows items as checkboxes, pre-ticked from filter; OK leaves exactly the ticked ids in it.
     */
    void choose(String title, final List<Profession> items, final List<String> filter) {
        // Both arrays are built from items at call time, and a tick maps back to its item by
        // index.
        String[] names = new String[items.size()];
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
            // Pre-ticks by id. An id in filter that matches no item is never ticked, so it is
            // dropped when OK rebuilds the list.
            checked[i] = filter.contains(items.get(i).getId());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // With no negative button and no cancel by back press or outside tap, OK is the only way
        // to close the dialog.
        builder.setCancelable(false);
        builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                // Writes into the same array the OK handler reads, so the ticks survive until OK
                // is pressed.
                checked[indexSelected] = isChecked;
            }
        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Rebuilds filter in item order. Example: options Male "1" and Female "2", filter
                // ["2"], the user also ticks Male, and after OK the filter is ["1","2"]. filter
                // must be a mutable list for clear and add to work.
                filter.clear();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) {
                        filter.add(items.get(i).getId());
                    }
                }
            }
        });
        builder.create().show();
    }
}
