/*
 * Covers the login screen's paths. Invalid input sets a field error and starts nothing, while a
 * valid mobile number or e-mail leads to the otp screen and is kept in SessionPreferences.
 * Backend.settings values for the store version and forced update choose between two update
 * dialogs. A refused or unanswered request shows a try-later dialog. The OTP then leads to the
 * home screen of the user's type. Settings changed here are restored in finally blocks so other
 * tests see the defaults.
 */
package com.vellelia.sgkssabhasadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import backend.Backend;

import org.junit.Test;

/** Jobs 2 to 6: login by mobile and e-mail, the update prompt, the OTP, the login screen's links. */
public class LoginTest extends AppTest {

    @Test
    public void loginByMobileAsksOtpForANewNumberAndGoesHomeForTheLastOne() throws Exception {
        Activity screen = open(login.class);
        // Nine digits gets a field error, and no activity is started.
        type(screen, R.id.editText, "987650001");
        clickOn(screen, "Send OTP");
        assertEquals("Enter Valid Mobile No", error(screen, R.id.editText));
        assertNull(shadowOf(screen).peekNextStartedActivity());

        type(screen, R.id.editText, "9876500001");
        clickOn(screen, "Send OTP");
        Activity otpScreen = follow(screen);
        assertEquals(otp.class, otpScreen.getClass());
        SessionPreferences session = new SessionPreferences(otpScreen);
        assertEquals("9876500001", session.getMobileNo());
        // The stored OTP is four digits, and a new number is stored with user type normaluser.
        assertTrue(session.getOtp().matches("\\d{4}"));
        assertEquals("normaluser", session.getUserType());

        // The same number, sent again after the OTP was issued, opens datalist directly instead of
        // otp.
        Activity again = open(login.class);
        type(again, R.id.editText, "9876500001");
        clickOn(again, "Send OTP");
        assertEquals(datalist.class, follow(again).getClass());
    }

    @Test
    public void loginByEmailSwapsTheFieldsAndChecksTheAddress() throws Exception {
        Activity screen = open(login.class);
        ((RadioButton) screen.findViewById(R.id.viaEmailId)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtEmailId).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.editText).getVisibility());

        // "abc@" fails the e-mail check, so nothing is started.
        type(screen, R.id.txtEmailId, "abc@");
        clickOn(screen, "Send OTP");
        assertEquals("Enter Valid E-Mail Id", error(screen, R.id.txtEmailId));
        assertNull(shadowOf(screen).peekNextStartedActivity());

        type(screen, R.id.txtEmailId, "kiran@example.com");
        clickOn(screen, "Send OTP");
        Activity otpScreen = follow(screen);
        assertEquals(otp.class, otpScreen.getClass());
        assertEquals("kiran@example.com", new SessionPreferences(otpScreen).getEmailId());
    }

    @Test
    public void newerStoreVersionPromptsForTheUpdate() throws Exception {
        // A store version of 1.1 triggers the optional update dialog. Its negative button lets
        // login go on to otp.
        Backend.settings.put("PlaystoreVersion", "1.1");
        try {
            Activity screen = open(login.class);
            type(screen, R.id.editText, "9876500002");
            clickOn(screen, "Send OTP");
            assertEquals("Application Update is Available", shadowOf(dialog()).getMessage().toString());
            press(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(otp.class, follow(screen).getClass());

            Backend.settings.put("IsForceUpdate", "1");
            Activity forced = open(login.class);
            type(forced, R.id.editText, "9876500002");
            clickOn(forced, "Send OTP");
            assertEquals("Major Update is Available", shadowOf(dialog()).getMessage().toString());
            press(AlertDialog.BUTTON_POSITIVE);
            Intent store = shadowOf(forced).getNextStartedActivity();
            assertEquals("market://details?id=com.vellelia.sgkssabhasadapp", store.getDataString());
        } finally {
            Backend.settings.put("PlaystoreVersion", "1.0");
            Backend.settings.put("IsForceUpdate", "0");
        }
    }

    @Test
    public void refusedOrUnansweredLoginAsksToTryLater() throws Exception {
        Activity screen = open(login.class);
        // A hyphenated number still reaches the request, and the answer brings the try-later
        // dialog; the neutral button dismisses it.
        type(screen, R.id.editText, "98765-0003");
        clickOn(screen, "Send OTP");
        assertEquals("Try again after sometime", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEUTRAL);

        type(screen, R.id.editText, "9876500003");
        // The Backend is stopped only around the click, and listen in finally restores it even if
        // the click throws.
        Backend.stop();
        try {
            clickOn(screen, "Send OTP");
        } finally {
            Backend.listen();
        }
        // An unanswered request shows the same dialog and starts no screen.
        assertTrue(dialog().isShowing());
        assertEquals("Try again after sometime", shadowOf(dialog()).getMessage().toString());
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void otpLeadsToTheHomeOfTheUserType() throws Exception {
        Activity screen = open(login.class);
        type(screen, R.id.editText, "9876500004");
        clickOn(screen, "Send OTP");
        Activity otpScreen = follow(screen);
        String issued = new SessionPreferences(otpScreen).getOtp();
        // Three digits gets "Enter OTP" before any comparison is made.
        type(otpScreen, R.id.editTextOTP, "123");
        clickOn(otpScreen, "Verify OTP");
        assertEquals("Enter OTP", error(otpScreen, R.id.editTextOTP));
        // Picks a four-digit code sure to differ from the issued one: 4321 if the issued code is
        // 1234, otherwise 1234.
        type(otpScreen, R.id.editTextOTP, issued.equals("1234") ? "4321" : "1234");
        clickOn(otpScreen, "Verify OTP");
        assertEquals("Invalid OTP", error(otpScreen, R.id.editTextOTP));
        type(otpScreen, R.id.editTextOTP, issued);
        clickOn(otpScreen, "Verify OTP");
        assertEquals(datalist.class, follow(otpScreen).getClass());

        // Numbers from the seed file lead to AdminDashboard and SuperAdmin, where a new number
        // goes to datalist.
        assertEquals(AdminDashboard.class, loginAs("9000000001").getClass());
        assertEquals(SuperAdmin.class, loginAs("9000000003").getClass());
    }

    @Test
    public void linksOpenTheirPagesAndBackAsksToExit() throws Exception {
        Activity screen = open(login.class);
        clickOn(screen, "Samaj Website");
        // Web links are implicit intents, so their data is read raw. The credits screens are
        // explicit, so follow can start them.
        assertEquals("http://community.example", shadowOf(screen).getNextStartedActivity().getDataString());
        clickOn(screen, "Developed By");
        assertEquals("http://developer.example", shadowOf(screen).getNextStartedActivity().getDataString());
        clickOn(screen, "Credits : Piyush");
        assertEquals(CreditsPK.class, follow(screen).getClass());
        clickOn(screen, "Credits : Malhar");
        assertEquals(Credits.class, follow(screen).getClass());

        // Back on the login screen asks to exit, and the positive button finishes it.
        back(screen);
        assertEquals("Do you want to Exit?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
