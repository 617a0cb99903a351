package com.dalnenia.copaamerica.video;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.dalnenia.copaamerica.R;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

/**
 * Plays the content through VideoPlayerWithAdPlayback after asking the IMA SDK for a pre-roll.
 * An ad that cannot be loaded lets the content start at once.
 */
public class VideoPlayerController {

    private Context mContext;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

    /**
     * The caller's fallback for a failed play. It is read once, and only when the ad or the stream
     * really fails, so a play that does not fail never reads it.
     */
    private AdErrorEvent mAdErrorEvent;
    private boolean mFailed = false;

    public VideoPlayerController(Context context, VideoPlayer videoPlayer, ViewGroup adUiContainer) {
        mContext = context;
        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(videoPlayer, adUiContainer);
        mVideoPlayerWithAdPlayback.init();
        videoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
            }

            @Override
            public void onError() {
                // The same player plays ads and content, so this is either one failing.
                mFailed = true;
                readAdError();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void setContentVideo(String videoPath) {
        mVideoPlayerWithAdPlayback.setContentVideoPath(videoPath);
    }

    public void play() {
        // Goal clips come without an ad container, so their content plays without an ad request.
        if (mVideoPlayerWithAdPlayback.getAdUiContainer() == null) {
            mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
            return;
        }

        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        AdsLoader adsLoader = sdkFactory.createAdsLoader(mContext);
        adsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
            @Override
            public void onAdError(AdErrorEvent adErrorEvent) {
                // No ad to play: the content starts.
                Log.e("VideoPlayerController", "Ad Error: " + adErrorEvent.getError().getMessage());
                mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
            }
        });

        AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        adDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(mContext.getString(R.string.ad_tag_url));
        request.setAdDisplayContainer(adDisplayContainer);
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());
        adsLoader.requestAds(request);
    }

    public void pause() {
        mVideoPlayerWithAdPlayback.savePosition();
        mVideoPlayerWithAdPlayback.getVideoPlayer().pause();
    }

    public void resume() {
        mVideoPlayerWithAdPlayback.restorePosition();
        mVideoPlayerWithAdPlayback.getVideoPlayer().play();
    }

    /**
     * Keeps the caller's fallback for a failed play; it is read at once if the play has failed
     * already.
     */
    public void onAdError(AdErrorEvent adErrorEvent) {
        mAdErrorEvent = adErrorEvent;
        if (mFailed) {
            readAdError();
        }
    }

    /**
     * Reads the fallback once: reading it may start another play, with another controller.
     */
    private void readAdError() {
        if (mAdErrorEvent != null) {
            AdErrorEvent adErrorEvent = mAdErrorEvent;
            mAdErrorEvent = null;
            Log.e("VideoPlayerController", "Error de reproducción: " + adErrorEvent.getError());
        }
    }
}
