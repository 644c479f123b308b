package com.vellelia.sgkssabhasadapp;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Matches by prefix against the adapter's full lists and shows the matching rows, names and ids
 * together.
 */
class NameFilter extends Filter {
    final CustomListAdapter adapter;

    NameFilter(CustomListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        ArrayList<Integer> filteredData = new ArrayList<>();

        // Case-insensitive prefix match on the names; an empty or null constraint matches every row.
        String filterPattern = constraint == null ? "" : constraint.toString().toLowerCase();
        // Both sides are lowercased, so "ra" matches "Ravi" and "RAJ" but not "Kiran".
        for (int i = 0; i < adapter.allNames.size(); i++) {
            if (adapter.allNames.get(i).toLowerCase().startsWith(filterPattern)) {
                filteredData.add(i);
            }
        }
        filterResults.count = filteredData.size();
        filterResults.values = filteredData;

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // performFiltering stores the matching positions, which is what makes this cast hold.
        adapter.names.clear();
        adapter.ids.clear();
        for (int i : (ArrayList<Integer>) results.values) {
            adapter.names.add(adapter.allNames.get(i));
            adapter.ids.add(adapter.allIds.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}
