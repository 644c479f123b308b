/*
 * Shows a filterable list of id and name pairs, each row with an edit button. The adapter keeps
 * parallel display lists, ids and names, plus full copies of both; NameFilter rebuilds the display
 * lists from the copies and notifies the adapter, and getView reads both display lists by
 * position. Each row's button gets an EditClickListener holding that position and this adapter.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class  CustomListAdapter extends ArrayAdapter<String> implements Filterable  {
    final Activity activity;
    final ArrayList<String> ids;
    ArrayList<String> names;
    // The rows as loaded; NameFilter shows the matching ones through names and ids.
    final ArrayList<String> allNames, allIds;
    private ImageButton editButton;
    SessionPreferences dataStore;
    public CustomListAdapter(Activity activity, ArrayList<String> names, ArrayList<String> ids) {
        // The base adapter is backed by the ids list itself, so the row count follows ids as
        // NameFilter refills it, and names must keep the same length.
        super(activity, R.layout.customlistviewlayout2, ids);
        this.activity = activity;
        this.names = names;
        this.ids = ids;
        // Copies are taken here because filtering clears names and ids in place and refills them
        // from these lists.
        allNames = new ArrayList<>(names);
        allIds = new ArrayList<>(ids);
    }

    @Override
    public Filter getFilter() {
        return new NameFilter(this);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // EditClickListener reads this field on click, so getView must have run before any button
        // can work.
        dataStore = new SessionPreferences(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call, and the passed-in view is not reused.
        View rowView = inflater.inflate(R.layout.customlistviewlayout2, null, true);

        // Set text for ID and Name TextViews
        TextView id = (TextView) rowView.findViewById(R.id.txtpid);
        id.setText(ids.get(position));

        TextView name = (TextView) rowView.findViewById(R.id.txtpname);
        name.setText(names.get(position));

        // Find and configure the edit ImageButton
        editButton = (ImageButton) rowView.findViewById(R.id.btnedit);

        // Set up the edit click listener
        editButton.setOnClickListener(new EditClickListener(this, position));

        return rowView;
    }
}
