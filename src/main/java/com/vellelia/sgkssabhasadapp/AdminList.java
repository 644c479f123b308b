/*
 * Lists the people for the session's vibhag and list type, reading both of them and the title from
 * SessionPreferences. onCreate starts HouseListTask when NetworkChecker reports a connection. The
 * task posts VibhagName and ListType, parses the PList reply into person ids and full names, and
 * binds them to CustomListAdapter. A text watcher built with this activity is attached to the
 * search field.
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
import android.widget.EditText;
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

public class AdminList extends AppCompatActivity
{
    Intent intent;
    ListView listView;
    TextView detailsView;
    ProgressDialog progressDialog;
    /**
     * listType is read from the session in onCreate and must be set before HouseListTask runs,
     * because it is posted with the request.
     */
    String houseListUrl = "http://api.example:32145/SKS/HouseList.php", listType;
    URL url;
    HttpURLConnection connection;
    String response, message = "";
    SessionPreferences session;
    NetworkChecker networkChecker;
    Boolean hasInternet = false;
    int successCode = 0;
    ArrayList<String> fullNames, personIds;
    /**
     * Kept in a field so it outlives onPostExecute. Each successful load replaces it.
     */
    CustomListAdapter adapter;
    EditText searchField;

    /**
     * Shows text in a long snackbar on the root content view, with a CLOSE action handled by
     * AdminListClickListener.
     */
    public void showSnackbar(String title, String text)
    {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG);
        snackbar.setAction("CLOSE", new AdminListClickListener(this));
        snackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_list);
        detailsView = (TextView) findViewById(R.id.txtdetails);
        searchField = (EditText) findViewById(R.id.txtsearchView);
        listView = (ListView) findViewById(R.id.listview);
        session = new SessionPreferences(AdminList.this);
        detailsView.setText(session.getTitle());
        listType = session.getListType();
        networkChecker = new NetworkChecker(getApplicationContext());
        hasInternet = networkChecker.isConnected();
        if (hasInternet)
        {
            new HouseListTask().execute();
        }
        else
        {
            // Without a connection no task starts and the list stays empty.
            showSnackbar(getApplicationContext().getResources().getString(R.string.app_name), "Please Check Your Internet Connection");
        }
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setOnRefreshListener(new AdminListRefreshListener(this, swipeRefreshLayout));
        listView.setOnScrollListener(new AdminListScrollListener(this, swipeRefreshLayout));
        // ListView text filtering only has an effect when the adapter implements Filterable.
        listView.setTextFilterEnabled(true);
        searchField.addTextChangedListener(new AdminListTextWatcher(this));
    }

    /**
     * Back always opens AdminDashboard and finishes this activity, whichever screen led here.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent)
    {
        if (i == KeyEvent.KEYCODE_BACK)
        {
            intent = new Intent(AdminList.this, AdminDashboard.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Loads the list. doInBackground only builds the reply string off the main thread, and
     * onPostExecute parses it and updates the views on the main thread.
     */
    class HouseListTask extends AsyncTask<String, String, String>
    {
        JSONArray personArray;

        @Override
        protected String doInBackground(String... strings)
        {
            try
            {
                url = new URL(houseListUrl);
                // Two form-encoded pairs, for example VibhagName=X&ListType=Y. A null vibhag name
                // or list type makes encode throw, and the catch below turns that into an empty
                // reply.
                String data = URLEncoder.encode("VibhagName", "UTF-8") + "=" + URLEncoder.encode(session.getVibhagName(), "UTF-8");
                data += "&" + URLEncoder.encode("ListType", "UTF-8") + "=" + URLEncoder.encode(listType, "UTF-8");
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
                    // A non-200 status, like any exception, gives an empty string. That makes
                    // JSONObject throw in onPostExecute, and the user sees the retry message.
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
            // Both lists are recreated before parsing, so a reload never appends to older rows.
            personIds = new ArrayList<>();
            fullNames = new ArrayList<>();
            // Dismissed first, so the dialog from onPreExecute closes on every outcome.
            progressDialog.dismiss();
            try
            {
                JSONObject jsonObject = new JSONObject(result);
                successCode = jsonObject.getInt("success");
                message = jsonObject.getString("message");
                // Only success 1 builds the adapter. Any other value shows the server's message,
                // and a missing field throws JSONException.
                if (successCode == 1)
                {
                    personArray = jsonObject.getJSONArray("PList");
                    for (int i = 0; i < personArray.length(); i++)
                    {
                        JSONObject person = personArray.getJSONObject(i);
                        personIds.add(String.valueOf(person.getString("PersonId")));
                        fullNames.add(String.valueOf(person.getString("FullName")));
                    }
                    adapter = new CustomListAdapter(AdminList.this, fullNames, personIds);
                    listView.setAdapter(adapter);
                    // A successful reply with an empty PList still sets an empty adapter and then
                    // reports "No Data Found".
                    if (adapter.getCount() == 0)
                    {
                        showSnackbar("", "No Data Found");
                    }
                }
                else
                {
                    showSnackbar("", message);
                }
            }
            catch (JSONException jse)
            {
                jse.printStackTrace();
                showSnackbar("", "Please Try Again Later");
            }
        }

        @Override
        protected void onPreExecute()
        {
            // Stores an indeterminate dialog in the field that onPostExecute dismisses.
            progressDialog = ProgressDialog.show(AdminList.this, "Loading", "Please wait...", true);
        }
    }
}
