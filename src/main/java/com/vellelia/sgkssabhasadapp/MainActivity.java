/*
 * Form screen for adding or editing a person record through a remote PHP API. onCreate wires the
 * spinners and fields and picks a mode from the launching intent and the session: editing an
 * existing person (LoadPersonTask fetches the record and fills the form), adding a new family
 * head, or adding a member under the session's parent. SaveData validates the form, copies the
 * field text into String fields and asks for confirmation. SavePersonTask posts those fields and,
 * from the reply's type, stores the returned ParentId in the session and either shows a message or
 * moves to a list screen. Both tasks share and overwrite the url, connection, response and
 * progressDialog fields.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements AdapterView.OnItemSelectedListener {

    EditText firstNameField, middleNameField, lastNameField, mobileField, aadharField, emailField,whatsAppField,smsField,addressField;
    /**
     * Snapshot of the form that SavePersonTask sends; SaveData fills the text values only after
     * validation passes, while gender, bloodGroup and vibhagName also come from the radio group,
     * the spinner callback, the session or LoadPersonTask.
     */
    String firstName, middleName, lastName, mobileNo, birthDate, aadharCardNo, gender, emailId, bloodGroup,vibhagName,parentFullName = "",whatsAppNo,smsNo,address;
    /**
     * Order matters: onItemSelected uses the blood group spinner position as an index here, and
     * LoadPersonTask selects a loaded value by matching one of these strings exactly, e.g. "B
     * +ve".
     */
    String[] bloodGroups = {"-", "A +ve", "A -ve", "B +ve", "B -ve", "AB +ve", "AB -ve", "O +ve", "O -ve"};
    /**
     * personId stays 0 unless a PersonId extra is given or a record is loaded; parentId comes from
     * the session for new entries or from the loaded record.
     */
    int personId,parentId;
    String isAdminFlag = "", vibhagApiUrl = "http://api.example:32145/SKS/GetVibhagAPI.php",
            addPersonUrl = "http://api.example:32145/SKS/AddPerson.php", personDetailsUrl = "http://api.example:32145/SKS/GetPersonDetails.php";
    URL url;
    String response;
    HttpURLConnection connection;
    /**
     * Entry 0 is a placeholder; SaveData refuses to save while vibhagName still equals it.
     */
    String[] vibhags = { "Select Vibhag","Pardi", "Navsari", "Gandevi / Billimora", "Valsad", "Vapi / Daman", "Paanch Gaam", "Mumbai", "Others", "NRI"};
    Spinner vibhagSpinner,bloodGroupSpinner;
    ArrayAdapter bloodGroupAdapter,vibhagAdapter;
    Intent nextIntent;
    private RadioGroup genderGroup;
    private RadioButton maleRadio,femaleRadio,selectedGenderButton;
    CheckBox hodCheckBox;
    EditText dobField;
    int dobYear,dobMonth,dobDay;
    SessionPreferences session;
    NetworkChecker networkChecker;
    ProgressDialog progressDialog;
    Boolean isOnline = false;
    /**
     * isHod is set by LoadPersonTask, 1 when the record is its own parent; hodSetFlag is sent as
     * HODSetted and, after an update, decides whether the session's parent name is replaced.
     */
    int isHod;
    int hodSetFlag;
    /**
     * Reparses dateString from one pattern into another in the device locale, e.g. ("yyyy-MM-dd",
     * "dd-MMM-yyyy", "1990-05-17") gives "17-May-1990" in an English locale; input that cannot be
     * parsed yields an empty string instead of an exception.
     */
    public static String formatDate(String currentFormat, String requiredFormat, String dateString) {
        SimpleDateFormat formatterOld = new SimpleDateFormat(currentFormat,Locale.getDefault());
        SimpleDateFormat formatterNew = new SimpleDateFormat(requiredFormat, Locale.getDefault());
        Date date = null;
        String result = "";
        try {
            date = formatterOld.parse(dateString);
            result = formatterNew.format(date);
        } catch (ParseException e) {

        }
        return result;
    }
    /**
     * Checks run in order and only the first failing field gets an error, so one tap flags at most
     * one problem. Names must be 3 to 20 characters (the == 0 test is already covered by <= 2);
     * mobile, SMS and Aadhar may be empty or exactly 10, 10 and 12 characters; WhatsApp may be
     * empty or at least 10; address may be empty or longer than 2.
     */
    public void SaveData(View v) {
        // Gender is taken, before any validation, from whichever radio button is checked in the
        // group.
        selectedGenderButton = (RadioButton) findViewById(genderGroup.getCheckedRadioButtonId());
        gender = selectedGenderButton.getText().toString();
        if(vibhagName.equals("Select Vibhag"))
        {
            ((TextView)vibhagSpinner.getChildAt(0)).setError("Select Vibhag");
        }
        else if (firstNameField.getText().toString().length() == 0 || firstNameField.getText().toString().length()<=2 || firstNameField.getText().toString().length()> 20)
            firstNameField.setError("Enter Valid First Name");
        else if (middleNameField.getText().toString().length() == 0 || middleNameField.getText().toString().length()<=2 || middleNameField.getText().toString().length()>20)
            middleNameField.setError("Enter Valid  Middle Name");
        else if (lastNameField.getText().toString().length() == 0 || lastNameField.getText().toString().length()<=2 || lastNameField.getText().toString().length()>20)
            lastNameField.setError("Enter Valid  Surname");
        else if (dobField.getText().toString().length() == 0)
            dobField.setError("Select Date of Birth");
        else if (!mobileField.getText().toString().equals("") && mobileField.getText().toString().length() != 10)
            mobileField.setError("Enter Valid 10 Digit Mobile No");
        else if (!emailField.getText().toString().equals("") && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches())
            emailField.setError("Enter Valid Email Id");
        else if (!aadharField.getText().toString().equals("") && aadharField.getText().toString().length() != 12)
            aadharField.setError("Enter Valid 12 Digit Aadhar Card No");
        else if (!whatsAppField.getText().toString().equals("") && whatsAppField.getText().toString().length() <10)
            whatsAppField.setError("Enter Valid WhatsApp No");
        else if (!smsField.getText().toString().equals("") && smsField.getText().toString().length() != 10)
            smsField.setError("Enter Valid SMS No");
        else if(!addressField.getText().toString().equals("") && addressField.getText().toString().length() <=2)
            addressField.setError("Enter Valid Address No");
        else {
            // The text is copied into the String fields only once every check has passed, so the
            // dialog and the later request show the same validated values.
            firstName = firstNameField.getText().toString();
            middleName = middleNameField.getText().toString();
            lastName = lastNameField.getText().toString();
            mobileNo = mobileField.getText().toString();
            emailId = emailField.getText().toString();
            birthDate = dobField.getText().toString();
            aadharCardNo = aadharField.getText().toString();
            whatsAppNo = whatsAppField.getText().toString();
            smsNo = smsField.getText().toString();
            address = addressField.getText().toString();

            // Saving waits on this dialog, which cannot be dismissed by tapping outside: Cancel
            // just closes it, and Ok hands this activity to SaveConfirmListener.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false)
                    .setTitle("Confirm Details")
                    .setMessage("Confirm Following Details Before Saving / Updating \nVibhag Name : "+vibhagName+"\nFull Name : "+firstName+" "+middleName+" "+lastName+"\nBlood Group : "+bloodGroup+"\nBirth Date : "+birthDate+"\nMobile No : "+mobileNo+"\nEmail Id : "+emailId+"\nAadhar Card No : "+aadharCardNo)
                    .setPositiveButton("Ok", new SaveConfirmListener(this))
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }
    /**
     * Shows message as a long snackbar on the content root, with a red CLOSE action whose clicks
     * go to EmptyClickListener.
     */
    public void showSnackbar(String title, String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("CLOSE", new EmptyClickListener(this));
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Session values (parent id, vibhag, admin flags, parent activity) drive the mode choice
        // below, so the session is created before any branch reads it.
        session = new SessionPreferences(this);
        bloodGroupSpinner = (Spinner) findViewById(R.id.bloodgroup);
        // The activity listens to the blood group spinner only; the vibhag spinner gets its own
        // listener further down.
        bloodGroupSpinner.setOnItemSelectedListener(this);
        bloodGroupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bloodGroups);
        bloodGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(bloodGroupAdapter);

        vibhagSpinner = findViewById(R.id.VibhagId);
        hodCheckBox = findViewById(R.id.checkboxhod);
        // Hidden by default; only the admin block at the end can show it again, and only when
        // editing an existing person.
        hodCheckBox.setVisibility(View.GONE);
        vibhagAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vibhags);
        vibhagAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        vibhagSpinner.setAdapter(vibhagAdapter);

        firstNameField = (EditText) findViewById(R.id.firstname);
        middleNameField = (EditText) findViewById(R.id.middlename);
        lastNameField = (EditText) findViewById(R.id.lastname);
        mobileField = (EditText) findViewById(R.id.txtmobno);
        aadharField = (EditText) findViewById(R.id.txtaadharcard);
        emailField = (EditText) findViewById(R.id.txtEmailId);
        whatsAppField = (EditText) findViewById(R.id.txtWhatsAppNo);
        smsField = (EditText) findViewById(R.id.txtSMSNo);
        addressField = (EditText) findViewById(R.id.txtAddress);
        genderGroup = (RadioGroup) findViewById(R.id.radiogrp);
        maleRadio = (RadioButton) findViewById(R.id.radiomale);
        femaleRadio = (RadioButton) findViewById(R.id.radiofemale);
        dobField = findViewById(R.id.txtdob);
        dobField.setOnClickListener(new DateFieldClickListener(this));

        vibhagSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        Intent getIntent = getIntent();
        // IsAdmin is later compared with "0" and "1" through equals, so the launching intent needs
        // to supply it.
        isAdminFlag = getIntent.getStringExtra("IsAdmin");
        // Edit mode: PersonId arrives as a decimal string and the record is fetched in the
        // background; vibhag is locked and the WhatsApp, SMS and address fields are hidden.
        if (getIntent.hasExtra("PersonId") ) {
            personId = Integer.parseInt(getIntent.getStringExtra("PersonId"));
            new MainActivity.LoadPersonTask().execute();
            vibhagSpinner.setEnabled(false);
            hodCheckBox.setChecked(false);
            hodCheckBox.setVisibility(View.GONE);
            whatsAppField.setVisibility(View.GONE);
            smsField.setVisibility(View.GONE);
            addressField.setVisibility(View.GONE);
        }
        else {
            // New-entry mode: the session's parent id must parse as an integer; zero or less means
            // the person being added becomes a new family head, otherwise a member under that
            // parent in the session's vibhag.
            parentId = Integer.parseInt(session.getParentId());
            if(parentId <= 0) {
                vibhagSpinner.setEnabled(true);
                // A new head is marked as head up front, with the box hidden so it cannot be
                // cleared, and only in this case are the extra contact fields shown.
                hodCheckBox.setChecked(true);
                hodCheckBox.setVisibility(View.GONE);
                whatsAppField.setVisibility(View.VISIBLE);
                smsField.setVisibility(View.VISIBLE);
                addressField.setVisibility(View.VISIBLE);
            }
            else
            {
                vibhagSpinner.setEnabled(false);
                vibhagName = session.getVibhagId();
                int spinnerPosition = vibhagAdapter.getPosition(vibhagName);
                vibhagSpinner.setSelection(spinnerPosition);
                hodCheckBox.setVisibility(View.GONE);
                hodCheckBox.setChecked(false);
                whatsAppField.setVisibility(View.GONE);
                smsField.setVisibility(View.GONE);
                addressField.setVisibility(View.GONE);
            }
        }


        // Admin overrides run after the mode choice: the head checkbox shows only in edit mode
        // (personId > 0), only a super admin may change the vibhag, and the vibhag is preset from
        // the session. In edit mode LoadPersonTask's onPostExecute runs on the main thread after
        // onCreate returns, so the loaded vibhag replaces this preset.
        if(isAdminFlag.equals("1")) {
            if(personId > 0)
                hodCheckBox.setVisibility(View.VISIBLE);
            if (session.getIsSuperAdmin().equals("1")) {
                vibhagSpinner.setEnabled(true);
            } else {
                vibhagSpinner.setEnabled(false);
            }
            vibhagName = session.getVibhagId();
            int spinnerPosition = vibhagAdapter.getPosition(vibhagName);
            vibhagSpinner.setSelection(spinnerPosition);
            hodCheckBox.setOnCheckedChangeListener(new HeadCheckedChangeListener(this));
        }
    }
    /**
     * Posts the form to addPersonUrl and acts on the JSON reply; it reads the activity's fields
     * directly, so they need to be filled, as SaveData does, before it runs.
     */
    class SavePersonTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Indeterminate progress dialog that stays up until onPostExecute dismisses it.
            progressDialog = ProgressDialog
                    .show(MainActivity.this, "Loading",
                            "Please wait...", true);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                url = new URL(addPersonUrl);

                // Builds a form-encoded body of key=value pairs joined by &, e.g.
                // PersonId=0&ParentId=12&...; spaces encode as + and slashes as %2F, so the vibhag
                // "Gandevi / Billimora" is sent as "Gandevi+%2F+Billimora".
                String data = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String .valueOf(personId), "UTF-8");
                data += "&" + URLEncoder.encode("ParentId", "UTF-8") + "=" + URLEncoder.encode(String .valueOf(parentId), "UTF-8");
                data += "&" + URLEncoder.encode("VibhagName", "UTF-8") + "=" + URLEncoder.encode(vibhagName, "UTF-8");
                data += "&" + URLEncoder.encode("FirstName", "UTF-8") + "=" + URLEncoder.encode(firstName, "UTF-8");
                data += "&" + URLEncoder.encode("MiddleName", "UTF-8") + "=" + URLEncoder.encode(middleName, "UTF-8");
                data += "&" + URLEncoder.encode("LastName", "UTF-8") + "=" + URLEncoder.encode(lastName, "UTF-8");
                data += "&" + URLEncoder.encode("Gender", "UTF-8") + "=" + URLEncoder.encode(gender, "UTF-8");
                data += "&" + URLEncoder.encode("DOB", "UTF-8") + "=" + URLEncoder.encode(birthDate, "UTF-8");
                data += "&" + URLEncoder.encode("BloodGroup", "UTF-8") + "=" + URLEncoder.encode(bloodGroup, "UTF-8");
                data += "&" + URLEncoder.encode("MobileNo", "UTF-8") + "=" + URLEncoder.encode(mobileNo, "UTF-8");
                data += "&" + URLEncoder.encode("AadharCardNo", "UTF-8") + "=" + URLEncoder.encode(aadharCardNo, "UTF-8");
                data += "&" + URLEncoder.encode("EmailId", "UTF-8") + "=" + URLEncoder.encode(emailId, "UTF-8");
                data += "&" + URLEncoder.encode("WhatsAppNo", "UTF-8") + "=" + URLEncoder.encode(whatsAppNo, "UTF-8");
                data += "&" + URLEncoder.encode("SMSNo", "UTF-8") + "=" + URLEncoder.encode(smsNo, "UTF-8");
                data += "&" + URLEncoder.encode("Address", "UTF-8") + "=" + URLEncoder.encode(address, "UTF-8");
                data += "&" + URLEncoder.encode("HODSetted", "UTF-8") + "=" + URLEncoder.encode(String .valueOf(hodSetFlag), "UTF-8");

                // Enabling output and writing a body makes HttpURLConnection send a POST.
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                OutputStreamWriter wr= new OutputStreamWriter(connection.getOutputStream());
                wr.write( data );
                wr.flush();

                // Only a 200 reply is read, decoded as ISO-8859-1 with a newline after each line.
                // Any other status, or any exception such as a null value passed to URLEncoder,
                // leaves an empty response, which then fails JSON parsing in onPostExecute.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(),"iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    response = sb.toString();
                }
                else
                {
                    response = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            } finally {
                // Disconnect runs whether the request succeeded or threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first so it closes on every outcome, including parse
            // failures.
            progressDialog.dismiss();
            try {
                JSONObject jsonobject = new JSONObject(result);
                // Both type and ParentId must be present or the JSONException path shows "Try
                // Again Later"; the ParentId is written to the session for every parsed reply,
                // before the outcome is known.
                String response = jsonobject.getString("type");
                String ParentId = jsonobject.getString("ParentId");
                session.setParentId(ParentId);
                String message = "";
                int resultCode = -1;
                // Maps the server's type string to a local code, e.g. "duplicate" becomes 3 and
                // shows "Duplicate Entry"; a type not listed keeps -1, matches no case below and
                // shows nothing.
                switch (response) {
                    case "success":
                        resultCode = 1;
                        break;
                    case "duplicate":
                        resultCode = 3;
                        break;
                    case "datainvalid":
                        resultCode = 0;
                        break;
                    case "Updated":
                        resultCode = 4;
                        break;
                    case "error":
                        resultCode = 2;
                        break;
                }
                switch (resultCode) {
                    case 1:
                        showSnackbar("", "Data Saved Successfully");
                        // After a new save, non-admins go to datalist; admins go to AdminDataList,
                        // and if this entry had no parent (parentId still 0) it became the head,
                        // so its full name is stored as the session's parent name.
                        if(isAdminFlag.equals("0")) {
                            nextIntent = new Intent(MainActivity.this, datalist.class);
                        }
                        else {
                            session.setParentId(ParentId);
                            if(parentId == 0)
                                session.setParentName(firstName+" "+middleName+" "+lastName);
                            nextIntent = new Intent(MainActivity.this, AdminDataList.class);
                        }
                        startActivity(nextIntent);
                        // finish() takes this form off the back stack, so Back from the list
                        // screen does not return to it.
                        finish();
                        break;
                    case 3:
                        message = "Duplicate Entry";
                        showSnackbar("", message);
                        break;
                    case 4:
                        showSnackbar("", "Data Updated Successfully");
                        session.setParentId(ParentId);
                        // On update the session's parent name is replaced only when hodSetFlag is
                        // 1.
                        if(hodSetFlag == 1)
                            session.setParentName(firstName+" "+middleName+" "+lastName);
                        if(isAdminFlag.equals("0")) {
                            nextIntent = new Intent(MainActivity.this, datalist.class);
                        }
                        else {
                            nextIntent = new Intent(MainActivity.this, AdminDataList.class);
                        }
                        startActivity(nextIntent);
                        finish();
                        break;
                    case 0:
                        message = "Please Try Again Later";
                        showSnackbar("", message);
                        break;
                    case 2:
                        message = "Try Again Later";
                        showSnackbar("", message);
                        break;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("", "Try Again Later");
            }

        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // The position can index bloodGroups directly because the adapter was built from that same
        // array.
        bloodGroup = bloodGroups[position];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts datalist for non-admins, or for admins whichever screen the session records
        // as the parent activity, then finishes this form and returns true so the default Back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isAdminFlag.equals("0")) {
                nextIntent = new Intent(this, datalist.class);
            }
            else {
                if(session.getParentActivity().equals("AdminDashboard"))
                    nextIntent = new Intent(this, AdminDashboard.class);
                else
                    nextIntent = new Intent(this, AdminDataList.class);
            }
            startActivity(nextIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fetches one person by personId from personDetailsUrl with the same POST and read steps as
     * SavePersonTask, then fills the form.
     */
    private class LoadPersonTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog
                    .show(MainActivity.this, "Loading",
                            "Please wait...", true);
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                url = new URL(personDetailsUrl);

                String data = URLEncoder.encode("PersonId", "UTF-8") + "=" + URLEncoder.encode(String .valueOf(personId), "UTF-8");

                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                OutputStreamWriter wr= new OutputStreamWriter(connection.getOutputStream());
                wr.write( data );
                wr.flush();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream(),"iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    response = sb.toString();
                }
                else
                {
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
            try {
                JSONObject jsonobject = new JSONObject(result);
                // Only success 1 is handled; any other value leaves the form unfilled with no
                // message, while a missing key or an unparseable body shows the retry snackbar.
                switch (jsonobject.getInt("success")) {
                    case 1:
                        JSONArray jsonarray = jsonobject.getJSONArray("PDetails");
                        // Every element writes the same fields, so if PDetails held several
                        // entries the last one would win.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            jsonobject = jsonarray.getJSONObject(i);
                            personId = Integer.parseInt(jsonobject.getString("PersonId"));
                            vibhagName = jsonobject.getString("VibhagName");
                            firstNameField.setText(jsonobject.getString("FirstName"));
                            middleNameField.setText(jsonobject.getString("MiddleName"));
                            lastNameField.setText(jsonobject.getString("LastName"));
                            // The server's yyyy-MM-dd date is shown as dd-MMM-yyyy, and SaveData
                            // later sends the field text in this displayed form.
                            String birthDate = formatDate("yyyy-MM-dd", "dd-MMM-yyyy", jsonobject.getString("DOB"));
                            dobField.setText(birthDate);
                            mobileField.setText(jsonobject.getString("MobileNo"));
                            aadharField.setText(jsonobject.getString("AadharCardNo"));
                            emailField.setText(jsonobject.getString("EmailId"));
                            whatsAppField.setText(jsonobject.getString("WhatsAppNo"));
                            smsField.setText(jsonobject.getString("SMSNo"));
                            addressField.setText(jsonobject.getString("Address"));
                            gender = jsonobject.getString("Gender");
                            bloodGroup = jsonobject.getString("BloodGroup");
                            parentId = Integer.parseInt(jsonobject.getString("ParentId"));
                            parentFullName = jsonobject.getString("ParentFullName");

                            // Any gender other than exactly "Male" checks the female button.
                            if (gender.equals("Male"))
                                maleRadio.setChecked(true);
                            else
                                femaleRadio.setChecked(true);
                            // Selection relies on the loaded strings matching adapter entries
                            // exactly; the vibhag selection also overrides the preset made in
                            // onCreate.
                            int spinnerPosition = bloodGroupAdapter.getPosition(bloodGroup);
                            bloodGroupSpinner.setSelection(spinnerPosition);
                            spinnerPosition = vibhagAdapter.getPosition(vibhagName);
                            vibhagSpinner.setSelection(spinnerPosition);
                            // A record that is its own parent is a head, so the box is checked and
                            // disabled and the head flag cannot be cleared here.
                            if(personId == parentId) {
                                isHod = 1;
                                hodCheckBox.setChecked(true);
                                hodCheckBox.setEnabled(false);
                            }
                            else {
                                hodCheckBox.setChecked(false);
                                isHod = 0;
                            }
                        }
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }

        }

    }
}
