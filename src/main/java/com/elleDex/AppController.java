/*
 * Starts Crashlytics when the process launches, then keeps itself in a static field so code
 * without a Context can show short toasts from string resource ids.
 */
package com.elleDex;

import android.app.Application;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {

    static AppController instance;

    public static AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Init Crashlytics
        Fabric.with(this, new Crashlytics());

        // getInstance returns null until this line has run.
        instance = this;
    }

    // Show toast message
    public void showToast(int id) {
        Toast.makeText(getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }
}
