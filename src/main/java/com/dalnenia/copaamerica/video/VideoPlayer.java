package com.dalnenia.copaamerica.video;

/**
 * Generic interface for a video player.
 */
public interface VideoPlayer {

    /**
     * Sets the path to the video file.
     */
    public void setVideoPath(String contentPath);

    /**
     * Starts video playback.
     */
    public void play();

    /**
     * Seeks to the given position.
     */
	void seekTo(int mSavedContentVideoPosition);

	public int getCurrentPosition();
    /**
	 * Stops video play back .
	 */

	void stopPlayback();

    /**
     * Player events. VideoPlayerWithAdPlayback routes them either to ad callbacks or to the
     * content-complete listener, depending on whether an ad is playing.
     */
    interface PlayerCallback {
        void onPlay();

        void onError();

        void onCompleted();
    }

    public void addPlayerCallback(PlayerCallback callback);

    public int getDuration();

	public void pause(); 
}
