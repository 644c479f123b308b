package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FamilyCardAdapter holder;
    final int position;
    @Override
    public void onClick(View v) {
        holder.session.setVibhagName(holder.vibhagNames.get(position));
        Intent intent = new Intent(holder.activity,AdminDashboard.class);
        holder.activity.startActivity(intent);
        holder.activity.finish();
    }
    ItemClickListener(FamilyCardAdapter f, int i) {
        this.holder = f;
        this.position = i;
    }
}
