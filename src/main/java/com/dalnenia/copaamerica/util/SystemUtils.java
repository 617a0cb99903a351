package com.dalnenia.copaamerica.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;

/**
 * Fragment transactions, screen size and network state.
 */
public class SystemUtils {

    /**
     * Puts the fragment in the container in place of what it holds. With addToBackStack the
     * replacement is recorded under backStackName, so Back brings the former content back; the
     * first fragment an activity shows is its base content and is not recorded, so Back never
     * leaves the screen empty.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, String tag,
                                       boolean addToBackStack, String backStackName, Fragment fragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerId, fragment, tag);
        if (addToBackStack && fm.getFragments() != null && !fm.getFragments().isEmpty())
            ft.addToBackStack(backStackName);
        ft.commitAllowingStateLoss();
    }

    public static void addFragment(FragmentActivity activity, int containerId, String tag,
                                   boolean addToBackStack, String backStackName, Fragment fragment) {
        addFragment(activity.getSupportFragmentManager(), containerId, tag, addToBackStack, backStackName, fragment);
    }

    /**
     * Adds the fragment on top of the container's content; with addToBackStack, Back removes it.
     */
    public static void addFragment(FragmentManager fm, int containerId, String tag,
                                   boolean addToBackStack, String backStackName, Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(containerId, fragment, tag);
        if (addToBackStack)
            ft.addToBackStack(backStackName);
        ft.commitAllowingStateLoss();
    }

    /**
     * Pops every back stack entry, back to the first content. immediate pops at once (before
     * returning); otherwise the pops run with the next pending transactions.
     */
    public static void cleanBackStack(FragmentActivity activity, boolean immediate) {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() == 0)
            return;
        int firstId = fm.getBackStackEntryAt(0).getId();
        if (immediate)
            fm.popBackStackImmediate(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        else
            fm.popBackStack(firstId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
