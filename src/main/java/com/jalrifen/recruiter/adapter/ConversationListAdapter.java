/*
 * Turns each ConversationData item into a row that shows its message text. Rows handed back by the
 * list are reused, and a DataHandler kept in each row's tag holds that row's TextView so it is not
 * looked up again.
 */
package com.jalrifen.recruiter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.data.ConversationData;

/**
 * A conversation's messages (ConversationData), each showing its text.
 */
public class ConversationListAdapter extends ArrayAdapter {

    /**
     * This is the row layout inflated for every new row, the same id given to the super
     * constructor, so it must contain conversation_message.
     */
    private int resource;

    public ConversationListAdapter(Context context, int resource) {
        super(context, resource);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataHandler dataHandler;
        View row = convertView;
        // A null convertView means no row can be recycled, so a row is inflated and its holder
        // built and stored once. Otherwise the holder saved under the R.string.dataHandler key is
        // read back.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.message = (TextView) row.findViewById(R.id.conversation_message);
            row.setTag(R.string.dataHandler, dataHandler);
        } else {
            dataHandler = (DataHandler) row.getTag(R.string.dataHandler);
        }
        // Items must be ConversationData, because the cast throws for any other type added to the
        // adapter.
        dataHandler.message.setText(((ConversationData) getItem(position)).getMsg());
        return row;
    }

    public class DataHandler {
        TextView message;
    }
}
