package com.selvoro.talking;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.atomic.AtomicInteger;

/** Feeds Robolectric's microphone: `loud` samples alternating +-amplitude, then silence. */
public class Microphone {

    public static void feed(int amplitude, int loud) {
        final AtomicInteger position = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for(int i=0; i<size; i++) {
                    int n = position.getAndIncrement();
                    data[offset+i] = (short)(n < loud ? (n % 2 == 0 ? amplitude : -amplitude) : 0);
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
