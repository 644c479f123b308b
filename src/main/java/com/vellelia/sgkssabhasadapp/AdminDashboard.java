/*
 * Shows an administrator's member counts for one vibhag and routes to the list, add-member and
 * search screens. On creation it checks connectivity and, if online, runs a background task that
 * POSTs the session's vibhag name to a dashboard endpoint, parses the JSON reply and writes five
 * counts onto the buttons. Each button handler stores a parent activity, a title and a list type
 * code in the session before starting the next screen and finishing this one. The back key either
 * returns super admins to their screen or asks to exit.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminDashboard extends android.support.v7.app.AppCompatActivity {
    SessionPreferences session;
    NetworkChecker networkChecker;
    ProgressDialog progressDialog;
    Button totalButton;
    Button approvedButton;
    Button notApprovedButton;
    Button pendingButton;
    Button notAppliedButton;
    TextView vibhagText;
    Intent nextIntent;
    Boolean internetAvailable = false;
    /**
     * requestUrl, connection and responseBody are activity fields that DashboardLoadTask writes
     * from its background thread, so they hold the state of the most recent load.
     */
    URL requestUrl;
    HttpURLConnection connection;
    String responseBody;
    String dashboardUrl = "http://dashboard-host.example:32145/SKS/Dashboard.php";
    /**
     * success and message keep the status and text of the last parsed reply; success 1 means the
     * reply carried counts.
     */
    int success = 0;
    String message = "";

    /**
     * Resets the parent id to "0", uses the vibhag name as the vibhag id and opens MainActivity
     * with IsAdmin "1".
     */
    public void AddMember(View v) {
        String vibhagName = session.getVibhagName();
        session.setParentId(String.valueOf(0));
        session.setVibhagId(vibhagName);
        session.setParentActivity("AdminDashboard");
        Intent nextScreen = new Intent(AdminDashboard.this, MainActivity.class);
        nextScreen.putExtra("IsAdmin","1");
        startActivity(nextScreen);
        // Finishing here, as in every handler below, removes the dashboard from the back stack.
        finish();
    }

    /**
     * List type codes map to titles: "1" total registered, "2" approved, "3" not approved, "4"
     * pending, "5" not applied for approval.
     */
    public void ViewAllHomes(View v) {
        session.setParentActivity("AdminDashboard");
        session.setTitle("Total Registered");
        session.setListType("1");
        nextIntent = new Intent(AdminDashboard.this, AdminList.class);
        startActivity(nextIntent);
        finish();
    }

    public void ViewApproved(View v) {
        session.setParentActivity("AdminDashboard");
        session.setTitle("Total Approved");
        session.setListType("2");
        nextIntent = new Intent(AdminDashboard.this, AdminList.class);
        startActivity(nextIntent);
        finish();
    }

    public void ViewNotApplied(View v) {
        session.setParentActivity("AdminDashboard");
        session.setTitle("Not Applied For Approval");
        session.setListType("5");
        nextIntent = new Intent(AdminDashboard.this, AdminList.class);
        startActivity(nextIntent);
        finish();
    }

    public void ViewNotApproved(View v) {
        session.setParentActivity("AdminDashboard");
        session.setTitle("Total Not Approved");
        session.setListType("3");
        nextIntent = new Intent(AdminDashboard.this, AdminList.class);
        startActivity(nextIntent);
        finish();
    }

    public void ViewPendingForApproval(View v) {
        session.setParentActivity("AdminDashboard");
        session.setTitle("Pending For Approval");
        session.setListType("4");
        nextIntent = new Intent(AdminDashboard.this, AdminList.class);
        startActivity(nextIntent);
        finish();
    }

    public void showSnackbar(String title, String message)
    {
        // The snackbar attaches to the root content view and gets a CLOSE action handled by
        // AdminDashboardClickListener.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new AdminDashboardClickListener(this));

        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        session = new SessionPreferences(AdminDashboard.this);

        vibhagText = (TextView) findViewById(R.id.txtvibhagname);

        totalButton  = (Button) findViewById(R.id.btnTotal);
        approvedButton = (Button) findViewById(R.id.btnApproved);
        notApprovedButton  = (Button) findViewById(R.id.btnNotApproved);
        pendingButton = (Button) findViewById(R.id.btnPending);
        notAppliedButton = (Button) findViewById(R.id.btnNotApplied);

        vibhagText.setText("Vibhag : " + session.getVibhagName());

        networkChecker = new NetworkChecker(getApplicationContext());
        internetAvailable = networkChecker.isConnected();

        // When offline the buttons keep their layout text and only the snackbar appears.
        if(internetAvailable) {
            new DashboardLoadTask().execute();
        }
        else {
            showSnackbar(getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
        }

        final SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout)
                findViewById(R.id.swiperefresh);
        // Pull-to-refresh is delegated to AdminDashboardRefreshListener, which receives this
        // activity and the layout.
        mSwipeRefreshLayout.setOnRefreshListener(new AdminDashboardRefreshListener(this, mSwipeRefreshLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuinflater = getMenuInflater();
        menuinflater.inflate(R.menu.search, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // An IsSuperAdmin value of "1" sends the user back to the SuperAdmin screen; anyone
            // else must confirm before exiting.
            if (session.getIsSuperAdmin().equals("1")) {
                Intent intent = new Intent(this, SuperAdmin.class);
                startActivity(intent);
                finish();
            } else {
                new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                        .setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert")
                        .setMessage("Do you want to Exit?")
                        .setPositiveButton("Yes", new ExitDialogListener(this))
                        .setNegativeButton("No", null).show();
            }
            // Returning true consumes the back press, so the default handling that would close the
            // activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //handle presses on the action bar items
        if(item.getItemId() == R.id.search) {
            Intent intent = new Intent(this, Search.class);
            // Search receives the vibhag name and LastFrom "Admin" as extras.
            intent.putExtra("VibhagName", session.getVibhagName() );
            intent.putExtra("LastFrom", "Admin");
            startActivity(intent);
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground performs the HTTP
     * call. onPostExecute dismisses the dialog and fills the buttons.
     */
    class DashboardLoadTask extends AsyncTask<String, String, String> {
        JSONArray dashboards;

        @Override
        protected String doInBackground(String... args) {
            try {
                requestUrl = new URL(dashboardUrl);
                // The body is form-encoded; for example, a vibhag name of "North Zone" becomes
                // VibhagName=North+Zone.
                String data  = URLEncoder.encode("VibhagName", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(session.getVibhagName()), "UTF-8");

                connection = (HttpURLConnection)requestUrl.openConnection();
                // Enabling output makes HttpURLConnection send the request as a POST.
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write( data );
                writer.flush();

                // A non-200 status or any exception leaves an empty body. new JSONObject("") then
                // throws, and the user sees "Please Try Again Later".
                if ( connection.getResponseCode() == HttpURLConnection.HTTP_OK )
                {
                    // The response is decoded as ISO-8859-1 with an 8-character buffer. Each line
                    // gets its newline back, because readLine strips it.
                    BufferedReader textReader = new BufferedReader( new InputStreamReader( connection.getInputStream(), "iso-8859-1" ), 8 );
                    StringBuilder responseBuilder = new StringBuilder();
                    String line = "";
                    while ( (line = textReader.readLine()) != null ) {
                        responseBuilder.append( line );
                        responseBuilder.append( "\n" );
                    }

                    responseBody = responseBuilder.toString();
                }
                else {
                    responseBody = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseBody = "";
            } finally {
                // Disconnecting in finally releases the connection after both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseBody;
        }

        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();

            try {
                JSONObject responseResult = new JSONObject(file_url);
                // getInt and getString throw JSONException when a key is missing, which lands in
                // the catch below.
                success = responseResult.getInt("success");
                message = responseResult.getString("message");

                if (success == 1) {
                    dashboards = responseResult.getJSONArray("Dashboard");

                    // Each entry overwrites all five buttons, so with several entries the last one
                    // wins; an empty array leaves the buttons unchanged.
                    for (int i = 0; i < dashboards.length(); i++) {
                        JSONObject dashboard = dashboards.getJSONObject(i);
                        String TotalRegistered = dashboard.getString("TotalRegistered");
                        String TotalApproved = dashboard.getString("TotalApproved");
                        String TotalNotApproved = dashboard.getString("TotalNotApproved");
                        String TotalPendingForApproval = dashboard.getString("TotalPendingForApproval");
                        String TotalNotSubmittedForApproval = dashboard.getString("TotalNotSubmittedForApproval");

                        totalButton.setText(TotalRegistered);
                        approvedButton.setText(TotalApproved);
                        notApprovedButton.setText(TotalNotApproved);
                        pendingButton.setText(TotalPendingForApproval);
                        notAppliedButton.setText(TotalNotSubmittedForApproval);
                    }
                } else {
                    // Any success value other than 1 shows the server's own message.
                    showSnackbar("", message);
                }
            }  catch (JSONException ex) {
                ex.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is indeterminate and has no progress value.
            progressDialog = ProgressDialog.show(AdminDashboard.this, "Loading", "Please wait...", true);
        }
    }
}
