// Stand-in for the Google IMA SDK (not served): ads are not rebuilt. No ad ever plays and the
// content plays: the ads loader answers every request with an ad error (no ads), so the content
// starts.
package com.google.ads.interactivemedia.v3.api;

/**
 * An ad error reported to the AdErrorListeners.
 */
public interface AdErrorEvent {

    AdError getError();

    Object getUserRequestContext();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
