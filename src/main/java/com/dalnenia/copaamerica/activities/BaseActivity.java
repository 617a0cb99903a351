package com.dalnenia.copaamerica.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.util.SystemUtils;
import com.facebook.CallbackManager;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * Base of every screen. onCreate works out the device class (the bool resources is_tablet and
 * is_10_tablet, true under the sw600dp and sw720dp qualifiers), the screen size and the action
 * bar (a custom view with the menu button, the logo or a title, and a "fake" title that
 * moveActionBarLogo brings in), then calls initApp().
 */
public abstract class BaseActivity extends ActionBarActivity {

    public boolean IS_TABLET;
    public boolean IS_10_TABLET;

    /**
     * Set by a subclass that signs in with the Facebook SDK. onActivityResult is handed to it.
     */
    public CallbackManager callbackManager;

    private int width, height;
    private ActionBar actionBar;
    private ImageButton actionbar_menu;
    private View actionbar_center;
    private ImageView actionbar_logo;
    private TextView actionbar_title, actionbar_fake_title;

    public abstract void initApp();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IS_TABLET = getResources().getBoolean(R.bool.is_tablet);
        IS_10_TABLET = getResources().getBoolean(R.bool.is_10_tablet);

        int[] size = SystemUtils.getScreenSize(this);
        width = size[0];
        height = size[1];

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            View custom = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.custom_actionbar, null);
            actionBar.setCustomView(custom, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            actionbar_menu = (ImageButton) custom.findViewById(R.id.actionbar_menu);
            actionbar_center = custom.findViewById(R.id.actionbar_center);
            actionbar_logo = (ImageView) custom.findViewById(R.id.actionbar_logo);
            actionbar_title = (TextView) custom.findViewById(R.id.actionbar_title);
            actionbar_fake_title = (TextView) custom.findViewById(R.id.actionbar_fake_title);
            ViewHelper.setAlpha(actionbar_fake_title, 0);
        }

        initApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pixels for a percentage of the screen width: calcSize(100) is the width.
     */
    public int calcSize(double percent) {
        return (int) (width * percent / 100.0);
    }

    /**
     * Pixels for a percentage of the screen height: calcSizeH(100) is the height.
     */
    public int calcSizeH(double percent) {
        return (int) (height * percent / 100.0);
    }

    /**
     * The screen width in pixels.
     */
    public int getWidth() {
        return width;
    }

    public ActionBar getMyActionBar() {
        return actionBar;
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        actionbar_menu.setOnClickListener(listener);
    }

    public void toggleNavIcon(boolean visible) {
        actionbar_menu.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Shows the text in place of the logo.
     */
    public void changeActionbarTitle(String title) {
        actionbar_title.setText(title);
        actionbar_title.setVisibility(View.VISIBLE);
        actionbar_logo.setVisibility(View.GONE);
    }

    /**
     * Back to the logo, with no title and the bar's content in place.
     */
    public void resetActionbar() {
        actionbar_title.setVisibility(View.GONE);
        actionbar_logo.setVisibility(View.VISIBLE);
        ViewHelper.setTranslationY(actionbar_center, 0);
        ViewHelper.setAlpha(actionbar_center, 1);
        ViewHelper.setTranslationY(actionbar_fake_title, 0);
        ViewHelper.setAlpha(actionbar_fake_title, 0);
    }

    /**
     * The title that moveActionBarLogo brings into the bar once a list header has scrolled away.
     */
    public void setFakeTitle(String title) {
        actionbar_fake_title.setText(title);
    }

    /**
     * fraction 0: the logo (or title) in place and the fake title hidden below; fraction 1: the
     * logo moved up out of the bar and the fake title in its place.
     */
    public void moveActionBarLogo(float fraction) {
        View bar = (View) actionbar_center.getParent();
        int barHeight = bar.getHeight();
        ViewHelper.setTranslationY(actionbar_center, -fraction * barHeight);
        ViewHelper.setAlpha(actionbar_center, 1 - fraction);
        ViewHelper.setTranslationY(actionbar_fake_title, (1 - fraction) * barHeight);
        ViewHelper.setAlpha(actionbar_fake_title, fraction);
    }

    /**
     * Entrance of a list: it rises into place and fades in, ending at alpha 1.
     */
    public void startVerticalAnimation(ListView listView) {
        startEntrance(listView, "translationY", calcSizeH(10));
    }

    /**
     * Entrance of a list from the side, ending at alpha 1.
     */
    public void startHorizontalAnimation(ListView listView) {
        startEntrance(listView, "translationX", calcSize(10));
    }

    private void startEntrance(ListView listView, String translation, int from) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(listView, translation, from, 0),
                ObjectAnimator.ofFloat(listView, "alpha", 0, 1));
        set.setDuration(500).start();
    }

    /**
     * The bottom banner slides up from below its place into view.
     */
    public void startBannerDown(WebView banner) {
        float y = ViewHelper.getY(banner);
        ObjectAnimator.ofFloat(banner, "y", y + banner.getHeight(), y).setDuration(500).start();
    }

    /**
     * code 3: no network or the login failed; code 2: content could not be loaded.
     */
    public void showErrorDialog(int code) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_dialog_title)
                .setMessage(code == 3 ? R.string.error_dialog_network : R.string.error_dialog_content)
                .setPositiveButton(R.string.error_dialog_ok, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
