// Stand-in for the Google IMA SDK (not served): ads are not rebuilt. No ad ever plays and the
// content plays: the ads loader answers every request with an ad error (no ads), so the content
// starts.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * A request for the ads of an ad tag. The ad tag is never fetched.
 */
public class AdsRequest {

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
    }

    public void setAdDisplayContainer(AdDisplayContainer adDisplayContainer) {
    }

    public void setContentProgressProvider(ContentProgressProvider contentProgressProvider) {
    }
}
