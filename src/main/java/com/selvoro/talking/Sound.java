package com.selvoro.talking;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Kurze Geraeusche zu den Animationen: raw-Ressource "a"+ID, beim Start geladen.
 */
public class Sound {

    private final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    /** Animations-ID -> Sound-ID im SoundPool */
    private final SparseIntArray soundPoolIds = new SparseIntArray();
    private int streamId = 0;

    /**
     * Laedt alle vorhandenen Sounds "a0", "a1", ... der Animationen
     *
     * @param context Kontext
     */
    public Sound(Context context) {
        for(int id=0; id<100; id++) {
            int resourceId = context.getResources().getIdentifier(Animations.ANIMATION_ID+id, "raw", context.getPackageName());
            if(resourceId != 0) {
                this.soundPoolIds.put(id, this.soundPool.load(context, resourceId, 1));
            }
        }
    }

    /**
     * Sound einer Animation abspielen, falls sie einen hat
     *
     * @param id   ID der Animation
     * @param loop Endlos wiederholen
     */
    public void play(int id, boolean loop) {
        int soundId = this.soundPoolIds.get(id);
        if(soundId != 0) {
            this.streamId = this.soundPool.play(soundId, 1, 1, 1, loop ? -1 : 0, 1);
        }
    }

    /**
     * Laufenden Sound stoppen
     */
    public void stop() {
        if(this.streamId != 0) {
            this.soundPool.stop(this.streamId);
            this.streamId = 0;
        }
    }

    /**
     * SoundPool freigeben
     */
    public void destroy() {
        this.soundPool.release();
    }
}
