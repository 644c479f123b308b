/*
 * Handles the Yes button of the delete confirmation. It starts the adapter's delete request for
 * the person id at the row position that the originating DeleteClickListener stored.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
    final DeleteClickListener clickListener;

    ConfirmDeleteListener(DeleteClickListener deleteclicklistener) {
        clickListener = deleteclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.adapter.new DeletePersonTask().execute(clickListener.adapter.personIds.get(clickListener.position));
    }
}
