package com.selvoro.talking;

import android.app.Activity;
import android.widget.ScrollView;

import com.selvoro.talking.baum.TalkingBabsyBaby.R;

/**
 * Werkzeugleiste: zeigt beim Start, dass sie sich scrollen laesst.
 */
public class ToolbarGame {

    /** Wartezeit bis zum Zurueckscrollen in ms */
    private static final int SCROLL_BACK_DELAY = 800;

    private final ScrollView scrollView;

    public ToolbarGame(Activity activity) {
        this.scrollView = activity.findViewById(R.id.ScrollViewMainToolbar);
    }

    /**
     * Nach unten scrollen und kurz darauf wieder nach oben
     */
    public void scrollBottomAndTop() {
        this.scrollView.post(new Runnable() {
            public void run() {
                // scrollTo clamps to the end of the content.
                ToolbarGame.this.scrollView.scrollTo(0, ToolbarGame.this.scrollView.getChildAt(0).getHeight());
                ToolbarGame.this.scrollView.postDelayed(new Runnable() {
                    public void run() {
                        ToolbarGame.this.scrollView.scrollTo(0, 0);
                    }
                }, SCROLL_BACK_DELAY);
            }
        });
    }
}
