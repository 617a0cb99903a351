package com.dalnenia.copaamerica.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The player view of fragment_video: a VideoView that tells its callbacks when it plays, fails
 * or completes.
 */
public class SampleVideoPlayer extends VideoView implements VideoPlayer {

    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);

        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                for (PlayerCallback callback : new ArrayList<PlayerCallback>(mVideoPlayerCallbacks)) {
                    callback.onCompleted();
                }
            }
        });

        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // A copy, because a callback may start another play, which adds callbacks.
                for (PlayerCallback callback : new ArrayList<PlayerCallback>(mVideoPlayerCallbacks)) {
                    callback.onError();
                }
                // Handled here, so VideoView shows no error dialog of its own.
                return true;
            }
        });
    }

    @Override
    public void play() {
        start();
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onPlay();
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }
}
