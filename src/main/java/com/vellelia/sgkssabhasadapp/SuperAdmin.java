/*
 * Shows count rows to a super admin, one per Dashboard entry. On creation, if the device is
 * online, DashboardTask posts to the counts endpoint and parses the Dashboard array into three
 * parallel lists shown through a FamilyCardAdapter. A search menu item opens Search with an empty
 * VibhagName, and the back key asks for confirmation before handing off to ExitConfirmListener.
 * The task keeps its URL, connection and raw response in activity fields, pairing a progress
 * dialog opened in onPreExecute with its dismissal in onPostExecute.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

public class SuperAdmin extends AppCompatActivity {

    TextView vibhagNameView;
    Boolean isOnline = false;
    ProgressDialog progressDialog;
    NetworkChecker networkChecker;
    URL url;
    HttpURLConnection conn;
    String responseText;
    String dashboardUrl = "http://api-server.example:32145/app/APISuperAdminCounts.php";
    /**
     * Parallel lists rebuilt on each load; entry i of each belongs to the same Dashboard row.
     */
    ArrayList<String> familyTotals,totals,vibhagNames;
    ListView listView;
    String message = "";
    int success = 0,pendingCount = 0;
    SessionPreferences session;
    String emptyText = "";

    /**
     * Long-duration message on the activity's content root, with a CLOSE action handled by
     * NoOpClickListener.
     */
    public void showSnackbar(String heading, String message){

        Snackbar bar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);


        bar.setAction("CLOSE", new NoOpClickListener(this));
        bar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        bar.show();

    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        setContentView(R.layout.activity_super_admin);

        session = new SessionPreferences(SuperAdmin.this);

        listView = (ListView) findViewById(R.id.listview);

        vibhagNameView = (TextView) findViewById(R.id.txtvibhagname);

        networkChecker = new NetworkChecker(getApplicationContext());
        isOnline = networkChecker.isConnected();

        // The first load runs only if the device is online at creation; offline, only a snackbar
        // appears.
        if (isOnline) {
            new DashboardTask().execute();
        } else {
            showSnackbar("", "Check Your Internet");
        }

        // Registering these after starting the task is fine, because onPostExecute runs later on
        // this same UI thread.
        final SwipeRefreshLayout mSwipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener(this,mSwipeRefreshLayout));

        listView.setOnScrollListener(new ListScrollListener(this,mSwipeRefreshLayout));


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog cannot be dismissed by back or an outside tap, so the user must answer.
            // Yes goes to ExitConfirmListener, and No, having a null listener, just closes the
            // dialog.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert")
                    .setMessage("Do you want to Exit?")
                    .setPositiveButton("Yes", new ExitConfirmListener(this))
                    .setNegativeButton("No", null)
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Opens Search with an empty VibhagName and LastFrom set to SuperAdmin, without finishing
        // this activity.
        if (id == R.id.search) {
            Intent intent = new Intent(SuperAdmin.this, Search.class);
            intent.putExtra("VibhagName","");
            intent.putExtra("LastFrom","SuperAdmin");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Follows the same request-and-parse pattern as the search task: HTTP 200 yields the body, and
     * any other code or exception yields an empty string.
     */
    class DashboardTask extends AsyncTask<String,String,String>{

        JSONArray dashboard;

        @Override
        protected String doInBackground(String... params) {

            String data = "";
            try {
                url = new URL(dashboardUrl);
                // The body always carries a VibhagName field with no value, so every load sends
                // the same request.
                data = URLEncoder.encode("VibhagName", "UTF-8") + "=" +
                        URLEncoder.encode("", "UTF-8");
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();

                int response = conn.getResponseCode();
                // Only status 200 is read; any other code leaves responseText empty, which later
                // fails JSON parsing.
                if (response == HttpURLConnection.HTTP_OK) {
                    StringBuilder sb = new StringBuilder();
                    // Decodes each byte as one character and appends a newline after every line
                    // read.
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
                // Runs on every path, so the connection is always released after the attempt.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return responseText;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // Fresh lists per load, so a refresh replaces rows instead of appending to them.
            vibhagNames = new ArrayList<>();
            familyTotals = new ArrayList<>();
            totals = new ArrayList<>();

            progressDialog.dismiss();
            try {
                // An empty result throws JSONException here and ends in "Please Try Again Later";
                // a missing key in the reply or in any Dashboard entry does the same.
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getInt("success");
                message = jsonObject.getString("message");
                // Any success value other than 1 shows the server's message and leaves the current
                // list as it was.
                if (success == 1) {
                    dashboard = jsonObject.getJSONArray("Dashboard");
                    for (int i = 0; i < dashboard.length(); i++) {

                        JSONObject json_data = dashboard.getJSONObject(i);
                        vibhagNames.add(json_data.getString("VibhagName"));
                        // getString also accepts numbers, so "Total": 12 becomes "12"; the
                        // String.valueOf wrapper leaves that text unchanged.
                        totals.add(String.valueOf(json_data.getString("Total")));
                        familyTotals.add(String.valueOf(json_data.getString("FamilyTotal")));


                    }

                    // The adapter takes the lists in the order totals, familyTotals, vibhagNames,
                    // matched by index for each row.
                    ArrayAdapter<String> adapter = new FamilyCardAdapter(SuperAdmin.this, totals, familyTotals,vibhagNames);
                    // Logs the row count at error level under the ListAdapter tag.
                    Log.e("ListAdapter", String.valueOf(adapter.getCount()));


                    listView.setAdapter(adapter);
                    listView.setVisibility(View.VISIBLE);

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
            // Created on the UI thread before the request; onPostExecute dismisses it, so both
            // must stay paired.
            progressDialog = ProgressDialog.show(SuperAdmin.this, "Loading", "Please wait...", true);
        }
    }


}
