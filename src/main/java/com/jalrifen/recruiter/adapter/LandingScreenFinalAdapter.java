/*
 * Builds the landing grid's cells from landing_grid_cell, each showing images[i] above labels[i].
 * A view holder stored in the cell's tag lets recycled cells skip the view lookups.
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

/**
 * The landing grid's cells: images[i] over labels[i].
 */
public class LandingScreenFinalAdapter extends ArrayAdapter<String> {
    /**
     * These are drawable resource ids matched to labels only by position. The array must be at
     * least as long as labels, or binding a later cell throws.
     */
    private int[] images;

    public LandingScreenFinalAdapter(Context context, String[] labels, int[] images) {
        super(context, R.layout.landing_grid_cell, labels);
        this.images = images;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DataHandler dataHandler;
        View cell = convertView;
        // A null convertView means a fresh cell is inflated and its holder stored in the tag;
        // otherwise the stored holder is read back.
        if (convertView == null) {
            cell = LayoutInflater.from(getContext()).inflate(R.layout.landing_grid_cell, parent, false);
            dataHandler = new DataHandler();
            dataHandler.image = (ImageView) cell.findViewById(R.id.landing_grid_image);
            dataHandler.label = (TextView) cell.findViewById(R.id.landing_grid_label);
            cell.setTag(R.string.dataHandler, dataHandler);
        } else {
            dataHandler = (DataHandler) cell.getTag(R.string.dataHandler);
        }
        // For position 2 the cell shows images[2] and labels[2]; nothing else ties a picture to
        // its label.
        dataHandler.image.setImageResource(images[position]);
        dataHandler.label.setText(getItem(position));
        return cell;
    }

    public class DataHandler {
        ImageView image;
        TextView label;
    }
}
