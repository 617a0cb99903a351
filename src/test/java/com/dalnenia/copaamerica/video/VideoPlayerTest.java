/*
 * Runs the video player the way the content detail screen starts it. play opens
 * ContentDetailsActivity, lets a ButtonUtils call fire the player intent, then builds
 * NeoxVideoActivity from that captured intent and takes it through setup. The VideoView shadow
 * reports the path and playback state set on the view. adRequested treats any "Ad Error" entry in
 * the VideoPlayerController log as the sign that an ad was asked for. The "mp4" preferences keep a
 * failure count and a keep-to-MP4 flag across the player launches within one test.
 */
package com.dalnenia.copaamerica.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.TestSupport;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.ContentDetailsActivity;
import com.dalnenia.copaamerica.model.Mp4;
import com.dalnenia.copaamerica.util.ButtonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static final String HLS = "http://api.example/video/partidos/1004/vivo.m3u8";
    private static final String MP4_480 = "http://api.example/video/1/480.mp4";
    private static final String MP4_360 = "http://api.example/video/1/360.mp4";

    /** The player as ButtonUtils starts it from the content detail screen. */
    private static ActivityController<NeoxVideoActivity> play(Consumer<ButtonUtils> tap) throws Exception {
        // Gives the detail screen only the extras it is started with here: an empty image URL,
        // type 1 and the HLS stream.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ContentDetailsActivity.class)
                .putExtra("imgUrl", "").putExtra("type", 1).putExtra("video", HLS);
        Activity host = TestSupport.start(detail);
        tap.accept(new ButtonUtils((BaseActivity) host));
        // Takes the intent that the ButtonUtils call started and launches the player from it, so
        // the player receives exactly what the detail screen sends.
        return Robolectric.buildActivity(NeoxVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    private static ShadowVideoView video(Activity player) {
        // The shadow exposes the path, state and error listener set on the player's VideoView.
        return shadowOf((VideoView) player.findViewById(R.id.sampleVideoPlayer));
    }

    private static boolean adRequested() {
        return ShadowLog.getLogsForTag("VideoPlayerController").stream().anyMatch(l -> l.msg.startsWith("Ad Error"));
    }

    @Test
    public void hlsPlaysPausesResumesAndBackCloses() throws Exception {
        ActivityController<NeoxVideoActivity> player = play(b -> b.videoThis(HLS));
        ShadowVideoView video = video(player.get());
        assertEquals(HLS, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.pause();
        // Pausing the activity pauses the video, and resuming it starts the video again.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.get().onBackPressed();
        assertTrue(player.get().isFinishing());
    }

    @Test
    public void goalClipPlaysWithoutAds() throws Exception {
        String clip = "http://api.example/video/goles/1.mp4";
        ShadowVideoView video = video(play(b -> b.videoThisGoal(clip, true)).get());
        assertEquals(clip, video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Goal clips skip the ad step entirely, so no ad error is logged.
        assertFalse(adRequested());
    }

    /**
     * One failure counted per failed play, none for a good one; from the third the player keeps to
     * MP4 (480, 360, 720, 240).
     */
    @Test
    public void threeFailedPlaysKeepToMp4() throws Exception {
        Mp4 mp4 = new Mp4();
        mp4.set480p(MP4_480);
        mp4.set360p(MP4_360);
        ShadowVideoView video = video(play(b -> b.videoThis(mp4)).get());
        assertEquals(MP4_480, video.getVideoPath());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("mp4", Context.MODE_PRIVATE);
        // A new application starts with no failures counted.
        assertEquals(0, prefs.getInt("times", 0));
        for (int i = 1; i <= 3; i++) {
            // Fires the VideoView's error listener directly, the way a failed play would.
            video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(i, prefs.getInt("times", 0));
            // The flag turns on only at the third failure, never before it.
            assertEquals(i == 3, prefs.getBoolean("isMp4", false));
        }
        // Before the third failure a missing 480 would play nothing; now the 360 plays.
        Mp4 sin480 = new Mp4();
        sin480.set360p(MP4_360);
        assertEquals(MP4_360, video(play(b -> b.videoThis(sin480)).get()).getVideoPath());
    }

    @Test
    public void noAdIsServedSoContentPlaysAtOnce() throws Exception {
        Activity player = play(b -> b.videoThis(HLS)).get();
        // The ad request fails at once, and content starts without waiting, with the play button
        // hidden.
        assertTrue(adRequested());
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.playButton).getVisibility());
    }
}
