// Plain stand-in for the operator's (Movistar) sign-in: that sign-in page is a service that is not
// rebuilt. Its address is R.string.url_login_movistar, on a .example host that does not load here.
package com.dalnenia.copaamerica;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnenia.copaamerica.delegates.DelegatePopupMovistar;

/**
 * Opens the operator's sign-in page with the token. The page going to R.string.url_login_movistar_ok
 * is a successful sign-in: closePopup(). Closing the dialog (back or a tap outside): closePopupNot().
 */
public class LoginMovistarWeb extends DialogFragment {

    private String token = "";
    private DelegatePopupMovistar delegatePopupMovistar;

    public LoginMovistarWeb() {
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    public void setDelegate(DelegatePopupMovistar delegatePopupMovistar) {
        this.delegatePopupMovistar = delegatePopupMovistar;
    }

    /**
     * The token is already URL-encoded by the caller.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.login_movistar_web, container, false);

        WebView webView = (WebView) rootView.findViewById(R.id.webView_login_movistar);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(getString(R.string.url_login_movistar_ok))) {
                    dismiss();
                    delegatePopupMovistar.closePopup();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getString(R.string.url_login_movistar) + token);

        return rootView;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        delegatePopupMovistar.closePopupNot();
    }
}
