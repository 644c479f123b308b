/*
 * Click handler that keeps a reference to Search but takes no action on click.
 */
package com.vellelia.sgkssabhasadapp;

import android.view.View;

class SearchClickListener implements View.OnClickListener
{
    final Search search;
    SearchClickListener(Search search){this.search = search;}
    public void onClick(View view) {
    }
}
