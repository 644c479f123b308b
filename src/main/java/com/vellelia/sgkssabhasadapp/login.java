/*
 * Runs the login screen. The user picks mobile number or e-mail, the input is checked, and
 * SendOtpTask posts the mobile number, e-mail and an ISOTP flag to the login endpoint. A success
 * reply is stored in SessionPreferences, including the code the otp screen later compares against.
 * The reply's store version is compared with this app's versionName to decide whether to offer or
 * force an update. Afterwards, isOtp decides the route: Yes goes to the otp screen, and No goes
 * straight to datalist, SuperAdmin or AdminDashboard based on the stored user type and super-admin
 * flag. The entered values, isOtp, the connection and the response live in activity fields that
 * the task reads and writes.
 */
package com.vellelia.sgkssabhasadapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {

    //region Variables
    EditText mobileInput, txtemailid;
    /**
     * Sent with every request. Only the mobile branch of SendOTP sets it, so it holds the last
     * number entered that way and stays empty until then.
     */
    String mobileNo = "";
    String savedVibhagName = "";
    /**
     * emailId is set only by the e-mail branch and is always sent. response first holds the raw
     * body, then onPostExecute overwrites it with the reply's type value.
     */
    String emailId = "",response;
    /**
     * appVersion comes from versionName in onCreate and storeVersion comes from the reply; they
     * are compared as doubles. For example, 1.2 against 1.5 prompts an update, but 1.10 parses as
     * 1.1.
     */
    double appVersion, storeVersion;
    HttpURLConnection connection;
    URL url;
    SessionPreferences session;
    TextView websiteLink, developerLink,creditsLink;
    /**
     * Connectivity from the latest check. SendOTP checks again before each request.
     */
    Boolean online = false;
    InputValidator validator;
    NetworkChecker network;
    String loginUrl = "http://backend.example:32145/api/LoginMaster.php";
    /**
     * Yes when the entered value differs from the one stored in the session, No when it matches.
     * It is sent to the server and then decides the next screen.
     */
    String isOtp = "Yes";
    RadioButton rbmobile, rbEmailId;
    ProgressDialog progressDialog;
    /**
     * Holds IsForceUpdate from the reply. "1" builds an update dialog with no option to continue.
     */
    String updateFlag = "0";
    //endregion

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is caught and replaced by an exit prompt. Yes calls finishAffinity, which closes
        // this activity and the ones below it in the task; No only closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            new AlertDialog.Builder(login.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert")
                    .setMessage("Do you want to Exit?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.finishAffinity(login.this);
                        }

                    })
                    .setNegativeButton("No", null)
                    .show();
            // Returning true stops the default back handling, so the screen stays open unless Yes
            // is chosen. Other keys go to the default handling below.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //region function to fetch new OTP data from server
    public void SendOTP(View v) {

        // Which radio button is checked decides the path: e-mail validates and sends the e-mail
        // field, otherwise the mobile field is used.
        if (rbEmailId.isChecked()) {
            // Empty or invalid text only sets an error on the field, and no request is made.
            if (txtemailid.getText().toString().equals("") ||
                    validator.isValidEmail(txtemailid.getText().toString()) == false) {
                txtemailid.setError("Enter Valid E-Mail Id");
            } else {
                if (validator.isValidEmail(txtemailid.getText().toString()) == false) {
                    return;
                }
                // Connectivity is checked again right before sending, so a connection lost since
                // onCreate is caught here.
                network = new NetworkChecker(getApplicationContext());
                online = network.isConnected();
                if (online) {
                    emailId = txtemailid.getText().toString();
                    savedVibhagName = session.getVibhagName();
                    // An e-mail that differs from the one in the session asks for an OTP (Yes);
                    // the same e-mail as last time skips it (No). The stored value comes from the
                    // previous successful login reply.
                    if (!emailId.equals(session.getEmailId())) {
                        isOtp = "Yes";
                    } else {
                        isOtp = "No";
                    }
                    new SendOtpTask().execute();
                } else {
                    showAlert(getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
                }
            }
        } else {

            // The number must be exactly 10 characters; only its length is checked here.
            if (mobileInput.getText().toString().equals("") || mobileInput.getText().toString().length() != 10) {
                mobileInput.setError("Enter Valid Mobile No");
            } else {
                if (mobileInput.getText().toString().length() != 10) {
                    return;
                }


                // Same connectivity check and request as the e-mail path.
                network = new NetworkChecker(getApplicationContext());
                online = network.isConnected();
                if (online) {
                    mobileNo = mobileInput.getText().toString();
                    savedVibhagName = session.getVibhagName();
                    // A number that differs from the session's stored mobile number sets Yes, and
                    // the same number sets No.
                    if (!mobileNo.equals(session.getMobileNo())) {
                        isOtp = "Yes";
                    } else {
                        isOtp = "No";
                    }
                    new SendOtpTask().execute();
                } else {
                    showAlert(getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
                }
            }

        }
    }

    /**
     * Shows a dialog titled Title followed by " Alert", with a single Ok button that dismisses it.
     * Callers that pass "" get the title " Alert".
     */
    public void showAlert(String Title, String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Title + " Alert");
        builder.setMessage(Message );
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileInput = (EditText) findViewById(R.id.editText);
        txtemailid = (EditText) findViewById(R.id.txtEmailId);
        websiteLink = (TextView) findViewById(R.id.textView5);
        developerLink = (TextView) findViewById(R.id.textView10);
        creditsLink = (TextView) findViewById(R.id.textView9);


        rbmobile = (RadioButton) findViewById(R.id.viaMobileNo);
        rbEmailId = (RadioButton) findViewById(R.id.viaEmailId);


        websiteLink.setPaintFlags(websiteLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        developerLink.setPaintFlags(developerLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        creditsLink.setPaintFlags(creditsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        session = new SessionPreferences(login.this);
        validator = new InputValidator(login.this);
        network = new NetworkChecker(getApplicationContext());
        online = network.isConnected();
        rbmobile.setOnCheckedChangeListener(new LoginMobileCheckedListener(this));
        rbEmailId.setOnCheckedChangeListener(new LoginEmailCheckedListener(this));
        try {
            // versionName must be a plain decimal such as 1.5 for parseDouble to succeed.
            PackageInfo pInfo = login.this.getPackageManager().getPackageInfo(login.this.getPackageName(), 0);
            double version = Double.parseDouble(pInfo.versionName);
            appVersion = version;
        } catch (PackageManager.NameNotFoundException e) {
            showAlert(getApplicationContext().getResources().getString(R.string.app_name), e.getMessage());
        }
        // This only warns; the screen stays usable and SendOTP checks connectivity again before
        // sending.
        if (!online) {
            showAlert(getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
        }



    }




    /**
     * Opens the fixed web address in whatever app handles ACTION_VIEW for it. OPENSKS below does
     * the same with its own address.
     */
    public void OPENPrinceComputch (View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://developer.example"));
        startActivity(intent);
    }
    public void OPENSKS (View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://community.example"));
        startActivity(intent);
    }
    /**
     * OPENPiyush and OPENMalhar each open a local credits screen, CreditsPK and Credits
     * respectively, on top of login without finishing it.
     */
    public void OPENPiyush (View view) {
        Intent intent = new Intent(login.this, CreditsPK.class);
        startActivity(intent);
    }

    public void OPENMalhar (View view) {
        Intent intent = new Intent(login.this, Credits.class);
        startActivity(intent);
    }

    /**
     * Posts the login form on a background thread. Back on the main thread, it stores the reply in
     * the session and either opens the next screen or shows an update dialog. onPreExecute and
     * onPostExecute show and dismiss the progress dialog kept in the activity's field.
     */
    @SuppressLint("StaticFieldLeak")
    class SendOtpTask extends AsyncTask<String, String, String> {
        final login owner = login.this;

        /**
         * Private, but login can still call it because login is the enclosing class.
         */
        private SendOtpTask() {}

        @Override
        protected void onPreExecute() {
            // Indeterminate spinner kept in the activity field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(login.this, "Loading", "Please wait...", true);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                url = new URL(loginUrl);
                String data;
                // The body is MobileNo=...&ISOTP=...&EmailId=..., all URL-encoded. Both
                // identifiers are always sent, so a mobile login with no e-mail entered sends
                // MobileNo=<the 10 characters>&ISOTP=Yes&EmailId= with an empty e-mail.
                data = URLEncoder.encode("MobileNo", "UTF-8") + "=" + URLEncoder.encode(mobileNo, "UTF-8");
                data += "&" + URLEncoder.encode("ISOTP", "UTF-8") + "=" + URLEncoder.encode(isOtp, "UTF-8");
                data += "&" + URLEncoder.encode("EmailId", "UTF-8") + "=" + URLEncoder.encode(emailId, "UTF-8");


                connection = (HttpURLConnection) url.openConnection();
                // Turning output on makes the request a POST carrying the body written below.
                connection.setDoOutput(true);

                OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(data);
                writer.flush();

                // A status other than 200 gives an empty response. onPostExecute fails to parse it
                // as JSON and shows the retry alert.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "iso-8859-1"), 8);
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
                // Any exception during the request also gives an empty response, which leads to
                // the same retry alert.
                e.printStackTrace();
                response = "";
            } finally {
                // Disconnects after both success and failure.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The spinner is closed before parsing so it never stays on screen.
            progressDialog.dismiss();
            try {
                JSONObject jObject = new JSONObject(s);
                // response is reused to hold the type value instead of the raw body.
                response = jObject.getString("type");
                // Every key read below must be present. getString throws JSONException for a
                // missing key, which leads to the retry alert, and any session values written
                // before that key stay stored.
                if (response.equals("success")) {
                    session.setOtp(jObject.getString("OTP"));
                    session.setMobileNo(jObject.getString("MobileNo"));
                    session.setUserType(jObject.getString("usertype"));
                    session.setVibhagName(jObject.getString("VibhagName"));
                    session.setUserId(jObject.getString("UserId"));
                    session.setParentId(jObject.getString("ParentId"));
                    session.setEmailId(jObject.getString("EmailId"));
                    session.setIsSuperAdmin(jObject.getString("IsSuperAdmin"));

                    // PlaystoreVersion must parse as a number. If the app is at 1.2 and the store
                    // at 1.3, the update dialog opens; an equal or lower store version skips it.
                    storeVersion = Double.parseDouble(jObject.getString("PlaystoreVersion"));
                    updateFlag = jObject.getString("IsForceUpdate");

                    if (appVersion < storeVersion) {

                        AlertDialog alertDialog = null;

                        // IsForceUpdate "1" builds a non-cancelable dialog whose only button is
                        // Update, so the user can only go to the store. Any other value adds an
                        // Update Later option.
                        if (updateFlag.equals("1")){
                            alertDialog = new AlertDialog.Builder(login.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setCancelable(false)
                                    .setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert")
                                    .setMessage("Major Update is Available")
                                    .setPositiveButton("Update", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = null;
                                            try {
                                                // The market: URI opens the store app. If no app
                                                // handles it, ActivityNotFoundException falls back
                                                // to the web listing. Either way finishAffinity
                                                // closes this task's activities.
                                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                                startActivity(intent);
                                                finishAffinity();
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                                startActivity(intent);
                                                finishAffinity();
                                            }
                                        }
                                    })
                                    .create();

                        }else {
                            alertDialog = new AlertDialog.Builder(login.this)
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setCancelable(false)
                                    .setTitle(getApplicationContext().getResources().getString(R.string.app_name) + " Alert")
                                    .setMessage("Application Update is Available")
                                    .setPositiveButton("Update", new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = null;
                                            try {
                                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                                                startActivity(intent);
                                                finishAffinity();
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                                                startActivity(intent);
                                                finishAffinity();
                                            }
                                        }
                                    })
                                    .setNegativeButton("Update Later", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = null;
                                            // Update Later routes the same way as the no-update
                                            // path below, but ends with finishAffinity instead of
                                            // finish.
                                            if (isOtp.equals("Yes")) {
                                                // Function to move to otp page
                                                intent = new Intent(login.this, otp.class);
                                                intent.putExtra("MobileNo", mobileNo);
                                                intent.putExtra("EmailId", emailId);
                                                startActivity(intent);
                                                finishAffinity();
                                            } else {
                                                // normaluser goes to datalist. Any other user type
                                                // goes to SuperAdmin when IsSuperAdmin is "1", and
                                                // to AdminDashboard otherwise.
                                                if (session.getUserType().equals("normaluser")) {
                                                    intent = new Intent(login.this, datalist.class);
                                                } else {
                                                    if (session.getIsSuperAdmin().equals("1")){
                                                        intent = new Intent(login.this, SuperAdmin.class);
                                                    }else {
                                                        intent = new Intent(login.this, AdminDashboard.class);
                                                    }
                                                }
                                                startActivity(intent);
                                                finishAffinity();
                                            }
                                        }
                                    })
                                    .create();
                        }


                        // Whichever dialog was built is shown; both are non-cancelable.
                        alertDialog.show();
                    } else {
                        Intent intent = null;
                        // No update needed: Yes opens the otp screen with both identifiers as
                        // extras, and No routes directly by the stored user type and super-admin
                        // flag.
                        if (isOtp.equals("Yes")) {
                            // Function to move to otp page
                            intent = new Intent(login.this, otp.class);
                            intent.putExtra("MobileNo", mobileNo);
                            intent.putExtra("EmailId", emailId);
                            startActivity(intent);
                        } else {
                            if (session.getUserType().equals("normaluser")) {
                                intent = new Intent(login.this, datalist.class);
                            } else {
                                if (session.getIsSuperAdmin().equals("1")){
                                    intent = new Intent(login.this, SuperAdmin.class);
                                }else {
                                    intent = new Intent(login.this, AdminDashboard.class);
                                }
                            }
                            startActivity(intent);
                        }
                        // Runs on both branches so login is removed from the back stack after
                        // moving on.
                        finish();
                    }
                } else {
                    // Any type other than success, including an error reply, shows a general retry
                    // alert titled " Alert".
                    showAlert("", "Try again after sometime");
                }
            } catch (JSONException e) {
                // Reached for an empty or non-JSON body or for a missing key.
                e.printStackTrace();
                showAlert("", "Try again after sometime");
            }
        }
    }

}
