/*
 * After each edit it filters AdminList's adapter by the search text, then attaches the adapter
 * again and redraws the rows so the list shows the result.
 */
package com.vellelia.sgkssabhasadapp;

import android.text.Editable;
import android.text.TextWatcher;

class AdminListTextWatcher implements TextWatcher {
    final AdminList list;
    @Override
    public void afterTextChanged(Editable s) {
        // Android's Filter runs asynchronously, so the calls below may still see the old rows
        // until the filter publishes its results.
        list.adapter.getFilter().filter(s);
        list.adapter.notifyDataSetChanged();
        list.listView.setAdapter(list.adapter);
        list.listView.invalidateViews();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    AdminListTextWatcher(AdminList a) {
        this.list = a;
    }
}
