/*
 * Runs the main screen of the talking character. Every action goes through playAnimation, which
 * first stops the running voice, media player, sound and vibration, then picks the final animation
 * id and repeat count and starts sound, vibration and frame animation together. When an animation
 * finishes, the listener chains the next one: start, then wait, then a random one, then wait
 * again. Touch areas, piano keys, new intents and the Voice recording and playback callbacks each
 * feed an animation id into the same path. Lifecycle methods start and stop the ad views, pause
 * all playback in onPause, and release players in onDestroy.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvoro.marketing.Ad;
import com.selvoro.marketing.AppList;
import com.selvoro.marketing.AppSpot;
import com.selvoro.marketing.AppSpotIntern;
import com.selvoro.marketing.Postad;
import com.selvoro.marketing.Rating;
import com.selvoro.marketing.TubeOverviewActivity;
import com.selvoro.marketing.UserInfos;
import com.selvoro.marketing.VideoAd;
import com.selvoro.marketing.VideoSpot;
import com.selvoro.settings.MyApplication;
import com.selvoro.talking.baum.TalkingBabsyBaby.R;

import java.util.Random;

/**
 * Hauptklasse
 */
public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Voice.OnVoiceListener {

    private FrameAnimation frameAnimation;
    private Sound sound;
    private Resource resource;
    private Vibration vibration;
    private Voice voice;
    private Ad ad;
    private VideoSpot videoSpot;
    /**
     * Slot 0 holds the main app spot and slot 1 the fallback used when the intern spot is
     * unavailable. Either can stay null, and onStart and onStop skip null slots.
     */
    private AppSpot[] appSpots = new AppSpot[2];
    private AppSpotIntern appSpotIntern;
    private ToolbarGame toolbarGame;
    /**
     * Created empty up front so that isPlaying, stop and release have an object to act on before
     * any extended talk animation has created a real player.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Wird beim Start Activity aufgerufen
     *
     * @param savedInstanceState Status
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        // Animation
        this.frameAnimation = new FrameAnimation(this, findViewById(R.id.ImageViewMainAnimation), "main");
        this.frameAnimation.setOnFrameAnimationListener(new FrameAnimation.OnFrameAnimationListener() {
            public void onSlide(int slide) {}
            public void onResourceLoaded() {}

            // Decides what plays next: a piano animation returns to the start animation, the wait
            // animation moves on to a random one, and anything else goes back to wait. This makes
            // the idle cycle repeat indefinitely.
            public void onAnimationFinish(int id) {
                if(Animations.isPianoAnimation(id)) {
                    MainActivity.this.playAnimation(Animations.ANIMATION_START, FrameAnimation.ONE_TIME, false);
                }
                else if(id == Animations.ANIMATION_WAIT) {                                                  // Zufällige wartende-Animation
                    MainActivity.this.playAnimation(Animations.ANIMATION_RANDOM[(new Random()).nextInt(Animations.ANIMATION_RANDOM.length)], FrameAnimation.ONE_TIME, false);
                }
                else {
                    MainActivity.this.playAnimation(Animations.ANIMATION_WAIT, FrameAnimation.ONE_TIME, false);
                }
            }
        });
        this.frameAnimation.loadResource();

        // Sound
        this.sound = new Sound(this.getApplicationContext());

        // resource
        this.resource = new Resource(this, "e", "raw");

        // Vibration
        this.vibration = new Vibration(this);

        // App-Liste
        ImageView imageViewAppList = findViewById(R.id.ImageViewMainAppList);
        // The app-list icon gets an image and a listener only with ads; otherwise its onClick case
        // can never be hit.
        if(MyApplication.Ads == true) {
            imageViewAppList.setImageResource(com.selvoro.inapp.ape.R.drawable.applist);
            imageViewAppList.setOnClickListener(this);
        }

        // Hintergrund
        Background.setResource(findViewById(R.id.ImageViewMainBackground), R.drawable.background);

        // Voice
        this.voice = new Voice(this, findViewById(R.id.ImageViewTalk));
        // If the launching intent has no "auto" extra, -1 is passed on.
        this.voice.setAmplitudeLimitAutomatically(this.getIntent().getIntExtra("auto", -1));

        // Einstellungen
        findViewById(R.id.ImageViewMainPreferences).setOnClickListener(this);

        // Piano
        Piano piano = new Piano(this, findViewById(R.id.LinearLayoutMainPiano), findViewById(R.id.ImageViewMainPiano));
        piano.setOnPianoListener(new Piano.OnPianoListener() {
            // Piano key ids are used directly as animation ids.
            public void onClick(int id) {
                MainActivity.this.playAnimation(id, FrameAnimation.ONE_TIME, false);
            }
        });

        // Hub
        findViewById(R.id.ImageViewMainGameHub).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MainActivity.this.startActivity(new Intent(view.getContext(), Hub.class));
            }
        });

        // ON-Touch-Bereiche
        int id;
        // Looks up ViewMainTouch1, ViewMainTouch2 and so on up to 98, stopping at the first name
        // with no id (getIdentifier returns 0). Areas must therefore be numbered without gaps, and
        // each needs a numeric tag for onTouch to parse.
        for(int i=1; i<99; i++) {
            id = this.getResources().getIdentifier("ViewMainTouch"+i, "id", this.getPackageName());
            if(id == 0) {
                break;
            }
            findViewById(id).setOnTouchListener(this);
        }

        // On-Touch-Icons
        for(int i=1; i<99; i++) {
            // The same consecutive-numbering rule applies to the touch icons, which share onTouch
            // with the touch areas.
            id = this.getResources().getIdentifier("ImageViewMainTouchIcon"+i, "id", this.getPackageName());
            if(id == 0) {
                break;
            }
            findViewById(id).setOnTouchListener(this);
        }

        // Ad
        this.ad = new Ad(this, findViewById(R.id.LinearLayoutMainAd));

        // VideoSpot
        this.videoSpot = new VideoSpot(findViewById(R.id.ImageViewMainVideoList));

        // AppSpot
        if(MyApplication.Ads == true) {
            this.appSpots[0] = new AppSpot(this, findViewById(R.id.ImageViewMainAppSpot), "TalkingMain1", true);
        }

        // AppSpotIntern
        ImageView imageViewAppSpotIntern = findViewById(R.id.ImageViewMainAppSpotIntern);
        if(MyApplication.Ads == true) {
            String folder = "TalkingMain2";
            // One image view serves either the intern spot or, if that is unavailable, a regular
            // app spot in slot 1, never both.
            if(AppSpotIntern.isAvailable(this) == true) {
                this.appSpotIntern = new AppSpotIntern(this, imageViewAppSpotIntern, folder);
            }
            else {
                this.appSpots[1] = new AppSpot(this, imageViewAppSpotIntern, folder);
            }
        }
        else {
            // Without ads the view is hidden and both appSpotIntern and appSpots[1] stay null.
            imageViewAppSpotIntern.setVisibility(View.GONE);
        }

        // Toolbar
        this.toolbarGame = new ToolbarGame(this);

        // Bildschirm anlassen
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Lautstärke
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity gestartet wird,
     * dem Nutzer sichtbar gemacht wird
     */
    @Override
    public void onStart() {
        super.onStart();

        // Ad views are started on every return to the foreground and stopped again in onStop.
        this.videoSpot.start();
        this.ad.start(0);
        for(AppSpot appSpot : this.appSpots) {
            if(appSpot != null) {
                appSpot.start(500);
            }
        }
        if(this.appSpotIntern != null) {
            this.appSpotIntern.start(500);
        }
        // Checked on each start, so the low-volume hint reappears every time the screen becomes
        // visible.
        this.checkVolume();
        this.toolbarGame.scrollBottomAndTop();
    }

    /**
     * Neuer Start (Wenn die Activity schon einmal erstellt wurde)
     *
     * @param intent /
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch can request a specific animation through EXTRA_ANIMATION; if the extra is
        // missing, a random one from ANIMATION_RANDOM plays.
        final int id = intent.getIntExtra(Animations.EXTRA_ANIMATION, Animations.NO_ANIMATION);
        if(id == Animations.NO_ANIMATION) {
            playAnimation(Animations.ANIMATION_RANDOM[(new Random()).nextInt(Animations.ANIMATION_RANDOM.length)], FrameAnimation.ONE_TIME, false);
        }
        else {
            playAnimation(id, FrameAnimation.ONE_TIME, false);
        }
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity aufgenommen wird
     * (bevor sie auch wirklich laeuft) -- auch nach Pause
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Preferences are read again here so that settings changed in UserPreferencesActivity take
        // effect on return.
        this.voice.readPreferences();
        this.voice.setRandom(true);
        // Reattaches the listener that onPause removed, so voice callbacks drive animations only
        // while the activity is in the foreground.
        this.voice.setOnVoiceListener(this);
        this.vibration.readPreferences();

        // NO_ANIMATION means none has been started yet, so animation 30 is played to begin the
        // cycle.
        if(this.frameAnimation.currentAnimation() == Animations.NO_ANIMATION) {
            this.playAnimation(Animations.ANIMATION_START, FrameAnimation.ONE_TIME, false);
        }
        // Pairs with ad.pause in onPause.
        this.ad.resume();
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity pausiert wird
     * (verschwindet, aber nicht beendet wird)
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Stops every output source so nothing keeps playing behind another screen.
        this.frameAnimation.stop();
        this.sound.stop();
        if(this.mediaPlayer.isPlaying() == true) {
            this.mediaPlayer.stop();
        }
        // The listener is cleared before stopping the voice, so no callback from Voice can reach
        // this paused activity and start a new animation.
        this.voice.setOnVoiceListener(null);
        this.voice.stop();
        this.vibration.stop();
        this.ad.pause();
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity gestopt wird
     * (verschwindet, aber nicht beendet wird) OHNE pausiert zu werden
     */
    @Override
    public void onStop() {
        super.onStop();

        // Mirrors onStart: the ad and every non-null spot started there are stopped here.
        this.ad.stop();
        for(AppSpot appSpot : this.appSpots) {
            if(appSpot != null) {
                appSpot.stop();
            }
        }
        if(this.appSpotIntern != null) {
            this.appSpotIntern.stop();
        }
    }

    /**
     * Diese Methode wird aufgerufen, wenn die Activity beendet wird
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        this.sound.destroy();
        // Releases whichever player is current, either the initial empty one or the last one
        // created for an extended talk animation.
        this.mediaPlayer.release();
        this.voice.release();
        this.ad.destroy(false);
    }

    /**
     * Wenn der ZURÜCK-Knopf benutzert wird
     */
    @Override
    public void onBackPressed() {
        // With ads, back opens a three-button dialog instead of leaving. Without ads, the default
        // back behaviour closes the activity.
        if(MyApplication.Ads == true) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.all_quit_title);
            builder.setMessage(R.string.all_quit_text);
            builder.setPositiveButton(R.string.all_quit_btn_positive, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button leaves through checkout, which shows either the rating
                    // or the post-ad screen.
                    MainActivity.this.checkout();
                }
            });
            builder.setNeutralButton(R.string.all_quit_btn_neutral, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the user parameters with a "pl=y" prefix to the quit service through a
                    // Quit task, then closes the dialog without leaving.
                    Quit quit = new Quit(MainActivity.this, false);
                    quit.execute("https://quit.android.example/android/ad/quit/more_apps.pl", "pl=y&"+UserInfos.UserParams(MainActivity.this).toString());
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.all_quit_btn_negative, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Lautstärke überprüfen
     */
    private void checkVolume() {
        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        // Wenn Lautstärke zu niedrig ist
        if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < 2) {
            Toast.makeText(this, R.string.toast_volume_increase, Toast.LENGTH_LONG).show();
        }
    }

    /**
    * Abspielen einer Animation
    *
    * @param id        ID der Animation
    * @param repeats   Wie oft die Animation wiederholt wird
    * @param loopSound Wird an den Sound weitergegeben
    */
    private void playAnimation(int id, int repeats, boolean loopSound) {
        // Stops whatever is running before the new id is examined; stopAnimation keeps the voice
        // alive for listen and talk ids.
        this.stopAnimation(id);

        if(Animations.isWaitAnimation(id)) {         // Zuhören
            // A wait animation starts listening for speech and overrides the caller's repeat count
            // with 2 or 3, since nextInt(2) returns 0 or 1.
            this.voice.listen(false);
            repeats = new Random().nextInt(2)+2;
        }
        else if(Animations.isListenAnimation(id)) { // Zuhören: nichts weiter zu tun
        }
        else if(Animations.isTalkAnimation(id)) {    // Sprechen
            // A talk animation plays back the last recorded voice at the first output frequency.
            this.voice.play(this.voice.getLastVoiceID(), Voice.AUDIO_FREQUENCY_OUT[0], 0);
        }
        else if(Animations.ANIMATION_MOUTH_BUTTON == id) { // Zufällige Mund-Animation
            // The generic mouth button is replaced by a random id from the pool before sound,
            // vibration and frames use it.
            id = Animations.ANIMATION_MOUTH_POOL[(new Random()).nextInt(Animations.ANIMATION_MOUTH_POOL.length)];
        }
        else if(Animations.ANIMATION_WEINEN == id || Animations.ANIMATION_LAUGHING == id || Animations.ANIMATION_WINKEN == id
                || Animations.ANIMATION_SING == id || Animations.ANIMATION_SCHWIMMRING == id) {
            // These five animations always play three times and dancing six times, whatever the
            // caller passed.
            repeats = 3;
        }
        else if(Animations.ANIMATION_DANCING == id) {
            repeats = 6;
        }

        // 99 plays the sequence audio under the first talk animation. LOOP repeats are passed on,
        // and completion switches to animation 30.
        if(Animations.ANIMATION_TALK_EXTENDED == id) { // Audio abspielen
            // The extended talk animation is shown with the first talk animation's frames, looping
            // until the media player's completion listener switches to the start animation.
            id = Animations.ANIMATION_TALK[0];
            repeats = FrameAnimation.LOOP;
            // The previous player is released before a new one replaces it, so only one player
            // holds audio resources at a time.
            this.mediaPlayer.release();
            this.mediaPlayer = MediaPlayer.create(this, this.resource.getSequenceId());
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MainActivity.this.playAnimation(Animations.ANIMATION_START, FrameAnimation.ONE_TIME, false);
                }
            });
            this.mediaPlayer.start();
        }
        // Sound, vibration and frames all receive the final id, which may differ from the id
        // passed in.
        this.sound.play(id, loopSound);
        this.vibration.vibrate(id);
        this.frameAnimation.play(id, repeats);
    }

    /**
     * Beenden einer Animation
     *
     * @param id ID der Animation
     */
    private void stopAnimation(int id) {
        // For listen and talk ids the voice is left running, so a recording in progress continues
        // into the listen animation and playback continues into the talk animation.
        if(Animations.isListenAnimation(id) == false && Animations.isTalkAnimation(id) == false) {
            this.voice.stop();
        }
        if(this.mediaPlayer.isPlaying() == true) {
            this.mediaPlayer.stop();
        }
        this.sound.stop();
        this.vibration.stop();
    }

    /**
     * Alles Beenden
     */
    private void checkout() {
        // Preferences
        final String PREFERENCES = this.getPackageName()+"_preferences";
        // The file name is the default one behind PreferenceManager.getDefaultSharedPreferences,
        // so this reads the same store as the app's settings screen.
        SharedPreferences preferences = this.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // On the first quit the rating screen is shown and the flag is cleared; every later quit
        // shows the post-ad screen instead.
        if(preferences.getBoolean("ShowRating", true) == true) {
            this.startActivity(new Intent(this, Rating.class));

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("ShowRating", false);
            // commit writes synchronously, so the flag is saved before finish ends the activity.
            editor.commit();
        }
        else {
            this.startActivity(new Intent(this, Postad.class));
        }
        this.finish();
    }

    /**
    * Wird bei einem Tou-Event aufgerufen
    *
    * @param view  Objekt auf welchem der Event geschehen ist
    * @param event Event
    */
    public boolean onTouch(View view, MotionEvent event) {
        // Only the initial press acts. Returning true for every event keeps the gesture with this
        // view, so one touch triggers exactly one animation.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            final int tag = Integer.valueOf(view.getTag().toString());
            // Tag 97 is not an animation; it opens the video overview through VideoAd. Every other
            // tag is used directly as an animation id.
            if(tag == 97) {
                final Intent intent = new Intent(this, VideoAd.class);
                intent.putExtra("ExtraActivityTarget", TubeOverviewActivity.class.getName());
                this.startActivity(intent);
            }
            else {
                this.playAnimation(tag, FrameAnimation.ONE_TIME, false);
            }
        }
        return true;
    }

    /**
    * Click auf ein Button
    *
    * @param view Das Objekt, welches gedrückt wurde
    */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.ImageViewMainAppList: {
                final Intent intent = new Intent(this, AppList.class);
                // Tells AppList which screen called it.
                intent.putExtra("CallBy", "Talking");
                this.startActivity(intent);
                break;
            }
            case R.id.ImageViewMainPreferences: {
                this.startActivity(new Intent(this, UserPreferencesActivity.class));

                break;
            }
        }
    }

    /**
     * Wird aufgerufen, wenn die Aufnahme startet
     */
    public void OnRecordStart() {
        // LOOP repeats are used here and in OnRecordStop, where the voice callbacks decide when
        // the animation changes.
        this.playAnimation(Animations.ANIMATION_LISTEN[0], FrameAnimation.LOOP, false);
    }

    /**
     * Wird aufgerufen, wenn die Aufnahme stoppt
     */
    public void OnRecordStop() {
        // Once recording ends, the talk animation is played, and playAnimation starts playback of
        // the last recorded voice from there.
        this.playAnimation(Animations.ANIMATION_TALK[0], FrameAnimation.LOOP, false);
    }

    /**
     * Wird aufgerufen, wenn das Abspielen einer Stimme startet
     */
    public void OnPlayStart(int resourceID) {
    }

    /**
     * Wird aufgerufen, wenn das Abspielen einer Stimme stoppt
     */
    public void OnPlayStop(int resourceID) {
        // When playback ends, the character returns to the wait animation, which starts listening
        // again and restarts the cycle.
        this.playAnimation(Animations.ANIMATION_WAIT, FrameAnimation.ONE_TIME, false);
    }

    /**
     * Wird aufgerufen, wenn ein Fehler aufgetreten ist
     */
    public void OnError() {
        // Errors also fall back to the wait animation, so the character does not stay frozen in
        // listen or talk.
        this.playAnimation(Animations.ANIMATION_WAIT, FrameAnimation.ONE_TIME, false);
    }
}
