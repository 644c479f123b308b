/*
 * Positive-button handler for HeadCheckedChangeListener's replacement dialog. It sets
 * MainActivity's hodSetFlag to 1 and shows the WhatsApp, SMS and address fields, mirroring
 * HeadChangeCancelListener's reset. The checkbox stays checked.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.DialogInterface;
import android.view.View;

class HeadChangeConfirmListener implements DialogInterface.OnClickListener
{
    final HeadCheckedChangeListener owner;
    HeadChangeConfirmListener(HeadCheckedChangeListener headCheckedChangeListener){this.owner = headCheckedChangeListener;}
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.hodSetFlag = 1;
        owner.activity.whatsAppField.setVisibility(View.VISIBLE);
        owner.activity.smsField.setVisibility(View.VISIBLE);
        owner.activity.addressField.setVisibility(View.VISIBLE);
    }
}
