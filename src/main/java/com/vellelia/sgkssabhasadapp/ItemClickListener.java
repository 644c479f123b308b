/*
 * Click handler for one FamilyCardAdapter row. The row's position picks a vibhag name, which is
 * saved in the session; then AdminDashboard opens and the current activity closes.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FamilyCardAdapter adapter;
    /**
     * An index into adapter.vibhagNames, fixed when the row is bound. It must stay inside that
     * list's bounds, or get() throws.
     */
    final int position;
    @Override
    public void onClick(View v) {
        adapter.session.setVibhagName(adapter.vibhagNames.get(position));
        Intent intent = new Intent(adapter.activity,AdminDashboard.class);
        adapter.activity.startActivity(intent);
        adapter.activity.finish();
    }
    ItemClickListener(FamilyCardAdapter f, int i) {
        this.adapter = f;
        this.position = i;
    }
}
