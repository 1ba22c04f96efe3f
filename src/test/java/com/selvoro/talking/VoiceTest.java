/*
 * Drives Voice against Robolectric's shadow audio: Microphone.feed sets the input signal, listen
 * starts listening, and await pumps the main looper so Voice's callbacks land in events, each
 * start or stop tagged with the ImageView's visibility at that moment. Bytes written to any
 * AudioTrack reach written together with their sample rate, so a test can decode what was played.
 * setUp builds a fresh Voice for each test, and tearDown releases it and removes the track
 * listener and the recorder source so nothing carries over.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Voice: records what is loud enough and plays it back, with callbacks on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private Activity activity;
    private ImageView imageView;
    private Voice voice;
    private final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final List<Integer> playedRates = new ArrayList<>();
    /**
     * Held in a field so tearDown removes the very instance it added; a new method reference would
     * not be equal to it.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener trackListener = this::written;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        imageView = new ImageView(activity);
        voice = new Voice(activity, imageView);
        voice.readPreferences();
        voice.setOnVoiceListener(new Voice.OnVoiceListener() {
            // The visibility shows whether the image is visible while recording and hidden
            // afterwards.
            public void OnRecordStart() { events.add("RecordStart " + imageView.getVisibility()); }
            public void OnRecordStop() { events.add("RecordStop " + imageView.getVisibility()); }
            public void OnPlayStart(int id) { events.add("PlayStart " + id); }
            public void OnPlayStop(int id) { events.add("PlayStop " + id); }
            public void OnError() { events.add("Error"); }
        });
        ShadowAudioTrack.addAudioDataListener(trackListener);
    }

    @After
    public void tearDown() {
        voice.release();
        ShadowAudioTrack.removeAudioDataListener(trackListener);
        ShadowAudioRecord.clearSource();
    }

    /**
     * Runs on the playback thread, so it shares the lock with the synchronized block that reads
     * played and playedRates.
     */
    private synchronized void written(AudioTrack track, byte[] data, AudioFormat format) {
        played.write(data, 0, data.length);
        playedRates.add(format.getSampleRate());
    }

    /** Delivers main-looper callbacks until `count` events arrived or `millis` passed. */
    private void await(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while idles at least once, so pending callbacks are delivered even when count was
        // already reached; a timeout does not fail, since the callers assert afterwards.
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        } while(events.size() < count && System.currentTimeMillis() < end);
    }

    /** Listens anew to a steady signal and tells whether it started a recording within 300 ms. */
    private boolean records(int amplitude) throws InterruptedException {
        // Stopping first ends the previous listen, and re-reading the preferences picks up any
        // setting committed since; Integer.MAX_VALUE keeps the signal loud for the whole window.
        voice.stop();
        events.clear();
        Microphone.feed(amplitude, Integer.MAX_VALUE);
        voice.readPreferences();
        voice.listen(false);
        await(1, 300);
        voice.stop();
        return events.contains("RecordStart " + View.VISIBLE);
    }

    @Test
    public void loudInputIsRecordedUntilSilenceAndPlayedBack() throws Exception {
        Microphone.feed(10000, 2000);
        voice.listen(false);
        await(2, 5000);
        assertEquals(Arrays.asList("RecordStart " + View.VISIBLE, "RecordStop " + View.INVISIBLE), events);
        assertEquals(View.INVISIBLE, imageView.getVisibility());

        final int id = voice.getLastVoiceID();
        // The 16000 reappears as the only rate the track reports, so it is the playback sample
        // rate.
        voice.play(id, 16000, 0);
        await(4, 5000);
        assertEquals(Arrays.asList("PlayStart " + id, "PlayStop " + id), events.subList(2, events.size()));
        final short[] samples;
        synchronized(this) {
            assertEquals(Arrays.asList(16000), playedRates);
            byte[] bytes = played.toByteArray();
            samples = new short[bytes.length / 2];
            for(int i=0; i<samples.length; i++) {
                // Little-endian 16-bit: the low byte is masked, the high byte keeps its sign;
                // 0xF0, 0xD8 give -10240 | 240 = -10000.
                samples[i] = (short)((bytes[2*i] & 0xff) | (bytes[2*i+1] << 8));
            }
        }
        // The loud part from its first sample on, then the silence that ended it (0.5 s to 1 s of it)
        assertTrue(samples.length > 2000 + 11025 / 2 && samples.length < 2000 + 11025);
        for(int i=0; i<samples.length; i++) {
            // The loud part alternates +10000 and -10000 from the first sample.
            assertEquals(i < 2000 ? (i % 2 == 0 ? 10000 : -10000) : 0, samples[i]);
        }

        // The error arrives as the fifth event, after the two record and two play events.
        voice.play(id + 1, 16000, 0);                 // no such recording
        await(5, 2000);
        assertEquals("Error", events.get(4));
    }

    @Test
    public void quietInputOrVoiceSwitchedOffRecordsNothing() throws Exception {
        // Also checks that nothing below the limit shows the image.
        assertFalse(records(1500));                   // below the default sensitivity of 2000
        assertEquals(0, events.size());
        assertEquals(View.INVISIBLE, imageView.getVisibility());

        // commit writes at once, so the readPreferences inside records sees the switch.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("voice", false).commit();
        assertFalse(records(10000));
        assertEquals(0, events.size());
    }

    @Test
    public void stopDropsRecordingsAndUndeliveredCallbacks() throws Exception {
        Microphone.feed(10000, Integer.MAX_VALUE);
        voice.listen(false);
        await(1, 2000);
        assertEquals(Arrays.asList("RecordStart " + View.VISIBLE), events);
        voice.stop();
        // A second stop on an idle Voice must post nothing.
        voice.stop();
        await(2, 500);
        assertEquals(1, events.size());
        assertEquals(View.INVISIBLE, imageView.getVisibility());

        // The recording ends on its thread, but stop() comes before the main thread hears of it
        events.clear();
        Microphone.feed(10000, 2000);
        voice.listen(false);
        // One second of real time lets the recording thread hear 2000 loud samples and the silence
        // after them, but no looper is idled, so its callbacks stay queued until stop drops them.
        Thread.sleep(1000);
        voice.stop();
        await(1, 500);
        assertEquals(0, events.size());
        voice.play(voice.getLastVoiceID(), 16000, 0);  // nothing was kept
        await(1, 2000);
        assertEquals(Arrays.asList("Error"), events);
    }

    @Test
    public void automaticLimitOverridesTheSensitivitySetting() throws Exception {
        assertTrue(records(3000));                    // default setting 2000
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sensitivity", "4000").commit();
        assertFalse(records(3000));

        // 2500 is below the signal and overrides the stricter setting of 4000; 5000 below
        // overrides the laxer 1000.
        voice.setAmplitudeLimitAutomatically(2500);
        assertTrue(records(3000));
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sensitivity", "1000").commit();
        voice.setAmplitudeLimitAutomatically(5000);
        assertFalse(records(3000));

        voice.setAmplitudeLimitAutomatically(-1);     // the setting counts again
        assertTrue(records(3000));
    }
}
