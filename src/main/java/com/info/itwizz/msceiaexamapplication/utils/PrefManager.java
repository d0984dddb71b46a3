/*
 * Persists a first-launch flag and login, version and status strings in one private
 * SharedPreferences file. Setters share a single editor and commit synchronously, so each value is
 * stored when the call returns.
 */
package com.info.itwizz.msceiaexamapplication.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;

    // Shared preferences file name
    private static final String PREF_NAME = "androidhive-welcome";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

 //Constructor
    public PrefManager(Context context) {
        this._context = context;
        // MODE_PRIVATE limits this file to the calling app.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Created once and reused by every setter and by clearPreferences.
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {

        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a new or cleared file reports a first launch until false is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setLoggedin(String loggedIn){

        editor.putString("LOGGEDIN",loggedIn);
        editor.commit();

    }

    public String getLoggedinSyetm(){
       // Returns an empty string when unset or cleared; the other string getters behave alike.
       return  pref.getString("LOGGEDIN","");
    }

    public void setLatestVersion(String latestVersion){

        editor.putString("LATESTVERSION",latestVersion);
        editor.commit();

    }

    public String getLatestVersion(){
        return  pref.getString("LATESTVERSION","");
    }


    public void setCurrentVersion(String currentVersion){

        editor.putString("CURRENTVERSION",currentVersion);
        editor.commit();

    }

    public String getCurrentVersion(){
        return  pref.getString("CURRENTVERSION","");
    }

    public void clearPreferences(){

        // Removes all keys, so the first-launch flag reads true again afterwards.
        editor.clear();
        editor.commit();

    }

    public void setStatus(String status){

        editor.putString("STATUS",status);
        editor.commit();

    }

    public String getStatus(){
        return  pref.getString("STATUS","");
    }
}
