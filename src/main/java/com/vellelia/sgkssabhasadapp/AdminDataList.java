/*
 * Shows an admin the family members stored under one parent id taken from the session, and lets
 * the admin approve them, mark them not approved, or add members. onCreate reads the parent id and
 * name from SessionPreferences. When NetworkChecker reports a connection it starts FamilyListTask,
 * which posts the id, fills parallel lists from the JSON reply, binds them to PersonListAdapter
 * and sets the button states. SetApprovedTask and SetNotApprovedTask post the same id with the
 * session user id and return to AdminList on success. All three tasks share the url, connection,
 * response and progressDialog fields, and each task's onPreExecute creates the dialog that its
 * onPostExecute dismisses.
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

public class AdminDataList extends AppCompatActivity
{
    ListView listView;
    SessionPreferences session;
    ProgressDialog progressDialog;
    Button approvedButton, notApprovedButton, addButton;
    TextView titleView;
    URL url;
    HttpURLConnection connection;
    String response;
    NetworkChecker networkChecker;
    Boolean hasInternet = false;
    String familyListUrl = "http://api.example:32145/SKS/GetFamilyList.php";
    String setApprovedUrl = "http://api.example:32145/SKS/SetApproved.php";
    String setNotApprovedUrl = "http://api.example:32145/SKS/SetUnApproved.php";
    String parentName, message = "";
    /**
     * personId starts as the session parent id in onCreate. It is posted as PersonId by every task
     * in this class, and FamilyListTask replaces it with the first row's PersonId only when it is
     * 0.
     */
    int successCode = 0, personId = 0;
    String vibhagNameFromList = "";
    /**
     * Both flags are overwritten on each pass of the parse loop, so they hold the last row's
     * values, and those values decide the button states.
     */
    int appliedForApproval = 0, approvedFlag = 0;
    /**
     * Parallel lists in which index i of each list holds one field of the i-th person in the PList
     * reply. FamilyListTask.onPostExecute recreates all of them before parsing, so a reload
     * replaces the rows instead of appending to them.
     */
    ArrayList<String> parentIds, fullNames, genders, birthDates, mobileNos, emailIds, personIds, bloodGroups, approvalFlags, appliedFlags, entryByNames, aadharCardNos, entryByMobileNos;
    int unusedCount = 0;
    /**
     * The VIT head and contact fields come from the first row, the approved head from the last
     * approved row. The contact fields stay empty strings until a load succeeds.
     */
    String vitHeadName = "", vitHeadMobileNo = "", approvedHeadName = "", approvedHeadMobileNo = "", address = "", smsNo = "", whatsAppNo = "", primaryEmailId = "";
    /**
     * Set to 1 once the first row's contact fields have been copied, so later rows cannot
     * overwrite them. Nothing in this class sets it back to 0, so a second load keeps the contact
     * fields from the first load.
     */
    int detailsLoaded = 0;

    /**
     * Stores the current person id and vibhag name in the session, then opens MainActivity with
     * IsAdmin "1" and finishes this screen. vibhagNameFromList is empty until a non-empty list has
     * loaded.
     */
    public void AddMembers(View view)
    {
        session.setParentId(String.valueOf(personId));
        session.setVibhagId(vibhagNameFromList);
        Intent intent = new Intent(AdminDataList.this, MainActivity.class);
        intent.putExtra("IsAdmin", "1");
        startActivity(intent);
        finish();
    }

    /**
     * Re-checks connectivity on every call instead of reusing the result from onCreate. Without a
     * connection it only shows a snackbar and posts nothing.
     */
    public void ApplyForApproval(View view)
    {
        networkChecker = new NetworkChecker(getApplicationContext());
        hasInternet = networkChecker.isConnected();
        if (hasInternet)
        {
            new SetApprovedTask().execute();
        }
        else
        {
            showSnackbar("", "Check Your Internet Connection");
        }
    }

    /**
     * Same connectivity check as ApplyForApproval, but it starts SetNotApprovedTask.
     */
    public void ApplyForNotApproval(View view)
    {
        networkChecker = new NetworkChecker(getApplicationContext());
        hasInternet = networkChecker.isConnected();
        if (hasInternet)
        {
            new SetNotApprovedTask().execute();
        }
        else
        {
            showSnackbar("", "Check Your Internet Connection");
        }
    }

    /**
     * Shows text in a long snackbar on the root content view, with a CLOSE action handled by
     * AdminDataListClickListener.
     */
    public void showSnackbar(String title, String text)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new AdminDataListClickListener(this));
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_data_list);
        approvedButton = (Button) findViewById(R.id.btnApproved);
        notApprovedButton = (Button) findViewById(R.id.btnNotApproved);
        addButton = (Button) findViewById(R.id.btnAdd);
        session = new SessionPreferences(AdminDataList.this);
        listView = (ListView) findViewById(R.id.listview);
        titleView = (TextView) findViewById(R.id.txtvibhagname);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric value, so the
        // session must hold a numeric parent id before this screen opens.
        personId = Integer.parseInt(session.getParentId());
        parentName = session.getParentName();
        String title = "Member's List of \n" + parentName;
        titleView.setText(title);
        networkChecker = new NetworkChecker(getApplicationContext());
        hasInternet = networkChecker.isConnected();
        // Without a connection no task starts, and the buttons keep the state the layout gave
        // them.
        if (hasInternet)
        {
            new FamilyListTask().execute();
        }
        else
        {
            showSnackbar("", "Check Your Internet");
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new AdminDataListRefreshListener(this, swipeRefreshLayout));
        listView.setOnScrollListener(new AdminDataListScrollListener(this, swipeRefreshLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.details, menu);
        return true;
    }

    /**
     * Back opens Search when the session's parent activity is "Search", and AdminList otherwise.
     * It then finishes this activity so it stays out of the back stack. getParentActivity must not
     * return null, or equals throws. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent)
    {
        if (i == KeyEvent.KEYCODE_BACK)
        {
            Intent intent;
            if (session.getParentActivity().equals("Search"))
            {
                intent = new Intent(AdminDataList.this, Search.class);
            }
            else
            {
                intent = new Intent(AdminDataList.this, AdminList.class);
            }
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId();
        // Only the contact details item is handled. It forwards the contact fields that
        // FamilyListTask filled, which are still empty strings if no list has loaded.
        if (id == R.id.contactdetails)
        {
            Intent intent = new Intent(AdminDataList.this, ContactInfo.class);
            intent.putExtra("LastFrom", "AdminDataList");
            intent.putExtra("ParentName", session.getParentName());
            intent.putExtra("Address", address);
            intent.putExtra("SMSNo", smsNo);
            intent.putExtra("WhatsAppNo", whatsAppNo);
            intent.putExtra("PrimaryEmailId", primaryEmailId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Loads the members for personId. doInBackground runs off the main thread and only builds the
     * reply string; onPostExecute runs on the main thread and does all of the parsing and view
     * updates.
     */
    class FamilyListTask extends AsyncTask<String, String, String>
    {
        JSONArray personArray;

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                url = new URL(familyListUrl);
                // Form-encoded body holding one pair, for example PersonId=42.
                String data = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(personId), "UTF-8");
                connection = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) makes HttpURLConnection send a POST carrying the body written
                // next.
                connection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    // The reply is decoded as ISO-8859-1 and its lines are joined back together
                    // with "\n".
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        stringBuilder.append(line).append("\n");
                    }
                    response = stringBuilder.toString();
                }
                else
                {
                    // A non-200 status, like any exception below, gives an empty string.
                    // JSONObject then throws in onPostExecute, and the user sees the retry
                    // message.
                    response = "";
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                response = "";
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Every list is recreated before parsing, so rows from an earlier load are dropped
            // even if this parse fails.
            personIds = new ArrayList<>();
            emailIds = new ArrayList<>();
            parentIds = new ArrayList<>();
            fullNames = new ArrayList<>();
            genders = new ArrayList<String>();
            birthDates = new ArrayList<String>();
            aadharCardNos = new ArrayList<String>();
            mobileNos = new ArrayList<String>();
            bloodGroups = new ArrayList<String>();
            approvalFlags = new ArrayList<String>();
            appliedFlags = new ArrayList<String>();
            entryByMobileNos = new ArrayList<String>();
            entryByNames = new ArrayList<String>();
            // Dismissed before parsing, so the dialog from onPreExecute closes on every outcome,
            // including a JSON error.
            progressDialog.dismiss();
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // getInt and getString throw JSONException when success or message is missing,
                // which sends control to the catch block.
                successCode = jsonObject.getInt("success");
                message = jsonObject.getString("message");
                if (successCode == 1)
                {
                    personArray = jsonObject.getJSONArray("PList");
                    for (int i = 0; i < personArray.length(); i++)
                    {
                        JSONObject person = personArray.getJSONObject(i);
                        // When the session gave id 0, the first row's PersonId becomes the id for
                        // later posts. For example, rows with PersonId 17 and then 18 leave
                        // personId at 17.
                        if (personId == 0)
                        {
                            personId = Integer.parseInt(String.valueOf(person.getString("PersonId")));
                        }
                        // The vibhag name and VIT head come from the first row only, because the
                        // name is no longer empty after that row.
                        if (vibhagNameFromList.equals(""))
                        {
                            vibhagNameFromList = String.valueOf(person.getString("VibhagName"));
                            vitHeadName = String.valueOf(person.getString("VITHeadName"));
                            vitHeadMobileNo = String.valueOf(person.getString("VITHeadMobileNo"));
                        }
                        // Each row with IsApproved "1" overwrites the approved head fields, so the
                        // last approved row wins.
                        if (String.valueOf(person.getString("IsApproved")).equals("1"))
                        {
                            approvedHeadName = person.getString("ApprovedHeadName");
                            approvedHeadMobileNo = person.getString("ApprovedHeadMobileNo");
                        }
                        if (detailsLoaded == 0)
                        {
                            smsNo = person.getString("SMSNo");
                            address = person.getString("Address");
                            whatsAppNo = person.getString("WhatsAppNo");
                            primaryEmailId = person.getString("EmailId");
                            detailsLoaded = 1;
                        }
                        personIds.add(String.valueOf(person.getString("PersonId")));
                        parentIds.add(String.valueOf(person.getString("ParentId")));
                        fullNames.add(String.valueOf(person.getString("FullName")));
                        genders.add(String.valueOf(person.getString("Gender")));
                        birthDates.add(String.valueOf(person.getString("DOB")));
                        mobileNos.add(String.valueOf(person.getString("MobileNo")));
                        emailIds.add(String.valueOf(person.getString("EmailId")));
                        aadharCardNos.add(String.valueOf(person.getString("AadharCardNo")));
                        bloodGroups.add(String.valueOf(person.getString("BloodGroup")));
                        approvalFlags.add(String.valueOf(person.getString("IsApproved")));
                        appliedFlags.add(String.valueOf(person.getString("IsAppliedForApproval")));
                        // parseInt requires IsAppliedForApproval to be a numeric string, and the
                        // same holds for IsApproved below.
                        appliedForApproval = Integer.parseInt(person.getString("IsAppliedForApproval"));
                        entryByNames.add(String.valueOf(person.getString("EFullName")));
                        entryByMobileNos.add(String.valueOf(person.getString("EMobileNo")));
                        approvedFlag = Integer.parseInt(person.getString("IsApproved"));
                    }
                    // The lists are passed in the order of PersonListAdapter's constructor, which
                    // differs from the order they are parsed in.
                    ArrayAdapter<String> adapter = new PersonListAdapter(AdminDataList.this, fullNames, genders, birthDates, mobileNos, aadharCardNos, bloodGroups, personIds, approvalFlags, appliedFlags, 1, entryByNames, entryByMobileNos, parentIds, emailIds);
                    listView.setAdapter(adapter);
                    // An empty PList clears personId and vibhagNameFromList and disables both
                    // action buttons, so no approval can be posted for a parent with no members.
                    if (adapter.getCount() == 0)
                    {
                        showSnackbar("", "No Data Found");
                        personId = 0;
                        vibhagNameFromList = "";
                        approvedButton.setEnabled(false);
                        notApprovedButton.setEnabled(false);
                    }
                    else
                    {
                        // The decision uses the last row. Applied and approved: Approve is
                        // disabled and relabelled. Applied but not approved: Approve stays
                        // enabled. In both applied cases Not Approved is enabled and Add is
                        // hidden. For example, a last row with IsAppliedForApproval "1" and
                        // IsApproved "0" leaves both buttons enabled.
                        if (appliedForApproval == 1)
                        {
                            if (approvedFlag == 1)
                            {
                                approvedButton.setEnabled(false);
                                approvedButton.setText("Approved");
                            }
                            else
                            {
                                approvedButton.setEnabled(true);
                            }
                            notApprovedButton.setEnabled(true);
                            addButton.setVisibility(View.GONE);
                        }
                        else
                        {
                            // Not applied: Not Approved is hidden and disabled, and Approve is
                            // enabled.
                            notApprovedButton.setVisibility(View.GONE);
                            notApprovedButton.setEnabled(false);
                            approvedButton.setEnabled(true);
                        }
                    }
                }
                else
                {
                    // Any success value other than 1 shows the server's message text as it stands.
                    showSnackbar("", message);
                }
            }
            catch (JSONException jse)
            {
                jse.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }
        }

        /**
         * Runs on the main thread before doInBackground. It stores an indeterminate dialog in the
         * shared field for onPostExecute to dismiss.
         */
        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(AdminDataList.this, "Loading", "Please wait...", true);
        }
    }

    /**
     * Posts PersonId and ApprovedBy, the session user id, and then acts on the type field of the
     * JSON reply.
     */
    private class SetApprovedTask extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                url = new URL(setApprovedUrl);
                String data = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(personId), "UTF-8");
                // URLEncoder.encode throws if getUserId returns null. The catch below turns that
                // into an empty reply, which produces the retry snackbar.
                data += "&" + URLEncoder.encode("ApprovedBy", "UTF-8") + "=" + URLEncoder.encode(session.getUserId(), "UTF-8");
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        stringBuilder.append(line).append("\n");
                    }
                    response = stringBuilder.toString();
                }
                else
                {
                    response = "";
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                response = "";
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                // Only "error", "missing" and "success" are handled. Any other type value shows
                // nothing and leaves the screen unchanged.
                String message = jsonObject.getString("type");
                switch (message)
                {
                    case "error":
                        showSnackbar("", "Please Try Again Later");
                        break;
                    case "missing":
                        showSnackbar("", "Try Again Later");
                        break;
                    case "success":
                        showSnackbar("", "Data is Successfully Approved");
                        // On success it opens AdminList and finishes this activity, so the member
                        // list is not kept.
                        Intent intent = new Intent(AdminDataList.this, AdminList.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
            catch (JSONException jsone)
            {
                jsone.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(AdminDataList.this, "Loading", "Please wait...", true);
        }
    }

    /**
     * Sends the same request as SetApprovedTask, including the ApprovedBy parameter name, to the
     * not-approved endpoint. Only the success text differs.
     */
    private class SetNotApprovedTask extends AsyncTask<String, String, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                url = new URL(setNotApprovedUrl);
                String data = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(personId), "UTF-8");
                data += "&" + URLEncoder.encode("ApprovedBy", "UTF-8") + "=" + URLEncoder.encode(session.getUserId(), "UTF-8");
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(connection.getOutputStream());
                outputStreamWriter.write(data);
                outputStreamWriter.flush();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                    {
                        stringBuilder.append(line).append("\n");
                    }
                    response = stringBuilder.toString();
                }
                else
                {
                    response = "";
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                response = "";
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result)
        {
            progressDialog.dismiss();
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                String message = jsonObject.getString("type");
                switch (message)
                {
                    case "error":
                        showSnackbar("", "Please Try Again Later");
                        break;
                    case "missing":
                        showSnackbar("", "Try Again Later");
                        break;
                    case "success":
                        showSnackbar("", "Data is Set to Not Approved");
                        Intent intent = new Intent(AdminDataList.this, AdminList.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
            catch (JSONException jsone)
            {
                jsone.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }
        }

        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(AdminDataList.this, "Loading", "Please wait...", true);
        }
    }
}
