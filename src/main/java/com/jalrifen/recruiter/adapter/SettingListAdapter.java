/*
 * Builds settings rows from SettingDataProvider items, giving each row an icon resource and a
 * label. Recycled rows are reused through a view holder kept in the row's tag under the
 * R.string.dataHandler key.
 */
package com.jalrifen.recruiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.SettingDataProvider;

/**
 * Settings rows (SettingDataProvider): icon and label.
 */
public class SettingListAdapter extends ArrayAdapter {

    /**
     * This layout is inflated for every new row. It must contain setting_icon and setting_label,
     * because the holder looks them up by those ids.
     */
    private int resource;

    public SettingListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHandler dataHandler;
        View row = convertView;
        // A null convertView means a new row is inflated and its holder stored; otherwise the
        // holder is read back from the tag.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.icon = (ImageView) row.findViewById(R.id.setting_icon);
            dataHandler.label = (TextView) row.findViewById(R.id.setting_label);
            row.setTag(R.string.dataHandler, dataHandler);
        } else {
            dataHandler = (DataHandler) row.getTag(R.string.dataHandler);
        }
        // Items must be SettingDataProvider, or the cast throws. getImage supplies the resource id
        // passed to setImageResource.
        SettingDataProvider settingDataProvider = (SettingDataProvider) getItem(position);
        dataHandler.icon.setImageResource(settingDataProvider.getImage());
        dataHandler.label.setText(settingDataProvider.getLabel());
        return row;
    }

    public class DataHandler {
        ImageView icon;
        TextView label;
    }
}
