package com.selvoro.talking;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

/**
 * Vibriert das Muster einer Animation aus Options.VIBRATOR_POOL.
 */
public class Vibration {

    private final Activity activity;
    private final Vibrator vibrator;
    private boolean enabled = true;

    public Vibration(Activity activity) {
        this.activity = activity;
        this.vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Einstellung "vibration" lesen (Standard: an)
     */
    public void readPreferences() {
        this.enabled = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("vibration", true);
    }

    /**
     * Muster der Animation einmal vibrieren
     *
     * @param id ID der Animation
     */
    public void vibrate(int id) {
        if(this.enabled && id >= 0 && id < Options.VIBRATOR_POOL.length && Options.VIBRATOR_POOL[id].length > 0) {
            this.vibrator.vibrate(Options.VIBRATOR_POOL[id], -1);
        }
    }

    /**
     * Vibration abbrechen
     */
    public void stop() {
        this.vibrator.cancel();
    }
}
