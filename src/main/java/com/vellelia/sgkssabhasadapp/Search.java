/*
 * Lets an admin search people by name. After a connectivity check and a minimum-length check,
 * SearchTask posts the typed name and the vibhagName from the launching intent to the search
 * endpoint. It parses the returned PList into five parallel lists and hands them to a
 * SearchResultAdapter for the list view. The task keeps its URL, connection and raw response in
 * activity fields, pairing a progress dialog opened in onPreExecute with its dismissal in
 * onPostExecute. Back navigation returns to SuperAdmin or AdminDashboard according to the
 * session's super-admin flag.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends AppCompatActivity {

    ListView listView;
    Boolean isOnline = false;
    ProgressDialog progressDialog;
    NetworkChecker networkChecker;
    EditText searchEditText;
    URL url;
    HttpURLConnection conn;
    String responseText;
    String searchUrl = "http://api-server.example:32145/app/APIAdminSearch.php";
    /**
     * Filled in parallel by onPostExecute, so index i in each list describes the same search
     * result; all five are replaced on every completed search.
     */
    ArrayList<String> vibhagNames,personIds,personNames,parentIds,parentFullNames;
    SessionPreferences session;
    String message = "";
    int success = 0;
    /**
     * Set once in onCreate from the launching intent and sent with every search request.
     */
    String vibhagName = "";

    public void Search(View view){

        KeyboardUtils.hideKeyboard(Search.this);

        networkChecker = new NetworkChecker(getApplicationContext());
        isOnline = networkChecker.isConnected();

        if (isOnline)
        {
            // Fewer than three characters, e.g. "ab", shows an inline error and sends nothing;
            // "abc" or longer starts a search.
            if(searchEditText.getText().length()<3){
                searchEditText.setError("Enter Atleast 3 Character to Perform Search");
                searchEditText.requestFocus();
            }
            else{
                new SearchTask().execute();
            }
        }
        else{
            showSnackbar("", "Check Your Internet");
        }

    }

    /**
     * Runs the request off the UI thread and always returns a string: the response body on HTTP
     * 200, otherwise an empty string, which the JSON parse in onPostExecute turns into the retry
     * message.
     */
    class SearchTask extends AsyncTask<String,String,String>{

        JSONArray pList;

        @Override
        protected String doInBackground(String... params) {

            String data = "";
            try {
                url = new URL(searchUrl);
                // Builds a form-encoded body; typing Ram Lal gives PersonName=Ram+Lal followed by
                // &VibhagName= and the encoded vibhagName.
                data = URLEncoder.encode("PersonName", "UTF-8") + "=" +
                        URLEncoder.encode(searchEditText.getText().toString(), "UTF-8");
                data += "&" + URLEncoder.encode("VibhagName", "UTF-8") + "=" +
                        URLEncoder.encode(vibhagName, "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                // With output enabled, HttpURLConnection sends the written body as a POST request.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                // Reading the status code completes the request; only 200 counts as success, and
                // any other code or any exception leaves responseText empty.
                int response = conn.getResponseCode();
                if (response == HttpURLConnection.HTTP_OK) {
                    StringBuilder sb = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream(), "iso-8859-1"), 8);
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    responseText = sb.toString();
                } else {
                    responseText = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseText = "";
            } finally {
                // Runs on both success and failure, so the connection is released on every path.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return responseText;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // Fresh lists for each result, so entries from a previous search never mix with the
            // new ones.
            vibhagNames = new ArrayList<>();
            parentFullNames = new ArrayList<>();
            personIds = new ArrayList<>();
            personNames = new ArrayList<>();
            parentIds = new ArrayList<>();
            progressDialog.dismiss();
            try {
                // An empty result from a failed request throws JSONException here and ends in
                // "Please Try Again Later". A missing success or message key, or a missing field
                // in any PList entry, ends the same way.
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getInt("success");
                message = jsonObject.getString("message");
                // Any success value other than 1 shows the server's message and leaves the list
                // untouched.
                if (success == 1) {
                    pList = jsonObject.getJSONArray("PList");
                    for (int i = 0; i < pList.length(); i++) {

                        JSONObject json_data = pList.getJSONObject(i);
                        vibhagNames.add(json_data.getString("VibhagName"));
                        personIds.add(json_data.getString("PersonId"));
                        parentIds.add(json_data.getString("ParentId"));
                        personNames.add(json_data.getString("PersonName"));
                        parentFullNames.add(json_data.getString("ParentFullName"));

                    }

                    ArrayAdapter<String> adapter = new SearchResultAdapter(Search.this,personIds,personNames,vibhagNames,
                            parentIds,parentFullNames);
                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);
                    // A success reply with an empty PList still makes the now-empty list visible,
                    // plus a No Data Found notice.
                    if(adapter.getCount()==0){
                        showSnackbar("","No Data Found");
                    }

                } else {
                    showSnackbar("", message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }

        }


        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the request starts; onPostExecute dismisses it, so
            // the two must stay paired.
            progressDialog = ProgressDialog.show(Search.this, "Loading", "Please wait...", true);
        }

    }

    public void showSnackbar(String heading, String message){

        // Attached to the activity's content root for the long duration, with a CLOSE action
        // handled by SearchClickListener.
        Snackbar bar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);


        bar.setAction("CLOSE", new SearchClickListener(this));
        bar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        bar.show();

    }


    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        setContentView(R.layout.activity_search);

        session = new SessionPreferences(Search.this);
        // Falls back to an empty string when the launching intent carries no VibhagName extra.
        vibhagName = (getIntent().hasExtra("VibhagName")? getIntent().getStringExtra("VibhagName"):"");

        listView = (ListView) findViewById(R.id.listview);
        searchEditText = (EditText) findViewById(R.id.searchname);

        final SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        // Pull-to-refresh and list scrolling get separate listeners that share this same
        // SwipeRefreshLayout.
        mSwipeRefreshLayout.setOnRefreshListener(new SearchRefreshListener(this,mSwipeRefreshLayout));

        listView.setOnScrollListener(new SearchScrollListener(this,mSwipeRefreshLayout));

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent;
            // A session flag of "1" returns to SuperAdmin and anything else to AdminDashboard.
            // finish() drops this screen, and returning true stops the default back handling.
            if(session.getIsSuperAdmin().equals("1")){
                intent = new Intent(Search.this,SuperAdmin.class);
            }
            else{
                intent = new Intent(Search.this,AdminDashboard.class);
            }
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
