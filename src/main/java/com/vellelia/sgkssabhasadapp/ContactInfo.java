/*
 * Shows contact details that the launching screen passes in as Intent extras, and sends the back
 * key to the list screen it came from. onCreate copies six extras into string fields and writes
 * five of them into text views. The sixth, LastFrom, is only read by onKeyDown to choose between
 * AdminDataList and datalist.
 */
package com.vellelia.sgkssabhasadapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Objects;

public class ContactInfo extends AppCompatActivity {

    TextView parentNameView,addressView,smsNoView,whatsAppNoView,emailView;

    String parentName = "", address = "",smsNo = "",whatsAppNo = "",lastFrom = "",primaryEmailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        parentName = getIntent().getStringExtra("ParentName");
        address = getIntent().getStringExtra("Address");
        smsNo = getIntent().getStringExtra("SMSNo");
        whatsAppNo = getIntent().getStringExtra("WhatsAppNo");
        // Callers must supply LastFrom: getStringExtra returns null for a missing key, replacing
        // the "" default, and onKeyDown calls equals on this field.
        lastFrom = getIntent().getStringExtra("LastFrom");
        primaryEmailId = getIntent().getStringExtra("PrimaryEmailId");
        parentNameView = findViewById(R.id.txtParentName);
        addressView = findViewById(R.id.txtAddress);
        smsNoView = findViewById(R.id.txtSMSNo);
        whatsAppNoView = findViewById(R.id.txtWhatsAppNo);
        emailView = findViewById(R.id.txtPrimaryEmailId);
        parentNameView.setText("Contact Details of\n"+parentName);
        addressView.setText(address);
        smsNoView.setText(smsNo);
        whatsAppNoView.setText(whatsAppNo);
        emailView.setText(primaryEmailId);
    }

    /**
     * Only "AdminDataList" leads back to AdminDataList; any other value opens datalist. Returning
     * true stops the default back handling from also running after finish.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(lastFrom.equals("AdminDataList")) {
                startActivity(new Intent(ContactInfo.this,AdminDataList.class));
            } else{
                startActivity(new Intent(ContactInfo.this,datalist.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item){
        // android.R.id.home is the up arrow enabled in onCreate; it is handled by onBackPressed,
        // not by onKeyDown.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
