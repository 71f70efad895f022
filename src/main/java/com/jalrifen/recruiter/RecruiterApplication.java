package com.jalrifen.recruiter;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Initialises the Facebook SDK at the app's start; the shortlisted rows read
 * FacebookSdk.getApplicationContext().
 */
public class RecruiterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
