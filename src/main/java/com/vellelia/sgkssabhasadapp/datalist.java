/*
 * Activity that lists the family members under the parent id stored in the session, and lets the
 * user add members or send the family for approval. When online, onCreate starts LoadMembersTask,
 * which POSTs the parent id, parses the PList array into parallel per-field lists and gives them
 * to PersonListAdapter. The first rows also fill per-family fields such as personId, vibhagName
 * and the contact details. Those fields set the apply button text and are passed on by AddMembers
 * and by the contact-details menu. ApplyApprovalTask POSTs personId and restarts the activity on
 * success. Both tasks share the url, connection, response and progressDialog fields.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class datalist extends AppCompatActivity {
    /**
     * Parallel lists: index i of every list describes the same member, in PList order. They are
     * rebuilt on each load and passed together to PersonListAdapter.
     */
    ArrayList<String> personIds, parentIds;
    ArrayList<String> fullNames;
    ArrayList<String> mobileNos, genders, birthDates;
    ArrayList<String> aadharCardNos;
    ArrayList<String> bloodGroups;
    ArrayList<String> approvedFlags, appliedForApprovalFlags;
    ArrayList<String> entryByNames, entryByMobileNos;
    ArrayList<String> emailIds;
    ListView memberListView;
    TextView titleView;
    Button applyButton, addButton;
    NetworkChecker networkChecker;
    ProgressDialog progressDialog;
    /**
     * Shared by both background tasks; each request assigns them again before use.
     */
    URL url;
    HttpURLConnection connection;
    String response;
    /**
     * Set from NetworkChecker just before each network action; no request is started when it is
     * false.
     */
    Boolean isOnline = false;
    /**
     * Both endpoints get a form-encoded POST body with one PersonId field and are expected to
     * answer with JSON.
     */
    String getFamilyListUrl = "http://server.example:32145/app/GetFamilyList.php";
    String applyApprovalUrl = "http://server.example:32145/app/SetApplyforApproval.php";
    String message = "";
    /**
     * The success code from the last load response; only 1 leads to PList being read.
     */
    int success = 0;
    SessionPreferences sessionStore;
    /**
     * The family's id, taken from the PersonId of the first member row of a load. 0 means not yet
     * known, and a load that finds no members sets it back to 0. AddMembers and ApplyApprovalTask
     * both send this value.
     */
    int personId = 0;
    /**
     * An empty string means not yet loaded. The first row sets it together with parentName and the
     * VIT head name and number, and later rows leave these alone.
     */
    String vibhagName = "";
    String parentName = "";
    /**
     * isAppliedForApproval ends up as the last row's value. isApproved becomes 1 once any row is
     * approved and is not set back to 0 in this class.
     */
    int isAppliedForApproval = 0, isApproved = 0;
    String vitHeadName = "", vitHeadMobileNo = "";
    String approvedHeadName = "", approvedHeadMobileNo = "";
    String address = "", smsNo = "", whatsAppNo = "", emailId = "";
    /**
     * Becomes 1 after the first row's contact fields are read. It is not reset here, so later
     * loads in this same instance keep the first contact details.
     */
    int detailsLoaded = 0;

    /**
     * Add-button handler. It saves the loaded family id as the session's parent id and vibhagName
     * through setVibhagId, then opens MainActivity with IsAdmin "0" and closes this screen. If
     * nothing has loaded, personId 0 and an empty vibhagName are stored.
     */
    public void AddMembers(View v)
    {

        sessionStore.setParentId(String.valueOf(personId));
        sessionStore.setVibhagId(vibhagName);
        Intent intent = new Intent(datalist.this,MainActivity.class);
        intent.putExtra("IsAdmin", "0");
        startActivity(intent);
        finish();
    }
    /**
     * Apply-button handler. It checks connectivity, then asks for confirmation; ApplyApprovalTask
     * starts only after "Yes", and "No" just closes the dialog.
     */
    public void ApplyForApproval(View v)
    {
        networkChecker = new NetworkChecker(getApplicationContext());
        isOnline = networkChecker.isConnected();
        if(isOnline)
        {
            // Building the Alert Dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(datalist.this);
            // Setting Icon to Dialog
            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            // Setting Dialog Title
            alertDialogBuilder.setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert");
            // Not cancelable, so the user has to answer Yes or No; touching outside or pressing
            // Back does not dismiss it.
            alertDialogBuilder.setCancelable(false);
            // Showing Alert Message
            alertDialogBuilder.setMessage("Are You Sure You Want to Apply For Approval?");
            // Setting Positive "Yes" Button
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new ApplyApprovalTask().execute();
                }
            });

            // Setting Negative "NO" Button
            alertDialogBuilder.setNegativeButton("No", null);

            // Showing Alert Message
            alertDialogBuilder.show();

        }
        else {
            // When offline nothing is sent, and only the message is shown.
            showSnackbar("","Check Your Internet Connection");
        }

    }

    /**
     * Shows msg as a long snackbar attached to the activity's content root. Tapping CLOSE
     * dismisses it, because Snackbar dismisses itself after running an action.
     */
    public void showSnackbar(String title, String msg) {
        // Display Message Notification
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg,
                Snackbar.LENGTH_LONG);

        snackbar.setAction("CLOSE", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));

        snackbar.show();

    }

    /**
     * The buttons, list, title and sessionStore must be set before LoadMembersTask starts. The
     * task reads sessionStore in the background and writes to these views in onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datalist);
        applyButton = (Button)findViewById(R.id.btnApply);
        addButton = (Button)findViewById(R.id.btnAdd);
        sessionStore = new SessionPreferences(datalist.this);

        memberListView = (ListView)findViewById(R.id.listview);
        titleView = (TextView)findViewById(R.id.txtvibhagname);

        networkChecker = new NetworkChecker(getApplicationContext());
        isOnline = networkChecker.isConnected();
        if(isOnline)
        {
            // When offline no load happens, and the list stays empty until a refresh.
            new LoadMembersTask().execute();
        }
        else {
            showSnackbar("","Check Your Internet");
        }
        // Lookup the swipe container view
        final SwipeRefreshLayout swipeContainer = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        // Setup refresh listener
        swipeContainer.setOnRefreshListener(new DataListRefreshListener(this, swipeContainer));

        // The same swipe container is given to both listeners so they can work on it together.
        memberListView.setOnScrollListener(new DataListScrollListener(this, swipeContainer));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    /**
     * Listens for Phone Back Button Click
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back asks for confirmation first; only "Yes" finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(datalist.this) .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert")
                    .setCancelable(false) .setMessage("Do you want to Exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();

                        }

                    })

                    .setNegativeButton("No", null).show();
            // Returning true uses up the key, so the default Back handling never closes the screen
            // on its own.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Passes the contact fields from the first loaded row. Before any load they are all empty
        // strings.
        if (id == R.id.contactdetails) {
            Intent intent = new Intent(datalist.this,ContactInfo.class);
            intent.putExtra("LastFrom","DataList");
            intent.putExtra("ParentName",parentName);
            intent.putExtra("Address",address);
            intent.putExtra("SMSNo", smsNo);
            intent.putExtra("WhatsAppNo",whatsAppNo);
            intent.putExtra("PrimaryEmailId",emailId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Sends the family for approval with a background POST of personId. The JSON reply's "type"
     * picks the message shown.
     */
    class ApplyApprovalTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                url = new URL(applyApprovalUrl);

                // The form body, for example personId 42 gives "PersonId=42".
                String memberId = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(personId), "UTF-8");

                connection = (HttpURLConnection) url.openConnection();
                // Turning on output makes HttpURLConnection send the request as a POST with the
                // written body.
                connection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());

                wr.write(memberId);
                wr.flush();

                // Any status other than 200 leaves an empty response. new JSONObject("") then
                // throws in onPostExecute, and the retry snackbar is shown.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    response = sb.toString();

                } else {
                    response = "";
                }

            } catch (Exception e) {
                // Any failure, such as a bad URL, an I/O error or a refused connection, is turned
                // into an empty response.
                e.printStackTrace();
                response = "";
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the dialog opened in onPreExecute before the reply is handled.
            progressDialog.dismiss();

            JSONObject jsonObject;
            String type;
            try {
                jsonObject = new JSONObject(result);
                type = jsonObject.getString("type");

                // Only "success" leaves the screen. "error" and "missing" show a retry message,
                // and any other type value shows nothing.
                switch (type) {
                    case "success":
                        showSnackbar("","Data is Successfully Applied for Approval");
                        // Starts this activity again so a fresh load shows the new approval state
                        // on the button.
                        Intent intent = new Intent(datalist.this, datalist.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "error":
                        showSnackbar("","Please Try Again Later");
                        break;
                    case "missing":
                        showSnackbar("","Try Again Later");
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("","Please Try Again Later");
            }
        }

        @Override
        protected void onPreExecute() {


            progressDialog = ProgressDialog.show(datalist.this, "Loading", "Please wait...", true);
        }
    }
    /**
     * Loads the family list for the session's parent id in the background, then fills the
     * per-field lists, the per-family fields and the screen on the UI thread.
     */
    class LoadMembersTask extends AsyncTask<String, String, String> {
        JSONArray memberArray;
        @Override
        protected String doInBackground(String... params) {
            try {
                url = new URL(getFamilyListUrl);
                // The parent id comes from the session, which the screen that opened this one is
                // expected to have set.
                String parentId = String.valueOf(sessionStore.getParentId());

                String memberId = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(parentId, "UTF-8");

                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());

                wr.write(memberId);
                wr.flush();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    response = sb.toString();

                } else {
                    response = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // New lists on each load, so a refresh replaces the rows instead of adding to them.
            personIds = new ArrayList<>();
            appliedForApprovalFlags = new ArrayList<>();
            parentIds = new ArrayList<>();
            fullNames = new ArrayList<>();
            genders = new ArrayList<>();
            birthDates = new ArrayList<>();
            bloodGroups = new ArrayList<>();
            mobileNos = new ArrayList<>();
            aadharCardNos = new ArrayList<>();
            approvedFlags = new ArrayList<>();
            entryByNames = new ArrayList<>();
            entryByMobileNos = new ArrayList<>();
            emailIds = new ArrayList<>();
            progressDialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // If "success" or "message" is missing, or the body is empty, a JSONException is
                // thrown and the catch below shows the retry snackbar.
                success = jsonObject.getInt("success");
                message = jsonObject.getString("message");
                if(success == 1)
                {
                    memberArray = jsonObject.getJSONArray("PList");
                    for(int i=0;i<memberArray.length();i++)
                    {
                        jsonObject = memberArray.getJSONObject(i);
                        // Set only while still 0, so it holds the first row's PersonId. It stays
                        // as it is on later reloads unless a load found no members.
                        if(personId == 0)
                        personId = Integer.parseInt(String.valueOf(jsonObject.getString("PersonId")));
                        // The family-level names are taken only while vibhagName is still empty,
                        // which in practice means from the first row.
                        if(vibhagName.equals(""))
                        {
                            vibhagName = String.valueOf(jsonObject.getString("VibhagName"));
                            parentName = String.valueOf(jsonObject.getString("FullName"));
                            vitHeadName = String.valueOf(jsonObject.getString("VITHeadName"));
                            vitHeadMobileNo = String.valueOf(jsonObject.getString("VITHeadMobileNo"));
                        }
                        // Any single approved row is enough to mark the family approved. Each
                        // approved row overwrites the approver name and number, so the last
                        // approved row's values are kept.
                        if(String.valueOf(jsonObject.getString("IsApproved")).equals("1"))
                        {
                            isApproved = 1;
                            approvedHeadName = jsonObject.getString("ApprovedHeadName");
                            approvedHeadMobileNo = jsonObject.getString("ApprovedHeadMobileNo");

                        }

                        // The contact fields are read only once per activity instance, from the
                        // first row ever loaded.
                        if(detailsLoaded == 0)
                        {
                            smsNo = jsonObject.getString("SMSNo");
                            address = jsonObject.getString("Address");
                            whatsAppNo = jsonObject.getString("WhatsAppNo");
                            emailId = jsonObject.getString("EmailId");
                            detailsLoaded = 1;
                        }

                        personIds.add(String.valueOf(jsonObject.getString("PersonId")));
                        parentIds.add(String.valueOf(jsonObject.getString("ParentId")));
                        fullNames.add(String.valueOf(jsonObject.getString("FullName")));
                        genders.add(String.valueOf(jsonObject.getString("Gender")));
                        birthDates.add(String.valueOf(jsonObject.getString("DOB")));
                        mobileNos.add(String.valueOf(jsonObject.getString("MobileNo")));
                        emailIds.add(String.valueOf(jsonObject.getString("EmailId")));
                        aadharCardNos.add(String.valueOf(jsonObject.getString("AadharCardNo")));
                        bloodGroups.add(String.valueOf(jsonObject.getString("BloodGroup")));
                        approvedFlags.add(String.valueOf(jsonObject.getString("IsApproved")));
                        entryByNames.add(String.valueOf(jsonObject.getString("EFullName")));
                        entryByMobileNos.add(String.valueOf(jsonObject.getString("EMobileNo")));
                        appliedForApprovalFlags.add(String.valueOf(jsonObject.getString("IsAppliedForApproval")));
                        // This is overwritten on every row, so the last row's flag decides the
                        // button state below. Integer.parseInt throws NumberFormatException on a
                        // non-numeric value, and the JSONException catch does not handle it.
                        isAppliedForApproval = Integer.parseInt(jsonObject.getString("IsAppliedForApproval"));
                    }

                    // Built from the parallel lists, which all have one entry per PList row.
                    final ArrayAdapter<String> adapter = new PersonListAdapter(datalist.this, fullNames, genders, birthDates, mobileNos, aadharCardNos, bloodGroups, personIds, approvedFlags, appliedForApprovalFlags, 0, entryByNames, entryByMobileNos, parentIds, emailIds);
                    memberListView.setAdapter(adapter);
                    // success 1 with an empty PList is handled like a failed load: the family
                    // fields are reset and the apply button and title are hidden.
                    if(adapter.getCount() == 0)
                    {
                        showSnackbar("","No Data Found");
                        personId = 0;
                        vibhagName = "";
                        applyButton.setVisibility(View.GONE);
                        titleView.setVisibility(View.GONE);
                    }
                    else if(isAppliedForApproval == 1){
                        applyButton.setEnabled(false);
                        if(isApproved == 1){
                        applyButton.setText("Details Approved \nApproved By\n"+approvedHeadName+"("+approvedHeadMobileNo+")");}
                        else {
                            applyButton.setText("Details Applied For Approval \nVibhag IT Head Details\n"+vitHeadName+"("+vitHeadMobileNo+")");
                        }
                        addButton.setVisibility(View.GONE);
                    }
                    else{applyButton.setEnabled(true);
                        }
                    // The title is set even when the no-data branch above has hidden it.
                    titleView.setText("Member's List of \n"+parentName);



                }
                else {
                    // Any success value other than 1 counts as no data, and personId and
                    // vibhagName are reset so a later load picks them up again.
                    showSnackbar("","No Data Found");
                    personId = 0;
                    vibhagName = "";
                    applyButton.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("","Please Try Again Later");
            }
        }

        @Override
        protected void onPreExecute() {


            // An indeterminate dialog that cannot be cancelled, which blocks the screen until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(datalist.this, "Loading", "Please wait...", true);
        }
    }

}
