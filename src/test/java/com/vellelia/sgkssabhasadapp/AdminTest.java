/*
 * Drives the admin and super admin screens end to end. Each test first sets up people by posting
 * forms to the Backend, then logs in with a number whose role and vibhag come from the seed file.
 * It then walks the screens with clicks, follow and back, checking shown texts, counts and
 * snackbars. Each test uses its own distinct names and finds rows by their shown text, so the
 * lists may also hold other people.
 */
package com.vellelia.sgkssabhasadapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 13 to 19: an admin's dashboard, lists, family review, forms and search; the super admin. */
public class AdminTest extends AppTest {

    @Test
    public void dashboardCountsTheVibhagsFamiliesAndRefreshes() throws Exception {
        // Navsari gets four families, one in each state: Anil is only registered, Bipin has
        // applied, Chetan is approved, Dilip is set not approved. Ejaz is in Pardi, so the Navsari
        // total is 4 with 1 in each status button.
        register("0", "Navsari", "Anil Kanti Gandhi", "01-Jan-1970", "9822200001");
        // register returns the new head's id, which is then sent as PersonId to change that
        // family's state.
        post("SetApplyforApproval.php", "PersonId", register("0", "Navsari", "Bipin Kanti Gandhi", "01-Jan-1971", ""));
        post("SetApproved.php", "PersonId", register("0", "Navsari", "Chetan Kanti Gandhi", "01-Jan-1972", ""), "ApprovedBy", "2");
        post("SetUnApproved.php", "PersonId", register("0", "Navsari", "Dilip Kanti Gandhi", "01-Jan-1973", ""), "ApprovedBy", "2");
        register("0", "Pardi", "Ejaz Kanti Gandhi", "01-Jan-1974", "");
        Activity dashboard = loginAs("9000000002");
        assertEquals("Vibhag : Navsari", text(dashboard, R.id.txtvibhagname));
        assertEquals("4", text(dashboard, R.id.btnTotal));
        assertEquals("1", text(dashboard, R.id.btnApproved));
        assertEquals("1", text(dashboard, R.id.btnNotApproved));
        assertEquals("1", text(dashboard, R.id.btnPending));
        assertEquals("1", text(dashboard, R.id.btnNotApplied));
        // The dashboard does not consume a volume-up key, so dispatchKeyEvent returns false.
        assertFalse(dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        // Farhan adds a fifth family that has not applied; after refresh the total goes 4 to 5 and
        // Not Applied goes 1 to 2.
        register("0", "Navsari", "Farhan Kanti Gandhi", "01-Jan-1975", "");
        refresh(dashboard);
        assertEquals("5", text(dashboard, R.id.btnTotal));
        assertEquals("2", text(dashboard, R.id.btnNotApplied));
        // Back on the dashboard asks to exit, and the positive button finishes the activity.
        back(dashboard);
        assertEquals("Do you want to Exit?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void listsShowTheirFamiliesAndTypingNarrowsThem() throws Exception {
        // Only Yogesh applies, so the Pending list holds him and not Yamini.
        String yogesh = register("0", "Pardi", "Yogesh Amrut Bhatt", "01-Jan-1980", "");
        register("0", "Pardi", "Yamini Amrut Bhatt", "01-Jan-1981", "");
        post("SetApplyforApproval.php", "PersonId", yogesh);
        Activity dashboard = loginAs("9000000001");
        dashboard.findViewById(R.id.btnPending).performClick();
        Activity list = follow(dashboard);
        assertEquals("Pending For Approval", text(list, R.id.txtdetails));
        assertTrue(names(list).contains("Yogesh Amrut Bhatt"));
        assertFalse(names(list).contains("Yamini Amrut Bhatt"));
        // Back from a list starts the dashboard again as a new activity, which is why follow is
        // needed to reach it.
        back(list);
        dashboard = follow(list);
        assertEquals(AdminDashboard.class, dashboard.getClass());

        dashboard.findViewById(R.id.btnTotal).performClick();
        Activity all = follow(dashboard);
        assertEquals("Total Registered", text(all, R.id.txtdetails));
        // The narrowed list is not ready right after typing, so the test polls the row count.
        // Lowercase "y" keeps both Yogesh and Yamini, and "YAM" keeps only Yamini, so matching
        // ignores case.
        type(all, R.id.txtsearchView, "y");
        waitUntil(() -> rows(all) == 2);
        assertEquals(List.of("Yogesh Amrut Bhatt", "Yamini Amrut Bhatt"), names(all));
        type(all, R.id.txtsearchView, "YAM");
        waitUntil(() -> rows(all) == 1);
        // Editing a row opens that family's member list, titled with the head's name; the head is
        // row 0.
        row(all, 0).findViewById(R.id.btnedit).performClick();
        Activity family = follow(all);
        assertEquals("Member's List of \nYamini Amrut Bhatt", text(family, R.id.txtvibhagname));
        assertEquals("Yamini Amrut Bhatt", text(row(family, 0), R.id.txtpname));

        // The vibhag of 9000000004 has no approved family, so its Approved list shows a snackbar
        // instead of rows.
        Activity empty = loginAs("9000000004");
        empty.findViewById(R.id.btnApproved).performClick();
        assertEquals("No Data Found", snackbar(follow(empty)));
    }

    @Test
    public void approvesAndSetsNotApprovedAFamily() throws Exception {
        // A family of two (head plus Hansa) that has applied, so it appears under Pending.
        String head = register("0", "Pardi", "Harish Lalji Vora", "01-Jan-1960", "9822200002");
        register(head, "Pardi", "Hansa Harish Vora", "01-Jan-1962", "");
        post("SetApplyforApproval.php", "PersonId", head);
        Activity dashboard = loginAs("9000000001");
        dashboard.findViewById(R.id.btnPending).performClick();
        Activity list = follow(dashboard);
        rowOf(list, "Harish Lalji Vora").findViewById(R.id.btnedit).performClick();
        Activity family = follow(list);
        // Two rows: the head and the member. In a pending family both decision buttons are enabled
        // and the add button is hidden.
        assertEquals(2, rows(family));
        assertTrue(family.findViewById(R.id.btnApproved).isEnabled());
        assertTrue(family.findViewById(R.id.btnNotApproved).isEnabled());
        assertEquals(View.GONE, family.findViewById(R.id.btnAdd).getVisibility());

        // The contact details menu item opens a screen titled with the head's name. Back from it
        // starts the family list again.
        shadowOf(family).clickMenuItem(R.id.contactdetails);
        Activity contact = follow(family);
        assertEquals("Contact Details of\nHarish Lalji Vora", text(contact, R.id.txtParentName));
        back(contact);
        family = follow(contact);

        // Approve shows its snackbar and starts AdminList. Opening AdminDataList afresh with no
        // intent extras still shows this family, now with a disabled Approved button.
        clickOn(family, "Approve");
        assertEquals("Data is Successfully Approved", snackbar(family));
        assertEquals(AdminList.class, follow(family).getClass());
        family = open(AdminDataList.class);
        assertFalse(family.findViewById(R.id.btnApproved).isEnabled());
        assertEquals("Approved", text(family, R.id.btnApproved));

        // After Not Approve, the Not Approved button is hidden and Approve is enabled again, so
        // the family can still be approved later.
        clickOn(family, "Not Approve");
        assertEquals("Data is Set to Not Approved", snackbar(family));
        list = follow(family);
        family = open(AdminDataList.class);
        assertEquals(View.GONE, family.findViewById(R.id.btnNotApproved).getVisibility());
        assertTrue(family.findViewById(R.id.btnApproved).isEnabled());
        // Back from the family list leads to AdminList. The reopened Pardi dashboard then counts
        // this family as the one not approved.
        back(family);
        assertEquals(AdminList.class, follow(family).getClass());
        dashboard = open(AdminDashboard.class);
        assertEquals("1", text(dashboard, R.id.btnNotApproved));
    }

    @Test
    public void addsAFamilyAndAMemberAndBackLeavesTheForm() throws Exception {
        Activity dashboard = loginAs("9000000001");
        // The Add Family form locks the vibhag spinner to the admin's own vibhag, Pardi.
        clickOn(dashboard, "Add Family");
        Activity form = follow(dashboard);
        Spinner vibhag = form.findViewById(R.id.VibhagId);
        assertFalse(vibhag.isEnabled());
        assertEquals("Pardi", vibhag.getSelectedItem());
        MemberTest.fill(form, "Kishor", "Jivan", "Parmar", 1970, 5, 1);
        MemberTest.save(form);
        assertEquals("Data Saved Successfully", snackbar(form));
        // Saving a new family opens its member list, titled with the new head's name.
        Activity family = follow(form);
        assertEquals(AdminDataList.class, family.getClass());
        assertEquals("Member's List of \nKishor Jivan Parmar", text(family, R.id.txtvibhagname));

        // From a family just created, back on the Add Member form returns to the dashboard, not to
        // the family list.
        clickOn(family, "Add Member");
        form = follow(family);
        assertEquals("Pardi", ((Spinner) form.findViewById(R.id.VibhagId)).getSelectedItem());
        back(form);
        dashboard = follow(form);
        assertEquals(AdminDashboard.class, dashboard.getClass());
        dashboard.findViewById(R.id.btnTotal).performClick();
        Activity list = follow(dashboard);
        // Here the family is reached through the Total list, and its new member makes two rows.
        rowOf(list, "Kishor Jivan Parmar").findViewById(R.id.btnedit).performClick();
        family = follow(list);
        clickOn(family, "Add Member");
        form = follow(family);
        MemberTest.fill(form, "Kokila", "Kishor", "Parmar", 1972, 2, 3);
        MemberTest.save(form);
        family = follow(form);
        assertEquals(2, rows(family));
        // btnAdd opens the same form. Back from the form now returns to AdminDataList, unlike the
        // earlier back to the dashboard.
        family.findViewById(R.id.btnAdd).performClick();
        form = follow(family);
        back(form);
        assertEquals(AdminDataList.class, follow(form).getClass());
    }

    @Test
    public void makesAMemberTheHeadOfTheFamily() throws Exception {
        // Manoj heads the family and Nirav is its member; row 1 is Nirav, because row 0 is the
        // head.
        String head = register("0", "Pardi", "Manoj Ratilal Sheth", "01-Jan-1950", "9822200003");
        register(head, "Pardi", "Nirav Manoj Sheth", "01-Jan-1978", "");
        Activity dashboard = loginAs("9000000001");
        dashboard.findViewById(R.id.btnTotal).performClick();
        Activity list = follow(dashboard);
        rowOf(list, "Manoj Ratilal Sheth").findViewById(R.id.btnedit).performClick();
        Activity family = follow(list);
        row(family, 1).findViewById(R.id.btnedit).performClick();
        Activity form = follow(family);
        // Checking the head box on a member asks to replace the current head. The negative button
        // leaves the box unchecked and the address field hidden.
        CheckBox headBox = form.findViewById(R.id.checkboxhod);
        assertEquals(View.VISIBLE, headBox.getVisibility());
        headBox.performClick();
        assertEquals("Manoj Ratilal Sheth Is Already Head of the Family Are You Sure You Want to Replace It with Nirav Manoj Sheth?",
                shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(headBox.isChecked());
        assertEquals(View.GONE, form.findViewById(R.id.txtAddress).getVisibility());

        // The positive button keeps the box checked and shows the address field, which the test
        // fills before saving.
        headBox.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.txtAddress).getVisibility());
        type(form, R.id.txtAddress, "4 Lake View");
        MemberTest.save(form);
        assertEquals("Data Updated Successfully", snackbar(form));
        family = follow(form);
        // After saving, Nirav is the head: the title names him, he moves to row 0, and his row
        // shows the isadmin marker.
        assertEquals("Member's List of \nNirav Manoj Sheth", text(family, R.id.txtvibhagname));
        assertEquals("Nirav Manoj Sheth", text(row(family, 0), R.id.txtpname));
        assertEquals(View.VISIBLE, row(family, 0).findViewById(R.id.isadmin).getVisibility());
    }

    @Test
    public void searchFindsPeopleWithinTheAdminsVibhagOrEveryVibhag() throws Exception {
        // Two Zaveri people in different vibhags, for telling the Pardi admin's search from the
        // super admin's.
        register("0", "Pardi", "Rohit Suresh Zaveri", "01-Jan-1985", "");
        register("0", "Vapi / Daman", "Sonal Suresh Zaveri", "01-Jan-1986", "");
        Activity dashboard = loginAs("9000000001");
        shadowOf(dashboard).clickMenuItem(R.id.search);
        Activity search = follow(dashboard);
        // Two characters get a field error; a search needs at least three.
        type(search, R.id.searchname, "ab");
        clickOn(search, "Search");
        assertEquals("Enter Atleast 3 Character to Perform Search", error(search, R.id.searchname));
        // The partial lowercase "zaver" finds Rohit. Sonal is in Vapi / Daman, outside the admin's
        // Pardi, so there is 1 row.
        type(search, R.id.searchname, "zaver");
        clickOn(search, "Search");
        assertEquals(1, rows(search));
        assertEquals("Rohit Suresh Zaveri", text(row(search, 0), R.id.txtpersonname));
        assertEquals("Vibhag : Pardi", text(row(search, 0), R.id.txtvibhagname));
        // Refresh reruns the same search, so the newly registered Tarun raises the count from 1 to
        // 2.
        register("0", "Pardi", "Tarun Suresh Zaveri", "01-Jan-1987", "");
        refresh(search);
        assertEquals(2, rows(search));

        // Tapping a result card opens that person's family list; back returns to Search, and back
        // again to the dashboard.
        row(search, 0).findViewById(R.id.searchcard).performClick();
        Activity family = follow(search);
        assertEquals("Member's List of \nRohit Suresh Zaveri", text(family, R.id.txtvibhagname));
        back(family);
        search = follow(family);
        assertEquals(Search.class, search.getClass());
        back(search);
        assertEquals(AdminDashboard.class, follow(search).getClass());

        // The super admin's search spans every vibhag: Rohit, Tarun and Sonal make 3 rows, and
        // back returns to SuperAdmin.
        Activity superAdmin = loginAs("9000000003");
        shadowOf(superAdmin).clickMenuItem(R.id.search);
        search = follow(superAdmin);
        type(search, R.id.searchname, "Zaveri");
        clickOn(search, "Search");
        assertEquals(3, rows(search));
        back(search);
        assertEquals(SuperAdmin.class, follow(search).getClass());
    }

    @Test
    public void superAdminSeesEachVibhagAndOpensItsDashboard() throws Exception {
        // Mumbai holds 3 people in 2 families (Umesh with Usha, and Vikram), so txtcount reads 3
        // and txtfamilycount reads 2.
        String head = register("0", "Mumbai", "Umesh Dhiraj Kapadia", "01-Jan-1965", "");
        register(head, "Mumbai", "Usha Umesh Kapadia", "01-Jan-1967", "");
        register("0", "Mumbai", "Vikram Dhiraj Kapadia", "01-Jan-1968", "");
        Activity superAdmin = loginAs("9000000003");
        View mumbai = rowOf(superAdmin, "Mumbai");
        assertEquals("3", text(mumbai, R.id.txtcount));
        assertEquals("2", text(mumbai, R.id.txtfamilycount));
        assertNotNull(rowOf(superAdmin, "Valsad"));

        // Wasim starts a third Mumbai family, so txtfamilycount goes 2 to 3 after refresh.
        register("0", "Mumbai", "Wasim Dhiraj Kapadia", "01-Jan-1969", "");
        refresh(superAdmin);
        mumbai = rowOf(superAdmin, "Mumbai");
        assertEquals("3", text(mumbai, R.id.txtfamilycount));
        // The Mumbai dashboard's total is 3 with 4 people registered, so btnTotal counts families,
        // not people.
        mumbai.findViewById(R.id.vibhagcard).performClick();
        Activity dashboard = follow(superAdmin);
        assertEquals("Vibhag : Mumbai", text(dashboard, R.id.txtvibhagname));
        assertEquals("3", text(dashboard, R.id.btnTotal));
        // Back from a dashboard opened by the super admin returns to SuperAdmin. Back there asks
        // to exit, and the positive button finishes it.
        back(dashboard);
        superAdmin = follow(dashboard);
        assertEquals(SuperAdmin.class, superAdmin.getClass());
        back(superAdmin);
        assertEquals("Do you want to Exit?", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(superAdmin.isFinishing());
    }

    @Test
    public void requestsTheServerDoesNotAnswerAskToTryLater() throws Exception {
        // The list is opened while the Backend still answers, so its row can be clicked after the
        // Backend stops.
        register("0", "Valsad", "Girish Naran Desai", "01-Jan-1966", "");
        Activity dashboard = loginAs("9000000004");
        dashboard.findViewById(R.id.btnTotal).performClick();
        Activity list = follow(dashboard);
        // With the Backend stopped, each screen's request fails and shows the same snackbar.
        // listen in finally restores the Backend even if an assertion fails, so later tests get
        // answers.
        Backend.stop();
        try {
            dashboard = open(AdminDashboard.class);
            assertEquals("Please Try Again Later", snackbar(dashboard));
            shadowOf(dashboard).clickMenuItem(R.id.search);
            Activity search = follow(dashboard);
            type(search, R.id.searchname, "Desai");
            clickOn(search, "Search");
            assertEquals("Please Try Again Later", snackbar(search));
            dashboard.findViewById(R.id.btnTotal).performClick();
            assertEquals("Please Try Again Later", snackbar(follow(dashboard)));
            row(list, 0).findViewById(R.id.btnedit).performClick();
            assertEquals("Please Try Again Later", snackbar(follow(list)));
            assertEquals("Please Try Again Later", snackbar(open(SuperAdmin.class)));
        } finally {
            Backend.listen();
        }
    }

    /** The names a list shows, row by row. */
    static List<String> names(Activity activity) {
        // rows is re-read on every pass, and each name is the row's txtpname text.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows(activity); i++) {
            names.add(text(row(activity, i), R.id.txtpname));
        }
        return names;
    }

    /** The row that shows the given text. */
    static View rowOf(Activity activity, String shown) {
        // Returns the first row with any view whose text equals the given one exactly, searched
        // through the whole row.
        for (int i = 0; i < rows(activity); i++) {
            View row = row(activity, i);
            if (find(row, shown) != null) {
                return row;
            }
        }
        // A missing row fails the test at once rather than returning null.
        throw new AssertionError("no row shows " + shown);
    }
}
