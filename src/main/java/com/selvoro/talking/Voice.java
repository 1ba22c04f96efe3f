package com.selvoro.talking;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.Random;

/**
 * Hoert ueber das Mikrofon zu, nimmt auf, sobald es laut genug ist, und spielt die Aufnahme mit
 * hoeherer Abtastrate (also hoeherer Stimme) wieder ab. Aufnahme und Wiedergabe laufen in eigenen
 * Threads; alle Rueckmeldungen an den Listener kommen im Main-Thread an.
 */
public class Voice {

    /** Abtastrate der Aufnahme in Hz */
    private static final int AUDIO_FREQUENCY_IN = 11025;
    /** Abtastraten der Wiedergabe, alle hoeher als die Aufnahme, damit die Stimme hoeher klingt */
    public static int[] AUDIO_FREQUENCY_OUT = {16000, 15000, 17000, 18000};
    /** So viel Stille (0,7 s in Samples) beendet eine Aufnahme */
    private static final int SILENCE_SAMPLES = AUDIO_FREQUENCY_IN * 7 / 10;
    /** Laengste Aufnahme: 10 s */
    private static final int MAX_SAMPLES = AUDIO_FREQUENCY_IN * 10;
    /** Samples pro read() (etwa 46 ms), damit stop() schnell greift */
    private static final int READ_SAMPLES = 512;
    /** Standard der Einstellung "sensitivity": Spitzenwert eines 16-Bit-Samples */
    private static final String DEFAULT_SENSITIVITY = "2000";

    /** Rueckmeldungen, immer im Main-Thread */
    public interface OnVoiceListener {
        /** Es ist laut geworden, die Aufnahme laeuft */
        void OnRecordStart();
        /** Die Aufnahme ist beendet, getLastVoiceID() nennt sie */
        void OnRecordStop();
        /** Die Wiedergabe der Aufnahme resourceID beginnt */
        void OnPlayStart(int resourceID);
        /** Die Wiedergabe der Aufnahme resourceID ist fertig */
        void OnPlayStop(int resourceID);
        /** Mikrofon oder Wiedergabe hat nicht funktioniert */
        void OnError();
    }

    private final Activity activity;
    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private OnVoiceListener onVoiceListener;

    private boolean enabled = true;
    private boolean randomFrequency = false;
    /** Grenze der Lautstaerke aus der Einstellung "sensitivity" */
    private int sensitivity = Integer.parseInt(DEFAULT_SENSITIVITY);
    /** Vom Intent vorgegebene Grenze; negativ: die Einstellung gilt */
    private int amplitudeLimitAutomatically = -1;
    private boolean released = false;

    private Worker listenWorker;
    private Worker playWorker;
    private short[] lastVoice;
    private int lastVoiceID = 0;

    /**
     * @param activity  Activity, deren Einstellungen gelesen werden
     * @param imageView "Zuhoeren"-Symbol, nur waehrend einer Aufnahme sichtbar
     */
    public Voice(Activity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
        this.imageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Grenze der Lautstaerke fest vorgeben
     *
     * @param limit Spitzenwert, ab dem aufgenommen wird; -1 (oder negativ): Einstellung gilt
     */
    public void setAmplitudeLimitAutomatically(int limit) {
        this.amplitudeLimitAutomatically = limit;
    }

    /** Einstellungen "voice" (an/aus) und "sensitivity" (Grenze als Text) lesen */
    public void readPreferences() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        this.enabled = preferences.getBoolean("voice", true);
        try {
            this.sensitivity = Integer.parseInt(preferences.getString("sensitivity", DEFAULT_SENSITIVITY));
        }
        catch(NumberFormatException e) {
            this.sensitivity = Integer.parseInt(DEFAULT_SENSITIVITY);
        }
    }

    /** true: play() nimmt eine zufaellige Abtastrate aus AUDIO_FREQUENCY_OUT */
    public void setRandom(boolean random) {
        this.randomFrequency = random;
    }

    /** Empfaenger der Rueckmeldungen, null: keine Rueckmeldungen */
    public void setOnVoiceListener(OnVoiceListener onVoiceListener) {
        this.onVoiceListener = onVoiceListener;
    }

    /** Nummer der letzten Aufnahme, 0 solange es keine gibt */
    public int getLastVoiceID() {
        return this.lastVoiceID;
    }

    /**
     * Zuhoeren, bis eine Aufnahme fertig ist
     *
     * @param restart true: ein laufendes Zuhoeren neu beginnen, false: es weiterlaufen lassen
     */
    public void listen(boolean restart) {
        if(this.released || this.enabled == false) {
            return;
        }
        final Worker previous = this.listenWorker;
        if(previous != null && previous.isAlive() && previous.cancelled == false && restart == false) {
            return;
        }
        this.imageView.setVisibility(View.INVISIBLE);
        final int limit = this.amplitudeLimitAutomatically >= 0 ? this.amplitudeLimitAutomatically : this.sensitivity;
        this.listenWorker = this.start(previous, worker -> this.record(worker, limit));
    }

    /**
     * Eine Aufnahme abspielen
     *
     * @param voiceId   Nummer der Aufnahme (nur die letzte ist vorhanden)
     * @param frequency Abtastrate der Wiedergabe (ausser bei setRandom(true))
     * @param delay     Wartezeit in ms vor der Wiedergabe
     */
    public void play(final int voiceId, int frequency, final int delay) {
        if(this.released) {
            return;
        }
        final int rate = this.randomFrequency ? AUDIO_FREQUENCY_OUT[this.random.nextInt(AUDIO_FREQUENCY_OUT.length)] : frequency;
        final short[] samples = (voiceId == this.lastVoiceID && this.lastVoice != null && this.lastVoice.length > 0) ? this.lastVoice : null;
        this.playWorker = this.start(this.playWorker, worker -> this.playback(worker, voiceId, samples, rate, delay));
    }

    /** Zuhoeren und Wiedergabe beenden, ohne Rueckmeldung; jederzeit aufrufbar */
    public void stop() {
        if(this.listenWorker != null) {
            this.listenWorker.cancel();
        }
        if(this.playWorker != null) {
            this.playWorker.cancel();
        }
        this.imageView.setVisibility(View.INVISIBLE);
    }

    /** Alles beenden; die Threads geben Mikrofon und AudioTrack frei */
    public void release() {
        this.stop();
        this.released = true;
        this.handler.removeCallbacksAndMessages(null);
    }

    /** Aufnahme-Schleife (im Worker-Thread) */
    private void record(final Worker worker, int limit) {
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(AUDIO_FREQUENCY_IN, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), READ_SAMPLES * 4);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_FREQUENCY_IN, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if(worker.attach(audioRecord, null) == false) {
            return;
        }
        if(audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.startRecording();
        }
        if(audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            this.post(worker, null, OnVoiceListener::OnError);
            return;
        }
        final short[] buffer = new short[READ_SAMPLES];
        final short[] voice = new short[MAX_SAMPLES];
        int length = 0;
        int silence = 0;
        while(worker.cancelled == false) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            if(read < 0) {
                this.post(worker, null, OnVoiceListener::OnError);
                return;
            }
            int peak = 0;
            for(int i=0; i<read; i++) {
                peak = Math.max(peak, Math.abs(buffer[i]));
            }
            final boolean loud = peak > limit;
            if(length == 0) {                       // Noch still: auf etwas Lautes warten
                if(loud == false || read == 0) {
                    continue;
                }
                this.post(worker, () -> this.imageView.setVisibility(View.VISIBLE), OnVoiceListener::OnRecordStart);
            }
            read = Math.min(read, MAX_SAMPLES - length);
            System.arraycopy(buffer, 0, voice, length, read);
            length += read;
            silence = loud ? 0 : silence + read;
            if(silence >= SILENCE_SAMPLES || length >= MAX_SAMPLES) {
                final short[] samples = Arrays.copyOf(voice, length);
                this.post(worker, () -> {
                    this.imageView.setVisibility(View.INVISIBLE);
                    this.lastVoice = samples;
                    this.lastVoiceID++;
                }, OnVoiceListener::OnRecordStop);
                return;
            }
        }
    }

    /** Wiedergabe (im Worker-Thread): 16-Bit-PCM als Bytes (little-endian) in einem statischen AudioTrack */
    private void playback(final Worker worker, final int voiceId, short[] samples, int rate, int delay) throws InterruptedException {
        final long start = System.currentTimeMillis() + delay;
        while(worker.cancelled == false && System.currentTimeMillis() < start) {
            Thread.sleep(10);
        }
        if(samples == null) {
            this.post(worker, null, OnVoiceListener::OnError);
            return;
        }
        final byte[] bytes = new byte[samples.length * 2];
        for(int i=0; i<samples.length; i++) {
            bytes[2*i] = (byte)samples[i];
            bytes[2*i+1] = (byte)(samples[i] >> 8);
        }
        final AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bytes.length, AudioTrack.MODE_STATIC);
        if(worker.attach(null, audioTrack) == false) {
            return;
        }
        if(audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED || audioTrack.write(bytes, 0, bytes.length) != bytes.length) {
            this.post(worker, null, OnVoiceListener::OnError);
            return;
        }
        audioTrack.play();
        this.post(worker, null, listener -> listener.OnPlayStart(voiceId));
        // Bis der Abspielkopf am Ende ist, hoechstens Dauer + 1 s
        final long end = System.currentTimeMillis() + samples.length * 1000L / rate + 1000;
        while(worker.cancelled == false && audioTrack.getPlaybackHeadPosition() < samples.length && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        this.post(worker, null, listener -> listener.OnPlayStop(voiceId));
    }

    /** Bricht den Vorgaenger ab und startet einen neuen Worker, der erst auf dessen Ende wartet */
    private Worker start(Worker previous, Job job) {
        if(previous != null) {
            previous.cancel();
        }
        final Worker worker = new Worker(previous, job);
        worker.start();
        return worker;
    }

    /** Arbeit eines Workers */
    private interface Job {
        void run(Worker worker) throws InterruptedException;
    }

    /** Aufruf am Listener (statt Consumer, das es erst ab API 24 gibt) */
    private interface Callback {
        void call(OnVoiceListener listener);
    }

    /**
     * Im Main-Thread erst action (falls da), dann den Listener (falls da) aufrufen, ausser der
     * Worker wurde inzwischen abgebrochen
     */
    private void post(final Worker worker, final Runnable action, final Callback callback) {
        this.handler.post(() -> {
            if(worker.cancelled == false) {
                if(action != null) {
                    action.run();
                }
                if(this.onVoiceListener != null) {
                    callback.call(this.onVoiceListener);
                }
            }
        });
    }

    /**
     * Thread fuer Aufnahme oder Wiedergabe. Wartet zuerst, bis sein Vorgaenger Mikrofon bzw.
     * AudioTrack freigegeben hat, und gibt am Ende die eigenen frei.
     */
    private class Worker extends Thread {
        volatile boolean cancelled = false;
        private final Job job;
        private Worker previous;
        private AudioRecord audioRecord;
        private AudioTrack audioTrack;

        Worker(Worker previous, Job job) {
            this.previous = previous;
            this.job = job;
            this.setDaemon(true);
        }

        @Override
        public void run() {
            try {
                if(this.previous != null) {             // Geraet des Vorgaengers erst frei werden lassen
                    this.previous.join();
                    this.previous = null;
                }
                if(this.cancelled == false) {
                    this.job.run(this);
                }
            }
            catch(InterruptedException e) {
                // niemand unterbricht
            }
            catch(RuntimeException e) {
                Voice.this.post(this, null, OnVoiceListener::OnError);
            }
            finally {
                this.free();
            }
        }

        /** Merkt sich Geraete zum Stoppen und Freigeben; false, wenn schon abgebrochen */
        synchronized boolean attach(AudioRecord audioRecord, AudioTrack audioTrack) {
            this.audioRecord = audioRecord;
            this.audioTrack = audioTrack;
            return this.cancelled == false;
        }

        /** Abbrechen (im Main-Thread); stop() laesst auch ein blockierendes read() zurueckkehren */
        synchronized void cancel() {
            this.cancelled = true;
            try {
                if(this.audioRecord != null) {
                    this.audioRecord.stop();
                }
                if(this.audioTrack != null) {
                    this.audioTrack.stop();
                }
            }
            catch(IllegalStateException e) {
                // noch nicht gestartet oder schon freigegeben
            }
        }

        synchronized void free() {
            if(this.audioRecord != null) {
                this.audioRecord.release();
            }
            if(this.audioTrack != null) {
                this.audioTrack.release();
            }
            this.audioRecord = null;
            this.audioTrack = null;
        }
    }
}
