package com.jalrifen.recruiter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.adapter.PopulateList;
import com.jalrifen.recruiter.data.Profession;
import com.jalrifen.recruiter.utils.Constants;

import java.util.ArrayList;

/**
 * The job form's languages page: a tap ticks or unticks a language and adds or removes its id in
 * Constants.language_id, which the activities send.
 */
public class LanguageFragment extends Fragment {

    ListView lang_list;
    ArrayList<Profession> languages;
    ArrayAdapter<Profession> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The copy FragmentTabHost puts into its hidden android:id/tabcontent stays empty.
        if (container != null && container.getId() == android.R.id.tabcontent) {
            return new View(getActivity());
        }
        View view = inflater.inflate(R.layout.fragment_language, container, false);
        lang_list = (ListView) view.findViewById(R.id.lang_list);

        // A new form starts with no language ticked.
        Constants.language_id.clear();
        languages = new ArrayList<Profession>();
        adapter = new ArrayAdapter<Profession>(getActivity(), android.R.layout.simple_list_item_multiple_choice, languages);
        lang_list.setAdapter(adapter);
        lang_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list view has already flipped the tick when this runs.
                if (lang_list.isItemChecked(position)) {
                    Constants.language_id.add(languages.get(position).id);
                } else {
                    Constants.language_id.remove(languages.get(position).id);
                }
            }
        });

        new PopulateList(getActivity(), languages, adapter, "languages", "language_id", "language").execute();
        return view;
    }
}
