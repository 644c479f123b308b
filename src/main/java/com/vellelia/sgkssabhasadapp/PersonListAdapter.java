/*
 * Builds one list row per person from a set of string lists that share the same index, using
 * personIds as the adapter's backing list, and attaches edit and delete handlers to each row. A
 * delete goes from the row's button through a confirmation dialog to DeletePersonTask. That task
 * posts the person id to the delete endpoint on a background thread. Back on the main thread, it
 * turns the JSON "type" reply into a snackbar message, and after a success it opens datalist or
 * AdminDashboard depending on adminFlag. The task keeps its URL, connection, response text and
 * progress dialog in adapter fields, so these hold the state of the latest request.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonListAdapter extends ArrayAdapter<String> {
    /**
     * Runs one delete request. onPreExecute shows a spinner, doInBackground posts a single form
     * field and collects the reply body, and onPostExecute closes the spinner and acts on the
     * reply. params[0] must be the person id.
     */
    class DeletePersonTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String s;
            try {
                requestUrl = new URL(deleteEndpoint);
                // Builds the form body from the URL-encoded name and value. For id 42 the body is
                // PersonId=42.
                s = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(params[0]), "UTF-8");
                connection = (HttpURLConnection)requestUrl.openConnection();
                // Turning output on makes HttpURLConnection send a POST carrying the body written
                // below.
                connection.setDoOutput(true);
                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(s);
                // Flushing sends the whole body before getResponseCode, which completes the
                // request and waits for the status.
                writer.flush();
                String line = "";
                // Any status other than 200 leaves line empty. onPostExecute cannot parse an empty
                // string as JSON, so it shows Try Again Later.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Reads the body as ISO-8859-1 through an 8-character buffer, adding a newline
                    // after each line.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    while((s = reader.readLine()) != null) {
                        sb.append(s).append("\n");
                    }

                    line = sb.toString();

                }
                responseText = line;
            } catch(Exception exception) {
                exception.printStackTrace();
                // Any failure, such as no network or a refused connection, gives an empty
                // response, which is handled the same way as a status other than 200.
                responseText = "";
            } finally {
                // Disconnects on both the success path and the failure path.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseText;
        }

        @Override
        protected void onPostExecute(String result) {
            // -1 stands for an unrecognised type. It matches no case in the second switch, so no
            // message appears and the screen stays as it is.
            int resultCode = -1;
            // The spinner is dismissed before parsing, so it closes whatever the reply turns out
            // to be.
            progressDialog.dismiss();
            try {
                JSONObject jObject = new JSONObject(result);
                String type = jObject.getString("type");
                // Maps the server's type string to a code: success is 1, datainvalid is 0, error
                // is 2, duplicate is 3 and Updated is 4. The match is exact and case-sensitive, so
                // "updated" would give -1.
                switch(type) {
                    case "success":
                        resultCode = 1;
                        break;
                    case "datainvalid":
                        resultCode = 0;
                        break;
                    case "error":
                        resultCode = 2;
                        break;
                    case "duplicate":
                        resultCode = 3;
                        break;
                    case "Updated":
                        resultCode = 4;

                }

                // Only codes 1 and 4 leave this screen. Codes 0, 2 and 3 show a message and stay
                // on the current screen.
                switch (resultCode) {
                    case 0:
                        showSnackbar("", "Please Try Again Later");
                        return ;
                    case 1:
                        showSnackbar("", "Data Deleted Successfully");
                        // adminFlag 0 returns to datalist and any other value returns to
                        // AdminDashboard. Finishing the current activity keeps the old list off
                        // the back stack, so the reloaded screen replaces it.
                        if (adminFlag == 0) {
                            navIntent = new Intent(activity, datalist.class);
                        }else{
                            navIntent = new Intent(activity, AdminDashboard.class);
                        }
                        activity.startActivity(navIntent);
                        activity.finish();
                        break;
                    case 2:
                        showSnackbar("","Try Again Later");
                        break;
                    case 3:
                        showSnackbar("", "Duplicate Entry");
                        break;
                    // Updated is handled the same way as success, with a different message and the
                    // same route by adminFlag.
                    case 4:
                        showSnackbar("","Data Updated Successfully");


                        if (adminFlag == 0) {
                            navIntent = new Intent(activity, datalist.class);
                        }else{
                            navIntent = new Intent(activity, AdminDashboard.class);
                        }
                        activity.startActivity(navIntent);
                        activity.finish();
                        break;

                }

            } catch(JSONException exception) {
                // Reached for an empty or non-JSON body and for a reply that has no type key,
                // since getString throws when the key is missing.
                exception.printStackTrace();
                showSnackbar("","Try Again Later");
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows an indeterminate spinner and stores it in the adapter field so onPostExecute
            // can dismiss it.
            progressDialog = ProgressDialog.show(activity, "Loading", "Please wait...", true);
        }
    }

    /**
     * Request state written by DeletePersonTask; each run overwrites it.
     */
    URL requestUrl;
    HttpURLConnection connection;
    String responseText;
    ProgressDialog progressDialog;
    String deleteEndpoint = "http://backend.example:32145/api/DeletePerson.php";
    /**
     * The host activity, used to inflate rows, show dialogs and snackbars, and start the next
     * screen.
     */
    final Activity activity;
    private final ArrayList<String> birthDates;
    /**
     * Holds the screen to open after a successful delete or update.
     */
    Intent navIntent;
    private Button deleteButton, editButton;
    Boolean pending = false;
    /**
     * Per-row values, each read at the same position as personIds.
     */
    private final ArrayList<String> aadhaarNos;
    private final ArrayList<String> appliedFlags;
    private final ArrayList<String> bloodGroups;
    private final ArrayList<String> emails;
    private final ArrayList<String> entryByMobileNos;
    private final ArrayList<String> entryByNames;
    private final ArrayList<String> approvedFlags;
    private final ArrayList<String> genders;
    private final ArrayList<String> headIds;
    private final ArrayList<String> mobileNos;
    private final ArrayList<String> names;
    /**
     * 0 sends the user back to datalist after a delete or update, and any other value sends them
     * to AdminDashboard. It is also passed to the edit screen as IsAdmin.
     */
    int adminFlag;
    /**
     * The adapter's backing list: its size is the row count, and each entry is the person id used
     * by the edit and delete listeners.
     */
    final ArrayList<String> personIds;

    public PersonListAdapter(Activity activity, ArrayList<String> names, ArrayList<String> genders, ArrayList<String> birthDates, ArrayList<String> mobileNos, ArrayList<String> aadhaarNos, ArrayList<String> bloodGroups, ArrayList<String> personIds, ArrayList<String> approvedFlags, ArrayList<String> appliedFlags, int adminFlag, ArrayList<String> entryByNames, ArrayList<String> entryByMobileNos, ArrayList<String> headIds, ArrayList<String> emails) {
        // Because personIds is the backing list, every other list must have at least as many
        // entries, or getView fails with IndexOutOfBoundsException on the extra rows.
        super(activity, R.layout.customlistviewlayout, personIds);

        this.activity = activity;
        this.names = names;

        this.genders = genders;

        this.birthDates = birthDates;

        this.mobileNos = mobileNos;

        this.aadhaarNos = aadhaarNos;

        this.bloodGroups = bloodGroups;

        this.personIds = personIds;

        this.appliedFlags = appliedFlags;

        this.approvedFlags = approvedFlags;
        this.entryByNames = entryByNames;
        this.entryByMobileNos = entryByMobileNos;
        this.adminFlag = adminFlag;
        this.headIds = headIds;
        this.emails = emails;

    }

    /**
     * Parses dateString with the first pattern and formats it with the second, both in the default
     * locale. For example, 1990-03-05 read as yyyy-MM-dd and written as dd, MMM yyyy gives 05, Mar
     * 1990 in an English locale. Text that cannot be parsed gives an empty string instead of an
     * error.
     */
    public static String formatDate(String fromFormat, String toFormat, String dateString) {
        final SimpleDateFormat fromdateFormat = new SimpleDateFormat(fromFormat, Locale.getDefault());
        final SimpleDateFormat todateFormat = new SimpleDateFormat(toFormat, Locale.getDefault());

        String resultString = "";

        try {
            resultString = todateFormat.format(fromdateFormat.parse(dateString));
        } catch (ParseException e) {

        }
        return resultString;
    }

    /**
     * Shows Message in a long snackbar anchored to the activity's content view, with a red CLOSE
     * action.
     */
    public void showSnackbar(String Title, String Message){
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), Message, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new SnackbarCloseListener(this));
        snackbar.setActionTextColor(activity.getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflates a new row on every call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.customlistviewlayout, null, true);

        TextView txtPid = (TextView) rowView.findViewById(R.id.txtpid);
        TextView txtPname = (TextView) rowView.findViewById(R.id.txtpname);
        TextView txtgender = (TextView) rowView.findViewById(R.id.txtgender);
        TextView txtdob = (TextView) rowView.findViewById(R.id.txtdob);
        TextView txtaadharcard = (TextView) rowView.findViewById(R.id.txtaadharcard);
        TextView txtbgrp = (TextView) rowView.findViewById(R.id.txtbgrp);
        TextView txtmobno = (TextView) rowView.findViewById(R.id.txtmobno);
        TextView txtEmail = (TextView) rowView.findViewById(R.id.txtEmailId);
        TextView txtisApprovedText = (TextView) rowView.findViewById(R.id.txtisApproved);
        TextView txtEntryBy = (TextView) rowView.findViewById(R.id.txtEntryBy);
        ImageView ivadmin = (ImageView) rowView.findViewById(R.id.isadmin);

        txtPid.setText(personIds.get(position));
        txtPname.setText(names.get(position));
        txtgender.setText("Gender : " + genders.get(position));
        // Birth dates arrive as yyyy-MM-dd and display as, for example, 05, Mar 1990. A date that
        // cannot be parsed leaves only the label.
        txtdob.setText("Birth Date : " + formatDate("yyyy-MM-dd", "dd, MMM yyyy", birthDates.get(position)));
        txtaadharcard.setText("Aadhar Card No : " + aadhaarNos.get(position));
        txtbgrp.setText("Blood Group : " + bloodGroups.get(position));
        txtmobno.setText("Mobile No : " + mobileNos.get(position));
        txtEmail.setText("E-Mail Id : " + emails.get(position));
        // The applied flag is shown as raw text, and that same text is what the two checks below
        // compare with "1".
        txtisApprovedText.setText(appliedFlags.get(position));
        txtEntryBy.setText("Entry By : " + entryByNames.get(position) + "(" + entryByMobileNos.get(position) + ")");


        // The head badge appears when this row's person id equals its head id, the same test that
        // later picks the head-of-family delete handler.
        if (personIds.get(position).equals(headIds.get(position))){
            ivadmin.setVisibility(View.VISIBLE);
        }else{
            ivadmin.setVisibility(View.GONE);
        }

        editButton = (Button) rowView.findViewById(R.id.btnedit);

        // When the flag text is "1", the edit button is disabled and hidden. A listener is still
        // attached below, but a GONE button cannot be tapped.
        if (txtisApprovedText.getText().toString().equals("1")) {
            editButton.setEnabled(false);
            editButton.setVisibility(View.GONE);
        }

        deleteButton = (Button) rowView.findViewById(R.id.btndelete);

        // The same "1" rule hides and disables the delete button.
        if (txtisApprovedText.getText().toString().equals("1")) {
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
        }

        // Each listener stores this row's position, so it acts on the person shown in this row.
        editButton.setOnClickListener(new EditPersonClickListener(this, position));
        // With more than one person, the head's delete button only shows the head-of-family
        // message; with a single person, even the head gets the normal confirmation. For example,
        // in a list of 3 where row 0 is the head, row 0 gets HeadDeleteClickListener and rows 1
        // and 2 get DeleteClickListener.
        if (personIds.size() > 1) {
            if (personIds.get(position).equals(headIds.get(position))) {
                deleteButton.setOnClickListener(new HeadDeleteClickListener(this));
            } else {
                deleteButton.setOnClickListener(new DeleteClickListener(this, position));
            }
        } else {
            deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        }

        return rowView;
    }
}
