/*
 * Sets up Firebase when the app process starts and tags analytics with a per-install id. The id is
 * read from private preferences, or generated as a random UUID and saved the first time, so later
 * launches report the same value.
 */
package com.RenbeLix.SubliminalLite;

import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.multidex.MultiDexApplication;

import java.util.UUID;

import com.google.firebase.FirebaseApp;

public final class MyApplication extends MultiDexApplication
{
    private FirebaseAnalytics firebaseAnalytics;

    // Returns the stored install id, creating and saving a new one on first use
    private final String getUuid()
    {
        SharedPreferences sp = getSharedPreferences("MBSubliminalSet", MODE_PRIVATE);
        String uuid;
        if (sp.contains("uuid"))
            uuid = sp.getString("uuid","");

        else
        {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("uuid", uuid);
            editor.apply();
        }

        return uuid;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Firebase is initialised before FirebaseAnalytics.getInstance, which relies on the
        // default Firebase app.
        FirebaseApp.initializeApp(this);
        //Firebase
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // This runs on every launch, and after the first launch it sends the stored value rather
        // than a new one.
        firebaseAnalytics.setUserProperty("uuid", getUuid());
    }
}
