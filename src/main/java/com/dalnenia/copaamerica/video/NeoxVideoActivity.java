/*
 * Hosts full-screen video playback: the activity hides its action bar and puts a VideoFragment
 * into the wrapper layout. The fragment reads the intent extras, parses the semicolon-separated
 * URLVIDEO string into a URLVideo, and starts a VideoPlayerController on it. The player view and
 * ad container live in static fields that onCreateView sets and play reads, so the view must be
 * created before onActivityCreated starts playback. A count of ad failures is kept in the "mp4"
 * shared preferences. Once it reaches three, later launches start with tryMp4.
 */
package com.dalnenia.copaamerica.video;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.URLVideo;

public class NeoxVideoActivity extends ActionBarActivity {

    /**
     * Static, so the activity class and its nested fragment share these views. Each onCreateView
     * overwrites them, and play passes them to every new controller.
     */
    private static ViewGroup mAdUIContainer;
    private static View mPlayButton;
    private static VideoPlayer mVideoPlayer;

    private final String MP4 = "mp4";
    private final String MP4_TIMES = "times";
    private final String MP4_ALWAYS = "isMp4";
    private boolean isVideoGol = false;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neoxvideo);
        ActionBar ab = getSupportActionBar();
        ab.hide();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Each onCreate commits a fresh VideoFragment in place of whatever the wrapper holds.
        fragmentTransaction.replace(R.id.wrapper, new VideoFragment());
        fragmentTransaction.commit();

    }

    /**
     * This fragment controls video playback.
     */
    public static class VideoFragment extends Fragment {

        /**
         * Stays null when URLVIDEO is absent or cannot be parsed. In that case the plain "url"
         * extra is played instead.
         */
        private URLVideo urlVideo = null;
        protected VideoPlayerController mVideoPlayerController;
        private Activity activity;

        private final String MP4 = "mp4";
        private final String MP4_TIMES = "times";
        private final String MP4_ALWAYS = "isMp4";
        /**
         * Failure count loaded from preferences, so saveMp4 stores a running total across launches
         * rather than a count for this launch only.
         */
        private int currentTimes;
        private int currentMillis = -1;
        private String URL;

        public VideoFragment() {

        }

        @Override
        public void onAttach(Activity activity) {

            super.onAttach(activity);
            this.activity = activity;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle extras = getActivity().getIntent().getExtras();
            final String url = extras.getString("url");
            Boolean isVideoGol = Boolean.valueOf(extras.getBoolean("videogol"));
            currentTimes = getMp4Times();

            try {
                // If the URLVIDEO extra is missing, split is called on null inside
                // generateURLVideo and throws there. This catch then leaves urlVideo null.
                urlVideo = generateURLVideo(extras.getString("URLVIDEO"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (urlVideo != null) {
                // With the saved flag set, tryMp4 picks the first non-empty rendition. Otherwise
                // the 480 rendition is played even if it is empty.
                if (getMp4Always()) {
                    Log.e("PlayerActivity", "always mp4!!");
                    tryMp4();
                } else {
                    play(urlVideo.getMP4_480());
                }
            } else {

                play(url);

            }

            // Playback has already been started by play, so the play button is hidden rather than
            // waiting for a tap.
            mPlayButton.setVisibility(View.GONE);
        }

        public void play(String URL) {
            // Every call builds a new controller and drops the reference to the old one. onResume
            // and onPause act only on the latest controller.
            mVideoPlayerController = new VideoPlayerController(getActivity(),
                    mVideoPlayer, mAdUIContainer);
            mVideoPlayerController.setContentVideo(URL);
            mVideoPlayerController.play();

            // On an ad error, count the failure and fall back to a plain MP4 stream.
            mVideoPlayerController.onAdError(new AdErrorEvent() {

                @Override
                public AdError getError() {
                    // Both callbacks do the same work: bump the count, persist it, then replay
                    // through tryMp4. That replay calls play again, so each further failure adds
                    // another increment and another retry.
                    currentTimes++;
                    saveMp4();
                    tryMp4();
                    return null;
                }

                @Override
                public Object getUserRequestContext() {
                    currentTimes++;
                    saveMp4();
                    tryMp4();
                    return null;
                }

            });
        }

        /**
         * Tries renditions in the order 480, 360, 720, 240. The 1080 and HLS values are never used
         * here. If all four are empty, URL keeps its previous value and is played anyway.
         */
        public void tryMp4() {

            if (urlVideo != null) {
                if (!urlVideo.getMP4_480().isEmpty()) {
                    URL = urlVideo.getMP4_480();
                } else if (!urlVideo.getMP4_360().isEmpty()) {
                    URL = urlVideo.getMP4_360();
                } else if (!urlVideo.getMP4_720().isEmpty()) {
                    URL = urlVideo.getMP4_720();
                } else if (!urlVideo.getMP4_240().isEmpty()) {
                    URL = urlVideo.getMP4_240();
                }
                play(URL);
            }

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Boolean videogol = Boolean.valueOf(false);
            View rootView = inflater.inflate(R.layout.fragment_video, container,
                    false);
            mVideoPlayer = (VideoPlayer) rootView
                    .findViewById(R.id.sampleVideoPlayer);
            videogol = Boolean.valueOf(getActivity().getIntent().getExtras()
                    .getBoolean("videogol"));
            // For a "videogol" launch the ad container is set to null, and play passes that null
            // to the controller.
            if (videogol) {
                mAdUIContainer = null;
            } else {
                mAdUIContainer = (ViewGroup) rootView
                        .findViewById(R.id.videoPlayerWithAdPlayback);
            }

            mPlayButton = rootView.findViewById(R.id.playButton);

            return rootView;
        }

        @Override
        public void onResume() {
            // The controller is null until play has run at least once.
            if (mVideoPlayerController != null) {
                mVideoPlayerController.resume();
            }
            super.onResume();
        }

        @Override
        public void onPause() {
            if (mVideoPlayerController != null) {
                mVideoPlayerController.pause();
            }

            super.onPause();
        }

        /**
         * Reads key "times" from the "mp4" preferences file, defaulting to 0 on first launch.
         */
        private int getMp4Times() {

            SharedPreferences sharedPrefs = activity.getSharedPreferences(
                    MP4, Context.MODE_PRIVATE);
            return sharedPrefs.getInt(MP4_TIMES, 0);
        }

        private boolean getMp4Always() {

            SharedPreferences sharedPrefs = activity.getSharedPreferences(
                    MP4, Context.MODE_PRIVATE);
            return sharedPrefs.getBoolean(MP4_ALWAYS, false);
        }

        private void saveMp4() {

            SharedPreferences sharedPrefs = activity.getSharedPreferences(
                    MP4, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            editor.putInt(MP4_TIMES, currentTimes);
            Log.e("PlayerActivity", "saving currentTimes: " + currentTimes);
            // Example: with a stored count of 2, the next failure makes currentTimes 3, so isMp4
            // is written true and getMp4Always returns true on the next launch. The flag is
            // rewritten on every save rather than only set once.
            if (currentTimes >= 3) {

                editor.putBoolean(MP4_ALWAYS, true);
            } else {
                editor.putBoolean(MP4_ALWAYS, false);
            }

            // commit writes synchronously, so the values are on disk before tryMp4 starts the
            // retry.
            editor.commit();
        }
        public URLVideo generateURLVideo(String urlVideo) {

            String[] splittedURLVideo = null;
            // Each segment carries a tag followed by its value. For example, "HLSabc;MP4_480def"
            // sets HLS to "abc" and MP4_480 to "def". Every segment is tested against every tag,
            // so a segment containing two tags sets both fields, each with only its own tag
            // removed.
            splittedURLVideo = urlVideo.split(";");
            URLVideo newURLVideo = null;
            try {
                newURLVideo = new URLVideo();
                for (int i = 0; i < splittedURLVideo.length; i++) {
                    if (splittedURLVideo[i].contains("HLS"))
                        newURLVideo.setHLS(splittedURLVideo[i].replace("HLS",
                                ""));
                    if (splittedURLVideo[i].contains("MP4_240"))
                        newURLVideo.setMP4_240(splittedURLVideo[i].replace(
                                "MP4_240", ""));
                    if (splittedURLVideo[i].contains("MP4_360"))
                        newURLVideo.setMP4_360(splittedURLVideo[i].replace(
                                "MP4_360", ""));
                    if (splittedURLVideo[i].contains("MP4_480"))
                        newURLVideo.setMP4_480(splittedURLVideo[i].replace(
                                "MP4_480", ""));
                    if (splittedURLVideo[i].contains("MP4_720"))
                        newURLVideo.setMP4_720(splittedURLVideo[i].replace(
                                "MP4_720", ""));
                    if (splittedURLVideo[i].contains("MP4_1080"))
                        newURLVideo.setMP4_1080(splittedURLVideo[i].replace(
                                "MP4_1080", ""));
                }
            } catch (Exception ee) {
                // Any exception while filling the object discards the partial result, and the
                // caller sees null.
                newURLVideo = null;
                ee.printStackTrace();
            }

            return newURLVideo;
        }
    }
}
