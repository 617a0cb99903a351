/*
 * Obtains a push registration id on a worker thread and hands the outcome to a listener on the
 * main thread. The caller sets the sender id and, if it wants results, the listener, then calls
 * register(). The worker reads senderId when it runs, so the sender id must be set before
 * register(). The listener is read only inside the runnables posted back to the main thread, so a
 * listener set after register() but before delivery still receives the result.
 */
package com.dalnenia.copaamerica.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Push registration. register() asks GoogleCloudMessaging for the registration id off the main
 * thread, keeps it in UserPreference (idRegister) and reports it to the listener on the main
 * thread; newRegister is true when the id differs from the one kept before.
 */
public class GCM {

    public interface GCMRegisterListener {
        void onRegisterCompleted(boolean newRegister, String registerId);

        void onError(String error);
    }

    private final Context context;
    private GCMRegisterListener listener;
    private String senderId;

    public GCM(Context context) {
        this.context = context;
    }

    public void setGCMListener(GCMRegisterListener listener) {
        this.listener = listener;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void register() {
        // Built from the main looper rather than the calling thread's, so both callbacks land on
        // the UI thread whichever thread calls register().
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String registerId = GoogleCloudMessaging.getInstance(context).register(senderId);
                    // Computed before setIdRegister overwrites the stored id; swapped, the
                    // comparison would always be false. Stored "A" and received "B" gives true,
                    // received "A" gives false.
                    final boolean newRegister = !registerId.equals(UserPreference.idRegister(context));
                    UserPreference.setIdRegister(registerId, context);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // With no listener the result is dropped, but the id has already been
                            // stored.
                            if (listener != null)
                                listener.onRegisterCompleted(newRegister, registerId);
                        }
                    });
                } catch (final IOException e) {
                    // On failure nothing is stored, so the previously kept id stays.
                    Log.e("GCM", "register: " + e.getMessage());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
