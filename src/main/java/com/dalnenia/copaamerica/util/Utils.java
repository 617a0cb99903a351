package com.dalnenia.copaamerica.util;

import android.content.Context;
import android.provider.Settings;

public class Utils {

    /**
     * Debug switch read by the adapters.
     */
    public static boolean isDebug = false;

    /**
     * The device's Android ID, "" when the device has none.
     */
    public static String getIdDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "";
    }
}
