/*
 * Full-screen splash dialog shown over a BaseActivity. It sizes its logo from the activity's
 * tablet flags and shows the preloader layer on show(). On animateDismiss it fades the preloader
 * out and then dismisses itself. The static isAppReady is reset to false by each constructor and
 * set true only when the fade ends, so other code can check it to learn whether the splash has
 * finished.
 */
package com.dalnenia.copaamerica.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;

public class SplashDialog extends Dialog {
    public static boolean isAppReady = false;
    private ImageView backSplash;
    private final ImageView logo_tvn;
    private RelativeLayout relativeLayout_preloader;

    public SplashDialog(BaseActivity context) {
        super(context, R.style.Theme_FullScreenDialog);
        setCancelable(true);
        setContentView(R.layout.dialog_splash);

        relativeLayout_preloader = (RelativeLayout) findViewById(R.id.relativeLayout_preloader);

        logo_tvn = (ImageView) findViewById(R.id.logo_tvn);
        backSplash = (ImageView) findViewById(R.id.back_splash);
        // The back_splash image is made visible only on ten-inch tablets.
        if (context.IS_10_TABLET) {
            backSplash.setVisibility(View.VISIBLE);
        }
        if (context.IS_TABLET) {
            // Tablets pass calcSize half the value that phones pass, 20.0 against 40.0.
            logo_tvn.getLayoutParams().width = context.calcSize(20.0);
            logo_tvn.getLayoutParams().height = context.calcSize(20.0);
        } else {
            logo_tvn.getLayoutParams().width = context.calcSize(40.0);
            logo_tvn.getLayoutParams().height = context.calcSize(40.0);
        }

        // MATCH_PARENT width makes the dialog window span the full screen width.
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        isAppReady = false;
    }

    @Override
    public void show() {
        super.show();
        // A preloader hidden by an earlier animateDismiss is made visible again when the dialog is
        // shown again.
        if (relativeLayout_preloader.getVisibility() == View.GONE) {
            relativeLayout_preloader.setVisibility(View.VISIBLE);
        }
    }

    public void animateDismiss() {
        // Fades alpha from 1 to 0 over 400 ms; adding the listener after start still works,
        // because the animation ends on a later frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(relativeLayout_preloader, "alpha", 1, 0);
        animator.setDuration(400);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The flag is set before dismiss(), so anything triggered by the dismissal already
                // sees the app as ready.
                isAppReady = true;
                relativeLayout_preloader.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
}
