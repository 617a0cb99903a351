// Stand-in for the Google IMA SDK (not served): ads are not rebuilt. No ad ever plays and the
// content plays: the ads loader answers every request with an ad error (no ads), so the content
// starts.
package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every request at once with an ad error "no ads" to its error listeners, which then
 * start the content.
 */
public class AdsLoader {

    private final List<AdErrorEvent.AdErrorListener> adErrorListeners =
            new ArrayList<AdErrorEvent.AdErrorListener>(1);

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        final AdError error = new AdError("No ads: the IMA SDK is a stand-in that serves none");
        AdErrorEvent event = new AdErrorEvent() {
            @Override
            public AdError getError() {
                return error;
            }

            @Override
            public Object getUserRequestContext() {
                return null;
            }
        };
        for (AdErrorEvent.AdErrorListener listener : adErrorListeners) {
            listener.onAdError(event);
        }
    }
}
