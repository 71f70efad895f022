/*
 * Builds the job form's first page from five spinners, two range bars and a checkbox, and copies
 * each choice into Constants as the user makes it. onCreateView wires the listeners, stores the
 * bars' starting ranges and resets share_contact. It then starts three PopulateList loads that
 * fill the static lists behind the profession, education and shift spinners. One shared listener
 * tells the spinners apart by view id and maps a position to an id through the same list the
 * spinner shows.
 */
package com.jalrifen.recruiter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.PopulateList;
import com.jalrifen.recruiter.data.Profession;
import com.jalrifen.recruiter.utils.Constants;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The job form's first page. Every choice is written into Constants.post_*1 and
 * Constants.share_contact, which PostJobActivity and EditPostJob send. The three server lists are
 * static because the activities index them by spinner position.
 */
public class JobDetailsFragment extends Fragment {

    /**
     * PopulateList fills this list and clears it on each reload, and a spinner position is an
     * index into it.
     */
    public static List<Profession> prof_list = new ArrayList<Profession>();
    public static List<Profession> edu_list = new ArrayList<Profession>();
    public static List<Profession> shift_list = new ArrayList<Profession>();

    Spinner prof, edu, shift, gender, type;
    RangeSeekBar salary, experience;
    CheckBox share;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FragmentTabHost also adds this page to its hidden android:id/tabcontent. That copy stays
        // empty, so it neither refills the static lists nor overwrites the choices made in the pager.
        if (container != null && container.getId() == android.R.id.tabcontent) {
            // A plain empty View stands in for the page inside the hidden container.
            return new View(getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_job_details, container, false);

        prof = (Spinner) view.findViewById(R.id.post_job_prof_id);
        edu = (Spinner) view.findViewById(R.id.post_job_edu_id);
        shift = (Spinner) view.findViewById(R.id.post_job_shift_id);
        gender = (Spinner) view.findViewById(R.id.post_job_gender_id);
        type = (Spinner) view.findViewById(R.id.post_job_job_type_id);
        salary = (RangeSeekBar) view.findViewById(R.id.salary);
        experience = (RangeSeekBar) view.findViewById(R.id.experience);
        share = (CheckBox) view.findViewById(R.id.share_contact);

        // All five spinners share one listener, which switches on the view id to pick the field to
        // update.
        prof.setOnItemSelectedListener(listener);
        edu.setOnItemSelectedListener(listener);
        shift.setOnItemSelectedListener(listener);
        gender.setOnItemSelectedListener(listener);
        type.setOnItemSelectedListener(listener);

        // The bars report only when a drag ends, so their starting ranges are stored here.
        Constants.post_minsal1 = "" + salary.getSelectedMinValue();
        Constants.post_maxsal1 = "" + salary.getSelectedMaxValue();
        Constants.post_minexp1 = "" + experience.getSelectedMinValue();
        Constants.post_maxexp1 = "" + experience.getSelectedMaxValue();
        // The listeners read the bar's selected values rather than the callback's arguments and
        // store them as strings, so a selected minimum of 5 becomes "5".
        salary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                Constants.post_minsal1 = "" + salary.getSelectedMinValue();
                Constants.post_maxsal1 = "" + salary.getSelectedMaxValue();
            }
        });
        experience.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                Constants.post_minexp1 = "" + experience.getSelectedMinValue();
                Constants.post_maxexp1 = "" + experience.getSelectedMaxValue();
            }
        });

        // This is reset to "0" every time the page is built; ticking the box stores "1" and
        // unticking it stores "0".
        Constants.share_contact = "0";
        share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constants.share_contact = isChecked ? "1" : "0";
            }
        });

        // Each call binds a spinner to its list before the load starts, so the entries appear once
        // PopulateList notifies the adapter.
        populate(prof, prof_list, "profession");
        populate(edu, edu_list, "education");
        populate(shift, shift_list, "shift");
        return view;
    }

    // Spinners fire this for their first item too, so every field has a value before any choice.
    AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // item is the shown text, used only by the gender and job-type cases.
            String item = parent.getItemAtPosition(position).toString();
            switch (parent.getId()) {
                case R.id.post_job_prof_id:
                    // The spinner's adapter wraps prof_list itself, so the position points at the
                    // same entry. The stored value is that entry's id, not its name.
                    Constants.post_profession1 = prof_list.get(position).id;
                    break;
                case R.id.post_job_edu_id:
                    Constants.post_education1 = edu_list.get(position).id;
                    break;
                case R.id.post_job_shift_id:
                    Constants.post_shift1 = shift_list.get(position).id;
                    break;
                case R.id.post_job_gender_id:
                    // "Male" gives "1" and any other item gives "2".
                    Constants.post_gender1 = item.equals("Male") ? "1" : "2";
                    break;
                case R.id.post_job_job_type_id:
                    // "Full Time" gives "1" and any other item gives "2".
                    Constants.post_type1 = item.equals("Full Time") ? "1" : "2";
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Shows items in spinner and fills them from NAME.php, whose entries carry NAME_id and NAME.
     */
    void populate(Spinner spinner, List<Profession> items, String name) {
        // The adapter wraps items itself rather than a copy, so PopulateList's in-place refill and
        // its notifyDataSetChanged call show up in the spinner.
        ArrayAdapter<Profession> adapter = new ArrayAdapter<Profession>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, items);
        spinner.setAdapter(adapter);
        // For name "education" this posts to education.php and reads "education_id" and
        // "education" from each entry.
        new PopulateList(getActivity(), items, adapter, name, name + "_id", name).execute();
    }
}
