package com.selvoro.talking;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** Feeds Robolectric's microphone: `loud` samples alternating +-amplitude, then +-level. */
public class Microphone {

    /** What the microphone hears after the counted samples; 0 is silence. */
    public static volatile int level;

    public static void feed(int amplitude, int loud) {
        level = 0;
        final AtomicInteger position = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for(int i=0; i<size; i++) {
                    int n = position.getAndIncrement();
                    data[offset+i] = (short)((n % 2 == 0 ? 1 : -1) * (n < loud ? amplitude : level));
                }
                try {
                    Thread.sleep(1);                  // a real microphone blocks
                }
                catch(InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }
}
