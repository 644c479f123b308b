/*
 * Dialog button handler that sends the user on from the activity owning a login.SendOtpTask. It
 * chooses the next screen in priority order: OTP entry when isOtp is "Yes", then datalist for a
 * "normaluser", then SuperAdmin when the flag is "1", else AdminDashboard. The login activity is
 * then finished so Back does not return to it.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;
import android.content.Intent;

class RedirectOnClickListener  implements DialogInterface.OnClickListener {
    final login.SendOtpTask task;
    RedirectOnClickListener(login.SendOtpTask l) {
        this.task = l;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        // The comparisons are case-sensitive, and each is called on the field itself, so a null
        // isOtp, user type or super-admin flag throws a NullPointerException here.
        if(task.owner.isOtp.equals("Yes")){
            intent = new Intent(task.owner,otp.class);
            intent.putExtra("MobileNo",task.owner.mobileNo);
            intent.putExtra("EmailId",task.owner.emailId);
        }
        else if(task.owner.session.getUserType().equals("normaluser"))
        {
            intent = new Intent(task.owner,datalist.class);
        } else if(task.owner.session.getIsSuperAdmin().equals("1"))
        {
            intent = new Intent(task.owner,SuperAdmin.class);
        }
        else {intent = new Intent(task.owner,AdminDashboard.class);}
        task.owner.startActivity(intent);
        task.owner.finish();
    }
}
