/*
 * Stand-in for AQuery's com.androidquery.auth.FacebookHandle (AQuery's Facebook sign-in), which
 * the served AQuery 0.25.9 jar does not hold. This is not the real class: it never signs in.
 * Every request made through it fails with AjaxStatus.AUTH_ERROR, so the callers' error paths run.
 */
package com.androidquery.auth;

import android.app.Activity;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

public class FacebookHandle extends AccountHandle {

	private final Activity act;

	public FacebookHandle(Activity act, String appId, String permissions) {
		this.act = act;
	}

	@Override
	public boolean authenticated() {
		return false;
	}

	@Override
	protected void auth() {
		failure(act, AjaxStatus.AUTH_ERROR, "Facebook sign-in is not available");
	}

	@Override
	public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
		return false;
	}

	@Override
	public boolean reauth(AbstractAjaxCallback<?, ?> cb) {
		return false;
	}
}
