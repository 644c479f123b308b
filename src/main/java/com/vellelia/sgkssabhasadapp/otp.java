/*
 * Checks the code the user types against the one login stored in SessionPreferences. On a match it
 * routes by the stored user type: normaluser goes to datalist, and other types go to SuperAdmin
 * when IsSuperAdmin is "1", else AdminDashboard. onCreate reads the mobile number and e-mail that
 * login passed as extras.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

public class otp extends AppCompatActivity {

    //region Variables
    EditText otpField;
    String enteredOtp;
    String userType;
    Intent intent;
    String mobileNo, emailId;
    SessionPreferences session;
    //endregion

    //region Function to Verify OTP
    public void VerifyOTP(View v){
        // Anything other than exactly 4 characters only sets an error. For example, 123 and 12345
        // are rejected before any comparison.
        if (otpField.getText().toString().length() != 4) {
            otpField.setError("Enter OTP");
        } else {
            enteredOtp = otpField.getText().toString();
            // Exact string comparison with the session's stored code. A mismatch keeps the user
            // here with an Invalid OTP error so they can try again.
            if (enteredOtp.equals(session.getOtp())){
                userType = session.getUserType();
                // Uses the user type that login saved from the same server reply as the code.
                if (userType.equals("normaluser")){
                    intent = new Intent(otp.this, datalist.class);
                }else {
                    if (session.getIsSuperAdmin().equals("1")){
                        intent = new Intent(otp.this, SuperAdmin.class);
                    }else {
                        intent = new Intent(otp.this, AdminDashboard.class);
                    }
                }
                startActivity(intent);
                // Finishing removes this screen, so back does not return to code entry.
                finish();
            }else {
                otpField.setError("Invalid OTP");
            }
        }
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        otpField = (EditText)findViewById(R.id.editTextOTP);
        session = new SessionPreferences(otp.this);
        // The intent field is reused: here it holds the launching intent, and later the intent for
        // the next screen.
        intent = getIntent();
        mobileNo = intent.getStringExtra("MobileNo");
        emailId = intent.getStringExtra("EmailId");
    }
}
