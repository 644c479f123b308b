/*
 * Undoes a declined head-of-family replacement from HeadCheckedChangeListener's dialog: it clears
 * hodSetFlag and hides the WhatsApp, SMS and address fields.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;
import android.view.View;

class HeadChangeCancelListener implements DialogInterface.OnClickListener
{
    final HeadCheckedChangeListener owner;
    HeadChangeCancelListener(HeadCheckedChangeListener headCheckedChangeListener){this.owner = headCheckedChangeListener;}
    public void onClick(DialogInterface dialogInterface, int i) {
        // Unchecking fires HeadCheckedChangeListener again with false, which it ignores, so no
        // second dialog opens.
        owner.activity.hodCheckBox.setChecked(false);
        owner.activity.hodSetFlag = 0;
        owner.activity.whatsAppField.setVisibility(View.GONE);
        owner.activity.smsField.setVisibility(View.GONE);
        owner.activity.addressField.setVisibility(View.GONE);
    }
}
