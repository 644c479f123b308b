package com.vellelia.sgkssabhasadapp;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Matches by prefix against adapter.names and keeps only names, not their ids.
 */
class NameFilter extends Filter {
    final CustomListAdapter adapter;

    NameFilter(CustomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        ArrayList<String> filteredData = new ArrayList<>();

        // An empty or null constraint returns the same names list object rather than a copy, so
        // filteredNames then refers to names itself.
        if (constraint == null || constraint.length() == 0) {
            filterResults.count = adapter.names.size();
            filterResults.values = adapter.names;
        } else {
            // Case-insensitive prefix match on the names
            String filterPattern = constraint.toString().toLowerCase();
            // Both sides are lowercased, so "ra" matches "Ravi" and "RAJ" but not "Kiran".
            for (int i = 0; i < adapter.names.size(); i++) {
                if (adapter.names.get(i).toLowerCase().startsWith(filterPattern.toString())) {
                    filteredData.add(adapter.names.get(i));
                }
            }
            filterResults.count = filteredData.size();
            filterResults.values = filteredData;
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Both branches of performFiltering store an ArrayList<String>, which is what makes this
        // cast hold.
        adapter.filteredNames = (ArrayList<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
