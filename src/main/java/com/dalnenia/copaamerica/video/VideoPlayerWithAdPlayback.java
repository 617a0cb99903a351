package com.dalnenia.copaamerica.video;

import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom video player that includes ad playback capabilities.
 */
public class VideoPlayerWithAdPlayback {

    // The wrapped video player.
    private VideoPlayer mVideoPlayer;

    // The container for the ad's UI.
    private ViewGroup mAdUiContainer;

    // Content video URL.
    private String mContentVideoUrl;

    // VideoAdPlayer and VideoAdPlayerCallback implementations.
    private VideoAdPlayer mVideoAdPlayer;
    /**
     * Callbacks registered by the ads SDK. Every player event during an ad is fanned out to all of
     * them.
     */
    private final List<VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<VideoAdPlayerCallback>(1);

    // ContentProgressProvider implementation.
    private ContentProgressProvider mContentProgressProvider;

    // To track if the ad is playing.
    private boolean mIsAdDisplayed;

    // Saved position to resume content video playback.
    public int mSavedContentVideoPosition;

    // True when content has completed.
    private boolean mIsContentComplete;

	private OnContentCompleteListener mOnContentCompleteListener;

    /**
     * The ad player and the progress provider stay null until init runs.
     */
    public VideoPlayerWithAdPlayback(VideoPlayer videoPlayer, ViewGroup adUiContainer) {
        mVideoPlayer = videoPlayer;
        mAdUiContainer = adUiContainer;
    }

    /**
     * Initializes required fields.
     */
    public void init() {
        // Each call resets the state and registers another player callback, so calling init twice
        // delivers every event twice.
        mIsAdDisplayed = false;
        mSavedContentVideoPosition = 0;
        mIsContentComplete = false;

        mVideoAdPlayer = new VideoAdPlayer() {
            @Override
            public void playAd() {
                mIsAdDisplayed = true;
                mVideoPlayer.play();
            }

            @Override
            public void loadAd(String url) {
                // The flag is set before loading so the play callbacks that follow go to the ad
                // callbacks and are not treated as content.
                mIsAdDisplayed = true;
                mVideoPlayer.setVideoPath(url);
            }

            @Override
            public void stopAd() {
                mVideoPlayer.stopPlayback();
            }

            @Override
            public void pauseAd() {
                mVideoPlayer.pause();
            }

            @Override
            public void resumeAd() {
                // Resuming an ad restarts playback through playAd, which also sets the ad flag
                // again.
                playAd();
            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                mAdCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                mAdCallbacks.remove(videoAdPlayerCallback);
            }

            /**
             * Returns an {@link VideoProgressUpdate} object containing the player's progress
             * while playing an ad.
             * @return containing the player's progress
             */
            @Override
            public VideoProgressUpdate getAdProgress() {
                // A duration of 0 or less means the media is not prepared yet, so not-ready is
                // reported instead of a 0/0 progress.
                if (!mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }
        };

        mContentProgressProvider = new ContentProgressProvider() {
            /**
             * Returns an {@link VideoProgressUpdate} object containing the player's progress
             * while playing content.
             * @return containing the player's progress
             */
            @Override
            public VideoProgressUpdate getContentProgress() {
                // While an ad plays, the player holds the ad, so its position must not be reported
                // as content progress.
                if (mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }
        };

        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback(){
            @Override
            public void onPlay() {
                // The same player plays both ads and content, and mIsAdDisplayed decides which
                // listeners see each event. Errors during content reach no one.
                if(mIsAdDisplayed){
                    for (VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPlay();
                    }
                }
            }

            @Override
            public void onError() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                } else {
                    // Completion is recorded so that a later resume after an ad break does not
                    // restart the content.
                    if(mOnContentCompleteListener != null) {
                        mOnContentCompleteListener.onContentComplete();
                    }
                    mIsContentComplete = true;
                }

            }
        });
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        mOnContentCompleteListener  = listener;
    }

    /**
     * Sets the content to the given URL.
     * @param contentVideoUrl - the URL for the content video.
     */
    public void setContentVideoPath(String contentVideoUrl) {

        mContentVideoUrl = contentVideoUrl;

    }

    public void savePosition() {
        mSavedContentVideoPosition = mVideoPlayer.getCurrentPosition();
    }

    public void restorePosition() {
        mVideoPlayer.seekTo(mSavedContentVideoPosition);
    }

    /**
     * @return The container for the ad's UI.
     */
    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    /**
     * @return The VideoAdPlayer instance.
     */
    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }


    /**
     * @return The VideoPlayer instance.
     */
    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    /**
     * @return The ContentProgressProvider instance.
     */
    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }

    /* Pauses content after the ad break starts. */
    public void pauseContentForAdPlayback() {
        // The position must be read before stopPlayback runs.
        savePosition();

        mVideoPlayer.stopPlayback();
    }

    /* Resumes content after the ad break ends. */
    public void resumeContentAfterAdPlayback() {
        // With no content URL this returns early, so the ad flag stays set and content progress
        // keeps reporting not-ready.
        if (mContentVideoUrl == null || mContentVideoUrl.isEmpty()) {
            Log.w("ImaExample", "No content URL specified.");
          return;
        }

        mIsAdDisplayed = false;

        // The path is set before seeking so that seekTo applies to the newly loaded content.
        mVideoPlayer.setVideoPath(mContentVideoUrl);
        restorePosition();
        // After completion the content is loaded and positioned but then stopped instead of
        // played.
        if(!mIsContentComplete) {
            mVideoPlayer.play();
        } else {
            mVideoPlayer.stopPlayback();
        }

    }

    public static interface OnContentCompleteListener {
        public void onContentComplete();
    }

}
