/*
 * Shows one card per vibhag name, filling each card with that name and the entries at the same
 * position in the family-count and member-count lists. It also attaches a click listener to each
 * card that receives this adapter and the row position. The three lists are read in parallel by
 * index.
 */
package com.vellelia.sgkssabhasadapp;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FamilyCardAdapter extends ArrayAdapter<String>{

    private ArrayList<String> memberCounts, familyCounts;
    ArrayList<String> vibhagNames;
    Activity activity;
    SessionPreferences session;

    public FamilyCardAdapter(Activity activity, ArrayList<String> memberCounts, ArrayList<String> familyCounts, ArrayList<String> vibhagNames) {
        // vibhagNames is the list behind the ArrayAdapter, so its size sets the number of cards.
        // The two count lists are only indexed, so each needs at least as many entries as
        // vibhagNames.
        super(activity, R.layout.list_super_admin, vibhagNames);

        this.activity = activity;
        this.memberCounts = memberCounts;
        this.vibhagNames = vibhagNames;
        this.familyCounts = familyCounts;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        session = new SessionPreferences(activity);
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflates a fresh row on every call; the recycled view argument is not reused.
        View rowView = inflater.inflate(R.layout.list_super_admin, null, true);

        CardView vibhagCard = (CardView) rowView.findViewById(R.id.vibhagcard);
        TextView vibhagNameText = (TextView) rowView.findViewById(R.id.txtvibhagname);
        TextView familyCountText = (TextView) rowView.findViewById(R.id.txtfamilycount);
        TextView memberCountText = (TextView) rowView.findViewById(R.id.txtcount);

        memberCountText.setText(memberCounts.get(position));
        familyCountText.setText(familyCounts.get(position));
        vibhagNameText.setText(vibhagNames.get(position));

        // The listener gets the adapter and this row's position, so the clicked card maps back to
        // the same index in all three lists.
        vibhagCard.setOnClickListener(new ItemClickListener(this,position));

        return rowView;
    }

}
