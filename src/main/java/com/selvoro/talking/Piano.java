/*
 * Builds fourteen note keys into a given row, which starts hidden, and wires a toggle image to
 * show or hide the row. Each key carries an animation ID as its tag, and a click passes that ID to
 * the registered listener.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Klavier: 14 Tasten, ein- und ausgeblendet ueber ein Symbol.
 */
public class Piano implements View.OnClickListener {

    /** Notennamen der Tasten */
    private static final String[] NOTES = { "C", "D", "E", "F", "G", "A", "H", "C", "D", "E", "F", "G", "A", "H" };

    private final LinearLayout keys;
    private OnPianoListener onPianoListener;

    public interface OnPianoListener {
        /**
         * Taste gedrueckt
         *
         * @param id ID der Klavier-Animation
         */
        void onClick(int id);
    }

    public Piano(Activity activity, LinearLayout keys, ImageView toggle) {
        this.keys = keys;
        this.keys.setVisibility(View.GONE);

        for(int i=0; i<NOTES.length; i++) {
            TextView key = new TextView(activity);
            // Zero width with weight 1 makes all keys share the row's width equally.
            key.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            key.setText(NOTES[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextColor(Color.BLACK);
            // Alternating shades keep neighbouring keys apart.
            key.setBackgroundColor(i%2 == 0 ? Color.WHITE : Color.LTGRAY);
            // IDs run from ANIMATION_PIANO_START for the first key to that value plus 13 for the
            // last.
            key.setTag(Animations.ANIMATION_PIANO_START+i);
            key.setOnClickListener(this);
            this.keys.addView(key);
        }

        toggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap flips between VISIBLE and GONE, so the row first appears on the first
                // tap.
                Piano.this.keys.setVisibility(Piano.this.keys.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    public void setOnPianoListener(OnPianoListener onPianoListener) {
        this.onPianoListener = onPianoListener;
    }

    public void onClick(View key) {
        // Clicks made before a listener is set are dropped.
        if(this.onPianoListener != null) {
            this.onPianoListener.onClick((Integer)key.getTag());
        }
    }
}
