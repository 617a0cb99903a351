/*
 * Runs the first-run tutorial: a pager of five TutorialFragment pages over five stacked background
 * images. Pages are created with the numbers 4, 5, 3, 1 and 2 in pager order. Selecting a page
 * asks its fragment to animate, and animateBG cross-fades the background for the previous position
 * into the one for the new position.
 */
package com.dalnenia.copaamerica.activities;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.adapters.TutorialAdapter;
import com.dalnenia.copaamerica.fragments.TutorialFragment;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity {

    private ViewPager viewPager;
    private ImageView bg_tutorial1,bg_tutorial2, bg_tutorial3,bg_tutorial4,bg_tutorial5;

    int activo = 0, anterior = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
        getMyActionBar().hide();
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        bg_tutorial1 = (ImageView) findViewById(R.id.bg_tutorial1);
        bg_tutorial2 = (ImageView) findViewById(R.id.bg_tutorial2);
        bg_tutorial3 = (ImageView) findViewById(R.id.bg_tutorial3);
        bg_tutorial4 = (ImageView) findViewById(R.id.bg_tutorial4);
        bg_tutorial5 = (ImageView) findViewById(R.id.bg_tutorial5);
        // Tablets get a different image for the first background.
        if(IS_TABLET)
            bg_tutorial1.setImageResource(R.drawable.back_ipad);
         else
            bg_tutorial1.setImageResource(R.drawable.back_1);

        final ArrayList<TutorialFragment> fragments = new ArrayList<TutorialFragment>();
        fragments.add(TutorialFragment.newInstance(4, this));
        fragments.add(TutorialFragment.newInstance(5, this));
        fragments.add(TutorialFragment.newInstance(3, this));
        fragments.add(TutorialFragment.newInstance(1, this));
        fragments.add(TutorialFragment.newInstance(2, this));
        TutorialAdapter adapter=new TutorialAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        // ViewPager treats a limit below 1 as 1, so neighbouring pages stay created.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the fragments list in pager order, so page 0 is the fragment
                // created with 4.
                fragments.get(position).animate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
	public void initApp() {
	}
	
	/**
	 * Maps positions to images: 0 to bg_tutorial4, 1 to bg_tutorial5, 2 to bg_tutorial3, 3 to
	 * bg_tutorial1 and 4 to bg_tutorial2, matching each page's creation number. Example: from
	 * position 0, animateBG(2) fades bg_tutorial4 from 1 to 0 while bg_tutorial3 rises from 0 to 1
	 * over 300 ms.
	 */
	public void animateBG(int pos) {
		// The initial -1 is replaced here before any frame reads it, so the first call fades out
		// the image for position 0. Calling with the current position fades the same image out and
		// in; the second switch runs last and leaves it opaque.
		anterior = activo;
		activo = pos;
		ValueAnimator alphaAnimation = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
		alphaAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			// Both switches read the fields on every frame, so a second call within 300 ms also
			// changes which images the running animator updates. Positions outside 0 to 4 match no
			// case.
			public void onAnimationUpdate(ValueAnimator animation) {
				switch (anterior) {
					case 0:
						bg_tutorial4.setAlpha(1-(float)animation.getAnimatedValue());
						break;
					case 1:
						bg_tutorial5.setAlpha(1-(float)animation.getAnimatedValue());
						break;
					case 2:
						bg_tutorial3.setAlpha(1-(float)animation.getAnimatedValue());
						break;
					case 3:
						bg_tutorial1.setAlpha(1-(float)animation.getAnimatedValue());
						break;
					case 4:
						bg_tutorial2.setAlpha(1-(float)animation.getAnimatedValue());
						break;
				}
				switch (activo) {
					case 0:
						bg_tutorial4.setAlpha((float)animation.getAnimatedValue());
						break;
					case 1:
						bg_tutorial5.setAlpha((float)animation.getAnimatedValue());
						break;
					case 2:
						bg_tutorial3.setAlpha((float)animation.getAnimatedValue());
						break;
					case 3:
						bg_tutorial1.setAlpha((float)animation.getAnimatedValue());
						break;
					case 4:
						bg_tutorial2.setAlpha((float)animation.getAnimatedValue());
						break;
				}
			}
		});
		alphaAnimation.setDuration(300);
		alphaAnimation.start();
	}

}
