/*
 * Stores session strings in the private SharedPreferences file "KANSARASAMAJ", one key per getter
 * and setter pair. Every getter returns an empty string for a key never written. Every setter
 * commits at once, so a value is visible to any later SessionPreferences instance on the same
 * file. ResultClickListener depends on this when it writes before starting AdminDataList.
 */
package com.vellelia.sgkssabhasadapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionPreferences {

    Context context;
    SharedPreferences prefs;
    /**
     * One Editor is created in the constructor and reused by every setter; each put is committed
     * straight away, so no edits stay pending between calls.
     */
    SharedPreferences.Editor editor;

    /**
     * CommitPrefEdits lint is suppressed because the editor is committed in the setters, not in
     * this constructor.
     */
    @SuppressLint("CommitPrefEdits")
    public SessionPreferences(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app, and every instance opened with this name
        // shares the same stored values.
        prefs = context.getSharedPreferences("KANSARASAMAJ",Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getEmailId() {
        return prefs.getString("EmailId","");}

    public void setEmailId(String emailId) {
        // commit writes synchronously and returns a success boolean, which the setters ignore.
        editor.putString("EmailId", emailId).commit();
    }

    public String getIsSuperAdmin() {
        return prefs.getString("IsSuperAdmin","");
    }

    public void setIsSuperAdmin(String isSuperAdmin) {
        editor.putString("IsSuperAdmin", isSuperAdmin).commit();
    }

    public String getListType() {
        return prefs.getString("ListType","");
    }

    public void setListType(String listType) {
        editor.putString("ListType", listType).commit();
    }

    public String getMobileNo() {
        // Keys are case-sensitive and mix styles (MOBILENO, OTP, USERTYPE beside EmailId), so a
        // getter and setter must use the exact same string.
        return prefs.getString("MOBILENO","");
    }

    public void setMobileNo(String mobileNo) {
        editor.putString("MOBILENO", mobileNo).commit();
    }

    public String getOtp() {
        return prefs.getString("OTP","");}

    public void setOtp(String otp) {
        editor.putString("OTP", otp).commit();
    }

    public String getParentActivity() {
        return prefs.getString("ParentActivity","");
    }

    /**
     * ResultClickListener writes "Search" here before opening AdminDataList.
     */
    public void setParentActivity(String parentActivity) {
        editor.putString("ParentActivity", parentActivity).commit();
    }

    public String getParentId() {
        return prefs.getString("ParentId","");
    }

    /**
     * ResultClickListener sets the parent id and name together, from the same search-result row.
     */
    public void setParentId(String parentId) {
        editor.putString("ParentId", parentId).commit();
    }

    public String getParentName() {
        return prefs.getString("ParentName","");
    }

    public void setParentName(String parentName) {
        editor.putString("ParentName", parentName).commit();
    }

    public String getTitle() {
        return prefs.getString("Title","");
    }

    public void setTitle(String title) {
        editor.putString("Title", title).commit();
    }

    public String getUserType() {
        return prefs.getString("USERTYPE","");
    }

    public void setUserType(String userType) {
        editor.putString("USERTYPE", userType).commit();
    }

    public String getUserId() {
        return prefs.getString("UserId","");
    }

    public void setUserId(String userId) {
        editor.putString("UserId", userId).commit();
    }

    public String getVibhagId() {
        return prefs.getString("VibhagId","");
    }

    public void setVibhagId(String vibhagId) {
        editor.putString("VibhagId", vibhagId).commit();
    }

    public String getVibhagName() {
        return prefs.getString("VibhagName","");
    }

    public void setVibhagName(String vibhagName) {
        editor.putString("VibhagName", vibhagName).commit();
    }

}
