/*
 * Turns five parallel string lists from a search into card rows, one per index. The superclass
 * gets the vibhag name list, so that list's size sets the row count, and the other four lists must
 * be at least as long. getView builds each row and attaches a ResultClickListener for that
 * position. That listener reads parentIds, parentNames, prefs and activity straight from this
 * adapter.
 */
package com.vellelia.sgkssabhasadapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<String> {

    private ArrayList<String> pids;
    private ArrayList<String> personNames;
    private ArrayList<String> vibhagNames;
    ArrayList<String> parentIds;
    ArrayList<String> parentNames;
    Activity activity;
    SessionPreferences prefs;

    public SearchResultAdapter(Activity activity, ArrayList<String> Pids, ArrayList<String> PersonNames, ArrayList<String> VibhagNames,ArrayList<String> ParentIds,ArrayList<String> ParentNames) {
        super(activity, R.layout.search_list, VibhagNames);
        this.activity = activity;
        pids = Pids;
        personNames = PersonNames;
        vibhagNames = VibhagNames;
        parentIds = ParentIds;
        parentNames = ParentNames;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Assigned on every getView call; ResultClickListener reads this field, so it is set
        // before any card can be clicked.
        prefs = new SessionPreferences(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        // convertView is not reused: every call inflates a new row, hence the ViewHolder lint
        // suppression.
        @SuppressLint("ViewHolder") View resultView = inflater.inflate(R.layout.search_list, null, true);
        CardView searchCard = resultView.findViewById(R.id.searchcard);
        TextView txtpid = resultView.findViewById(R.id.txtpid);
        TextView txtparentid = resultView.findViewById(R.id.txtparentid);
        TextView txtvibhagname = resultView.findViewById(R.id.txtvibhagname);
        TextView txtpersonname = resultView.findViewById(R.id.txtpersonname);
        // With one row per index, for example position 2, the card shows element 2 of pids,
        // parentIds, personNames and vibhagNames.
        txtpid.setText(pids.get(position));
        txtparentid.setText(parentIds.get(position));
        txtpersonname.setText(personNames.get(position));
        txtvibhagname.setText("Vibhag : "+vibhagNames.get(position));

        searchCard.setOnClickListener(new ResultClickListener(this,position));

        return resultView;
    }
}
