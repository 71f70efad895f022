/*
 * Shows a checkable list of Skills that can be narrowed by a name search and toggled by tapping a
 * row. The caller's list starts as both originalData and filteredData. The filter builds a new
 * sublist from originalData and swaps it into filteredData, which then drives getCount, getItem
 * and getView. Tapping a row flips the skill's isSelected string between "0" and "1" and adds or
 * removes its id in Constants.skill_id, so that shared collection tracks the chosen skills across
 * filter changes.
 */
package com.jalrifen.recruiter.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.Skills;
import com.jalrifen.recruiter.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class CustomAdapterPostJobSkills  extends ArrayAdapter {

    List list = new ArrayList();

    private List<Skills> originalData = null;
    private List<Skills> filteredData = null;
    private ItemFilter mFilter = new ItemFilter();
    private LayoutInflater mInflater;

    /**
     * The given list is held by reference as both originalData and filteredData and is not passed
     * to the superclass, so counts and items come from this list rather than from the superclass's
     * storage.
     */
    public  CustomAdapterPostJobSkills(Context context, int textViewResourceId, ArrayList<Skills> objects) {
        super(context, textViewResourceId);

        this.filteredData = objects ;
        this.originalData = objects ;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void add(Object object) {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        // Reflects the last published filter result, e.g. 3 when a search left three of ten
        // skills.
        return this.filteredData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHandler dataHandler = new DataHandler();
        View row = convertView;

        // A new row inflates its layout and stores its views in a DataHandler under the
        // R.string.dataHandler tag key; a recycled row just reads that holder back, so
        // findViewById runs once per row view.
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.row_post_job, parent, false);

            dataHandler.tv = (TextView) row.findViewById(R.id.tv);
            dataHandler.ch = (CheckBox) row.findViewById(R.id.ch);

            row.setTag(R.string.dataHandler, dataHandler);

        } else {
            dataHandler = (DataHandler)row.getTag(R.string.dataHandler);
        }

        Skills skills = (Skills)this.getItem(position);

        // The position is tagged again on each bind because a recycled row may now show a
        // different item, and the click listener reads it back from here.
        row.setTag(R.string.position, position);
        row.setOnClickListener(listener);

        dataHandler.tv.setText(skills.getName());
        // Only the string "1" checks the box; any other value unchecks it, which also clears a
        // state left over from a recycled row.
        if(skills.isSelected.equals("1")){
            dataHandler.ch.setChecked(true);
        }else{
            dataHandler.ch.setChecked(false);
        }
        return row;
    }

    @Override
    public  Filter getFilter(){
        return this.mFilter ;
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is a case-insensitive substring search over originalData, so an empty query
            // returns every skill; e.g. "ja" matches both "Java" and "Django".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final List<Skills> list = originalData ;

            int count = list.size() ;
            final ArrayList<Skills> nlist = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                Skills skill = list.get(i);
                if (skill.getName().toLowerCase().contains(filterString)) {
                    nlist.add(skill);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results ;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing filteredData changes what each position means, which is why clicks resolve
            // items through getItem instead of keeping an index.
            CustomAdapterPostJobSkills.this.filteredData = (ArrayList<Skills>) results.values;
            Log.d("nlist", CustomAdapterPostJobSkills.this.filteredData.toString());

            notifyDataSetChanged();
        }
    }

    // Toggles the skill's selection and keeps the shared selected-skill ids in sync
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The position indexes filteredData, whose entries are the same Skills objects as in
            // originalData, so a toggle made while filtered is kept when the filter is cleared.
            int position = (int) v.getTag(R.string.position);
            Skills skill = (Skills)getItem(position);

            if(skill.getIsSelected().equals("0")) {
                skill.setIsSelected("1");
                Constants.skill_id.add(skill.getId());
            }else{
                skill.setIsSelected("0");
                Constants.skill_id.remove(skill.getId());
            }
            notifyDataSetChanged();
        }
    };

    public class DataHandler{
        TextView tv;
        CheckBox ch;
    }
}
