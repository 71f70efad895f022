/*
 * Keeps a first-launch flag in the private "Session" preferences file.
 */
package com.jalrifen.recruiter.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "Session";

    // All Shared Preference keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    // Constructor
    public Session(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is made here and reused for every write.
        editor = pref.edit();

    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit writes synchronously, so the flag is saved before the method returns.
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Defaults to true, so a fresh install reports a first launch until false is stored.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

}
