package com.vellelia.sgkssabhasadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 7 to 12 and 20: a family head's list, form, edit, delete, approval and contact details. */
public class MemberTest extends AppTest {

    @Test
    public void familyListShowsEachMemberAndRefreshes() throws Exception {
        String head = register("0", "Pardi", "Kiran Ravi Patel", "05-Mar-1980", "9811100001");
        register(head, "Pardi", "Asha Kiran Patel", "07-Apr-1985", "");
        Activity list = loginAs("9811100001");
        assertEquals("Member's List of \nKiran Ravi Patel", text(list, R.id.txtvibhagname));
        View first = row(list, 0);
        assertEquals("Kiran Ravi Patel", text(first, R.id.txtpname));
        assertEquals("Gender : Male", text(first, R.id.txtgender));
        assertEquals("Birth Date : 05, Mar 1980", text(first, R.id.txtdob));
        assertEquals("Aadhar Card No : 123456789012", text(first, R.id.txtaadharcard));
        assertEquals("Blood Group : A +ve", text(first, R.id.txtbgrp));
        assertEquals("Mobile No : 9811100001", text(first, R.id.txtmobno));
        assertEquals("E-Mail Id : kiran@example.com", text(first, R.id.txtEmailId));
        assertEquals("Entry By : Kiran Ravi Patel(9811100001)", text(first, R.id.txtEntryBy));
        assertEquals(View.VISIBLE, first.findViewById(R.id.isadmin).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.isadmin).getVisibility());

        register(head, "Pardi", "Mehul Kiran Patel", "01-Jan-2010", "");
        refresh(list);
        assertEquals(3, rows(list));
        back(list);
        assertEquals("Do you want to Exit?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void noFamilyShowsNoDataAndHidesApply() throws Exception {
        Activity list = loginAs("9811100002");
        assertEquals("No Data Found", snackbar(list));
        assertEquals(View.GONE, list.findViewById(R.id.btnApply).getVisibility());
    }

    @Test
    public void registersAHeadThenAMember() throws Exception {
        Activity list = loginAs("9811100003");
        clickOn(list, "Add Member");
        Activity form = follow(list);
        assertTrue(form.findViewById(R.id.VibhagId).isEnabled());
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtWhatsAppNo).getVisibility());
        fill(form, "Nilesh", "Mohan", "Desai", 1975, 10, 9);
        assertEquals("09-Nov-1975", text(form, R.id.txtdob));
        clickOn(form, "Save");
        Spinner vibhag = form.findViewById(R.id.VibhagId);
        assertEquals("Select Vibhag", ((TextView) vibhag.getChildAt(0)).getError());
        assertFalse(dialog().isShowing());

        vibhag.setSelection(2);
        settle();
        type(form, R.id.firstname, "Al");
        clickOn(form, "Save");
        assertEquals("Enter Valid First Name", error(form, R.id.firstname));
        assertFalse(dialog().isShowing());

        type(form, R.id.firstname, "Nilesh");
        type(form, R.id.txtWhatsAppNo, "98111");
        clickOn(form, "Save");
        assertEquals("Enter Valid WhatsApp No", error(form, R.id.txtWhatsAppNo));
        assertNull(error(form, R.id.txtaadharcard));
        type(form, R.id.txtWhatsAppNo, "9811100003");
        save(form);
        assertEquals("Data Saved Successfully", snackbar(form));
        list = follow(form);
        assertEquals("Member's List of \nNilesh Mohan Desai", text(list, R.id.txtvibhagname));
        assertFalse("0".equals(new SessionPreferences(list).getParentId()));

        clickOn(list, "Add Member");
        form = follow(list);
        assertFalse(form.findViewById(R.id.VibhagId).isEnabled());
        assertEquals("Navsari", ((Spinner) form.findViewById(R.id.VibhagId)).getSelectedItem());
        assertEquals(View.GONE, form.findViewById(R.id.txtWhatsAppNo).getVisibility());
        fill(form, "Rekha", "Nilesh", "Desai", 1980, 0, 15);
        save(form);
        list = follow(form);
        assertEquals(2, rows(list));
        assertEquals("Rekha Nilesh Desai", text(row(list, 1), R.id.txtpname));

        clickOn(list, "Add Member");
        form = follow(list);
        fill(form, "Rekha", "Nilesh", "Desai", 1980, 0, 15);
        save(form);
        assertEquals("Duplicate Entry", snackbar(form));
    }

    @Test
    public void editsAMember() throws Exception {
        String head = register("0", "Pardi", "Jayesh Vinod Mistry", "05-Mar-1970", "9811100004");
        register(head, "Pardi", "Hetal Jayesh Mistry", "07-Apr-1972", "");
        Activity list = loginAs("9811100004");
        row(list, 1).findViewById(R.id.btnedit).performClick();
        Activity form = follow(list);
        assertEquals("Hetal", text(form, R.id.firstname));
        assertEquals("07-Apr-1972", text(form, R.id.txtdob));
        assertTrue(((RadioButton) form.findViewById(R.id.radiomale)).isChecked());
        assertEquals("A +ve", ((Spinner) form.findViewById(R.id.bloodgroup)).getSelectedItem());
        assertEquals("Pardi", ((Spinner) form.findViewById(R.id.VibhagId)).getSelectedItem());

        ((RadioButton) form.findViewById(R.id.radiofemale)).setChecked(true);
        type(form, R.id.txtmobno, "9811100044");
        save(form);
        assertEquals("Data Updated Successfully", snackbar(form));
        list = follow(form);
        assertEquals("Mobile No : 9811100044", text(row(list, 1), R.id.txtmobno));
        assertEquals("Gender : Female", text(row(list, 1), R.id.txtgender));
    }

    @Test
    public void deletesAMemberButNotTheHeadOfOthers() throws Exception {
        String head = register("0", "Pardi", "Bharat Kanu Soni", "05-Mar-1960", "9811100005");
        register(head, "Pardi", "Kanta Bharat Soni", "07-Apr-1962", "");
        Activity list = loginAs("9811100005");
        row(list, 0).findViewById(R.id.btndelete).performClick();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("You Can't Delete The Person"));
        press(AlertDialog.BUTTON_POSITIVE);
        assertNull(shadowOf(list).peekNextStartedActivity());

        row(list, 1).findViewById(R.id.btndelete).performClick();
        assertEquals("Do you want to Delete this Record?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Data Deleted Successfully", snackbar(list));
        list = follow(list);
        assertEquals(1, rows(list));
        assertEquals("Bharat Kanu Soni", text(row(list, 0), R.id.txtpname));
    }

    @Test
    public void appliesForApprovalThenShowsWhoApproved() throws Exception {
        String head = register("0", "Pardi", "Dinesh Hari Rana", "05-Mar-1965", "9811100006");
        Activity list = loginAs("9811100006");
        clickOn(list, "Apply For Approval");
        press(AlertDialog.BUTTON_POSITIVE);
        list = follow(list);
        Button apply = list.findViewById(R.id.btnApply);
        assertFalse(apply.isEnabled());
        assertEquals("Details Applied For Approval \nVibhag IT Head Details\nRamesh Patel(9000000001)", apply.getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.btnAdd).getVisibility());

        post("SetApproved.php", "PersonId", head, "ApprovedBy", "1");
        list = open(datalist.class);
        assertEquals("Details Approved \nApproved By\nRamesh Patel(9000000001)", text(list, R.id.btnApply));
    }

    @Test
    public void contactDetailsShowTheHeadsAndReturnToTheList() throws Exception {
        register("0", "Pardi", "Paresh Girish Joshi", "05-Mar-1982", "9811100007");
        Activity list = loginAs("9811100007");
        shadowOf(list).clickMenuItem(R.id.contactdetails);
        Activity contact = follow(list);
        assertEquals("Contact Details of\nParesh Girish Joshi", text(contact, R.id.txtParentName));
        assertEquals("12 Station Road", text(contact, R.id.txtAddress));
        assertEquals("9811100007", text(contact, R.id.txtSMSNo));
        assertEquals("9811100007", text(contact, R.id.txtWhatsAppNo));
        assertEquals("paresh@example.com", text(contact, R.id.txtPrimaryEmailId));
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());

        shadowOf(list).clickMenuItem(R.id.contactdetails);
        contact = follow(list);
        back(contact);
        assertEquals(datalist.class, follow(contact).getClass());
    }

    @Test
    public void requestsTheServerDoesNotAnswerAskToTryLater() throws Exception {
        String head = register("0", "Pardi", "Suresh Manu Vyas", "05-Mar-1968", "9811100009");
        register(head, "Pardi", "Meena Suresh Vyas", "07-Apr-1970", "");
        Activity list = loginAs("9811100009");
        Activity other = open(datalist.class), third = open(datalist.class);
        clickOn(third, "Add Member");
        Activity form = follow(third);
        Backend.stop();
        try {
            assertEquals("Please Try Again Later", snackbar(open(datalist.class)));

            clickOn(list, "Apply For Approval");
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("Please Try Again Later", snackbar(list));

            row(other, 1).findViewById(R.id.btndelete).performClick();
            press(AlertDialog.BUTTON_POSITIVE);
            assertEquals("Try Again Later", snackbar(other));

            fill(form, "Tejal", "Suresh", "Vyas", 1995, 5, 1);
            save(form);
            assertEquals("Try Again Later", snackbar(form));
        } finally {
            Backend.listen();
        }
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(2, rows(open(datalist.class)));
    }

    @Test
    public void backOnTheFormReturnsToTheList() throws Exception {
        Activity list = loginAs("9811100008");
        clickOn(list, "Add Member");
        Activity form = follow(list);
        back(form);
        assertEquals(datalist.class, follow(form).getClass());
    }

    /** Fills the form's names and takes the birth date from its date picker. */
    static void fill(Activity form, String first, String middle, String last, int year, int month, int day) {
        type(form, R.id.firstname, first);
        type(form, R.id.middlename, middle);
        type(form, R.id.lastname, last);
        form.findViewById(R.id.txtdob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Saves the form and confirms its details. */
    static void save(Activity form) {
        clickOn(form, "Save");
        press(AlertDialog.BUTTON_POSITIVE);
    }
}
