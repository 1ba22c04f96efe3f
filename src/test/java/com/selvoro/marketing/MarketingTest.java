/*
 * Follows the app's marketing flows end to end under Robolectric, one hop at a time: a test builds
 * a real activity, clicks, touches, presses Back or fires an ad callback, reads the intent that
 * activity started, and builds that intent's activity in turn. A typical chain is main screen,
 * hub, VideoAd, interstitial, then target. MyApplication.Ads, AdCode.VIDEOAD_PROVIDER_BLACKLIST
 * and AdMobInterstitial.interstitialAd are static and shared by every test, so setUp and tearDown
 * both restore the ads-on, nothing-blacklisted, no-injected-ad state. Delayed work runs only when
 * a test idles the main looper.
 */
package com.selvoro.marketing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvoro.inapp.textviewer.TextViewerMenuActivity;
import com.selvoro.settings.AdCode;
import com.selvoro.settings.MyApplication;
import com.selvoro.stubs.MoreAppsServer;
import com.selvoro.talking.Hub;
import com.selvoro.talking.MainActivity;
import com.selvoro.talking.Microphone;
import com.selvoro.talking.baum.TalkingBabsyBaby.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The hub, the marketing layer and the interstitials, as MainActivity and Hub join them. */
@RunWith(RobolectricTestRunner.class)
public class MarketingTest {

    @Before
    public void setUp() {
        MyApplication.Ads = true;
        AdCode.VIDEOAD_PROVIDER_BLACKLIST = "";
        AdMobInterstitial.interstitialAd = null;
        // Every MediaPlayer source reports a 200 ms duration, so sounds can prepare and complete
        // inside the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // With loud set to 0, every sample uses Microphone.level, which feed resets to 0, so the
        // microphone is silent from the first sample.
        Microphone.feed(0, 0);
    }

    @After
    public void tearDown() {
        // Restored again after each test, so a test that turned ads off or blacklisted providers
        // cannot change what a later test sees.
        MyApplication.Ads = true;
        AdCode.VIDEOAD_PROVIDER_BLACKLIST = "";
        AdMobInterstitial.interstitialAd = null;
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // listeners exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Intent started(Activity activity) {
        // This consumes the next queued intent; it returns null once nothing more was started,
        // which the tests use to assert that nothing was opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private static Activity build(Intent intent) throws Exception {
        // The intent must name a component; its class is loaded by name and built with that same
        // intent, so the activity's onCreate sees its extras.
        return Robolectric.buildActivity(Class.forName(className(intent)).asSubclass(Activity.class), intent).setup().get();
    }

    /** VideoAd, then the interstitial it picks, load, show and close: the intent of the target. */
    private static Intent throughVideoAd(Intent videoAd) throws Exception {
        assertEquals(VideoAd.class.getName(), className(videoAd));
        Intent interstitial = started(build(videoAd));
        // VideoAd may pick either interstitial provider, so both classes are accepted.
        assertTrue(className(interstitial).equals(AdMobInterstitial.class.getName()) || className(interstitial).equals(AdXInterstitial.class.getName()));
        Activity ad = build(interstitial);
        // Idling runs the interstitial's queued load, show and close work; once the queue is empty
        // the interstitial must have finished itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
        // This returns null when the interstitial had no target to start, as in the Postad case.
        return started(ad);
    }

    private static void touch(Activity activity, int viewId) {
        // Only ACTION_DOWN is dispatched, at (0, 0); the assertions after each touch rely on the
        // handlers acting on the down event alone.
        activity.findViewById(viewId).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private static void clickItem(Activity list, int position) {
        ListView listView = list.findViewById(android.R.id.list);
        // No item view is passed, and the position doubles as the row id.
        listView.performItemClick(null, position, position);
    }

    @Test
    public void hubOpensAnAddOnWithItsCategoryThroughAnAd() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.ImageViewMainGameHub).performClick();
        Hub hub = (Hub)build(started(main));
        LinearLayout rows = hub.findViewById(R.id.LinearLayoutHub);
        // The hub lays out four rows of icons, and the last row holds five.
        assertEquals(4, rows.getChildCount());
        assertEquals(5, ((LinearLayout)rows.getChildAt(3)).getChildCount());

        ((LinearLayout)rows.getChildAt(1)).getChildAt(0).performClick();          // Jokes
        // Picking an add-on closes the hub; the add-on is then reached through VideoAd.
        assertTrue(hub.isFinishing());
        Intent target = throughVideoAd(started(hub));
        assertEquals(TextViewerMenuActivity.class.getName(), className(target));
        // The target intent carries the add-on's own extras, not the routing extra VideoAd was
        // given.
        assertFalse(target.hasExtra("ExtraActivityTarget"));
        // The text viewer's first content child is a TextView whose text ends with the category it
        // was started for.
        TextView text = (TextView)((android.view.ViewGroup)build(target).findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString().endsWith("Category: jokes"));
    }

    @Test
    public void hubWithoutAdsLeavesOutShopAndAppPreviewAndCloses() throws Exception {
        // Set before the hub is built, so the hub sees ads off when it fills its rows.
        MyApplication.Ads = false;
        Hub hub = Robolectric.buildActivity(Hub.class).setup().get();
        LinearLayout rows = hub.findViewById(R.id.LinearLayoutHub);
        int addOns = 0;
        for(int i=0; i<rows.getChildCount(); i++) {
            LinearLayout row = (LinearLayout)rows.getChildAt(i);
            for(int j=0; j<row.getChildCount(); j++) {
                // Only icons with a tag count as add-ons; with ads off there are 17 of them.
                addOns += row.getChildAt(j).getTag() != null ? 1 : 0;
            }
        }
        assertEquals(17, addOns);
        // Without ads VideoAd goes straight to the add-on: Space moved from 9 to 8.
        ((LinearLayout)rows.getChildAt(1)).getChildAt(3).performClick();
        // With ads off, VideoAd starts the add-on itself, with no interstitial in between.
        Activity videoAd = build(started(hub));
        Intent target = started(videoAd);
        assertEquals("Space1", target.getStringExtra("ExtraCategory"));

        // A fresh hub keeps the intents queued by the first one out of the close check.
        Hub closing = Robolectric.buildActivity(Hub.class).setup().get();
        closing.findViewById(R.id.ButtonHubClose).performClick();
        assertTrue(closing.isFinishing());
        // Closing starts nothing.
        assertNull(started(closing));
    }

    @Test
    public void videoIconAndVideoSpotOpenTheVideoListThroughAnAd() throws Exception {
        MainActivity main = main();
        touch(main, R.id.ImageViewMainTouchIcon7);
        // Touch icon 7 leads to the video list through VideoAd and an interstitial.
        Intent target = throughVideoAd(started(main));
        assertEquals(TubeOverviewActivity.class.getName(), className(target));

        View videoSpot = main.findViewById(R.id.ImageViewMainVideoList);
        assertEquals(View.VISIBLE, videoSpot.getVisibility());
        videoSpot.performClick();
        // Only the routing extra of the spot's VideoAd intent is checked here, not the whole hop.
        assertEquals(TubeOverviewActivity.class.getName(), started(main).getStringExtra("ExtraActivityTarget"));

        Activity videos = build(target);
        clickItem(videos, 0);
        Intent view = started(videos);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Each marketing_videos entry is split on '|', and its second field is the URI that is
        // opened; an entry "a|b" yields "b".
        assertEquals(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.marketing_videos)[0].split("\\|")[1], view.getDataString());
    }

    @Test
    public void appListButtonOpensTheListAndAStorePage() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.ImageViewMainAppList).performClick();
        Intent intent = started(main);
        // CallBy tells the app list which screen opened it.
        assertEquals("Talking", intent.getStringExtra("CallBy"));
        Activity appList = build(intent);
        clickItem(appList, 1);
        // Item 1 opens a store page whose referrer carries the caller, with '=' URL-encoded as
        // %3D.
        assertEquals("market://details?id=com.selvoro.memory&referrer=utm_source%3DTalking", started(appList).getDataString());
    }

    @Test
    public void bannerFollowsTheActivityAndIsHiddenWithoutAds() {
        MainActivity main = main();
        LinearLayout adLayout = main.findViewById(R.id.LinearLayoutMainAd);
        // With ads on, the banner AdView is the first child of the ad layout.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        // Switched before the second activity is built, so only that activity runs without ads.
        MyApplication.Ads = false;
        MainActivity noAds = main();
        assertEquals(View.GONE, noAds.findViewById(R.id.LinearLayoutMainAd).getVisibility());
        // Without ads no AdView is added at all, not just hidden.
        assertEquals(0, ((LinearLayout)noAds.findViewById(R.id.LinearLayoutMainAd)).getChildCount());
        assertEquals(View.GONE, noAds.findViewById(R.id.ImageViewMainAppSpotIntern).getVisibility());
    }

    @Test
    public void appSpotsShowAfterHalfASecondAndOpenStoreOrAppList() {
        MainActivity main = main();
        View spot = main.findViewById(R.id.ImageViewMainAppSpot);
        View intern = main.findViewById(R.id.ImageViewMainAppSpotIntern);
        // Both spots start invisible and appear only once 500 ms of looper time has passed.
        assertEquals(View.INVISIBLE, spot.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, spot.getVisibility());
        assertEquals(View.VISIBLE, intern.getVisibility());

        spot.performClick();
        // The first spot links to a store page whose referrer names it TalkingMain1.
        assertTrue(started(main).getDataString().endsWith("&referrer=utm_source%3DTalkingMain1"));
        // No store installed: the second spot opens the in-app list.
        intern.performClick();
        Intent appList = started(main);
        assertEquals(AppList.class.getName(), className(appList));
        assertEquals("TalkingMain2", appList.getStringExtra("CallBy"));

        // With a store the second spot opens its page too.
        ResolveInfo store = new ResolveInfo();
        // A resolver for the store's details intent for this package makes the store count as
        // installed.
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName())), store);
        // A fresh activity and another 500 ms idle are used after the resolver is registered.
        MainActivity withStore = main();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        withStore.findViewById(R.id.ImageViewMainAppSpotIntern).performClick();
        assertTrue(started(withStore).getDataString().endsWith("&referrer=utm_source%3DTalkingMain2"));
    }

    private static AlertDialog quitDialog(MainActivity main) {
        // Back opens the quit dialog, which is then fetched as the latest AlertDialog.
        main.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs the dismiss and start work the button posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backShowsTheQuitDialogRatingFirstThenPostad() throws Exception {
        MainActivity main = main();
        AlertDialog dialog = quitDialog(main);
        // The negative button only dismisses the dialog; the main screen stays.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The first confirmed quit finishes the main screen and starts Rating.
        press(quitDialog(main), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        Activity rating = build(started(main));
        assertEquals(Rating.class, rating.getClass());
        // Confirming the rating dialog opens this app's store page and finishes Rating.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + main.getPackageName(), started(rating).getDataString());
        assertTrue(rating.isFinishing());

        MainActivity again = main();
        // A second quit in the same test, after Rating was shown, starts Postad instead.
        press(quitDialog(again), DialogInterface.BUTTON_POSITIVE);
        Activity postad = build(started(again));
        assertEquals(Postad.class, postad.getClass());
        // Postad's VideoAd has no target: after the ad nothing is started.
        Intent videoAd = started(postad);
        assertNull(videoAd.getStringExtra("ExtraActivityTarget"));
        assertNull(throughVideoAd(videoAd));

        MyApplication.Ads = false;
        MainActivity noAds = main();
        // Without ads, Back finishes at once.
        noAds.onBackPressed();
        assertTrue(noAds.isFinishing());
    }

    @Test
    public void moreAppsPostsToTheServerAndOpensItsAnswer() throws Exception {
        MainActivity main = main();
        // Server down: nothing is opened.
        press(quitDialog(main), DialogInterface.BUTTON_NEUTRAL);
        // Real time is slept so the background request can fail before idling delivers its
        // outcome.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(started(main));

        // A local server answers on port 443 for the second attempt.
        MoreAppsServer server = MoreAppsServer.start(443);
        try {
            press(quitDialog(main), DialogInterface.BUTTON_NEUTRAL);
            Intent answer = null;
            // Polls up to 50 times at 100 ms, about 5 s in all, for the started intent.
            for(int i=0; i<50 && answer == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                answer = started(main);
            }
            assertEquals("market://search?q=" + main.getPackageName(), answer.getDataString());
            // Opening the server's answer leaves the main screen running.
            assertFalse(main.isFinishing());
        }
        finally {
            // Stopped in finally, so the port is freed even when an assertion fails.
            server.stop();
        }
    }

    /** An ad that answers only when the test says so; show() shows it until the user leaves. */
    static class TestAd extends InterstitialAd {
        /**
         * Holds the most recently set listener, so the test can fire callbacks at whichever
         * interstitial registered last.
         */
        AdListener listener;
        boolean loaded;

        TestAd() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override public void setAdListener(AdListener listener) { this.listener = listener; }
        /**
         * Loading does nothing, so every load, fail or close callback comes only from the test.
         */
        @Override public void loadAd(AdRequest request) {}
        @Override public boolean isLoaded() { return loaded; }
        /**
         * Showing does nothing, so a shown interstitial stays up until Back.
         */
        @Override public void show() {}
    }

    private static Intent toTarget() {
        // An AdMobInterstitial intent whose target is the video list.
        return new Intent(RuntimeEnvironment.getApplication(), AdMobInterstitial.class).putExtra("ExtraActivityTarget", TubeOverviewActivity.class.getName());
    }

    @Test
    public void interstitialChecksOutOnceOnFailureTimeoutAndBackAfterFiveSeconds() throws Exception {
        TestAd ad = new TestAd();
        // The injected ad is shared by every AdMobInterstitial built from here on, and each one
        // sets its listener on it.
        AdMobInterstitial.interstitialAd = ad;

        Activity failing = build(toTarget());
        ad.listener.onAdFailedToLoad(3);
        // A close right after a failure must not start the target a second time.
        ad.listener.onAdClosed();
        assertEquals(TubeOverviewActivity.class.getName(), className(started(failing)));
        // Exactly one start follows the two callbacks.
        assertNull(started(failing));

        Activity timingOut = build(toTarget());
        Activity showing = build(toTarget());
        ad.loaded = true;
        // Only showing, the latest listener, hears the load; timingOut never does.
        ad.listener.onAdLoaded();
        showing.onBackPressed();
        // Back is ignored while the ad is showing and 5 s have not yet passed.
        assertFalse(showing.isFinishing());

        // 5200 ms of real time passes the 5 s limit before the looper runs.
        Thread.sleep(5200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(timingOut.isFinishing());
        assertNotNull(started(timingOut));
        // The shown ad is not timed out; Back leaves it once 5 s have passed.
        assertFalse(showing.isFinishing());
        showing.onBackPressed();
        assertTrue(showing.isFinishing());
        assertNotNull(started(showing));

        // A destroyed interstitial leaves no listener on the shared ad.
        Robolectric.buildActivity(AdMobInterstitial.class, toTarget()).setup().destroy();
        // Destroying an interstitial clears the listener it had set on the shared ad.
        assertNull(ad.listener);
    }

    @Test
    public void videoAdSkipsBlacklistedProvidersAndChecksOutWithoutAds() throws Exception {
        Intent toTarget = new Intent(RuntimeEnvironment.getApplication(), VideoAd.class).putExtra("ExtraActivityTarget", TubeOverviewActivity.class.getName());
        AdCode.VIDEOAD_PROVIDER_BLACKLIST = "AdMob";
        // Repeated because VideoAd chooses between providers; with AdMob blacklisted, every pick
        // must be AdX.
        for(int i=0; i<5; i++) {
            assertEquals(AdXInterstitial.class.getName(), className(started(build(toTarget))));
        }
        AdCode.VIDEOAD_PROVIDER_BLACKLIST = "AdMob,AdX";
        // With both providers blacklisted, VideoAd goes straight to the target.
        assertEquals(TubeOverviewActivity.class.getName(), className(started(build(toTarget))));

        AdCode.VIDEOAD_PROVIDER_BLACKLIST = "";
        MyApplication.Ads = false;
        Activity videoAd = build(toTarget);
        assertEquals(TubeOverviewActivity.class.getName(), className(started(videoAd)));
        // Without ads, VideoAd starts the target and finishes itself.
        assertTrue(videoAd.isFinishing());
    }
}
