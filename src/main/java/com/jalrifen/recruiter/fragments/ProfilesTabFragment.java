package com.jalrifen.recruiter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of Profiles: the candidates with one mark (type) on the job that Profiles was opened
 * for. The list is fetched while the page is built (Profiles permits network on the main thread),
 * so the tab's count is in Constants when Profiles' header first reads it.
 */
public abstract class ProfilesTabFragment extends Fragment {

    private String type;
    private String url = "https://api.recruiter.example/app/job_profiles.php";

    ProfilesTabFragment(String type) {
        this.type = type;
    }

    abstract ArrayAdapter newAdapter();

    abstract Object row(JSONObject o) throws JSONException;

    abstract void setCount(String count);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profiles_tab, container, false);
        ArrayAdapter adapter = newAdapter();
        HashMap<String, String> params = new HashMap<>();
        params.put("job_id", getActivity().getIntent().getStringExtra("job_id"));
        params.put("type", type);
        JSONObject json = new JSONParser().makeHttpRequest(url, "POST", params);
        if (json != null) {
            try {
                JSONArray out = json.getJSONArray("out");
                for (int i = 0; i < out.length(); i++) {
                    adapter.add(row(out.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setCount("" + adapter.getCount());
        ((ListView) view.findViewById(R.id.profiles_tab_list)).setAdapter(adapter);
        return view;
    }
}
