/*
 * Lists the current user's conversations and opens ConversationActivity for the one tapped.
 * onCreate attaches an empty adapter, then starts ConversationsAsyncTask with Constants.user_id.
 * The task posts that id to company_conversations.php off the UI thread. Back on the UI thread, it
 * appends each entry's name to the adapter and its conversation_id to conversationIds at the same
 * index. The click listener uses that index to choose the "conv_id" extra.
 */
package com.jalrifen.recruiter.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrifen.recruiter.R;
import com.jalrifen.recruiter.utils.Constants;
import com.jalrifen.recruiter.utils.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recruiter's conversations by candidate name; a tap opens the conversation.
 */
public class ChatActivity extends AppCompatActivity {

    ListView listView;
    ArrayAdapter<String> adapter;
    // Parallel to the adapter's names.
    List<String> conversationIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        listView = (ListView) findViewById(R.id.chat_list);
        // Starts empty; rows appear only when ConversationsAsyncTask adds them.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChatActivity.this, ConversationActivity.class);
                // position indexes conversationIds because both lists get one entry per row, in
                // the same order.
                intent.putExtra("conv_id", conversationIds.get(position));
                startActivity(intent);
            }
        });
        new ConversationsAsyncTask().execute(Constants.user_id);
    }

    class ConversationsAsyncTask extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog pDialog;
        JSONParser jsonParser = new JSONParser();
        private String url = "https://api.example/app/company_conversations.php";

        /**
         * The dialog is cancelable, so onPostExecute dismisses it only if it is still showing.
         */
        protected void onPreExecute() {
            pDialog = new ProgressDialog(ChatActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Returns null on any exception or empty response; onPostExecute then leaves the list
         * empty and shows no message.
         */
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", args[0]);

                Log.d("jrequest", "starting");
                JSONObject json = jsonParser.makeHttpRequest(url, "POST", params);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject json) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // A missing key makes getString throw and ends the loop, keeping the rows added so
            // far. Because the id is added before the name, a missing "name" leaves
            // conversationIds one entry longer than the adapter, while every shown row still lines
            // up with its id.
            if (json != null) {
                try {
                    JSONArray jsonarray = json.getJSONArray("out");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        conversationIds.add(jsonobject.getString("conversation_id"));
                        adapter.add(jsonobject.getString("name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
