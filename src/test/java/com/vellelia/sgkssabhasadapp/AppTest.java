/*
 * Base for the Robolectric tests that drive the app screen by screen as a user would. After a user
 * action (clickOn, click, press, back, refresh), settle pumps the main looper until no progress
 * dialog shows, so the app's requests have been answered. follow then builds the activity the
 * screen started, which is how a test moves between screens. post and register skip the screens
 * and send forms straight to the Backend over HTTP to set up data.
 */
package com.vellelia.sgkssabhasadapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as its users do, against the backend replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        Backend.start("stubs/seed.txt");
    }

    /** Starts the activity an intent names, as the system would, and waits for its loading. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is resolved from the intent's component, so only explicit intents work here.
        // Implicit ones, such as web or store links, are read raw by the tests instead.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through create, start and resume, so its first requests are
        // already sent when settle runs.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static Activity open(Class<? extends Activity> type) throws ClassNotFoundException {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Logs in from the login screen with the OTP the backend issued; returns the home screen. */
    static Activity loginAs(String mobileNo) throws ClassNotFoundException {
        // The OTP screen stores the issued OTP in SessionPreferences, so the test types that value
        // back. Which home screen follows depends on the number's role.
        Activity screen = open(login.class);
        type(screen, R.id.editText, mobileNo);
        clickOn(screen, "Send OTP");
        Activity otpScreen = follow(screen);
        type(otpScreen, R.id.editTextOTP, new SessionPreferences(otpScreen).getOtp());
        clickOn(otpScreen, "Verify OTP");
        return follow(otpScreen);
    }

    /** Posts a form to the backend, as another device of the app would, and returns its answer. */
    static JSONObject post(String endpoint, String... fields) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        // fields are name/value pairs, and only the values are URL-encoded. For example,
        // ("PersonId","7","ApprovedBy","2") becomes PersonId=7&ApprovedBy=2. An odd count throws
        // ArrayIndexOutOfBoundsException on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example:32145/SKS/" + endpoint).openConnection();
        // Enabling output and writing a body sends the request as a POST.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The whole response body is decoded as ISO-8859-1 and parsed as one JSON object; a
        // non-JSON answer throws JSONException.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1));
    }

    /** Registers a person in a family (parentId "0": a new family) and returns the family's head id. */
    static String register(String parentId, String vibhag, String name, String dob, String mobileNo)
            throws IOException, JSONException {
        String[] names = name.split(" ");
        return post("AddPerson.php", "PersonId", "0", "ParentId", parentId, "VibhagName", vibhag,
                "FirstName", names[0], "MiddleName", names[1], "LastName", names[2], "Gender", "Male", "DOB", dob,
                "BloodGroup", "A +ve", "MobileNo", mobileNo, "AadharCardNo", "123456789012",
                "EmailId", names[0].toLowerCase() + "@example.com", "WhatsAppNo", mobileNo, "SMSNo", mobileNo,
                "Address", "12 Station Road", "HODSetted", "0").getString("ParentId");
    }

    /** The row the list's adapter makes for a position, as the list shows it. */
    static View row(Activity activity, int position) {
        // A null convertView makes the adapter build a fresh row on each call. The row is not the
        // on-screen view, but the listeners the adapter sets on it still fire when clicked.
        ListView list = activity.findViewById(R.id.listview);
        return list.getAdapter().getView(position, null, list);
    }

    static int rows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        // A list that has no adapter yet counts as 0 rows, so waitUntil can poll before loading
        // ends.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Pulls the screen's list down, as a user does to refresh it. */
    static void refresh(Activity activity) throws ReflectiveOperationException {
        // Reads the support SwipeRefreshLayout's private mListener by reflection and calls
        // onRefresh directly, skipping the pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
        settle();
    }

    /** Starts the next activity that the given one asked for. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return start(next);
    }

    /** Runs the main looper until no progress dialog shows (the app's requests are answered). */
    static void settle() {
        // Done when the latest dialog is not a showing ProgressDialog. With no dialog at all,
        // getLatestDialog gives null, which fails instanceof, so settle returns after one idle.
        waitUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return !(latest instanceof ProgressDialog && latest.isShowing());
        });
    }

    static void waitUntil(BooleanSupplier condition) {
        // Each round runs the queued main-looper tasks before testing, so posted results are
        // delivered. 500 rounds with a 20 ms sleep give up after roughly ten seconds.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, not a silent early return.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Clicks the view that shows the given label, as a user does. */
    static void clickOn(Activity activity, String label) {
        // The search covers the window's whole view tree, and Buttons match too because they are
        // TextViews. Labels must match exactly, including case.
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no view labelled " + label, view);
        view.performClick();
        settle();
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth-first in child order, so the first match in layout order wins; leaf views skip the
        // loop through the instanceof test.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void back(Activity activity) {
        // Only a key-down event is sent; what happens next is up to the screen's own key handling,
        // then settle waits.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * null when the field has no error set.
     */
    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog showing now. */
    static void press(int which) {
        // Acts on the latest AlertDialog; if it lacks the given button, getButton returns null and
        // the click throws.
        dialog().getButton(which).performClick();
        settle();
    }

    static String snackbar(Activity activity) {
        // Looks up the design library's snackbar text view under the activity; null means no
        // snackbar is shown.
        TextView view = activity.findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : view.getText().toString();
    }
}
