// Stand-in for the Google IMA SDK (not served): ads are not rebuilt. No ad ever plays and the
// content plays: the ads loader answers every request with an ad error (no ads), so the content
// starts.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * The player and the view an ad would play in. No ad plays, so neither is used.
 */
public class AdDisplayContainer {

    AdDisplayContainer() {
    }

    public void setPlayer(VideoAdPlayer player) {
    }

    public void setAdContainer(ViewGroup adContainer) {
    }
}
