/*
 * Drives VideoToMP3PreViewActivity under Robolectric, where ShadowMediaPlayer plays the media info
 * registered for PATH and shadows stand in for the looper, package manager, toasts and network
 * state. controller() sets the AppConfig fields the preview reads and starts it; each test then
 * checks one part: times and seeking, sharing, menu items, leaving, release on destroy, the
 * banner.
 */
package com.evtavia.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * Playback rests on the media info registered for this path; only the share test writes the
     * file, with the bytes "sound" that nextSend expects to read back.
     */
    static final String PATH = new File(System.getProperty("java.io.tmpdir"), "song.mp4").getPath();

    /** Opens the preview as ListVideoActivity does, over a 125 000 ms file. */
    static ActivityController<VideoToMP3PreViewActivity> controller() {
        // MediaInfo(125000, 0) is a 125 000 ms duration with no preparation delay, so the player
        // is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(125000, 0));
        AppConfig.selectedFileName = PATH;
        // A built-in face that assertSame can match, proving the labels take AppConfig.typeface.
        AppConfig.typeface = Typeface.MONOSPACE;
        return Robolectric.buildActivity(VideoToMP3PreViewActivity.class).setup();
    }

    static VideoToMP3PreViewActivity open() {
        return controller().get();
    }

    /** The shared stream is a content URI that reads back the file's bytes. */
    static Intent nextSend(VideoToMP3PreViewActivity activity) throws Exception {
        // The share goes out in a chooser whose EXTRA_INTENT is the SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals("sound", new String(in.readAllBytes()));
        }
        return send;
    }

    @Test
    public void playsShowsTimesAndSeeks() {
        VideoToMP3PreViewActivity activity = open();
        assertTrue(activity.mediaPlayer.isPlaying());
        // Running 1 100 ms of main-looper time lets the activity's timed updates run, so the start
        // label shows 0:01 and the end label 2:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(PATH, activity.fileNameView.getText().toString());
        assertEquals("0:01", activity.startTimeView.getText().toString());
        assertEquals("2:05", activity.endTimeView.getText().toString());
        assertSame(Typeface.MONOSPACE, activity.endTimeView.getTypeface());

        // Progress 50 must seek to 62 000 ms, the value TimeFormatter.toSeekPosition(50, 125000)
        // gives in RulesTest.
        activity.seekBar.setProgress(50);
        // setProgress fires no stop-tracking event, so the test calls the handler as a finished
        // drag would.
        activity.onStopTrackingTouch(activity.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(62000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void appButtonsShareToTheirAppOrAskForIt() throws Exception {
        Files.write(new File(PATH).toPath(), "sound".getBytes());
        VideoToMP3PreViewActivity activity = open();
        // No Instagram package is installed, so the click only shows a toast.
        activity.instagramButton.performClick();
        assertEquals("Please Install Instagram", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package manager knows the package, the same click targets it and pauses
        // playback.
        shadowOf(activity.getPackageManager()).installPackage(instagram);
        activity.instagramButton.performClick();
        assertEquals("com.instagram.android", nextSend(activity).getPackage());
        assertFalse(activity.mediaPlayer.isPlaying());

        activity.shareButton.performClick();
        // The general share button names no package, so any app may take it.
        assertNull(nextSend(activity).getPackage());

        // After a share the seek bar still seeks; a real player throws on a seek in a wrong state.
        shadowOf(activity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        activity.seekBar.setProgress(50);
        activity.onStopTrackingTouch(activity.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(62000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void menuSharesTheAppAndRateUsWithoutAMarketShowsAToast() {
        VideoToMP3PreViewActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.shareapp);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the share message directly followed by the share URL.
        assertEquals(AppConfig.shareMessage + AppConfig.shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));

        // With checkActivities on, startActivity throws for an intent no activity resolves, so the
        // market intent fails into the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upAndBackStopPlaybackAndReturnToTheStart() {
        VideoToMP3PreViewActivity up = open();
        shadowOf(up).clickMenuItem(android.R.id.home);
        VideoToMP3PreViewActivity back = open();
        back.onBackPressed();
        for (VideoToMP3PreViewActivity activity : new VideoToMP3PreViewActivity[]{up, back}) {
            Intent front = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyVideoToMP3Activity.class.getName(), front.getComponent().getClassName());
            // assertEquals on getFlags means CLEAR_TOP must be the only flag set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, front.getFlags());
            assertFalse(activity.mediaPlayer.isPlaying());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void destroyReleasesThePlayerAndEndsTheUpdates() {
        ActivityController<VideoToMP3PreViewActivity> controller = controller();
        MediaPlayer player = controller.get().mediaPlayer;
        // ASSERT makes any player call in a wrong state fail the test, so an update still posted
        // after release, run by the one-second idle, would show up.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void bannerIsGoneWithoutANetwork() {
        // No active network must leave the banner view GONE.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.banner_AdView).getVisibility());
    }
}
