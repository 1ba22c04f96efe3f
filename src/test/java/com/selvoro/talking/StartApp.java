/*
 * Launches MainActivity through a launcher intent under Robolectric with native graphics, lets its
 * frame animation run for about four seconds while logging which animation plays, then draws the
 * window into a bitmap and saves it as target/screen.png.
 */
package com.selvoro.talking;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): launches MainActivity as the launcher does, runs a few seconds of
 * animation and writes the screen to target/screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Every data source gets the same media info (1000 ms long, no preparation delay), so any
        // sound the activity hands to a MediaPlayer can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Amplitude 0 is below any sensitivity the voice tests use, so listening starts no
        // recording during the run.
        Microphone.feed(0, 0);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // The field is private and is read by reflection, so renaming it fails here at runtime
        // with NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("frameAnimation");
        field.setAccessible(true);
        FrameAnimation frameAnimation = (FrameAnimation)field.get(activity);
        System.out.println("Playing animation " + frameAnimation.currentAnimation());
        for(int i=0; i<8; i++) {
            // The real sleep lets background threads run, while idleFor moves the paused main
            // looper's clock 500 ms and runs the frames due by then; 8 rounds make about 4 s.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("Playing animation " + frameAnimation.currentAnimation());
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot be opened.
        try(FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
