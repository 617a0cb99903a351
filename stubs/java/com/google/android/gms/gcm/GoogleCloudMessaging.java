/*
 * Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (the push
 * service), which no open registry serves. This is not the real library: no server is asked and no
 * push ever arrives. register() hands back a registration id that stays the same for this app
 * install (made from a UUID kept in the SharedPreferences file "gcm-standin").
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public synchronized String register(String... senderIds) throws IOException {
		SharedPreferences prefs = context.getSharedPreferences("gcm-standin", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = "standin-" + UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}
}
