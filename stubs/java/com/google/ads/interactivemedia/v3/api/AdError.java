// Stand-in for the Google IMA SDK (not served): ads are not rebuilt. No ad ever plays and the
// content plays: the ads loader answers every request with an ad error (no ads), so the content
// starts.
package com.google.ads.interactivemedia.v3.api;

/**
 * An ad error; its message tells what went wrong.
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
