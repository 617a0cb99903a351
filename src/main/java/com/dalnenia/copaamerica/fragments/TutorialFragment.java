/*
 * Builds one page of a paged tutorial and plays its entry animation. The page type is stored in
 * the arguments by newInstance. onCreateView inflates a layout for that type, looks up its views
 * into fields, and fills in texts, images and margins, with separate tablet and phone values taken
 * from the host activity. animate() later reads those same fields and starts ValueAnimators on
 * them, so it may only run after onCreateView has built the views for the same type. Only the type
 * 2 page has a button, and it leaves the tutorial for SplashActivity.
 */
package com.dalnenia.copaamerica.fragments;

import android.animation.FloatEvaluator;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.activities.SplashActivity;
import com.dalnenia.copaamerica.views.TextViewCustom;

/**
 * One tutorial page. Type 1 to 5 chooses the layout, the texts and the images, and animate() plays
 * that page's entry animation. onCreateView takes the type from the arguments and the activity
 * it is attached to, since the branches for types 1 to 5 read strings and sizes from it.
 */
public class TutorialFragment extends Fragment {
	/**
	 * Page type read from the arguments. 1 to 5 pick a page; any other value, including the 0 of a
	 * missing key, falls to the default branch and to no animation.
	 */
	private int type;
	private TextViewCustom tutorial_titulo, tutorial_texto;
	/**
	 * Views looked up in onCreateView. Each type sets only the ones its layout has, so the rest
	 * stay null for that page.
	 */
	private ImageView tutorial_icon_1, tutorial_icon_2, tutorial_icon_3,
	tutorial_device, tutorial_card;
	/**
	 * Layout params of the inflated views, edited in place. The casts assume the parents in the
	 * layouts are a LinearLayout or a RelativeLayout, and a ClassCastException follows if a layout
	 * changes that.
	 */
	private LinearLayout.LayoutParams lp_tutorial_titulo,
	lp_tutorial_texto, lp_tutorial_layout_icons, lp_tutorial_icon_2;
	private RelativeLayout.LayoutParams lp_tutorial_card;
	private LinearLayout tutorial_layout_icons;
	/**
	 * Each call to animate() replaces these with new animators.
	 */
	private ValueAnimator alphaAnimation, alphaAnimation2, alphaAnimation3, traslateAnimation, traslateAnimation2;
	/**
	 * Duration of every animator in milliseconds, and also the step for the staggered start
	 * delays: with 600, type 2 steps start at 0, 600, 1200, 1800 and 2400 ms.
	 */
	int animation = 600;
	/**
	 * Set by newInstance, then replaced in onCreateView by the attached activity, which is what
	 * the branches and animate() use.
	 */
	private BaseActivity activity;
	private Button tutorial_ok;
	private View tutorial_sombra;

	public TutorialFragment() {

	}

	/**
	 * The type goes into the arguments Bundle, so a fragment the system rebuilds through the empty
	 * constructor (after a rotation) reads it again in onCreateView, with its new activity.
	 */
	public static TutorialFragment newInstance(int type, BaseActivity activity) {
		// Callers must create the fragment here: onCreateView calls getArguments() without a null
		// check.
		TutorialFragment f = new TutorialFragment();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		f.activity = activity;
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// Reading the type before the switch lets a rebuilt fragment pick the same page again.
		type = getArguments().getInt("type");
		activity = (BaseActivity) getActivity();
		switch (type) {
		case 1:

			// The statistics page shows three icons in a row under the title and text, with a
			// device picture.
			view = inflater.inflate(R.layout.tutorial_estadisticas_phone,
					container, false);
			/** TITULO */
			tutorial_titulo = (TextViewCustom) view
					.findViewById(R.id.tutorial_titulo);

			/** TEXTO */
			tutorial_texto = (TextViewCustom) view
					.findViewById(R.id.tutorial_texto);

			/** ICONS */
			tutorial_icon_1 = (ImageView) view
					.findViewById(R.id.tutorial_icon_1);
			tutorial_icon_2 = (ImageView) view
					.findViewById(R.id.tutorial_icon_2);
			tutorial_icon_3 = (ImageView) view
					.findViewById(R.id.tutorial_icon_3);

			/** DEVICE */
			tutorial_device = (ImageView) view
					.findViewById(R.id.tutorial_device);

			/** TITULO */
			tutorial_titulo.setType(TextViewCustom.MEDIUMCOND);
			// Strings come from the activity, so the fragment must be attached, which holds during
			// onCreateView.
			tutorial_titulo.setText(activity.getString(R.string.tuto_title_1));

			/** TEXTO */
			tutorial_texto.setText(activity.getString(R.string.tuto_text_1));

			/** ICONS */
			tutorial_icon_1.setImageResource(R.drawable.icon_card);
			tutorial_icon_2.setImageResource(R.drawable.icon_player);
			tutorial_icon_3.setImageResource(R.drawable.icon_ball);

			/** LAYOUT ICONS */
			tutorial_layout_icons = (LinearLayout) view
					.findViewById(R.id.tutorial_layout_icons);

			/** SET LAYOUT PARAMS */
			lp_tutorial_titulo = (LinearLayout.LayoutParams) tutorial_titulo
					.getLayoutParams();
			// These params belong to the views themselves, so setMargins below takes effect at the
			// first layout pass with no further call.
			lp_tutorial_texto = (LinearLayout.LayoutParams) tutorial_texto
					.getLayoutParams();
			lp_tutorial_layout_icons = (LinearLayout.LayoutParams) tutorial_layout_icons
					.getLayoutParams();
			lp_tutorial_icon_2 = (LinearLayout.LayoutParams) tutorial_icon_2
					.getLayoutParams();

			/** TABLET */
			if (activity.IS_TABLET) {
				/** DEVICE */
				tutorial_device.setImageResource(R.drawable.ipad_estadisticas);

				// The tablet branch uses bigger text sizes, a larger top margin for the title and
				// wider side margins for the text than the phone branch.
				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(10), 0, 0);
				tutorial_titulo.setTextSize(48);

				tutorial_texto.setTextSize(30);
				lp_tutorial_texto.setMargins(activity.calcSize(30),
						activity.calcSizeH(2), activity.calcSize(30),
						activity.calcSizeH(2));

				lp_tutorial_layout_icons.setMargins(0,
						activity.calcSizeH(2), 0, activity.calcSizeH(4));

				// Only the middle icon gets side margins, which leaves a gap on both sides of it.
				lp_tutorial_icon_2.setMargins(activity.calcSize(5), 0,
						activity.calcSize(5), 0);
			}
			/** PHONE */
			else {
				/** DEVICE */
				tutorial_device
				.setImageResource(R.drawable.smartphone_estadisticas);

				// On phones the text sizes are left as the layout sets them, and only the margins
				// change.
				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(2), 0, 0);

				lp_tutorial_texto.setMargins(activity.calcSize(10),
						activity.calcSizeH(2), activity.calcSize(10),
						activity.calcSizeH(2));

				lp_tutorial_layout_icons.setMargins(0,
						activity.calcSizeH(2), 0, activity.calcSizeH(4));

				lp_tutorial_icon_2.setMargins(activity.calcSize(5), 0,
						activity.calcSize(5), 0);
			}

			break;
		case 2:

			// The best-player page adds a shadow view and an OK button, and animate() slides both
			// in after the icons appear.
			view = inflater.inflate(R.layout.tutorial_jugador_smartphone,
					container, false);
			/** TITULO */
			tutorial_titulo = (TextViewCustom) view
					.findViewById(R.id.tutorial_titulo);

			/** TEXTO */
			tutorial_texto = (TextViewCustom) view
					.findViewById(R.id.tutorial_texto);

			/** ICONS */
			tutorial_icon_1 = (ImageView) view
					.findViewById(R.id.tutorial_icon_1);
			tutorial_icon_2 = (ImageView) view
					.findViewById(R.id.tutorial_icon_2);
			tutorial_icon_3 = (ImageView) view
					.findViewById(R.id.tutorial_icon_3);

			/** DEVICE */
			tutorial_device = (ImageView) view
					.findViewById(R.id.tutorial_device);

			/** BUTTON OK */
			tutorial_ok = (Button) view.findViewById(R.id.tutorial_ok);

			// The shadow is held as a plain View: only its height and Y position are changed.
			tutorial_sombra = view.findViewById(R.id.tutorial_sombra);

			/** TITULO */
			tutorial_titulo.setType(TextViewCustom.MEDIUMCOND);
			tutorial_titulo.setText(activity.getString(R.string.tuto_title_2));

			/** TEXTO */
			tutorial_texto.setText(activity.getString(R.string.tuto_text_2));

			/** ICONS */
			tutorial_icon_1.setImageResource(R.drawable.icon_best);
			// The middle icon uses the large image, and icon_best sits on both sides.
			tutorial_icon_2.setImageResource(R.drawable.icon_best_big);
			tutorial_icon_3.setImageResource(R.drawable.icon_best);

			/** LAYOUT ICONS */
			tutorial_layout_icons = (LinearLayout) view
					.findViewById(R.id.tutorial_layout_icons);

			/** SET LAYOUT PARAMS */
			lp_tutorial_titulo = (LinearLayout.LayoutParams) tutorial_titulo
					.getLayoutParams();
			lp_tutorial_texto = (LinearLayout.LayoutParams) tutorial_texto
					.getLayoutParams();
			lp_tutorial_layout_icons = (LinearLayout.LayoutParams) tutorial_layout_icons
					.getLayoutParams();
			lp_tutorial_icon_2 = (LinearLayout.LayoutParams) tutorial_icon_2
					.getLayoutParams();

			/** TABLET */
			if (activity.IS_TABLET) {
				/** DEVICE */
				tutorial_device.setImageResource(R.drawable.ipad_best);
				
				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(10), 0, 0);
				tutorial_titulo.setTextSize(48);

				tutorial_texto.setTextSize(30);
				lp_tutorial_texto.setMargins(activity.calcSize(30),
						activity.calcSizeH(2), activity.calcSize(30),
						activity.calcSizeH(2));

				lp_tutorial_layout_icons.setMargins(0,
						activity.calcSizeH(2), 0, activity.calcSizeH(4));

				lp_tutorial_icon_2.setMargins(activity.calcSize(5), 0,
						activity.calcSize(5), 0);

				// Height and starting Y both use calcSizeH(100), which is the same value the type
				// 2 translate animators start from.
				tutorial_sombra.getLayoutParams().height = activity.calcSizeH(100);
				tutorial_sombra.setY(activity.calcSizeH(100));
				// On tablets the button's starting Y is set here, and on phones it is first set by
				// animate().
				tutorial_ok.setY(activity.calcSizeH(100));
			}
			/** PHONE */
			else {
				/** DEVICE */
				tutorial_device.setImageResource(R.drawable.smartphone_best);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(2), 0, 0);

				lp_tutorial_texto.setMargins(activity.calcSize(10),
						activity.calcSizeH(2), activity.calcSize(10),
						activity.calcSizeH(2));

				lp_tutorial_layout_icons.setMargins(0,
						activity.calcSizeH(2), 0, activity.calcSizeH(4));

				lp_tutorial_icon_2.setMargins(activity.calcSize(5), 0,
						activity.calcSize(5), 0);

				// On phones the shadow gets the same height and starting Y as on tablets.
				tutorial_sombra.getLayoutParams().height = activity.calcSizeH(100);
				tutorial_sombra.setY(activity.calcSizeH(100));
			}

			// The OK button ends the tutorial and leaves for SplashActivity.
			tutorial_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Starts the splash screen with the activity as the Context.
					startActivity(new Intent(activity, SplashActivity.class));
					// Called right after startActivity so the custom enter and exit animations
					// replace the default transition.
					activity.overridePendingTransition(R.anim.left_in,
							R.anim.anim_bottom);
					// finish() removes the tutorial activity, so Back from the splash screen does
					// not return to it.
					activity.finish();
				}
			});

			break;
		case 3:

			// The news page has no icon row. A card image sits over the device picture and
			// animate() slides it sideways.
			view = inflater.inflate(R.layout.tutorial_noticias_smartphone,
					container, false);
			/** TITULO */
			tutorial_titulo = (TextViewCustom) view
					.findViewById(R.id.tutorial_titulo);

			/** TEXTO */
			tutorial_texto = (TextViewCustom) view
					.findViewById(R.id.tutorial_texto);

			/** DEVICE */
			tutorial_device = (ImageView) view
					.findViewById(R.id.tutorial_device);

			/** CARD */
			tutorial_card = (ImageView) view.findViewById(R.id.tutorial_card);

			/** TITULO */
			tutorial_titulo.setType(TextViewCustom.MEDIUMCOND);
			tutorial_titulo.setText(activity.getString(R.string.tuto_title_3));

			/** TEXTO */
			tutorial_texto.setText(activity.getString(R.string.tuto_text_3));

			/** SET LAYOUT PARAMS */
			lp_tutorial_titulo = (LinearLayout.LayoutParams) tutorial_titulo
					.getLayoutParams();
			lp_tutorial_texto = (LinearLayout.LayoutParams) tutorial_texto
					.getLayoutParams();
			// The card's parent is a RelativeLayout, unlike the title and text, so its params use
			// a different type.
			lp_tutorial_card = (RelativeLayout.LayoutParams) tutorial_card
					.getLayoutParams();

			/** TABLET */
			if (activity.IS_TABLET) {

				/** DEVICE */
				tutorial_device.setImageResource(R.drawable.ipad_noticias);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(10), 0, 0);
				tutorial_titulo.setTextSize(48);

				tutorial_texto.setTextSize(30);

				// Tablet card width is calcSize(40), half of the phone's calcSize(80).
				tutorial_card.getLayoutParams().width = activity.calcSize(40);
				// Keeps the card at a 69:44 proportion. The integer division runs before the
				// multiply, so a width of 300 gives 300/69 = 4, then 4 * 44 = 176.
				tutorial_card.getLayoutParams().height = activity.calcSize(40) / 69 * 44;

				// The bottom margin of the text is calcSizeH(8) on tablets, against calcSizeH(2)
				// on phones.
				lp_tutorial_texto.setMargins(activity.calcSize(30),
						activity.calcSizeH(2), activity.calcSize(30),
						activity.calcSizeH(8));
			}
			/** PHONE */
			else {
				/** DEVICE */
				tutorial_device.setImageResource(R.drawable.smartphone_noticias);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(2), 0, 0);

				lp_tutorial_texto.setMargins(activity.calcSize(10),
						activity.calcSizeH(2), activity.calcSize(10),
						activity.calcSizeH(2));

				// Same 69:44 height rule as on tablets. On phones the card also gets a top margin,
				// which the tablet branch does not set.
				tutorial_card.getLayoutParams().width = activity.calcSize(80);
				tutorial_card.getLayoutParams().height = activity.calcSize(80) / 69 * 44;
				lp_tutorial_card.setMargins(0, activity.calcSizeH(20), 0, 0);
			}
			break;
		case 4:
			// The alerts page has only title, text and device picture, and animate() has no case
			// for type 4.
			view = inflater.inflate(R.layout.tutorial_alertas_smartphone,
					container, false);
			/** TITULO */
			tutorial_titulo = (TextViewCustom) view
					.findViewById(R.id.tutorial_titulo);

			/** TEXTO */
			tutorial_texto = (TextViewCustom) view
					.findViewById(R.id.tutorial_texto);

			/** DEVICE */
			tutorial_device = (ImageView) view
					.findViewById(R.id.tutorial_device);

			/** TITULO */
			tutorial_titulo.setType(TextViewCustom.MEDIUMCOND);
			// Title style and text are set as on the other pages.
			tutorial_titulo.setText(activity.getString(R.string.tuto_title_4));

			/** TEXTO */
			tutorial_texto.setText(activity.getString(R.string.tuto_text_4));

			/** SET LAYOUT PARAMS */
			lp_tutorial_titulo = (LinearLayout.LayoutParams) tutorial_titulo
					.getLayoutParams();
			lp_tutorial_texto = (LinearLayout.LayoutParams) tutorial_texto
					.getLayoutParams();

			/** TABLET */
			if (activity.IS_TABLET) {
				/** DEVICE */
				tutorial_device
				.setImageResource(R.drawable.ipad_notificaciones);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(10), 0, 0);
				tutorial_titulo.setTextSize(48);

				tutorial_texto.setTextSize(30);
				// Same tablet margins as the news page, with the larger bottom margin under the
				// text.
				lp_tutorial_texto.setMargins(activity.calcSize(30),
						activity.calcSizeH(2), activity.calcSize(30),
						activity.calcSizeH(8));
			}
			/** PHONE */
			else {
				/** DEVICE */
				tutorial_device
				.setImageResource(R.drawable.smartphone_notificaciones);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(2), 0, 0);

				// Phone margins match the other pages, and no other view is changed.
				lp_tutorial_texto.setMargins(activity.calcSize(10),
						activity.calcSizeH(2), activity.calcSize(10),
						activity.calcSizeH(2));

			}
			break;
		case 5:
			// The streaming page reuses the card layout of type 3, with the card_live image set
			// here.
			view = inflater.inflate(R.layout.tutorial_streaming_smartphone,
					container, false);
			/** TITULO */
			tutorial_titulo = (TextViewCustom) view
					.findViewById(R.id.tutorial_titulo);

			/** TEXTO */
			tutorial_texto = (TextViewCustom) view
					.findViewById(R.id.tutorial_texto);

			/** DEVICE */
			tutorial_device = (ImageView) view
					.findViewById(R.id.tutorial_device);

			/** TITULO */
			tutorial_titulo.setType(TextViewCustom.MEDIUMCOND);

			/** CARD */
			tutorial_card = (ImageView) view.findViewById(R.id.tutorial_card);
			// The image is set in code, so this layout's card does not depend on what the XML
			// holds.
			tutorial_card.setImageResource(R.drawable.card_live);

			// The title is shared by both form factors, and the body text is chosen per branch
			// below.
			tutorial_titulo.setText(activity.getString(R.string.tuto_title_5));

			/** SET LAYOUT PARAMS */
			lp_tutorial_titulo = (LinearLayout.LayoutParams) tutorial_titulo
					.getLayoutParams();
			lp_tutorial_card = (RelativeLayout.LayoutParams) tutorial_card
					.getLayoutParams();
			lp_tutorial_texto = (LinearLayout.LayoutParams) tutorial_texto
					.getLayoutParams();

			/** TABLET */
			if (activity.IS_TABLET) {
				/** DEVICE */
				tutorial_device.setImageResource(R.drawable.ipad_streaming);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(10), 0, 0);
				tutorial_titulo.setTextSize(48);

				tutorial_texto.setTextSize(30);
				// Tablets get their own body string in place of tuto_text_5.
				tutorial_texto.setText(activity
						.getString(R.string.tuto_text_5_tablet));

				// Card sizing matches type 3 on tablets: width calcSize(40) and a 69:44 height.
				tutorial_card.getLayoutParams().width = activity.calcSize(40);
				tutorial_card.getLayoutParams().height = activity.calcSize(40) / 69 * 44;

				lp_tutorial_texto.setMargins(activity.calcSize(30),
						activity.calcSizeH(2), activity.calcSize(30),
						activity.calcSizeH(8));
			}
			/** PHONE */
			else {
				/** DEVICE */
				tutorial_device
				.setImageResource(R.drawable.smartphone_streaming);

				lp_tutorial_titulo.setMargins(0, activity.calcSizeH(2), 0, 0);

				lp_tutorial_texto.setMargins(activity.calcSize(10),
						activity.calcSizeH(2), activity.calcSize(10),
						activity.calcSizeH(2));

				// Phones use the plain tuto_text_5 string.
				tutorial_texto.setText(activity
						.getString(R.string.tuto_text_5));

				// Card sizing and top margin match type 3 on phones.
				tutorial_card.getLayoutParams().width = activity.calcSize(80);
				tutorial_card.getLayoutParams().height = activity.calcSize(80) / 69 * 44;
				lp_tutorial_card.setMargins(0, activity.calcSizeH(20), 0, 0);
			}
			break;
		default:
			// An unknown type still returns a view, but no fields are set, so animate() must not
			// expect any for it.
			view = inflater.inflate(R.layout.tutorial_jugador_smartphone,
					container, false);
			break;
		}

		// The returned view is not yet laid out, so the param edits above apply at its first
		// layout.
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Starts the entry animation of this page, and is meant to be called each time the page is
	 * shown. It reads fields set by onCreateView, so it throws a NullPointerException if called
	 * before the view exists, or for a type whose views it touches but the layout lacks. Type 4
	 * and unknown types do nothing.
	 */
	public void animate() {
		switch (type) {
		case 1:

			// Hides all three icons first, so each stays invisible until its delayed fade starts.
			tutorial_icon_1.setAlpha(0f);
			tutorial_icon_2.setAlpha(0f);
			tutorial_icon_3.setAlpha(0f);

			// The Integer bounds 0 and 1 are passed as Numbers, and FloatEvaluator returns a
			// Float, which the listener casts to float as the alpha.
			alphaAnimation = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_icon_1.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			// The first icon fades in from 0 to 600 ms with no delay.
			alphaAnimation.setDuration(animation);
			alphaAnimation.start();

			alphaAnimation2 = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation2
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_icon_2.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation2.setDuration(animation);
			// A delay of one duration starts this fade just as the first one ends, at 600 ms.
			alphaAnimation2.setStartDelay(animation);
			alphaAnimation2.start();

			alphaAnimation3 = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation3
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_icon_3.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation3.setDuration(animation);
			// The third icon fades in from 1200 to 1800 ms.
			alphaAnimation3.setStartDelay(animation * 2);
			alphaAnimation3.start();

			break;
		case 2:

			// Same staggered icon fades as type 1, followed by the shadow and the button sliding
			// in.
			tutorial_icon_1.setAlpha(0f);
			tutorial_icon_2.setAlpha(0f);
			tutorial_icon_3.setAlpha(0f);
			
			// Puts the shadow and button back at the translate start position, so a repeat call
			// plays from the same place and not from where the last run ended.
			tutorial_sombra.setY(activity.calcSizeH(100));
			tutorial_ok.setY(activity.calcSizeH(100));

			alphaAnimation = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_icon_1.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation.setDuration(animation);
			alphaAnimation.start();

			alphaAnimation2 = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation2
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_icon_2.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation2.setDuration(animation);
			alphaAnimation2.setStartDelay(animation);
			alphaAnimation2.start();

			alphaAnimation3 = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation3
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_icon_3.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation3.setDuration(animation);
			alphaAnimation3.setStartDelay(animation * 2);
			alphaAnimation3.start();
			
			// The shadow moves from calcSizeH(100) up to Y 0, starting at 1800 ms when the last
			// icon fade has finished.
			traslateAnimation = ValueAnimator.ofObject(new IntEvaluator(), activity.calcSizeH(100), 0);
			traslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					// IntEvaluator yields an Integer, which is passed to setY as a float.
					tutorial_sombra.setY((int) animation.getAnimatedValue());                
				}
			});
			traslateAnimation.setDuration(animation);
			traslateAnimation.setStartDelay(animation * 3);
			traslateAnimation.start(); 
			
			// The button stops at calcSizeH(80), not at 0, so its end position depends on that
			// value. It starts at 2400 ms, after the shadow has arrived.
			traslateAnimation2 = ValueAnimator.ofObject(new IntEvaluator(), activity.calcSizeH(100), activity.calcSizeH(80));
			traslateAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_ok.setY((int) animation.getAnimatedValue());                
				}
			});
			traslateAnimation2.setDuration(animation);
			traslateAnimation2.setStartDelay(animation * 4);
			traslateAnimation2.start(); 

			break;
		case 3:
			// Tablet and phone differ only in the X range of the slide.
			if (activity.IS_TABLET) {
				// On tablets the card moves right from calcSize(20) to calcSize(30) over one
				// duration.
				traslateAnimation = ValueAnimator.ofObject(new IntEvaluator(), activity.calcSize(20), activity.calcSize(30));
				traslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						tutorial_card.setX((int) animation.getAnimatedValue());                
					}
				});
				traslateAnimation.setDuration(animation);
				traslateAnimation.start();  
			} else {
				// On phones it starts from X 0 and moves to calcSize(10).
				traslateAnimation = ValueAnimator.ofObject(new IntEvaluator(), 0, activity.calcSize(10));
				traslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						tutorial_card.setX((int) animation.getAnimatedValue());                
					}
				});
				traslateAnimation.setDuration(animation);
				traslateAnimation.start();  
			}
			
			// The fade runs at the same time as the slide, and no delay is set on either. The card
			// is not hidden first, so it may show at full alpha until the animator's first update.
			alphaAnimation2 = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation2
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_card.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation2.setDuration(animation);
			alphaAnimation2.start();

			break;
		// Type 5 plays exactly the type 3 card slide and fade, on its own card view.
		case 5:
			if (activity.IS_TABLET) {
				traslateAnimation = ValueAnimator.ofObject(new IntEvaluator(), activity.calcSize(20), activity.calcSize(30));
				traslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						tutorial_card.setX((int) animation.getAnimatedValue());                
					}
				});
				traslateAnimation.setDuration(animation);
				traslateAnimation.start();  
			} else {
				traslateAnimation = ValueAnimator.ofObject(new IntEvaluator(), 0, activity.calcSize(10));
				traslateAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						tutorial_card.setX((int) animation.getAnimatedValue());                
					}
				});
				traslateAnimation.setDuration(animation);
				traslateAnimation.start();  
			}
			
			// Fades the streaming card in alongside its slide.
			alphaAnimation2 = ValueAnimator.ofObject(new FloatEvaluator(), 0, 1);
			alphaAnimation2
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public void onAnimationUpdate(ValueAnimator animation) {
					tutorial_card.setAlpha((float) animation
							.getAnimatedValue());
				}
			});
			alphaAnimation2.setDuration(animation);
			alphaAnimation2.start();

			break;
		}
	}
}
