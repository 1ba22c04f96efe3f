/*
 * Exercises MainActivity as the launcher starts it, under Robolectric, and checks its results
 * through private fields read by reflection. Those fields give the current FrameAnimation number,
 * the sound pool, the media player and the toolbar. Animation frames need real elapsed time as
 * well as looper time, so most tests wait with run() or poll in short steps rather than idling
 * alone. The microphone is silent until a test raises Microphone.level. Each test builds its own
 * activity with start(), and tearDown takes that activity through pause, stop and destroy.
 */
package com.selvoro.talking;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selvoro.settings.MyApplication;
import com.selvoro.talking.baum.TalkingBabsyBaby.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs, through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tearDown can wind down the activity this test started.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        MyApplication.Ads = true;
        // Every MediaPlayer source reports a 200 ms duration, so sequence sounds finish within the
        // looper time the tests idle.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Microphone.feed(0, 0);
    }

    @After
    public void tearDown() {
        // The controller is null only in a test that never called start().
        if(controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        // The launcher's action and category, so the activity starts as it does from the home
        // screen.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        activity = controller.setup().get();
        return activity;
    }

    static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and throws
        // NoSuchFieldException when the name is absent.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private FrameAnimation frameAnimation() throws Exception {
        return (FrameAnimation)field(activity, "frameAnimation");
    }

    /** Lets the animation timer run for real and delivers its frames. */
    static void run(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(int viewId) {
        activity.findViewById(viewId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private boolean soundPlayed(int rawId) throws Exception {
        // Reads the activity's sound object, then its soundPool, and asks the shadow whether that
        // raw resource was played.
        return shadowOf((SoundPool)field(field(activity, "sound"), "soundPool")).wasResourcePlayed(rawId);
    }

    private long[] vibration() {
        // This returns the last vibration pattern, or null if nothing vibrated, which the settings
        // test relies on.
        return shadowOf((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    private boolean isRandomWaiting(int id) {
        // 99 plays under the talk animation.
        return id == Animations.ANIMATION_TALK[0] || Arrays.stream(Animations.ANIMATION_RANDOM).anyMatch(random -> random == id);
    }

    @Test
    public void startPlaysTheStartAnimationThenTheWaitCycle() throws Exception {
        start();
        assertNotNull(((ImageView)activity.findViewById(R.id.ImageViewMainBackground)).getDrawable());
        // Right after setup, the start animation is number 30.
        assertEquals(30, frameAnimation().currentAnimation());
        // After 300 ms the first frame has been drawn into the animation view.
        run(300);
        assertNotNull(((ImageView)activity.findViewById(R.id.ImageViewMainAnimation)).getDrawable());

        run(1000);
        // A further second later the cycle has moved to the wait animation, number 0.
        assertEquals(0, frameAnimation().currentAnimation());
        // A finished wait animation goes on with a random waiting one.
        frameAnimation().play(0, 0);
        assertTrue(isRandomWaiting(frameAnimation().currentAnimation()));
    }

    private void awaitAnimation(int id) throws Exception {
        // Polls in 10 ms steps, up to 300 times or about 3 s, before the final assertion.
        for(int i=0; i<300 && frameAnimation().currentAnimation() != id; i++) {
            run(10);
        }
        assertEquals(id, frameAnimation().currentAnimation());
    }

    @Test
    public void aLoudSoundWhileWaitingIsRecordedAndAnsweredHigher() throws Exception {
        // A thread-safe list, since the audio-written listener and the test's reads need not run
        // on the same thread.
        List<Integer> rates = new CopyOnWriteArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener track = (audioTrack, data, format) -> rates.add(format.getSampleRate());
        // Listeners are registered statically on ShadowAudioTrack, hence the removal in finally.
        ShadowAudioTrack.addAudioDataListener(track);
        try {
            start();
            awaitAnimation(0);
            // Every sample now alternates plus and minus 10000, which should start the listen
            // animation.
            Microphone.level = 10000;
            awaitAnimation(Animations.ANIMATION_LISTEN[0]);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ImageViewTalk).getVisibility());
            // Silence again lets the recording end and the answer be played.
            Microphone.level = 0;
            // The talk animation plays the answer, which may end before the next look.
            for(int i=0; i<300 && rates.isEmpty(); i++) {
                run(10);
            }
            awaitAnimation(0);
            // Exactly one playback was written.
            assertEquals(1, rates.size());
            // The answer plays at a sample rate above 11025 Hz, which is what makes it sound
            // higher.
            assertTrue(rates.get(0) > 11025);
        }
        finally {
            ShadowAudioTrack.removeAudioDataListener(track);
        }
    }

    @Test
    public void touchAreasAndToolbarIconsPlayAnimationSoundAndVibration() throws Exception {
        start();
        touch(R.id.ViewMainTouch1);
        // Touch area 1 plays animation 7, its raw sound a7 and vibration pattern 7; pool entries
        // are indexed by animation number.
        assertEquals(7, frameAnimation().currentAnimation());
        assertTrue(soundPlayed(R.raw.a7));
        assertArrayEquals(Options.VIBRATOR_POOL[7], vibration());

        touch(R.id.ImageViewMainTouchIcon1);
        assertEquals(25, frameAnimation().currentAnimation());
        assertTrue(soundPlayed(R.raw.a25));
        assertArrayEquals(Options.VIBRATOR_POOL[25], vibration());
    }

    @Test
    public void toolbarScrollsToTheBottomAndBack() throws Exception {
        start();
        ScrollView toolbar = (ScrollView)activity.findViewById(R.id.ScrollViewMainToolbar);
        // A 100 px viewport over 448 px of content gives 348 px to scroll; without a layout there
        // would be nothing to scroll.
        toolbar.layout(0, 0, 64, 100);
        toolbar.getChildAt(0).layout(0, 0, 64, 448);
        ((ToolbarGame)field(activity, "toolbarGame")).scrollBottomAndTop();
        // Idling runs the scroll down, which has already left the top.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toolbar.getScrollY() > 0);
        // After a second of looper time the toolbar is back at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, toolbar.getScrollY());
    }

    @Test
    public void mouthIconPlaysAMouthAnimationAndTheSequenceSoundReturnsToStart() throws Exception {
        start();
        touch(R.id.ImageViewMainTouchIcon6);
        int mouth = frameAnimation().currentAnimation();
        // The mouth icon picks between the nugget and talk animations.
        assertTrue(mouth == Animations.ANIMATION_NUGGI || mouth == Animations.ANIMATION_TALK[0]);

        // 99 plays e1, e2, e3, e1, ... in turn (the random 98 may have taken one already) under
        // the talk animation and goes on with 30.
        List<Integer> sounds = Arrays.asList(R.raw.e1, R.raw.e2, R.raw.e3);
        // -1 means no expected sound yet, because the first sound may be any of the three.
        int next = -1;
        // The player from before the loop must also end up released by the first 99.
        MediaPlayer previous = (MediaPlayer)field(activity, "mediaPlayer");
        for(int i=0; i<4; i++) {
            activity.onNewIntent(new Intent().putExtra(Animations.EXTRA_ANIMATION, 99));
            assertEquals(Animations.ANIMATION_TALK[0], frameAnimation().currentAnimation());
            MediaPlayer mediaPlayer = (MediaPlayer)field(activity, "mediaPlayer");
            assertTrue(mediaPlayer.isPlaying());
            // Each new sequence player replaces a released one.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
            previous = mediaPlayer;
            // indexOf gives -1 for a source outside the sequence, which fails the next assertion.
            int sound = sounds.indexOf(shadowOf(mediaPlayer).getSourceResId());
            assertTrue(sound >= 0 && (next == -1 || sound == next));
            // For example, sound 2 (e3) makes 0 (e1) expected next.
            next = (sound+1) % sounds.size();
            // 300 ms outlasts the 200 ms sound, after which animation 30 plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(30, frameAnimation().currentAnimation());
        }
    }

    @Test
    public void pianoKeysPlayTheirNoteThenTheStartAnimation() throws Exception {
        start();
        LinearLayout keys = (LinearLayout)activity.findViewById(R.id.LinearLayoutMainPiano);
        // The piano keys stay hidden until the piano icon toggles them.
        assertEquals(View.GONE, keys.getVisibility());
        activity.findViewById(R.id.ImageViewMainPiano).performClick();
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(14, keys.getChildCount());

        // The last of the 14 keys plays animation 24 with sound a24.
        keys.getChildAt(13).performClick();
        assertEquals(24, frameAnimation().currentAnimation());
        assertTrue(soundPlayed(R.raw.a24));
        run(500);
        // After 500 ms the start animation 30 follows.
        assertEquals(30, frameAnimation().currentAnimation());

        activity.findViewById(R.id.ImageViewMainPiano).performClick();
        assertEquals(View.GONE, keys.getVisibility());
    }

    @Test
    public void settingsOpenAndTakeEffectOnResume() throws Exception {
        start();
        activity.findViewById(R.id.ImageViewMainPreferences).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPreferencesActivity.class.getName(), settings.getComponent().getClassName());
        UserPreferencesActivity preferences = Robolectric.buildActivity(UserPreferencesActivity.class, settings).setup().get();
        // The preferences screen includes the sensitivity setting.
        assertNotNull(preferences.findPreference("sensitivity"));

        // commit() writes synchronously, so the value is stored before the resume.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("vibration", false).commit();
        // Pausing and resuming makes the activity read the changed setting.
        controller.pause().resume();
        touch(R.id.ViewMainTouch1);
        // With vibration off, a touch plays no pattern.
        assertNull(vibration());
    }

    @Test
    public void lowVolumeShowsTheToastAndNewIntentsPlayTheirAnimation() throws Exception {
        ((AudioManager)RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        // The volume is lowered before start, so the check during startup sees it and shows the
        // toast.
        start();
        assertEquals(activity.getString(R.string.toast_volume_increase), ShadowToast.getTextOfLatestToast());

        // An intent carrying an animation number plays that animation.
        activity.onNewIntent(new Intent().putExtra(Animations.EXTRA_ANIMATION, 6));
        assertEquals(6, frameAnimation().currentAnimation());
        activity.onNewIntent(new Intent());
        // An intent without the extra falls back to a random waiting animation.
        assertTrue(isRandomWaiting(frameAnimation().currentAnimation()));
    }
}
