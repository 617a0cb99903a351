/*
 * Shows the top five of a best-player vote for one match. searchplayers fetches the ratings over
 * HTTP with AQuery and turns the JSON into a Votacion of Jugador entries, padded to five. A
 * Handler callback then fills the name, percentage and photo views. The fetch runs from
 * onCreateView when the fragment is active, or later from activar, and both paths need setIdMatch
 * called first because the request URL embeds idMatch. The share buttons either capture part of
 * the layout as a bitmap for a Facebook photo share, or open a tweet composer whose text reads
 * namePlayer and porcentajePlayer, which only a loaded callback sets.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.gaming.Jugador;
import com.dalnenia.copaamerica.model.gaming.Votacion;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.ImageUtils;
import com.dalnenia.copaamerica.util.SocialUtil;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between the view setup, the asynchronous loaded callbacks and the click
 * listeners, so onAttach has to run first: it sets activity and progress, which the rest of the
 * class reads without null checks.
 */
public class BestPlayerResultFragment extends Fragment {

	/**
	 * These are five photo slots, but the loaded callback in onCreateView loads images into
	 * player1 to player3 only. The callback in activar loads no images at all.
	 */
	private ImageView player1, player2, player3, player4, player5;
	private BaseActivity activity;

	/**
	 * The id is concatenated into the ratings URL by searchplayers. A null id would appear as the
	 * text null in the query string.
	 */
	public void setIdMatch(String idMatch) {
		this.idMatch = idMatch;
	}

	/**
	 * Written only by the loaded callbacks and read by the Twitter click handler. Before the first
	 * load both are null, and string concatenation writes them as null in the tweet text.
	 */
	private String namePlayer;
	private String porcentajePlayer;
	private TextViewCustom best_player_result_name,
			best_player_result_porcent, best_player_result_posicion;
	private TextViewCustom best_player_result_name2, best_player_result_porcent2, best_player_result_name3, best_player_result_porcent3, best_player_result_name4, best_player_result_porcent4, best_player_result_name5, best_player_result_porcent5;
	/**
	 * False greys out the share buttons and skips the first fetch in onCreateView. activar flips
	 * it back to true.
	 */
	private boolean activo = true;
	private ButtonCustom best_player_result_facebook,
			best_player_result_twitter;
	private String link = "http://share.example/";
	/**
	 * These are the capture sources for takeScreenshot: screen on phones and screen3 on tablets.
	 */
	private View screen, screen3;
	private String url = "";
	private String caption = "";
	private String idMatch;

	/**
	 * Created in onAttach. The Facebook click shows it, and the loaded and error callbacks as well
	 * as the share flow close it through dismissProgress.
	 */
	private ProgressDialog progress;

	/**
	 * Bound to the host activity in onAttach. searchplayers does not use it; it builds its own
	 * AQuery from getActivity.
	 */
	private AQuery aq;

	private View view;
	private ImageView backGone;
	private SocialUtil socialUtil;
	/**
	 * An empty error message counts as success and shows the success toast; any other message
	 * shows the publish error string. A null error or null message throws inside the try, which is
	 * caught and printed, so no toast appears.
	 */
	private SocialUtil.SocialUtilHandler<Exception> socialHandler = new SocialUtil.SocialUtilHandler<Exception>() {
		@Override
		public void done(Exception error) {
			super.done(error);
			try {
				if (error.getMessage().isEmpty()) {
					Toast.makeText(activity, "Publicación realizada!",
							Toast.LENGTH_LONG).show();				
				} else {

					Toast.makeText(activity,
							getString(R.string.error_fb_publish_news),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void done(String path) {
			super.done(path);
		}
	};

	/**
	 * activo is set on the instance and not stored in the arguments Bundle. A fragment that the
	 * system recreates through the no-argument constructor therefore starts with the field's
	 * default of true.
	 */
	public static BestPlayerResultFragment newInstance(boolean activo) {
		BestPlayerResultFragment fragment = new BestPlayerResultFragment();
		fragment.activo = activo;
		return fragment;
	}

	/**
	 * The cast requires the host to be a BaseActivity; any other host throws ClassCastException
	 * here. AQuery and the ProgressDialog are created once per attach and bound to this activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
		if (this.activity == null)
			this.activity = (BaseActivity) getActivity();

		aq = new AQuery(activity);
		progress = new ProgressDialog(activity);
	}

	/**
	 * Cancelable means the back key can close the dialog, while touches outside it are ignored.
	 */
	public void progressShow() {
		progress.show();
		progress.setCancelable(true);
		progress.setCanceledOnTouchOutside(false);

	}

	/**
	 * This only acts while the dialog is showing, so repeated calls are harmless. An exception
	 * from a window that is already gone is printed and swallowed.
	 */
	public void dismissProgress() {
		try {
			if (progress != null && progress.isShowing()) {
				progress.dismiss();
				progress.cancel();
			}
		} catch (final Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * The steps run in a fixed order: inflate, bind views, attach listeners, grey out the buttons
	 * when inactive, apply tablet or phone styling, and only then start the fetch. The loaded
	 * callback writes to views that must already be bound.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_best_player_result, container,
				false);
		// Screen analytics are sent on phones only.
		if (!activity.IS_TABLET)
			((GlobalData) activity.getApplication())
					.sendAnaliticsScreen("Vista Mejor Jugador");

		best_player_result_name = (TextViewCustom) view
				.findViewById(R.id.best_player_result_name);
		best_player_result_name2 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_name2);
		best_player_result_name3 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_name3);
		best_player_result_name4 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_name4);
		best_player_result_name5 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_name5);
		best_player_result_porcent = (TextViewCustom) view
				.findViewById(R.id.best_player_result_porcent);
		best_player_result_porcent2 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_porcent2);
		best_player_result_porcent3 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_porcent3);
		best_player_result_porcent4 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_porcent4);
		best_player_result_porcent5 = (TextViewCustom) view
				.findViewById(R.id.best_player_result_porcent5);
		player1 = (ImageView) view.findViewById(R.id.player1);
		player2 = (ImageView) view.findViewById(R.id.player2);
		player3 = (ImageView) view.findViewById(R.id.player3);
		player4 = (ImageView) view.findViewById(R.id.player4);
		player5 = (ImageView) view.findViewById(R.id.player5);

		TextViewCustom best_player_result_title = (TextViewCustom) view
				.findViewById(R.id.best_player_result_title);
		best_player_result_posicion = (TextViewCustom) view
				.findViewById(R.id.best_player_result_posicion);
		LinearLayout best_player_result_botones = (LinearLayout) view
				.findViewById(R.id.best_player_result_botones);
		LinearLayout best_player_result_others = (LinearLayout) view
				.findViewById(R.id.best_player_result_others);

		screen = (View) view.findViewById(R.id.screen2);
		screen3 = (View) view.findViewById(R.id.screen3);

		best_player_result_facebook = (ButtonCustom) view
				.findViewById(R.id.best_player_result_facebook);
		best_player_result_twitter = (ButtonCustom) view
				.findViewById(R.id.best_player_result_twitter);
		socialUtil = SocialUtil.getInstance().init(activity);

		// The share buttons are hidden before the capture and made visible again right after, so
		// they are left out of the shared image. Any exception in this handler is only printed.
		best_player_result_facebook
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							progressShow();
							Log.e("takeScreenshot", " paso ");

							// Hide the share buttons so they don't appear in the screenshot
							best_player_result_facebook.setVisibility(View.GONE);
							best_player_result_twitter.setVisibility(View.GONE);
							 if(activity.IS_TABLET){
							 }
							Bitmap image = takeScreenshot();

							if (activity.IS_TABLET) {
							}
							best_player_result_facebook
									.setVisibility(View.VISIBLE);
							best_player_result_twitter
									.setVisibility(View.VISIBLE);
							SharePhoto photo = new SharePhoto.Builder()
									.setBitmap(image).build();

							SharePhotoContent content = new SharePhotoContent.Builder()
									.addPhoto(photo).build();

							ShareDialog.show(activity, content);

							dismissProgress();
						}

						catch (Exception e) {
							e.printStackTrace();
						}

					}

				});

		// Opens a text-only composer through the two-argument overload. The text uses namePlayer
		// and porcentajePlayer as the last loaded callback set them.
		best_player_result_twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tweetFabric(activity, "El mejor jugador es " + namePlayer
						+ " con el " + porcentajePlayer
						+ " de los votos. Vota tu también en Canal Futbol @CanalFutbol");

			}
		});

		// Only the colour changes here. The click listeners stay attached, so the buttons still
		// respond while greyed out.
		if (!activo) {
			best_player_result_facebook.setBackgroundColor(Color.GRAY);
			best_player_result_twitter.setBackgroundColor(Color.GRAY);
		}

		// Tablets get larger text, widths and a height taken from the activity's calcSize and
		// calcSizeH, a transparent result layout and a white title. Phones get the drawable
		// background on the root view instead.
		if (activity.IS_TABLET) {
			best_player_result_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			best_player_result_botones.getLayoutParams().width = activity
					.calcSize(30);
			best_player_result_others.getLayoutParams().width = activity
					.calcSize(40);

			best_player_result_others.getLayoutParams().height = activity
					.calcSizeH(10);
			best_player_result_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			best_player_result_posicion.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					20);
			best_player_result_posicion.setTextColor(getResources().getColor(
					R.color.base));
			view.findViewById(R.id.best_player_result_layout)
					.setBackgroundColor(Color.TRANSPARENT);			
			best_player_result_title.setTextColor(Color.WHITE);

		} else {
			view.setBackgroundResource(R.drawable.backgroundbg);
		}

		// Only the success path fills data. The error path shows the view and closes the progress
		// dialog, leaving the texts as the layout defines them.
		if (activo) {
			searchplayers(new Handler<Votacion>() {
				@Override
				public void loaded(Votacion votacion) {
					super.loaded(votacion);
					// Kept in fields so the Twitter text can reuse the winner's name and share
					// after the callback ends.
					namePlayer = votacion.getPlayers().get(0).getNombre()
							.toUpperCase();
					// Integer division truncates the percentage. For example, a rating of 37 out
					// of a total of 120 gives 3700 / 120 = 30, shown as "30%". The same formula is
					// repeated for every slot below.
					porcentajePlayer = ((votacion.getPlayers().get(0).getRating()*100)/votacion.getTotal())+"%";
					best_player_result_name.setText(votacion.getPlayers()
							.get(0).getNombre().toUpperCase());
					// Padded entries have an empty role, so toUpperCase is safe for them. Real
					// entries always carry rol, because parsing fails earlier without it.
					best_player_result_posicion.setText(votacion.getPlayers()
							.get(0).getRol().toUpperCase());
					// Indexes 1 to 4 need five players: searchplayers fills a shorter list with
					// unnamed players.
					best_player_result_name2.setText(votacion.getPlayers().get(1).getNombre().toUpperCase());
					best_player_result_name3.setText(votacion.getPlayers().get(2).getNombre().toUpperCase());
					best_player_result_name4.setText(votacion.getPlayers().get(3).getNombre().toUpperCase());
					best_player_result_name5.setText(votacion.getPlayers().get(4).getNombre().toUpperCase());
					best_player_result_porcent
							.setText(((votacion.getPlayers().get(0).getRating()*100)/votacion.getTotal())+"%");
					best_player_result_porcent2.setText(((votacion.getPlayers().get(1).getRating()*100)/votacion.getTotal())+"%");
					best_player_result_porcent3.setText(((votacion.getPlayers().get(2).getRating()*100)/votacion.getTotal())+"%");
					best_player_result_porcent4.setText(((votacion.getPlayers().get(3).getRating()*100)/votacion.getTotal())+"%");
					best_player_result_porcent5.setText(((votacion.getPlayers().get(4).getRating()*100)/votacion.getTotal())+"%");
					Log.e("Image 1 lugar", "-> "+votacion.getPlayers().get(0).getImage());
					// The placeholder shows until Picasso finishes loading the URL chosen in
					// searchplayers.
					Picasso
							.with(activity)
							.load(votacion.getPlayers().get(0).getImage())
							.placeholder(R.drawable.icon_player)
							.into(player1);
					Picasso
					.with(activity)
					.load(votacion.getPlayers().get(1).getImage())
					.placeholder(R.drawable.icon_player)
					.into(player2);
					Picasso
					.with(activity)
					.load(votacion.getPlayers().get(2).getImage())
					.placeholder(R.drawable.icon_player)
					.into(player3);
					
					view.setVisibility(View.VISIBLE);
					dismissProgress();
				}

				@Override
				public void error(String message) {
					super.error(message);
					view.setVisibility(View.VISIBLE);
					dismissProgress();
				}
			});
		}

		return view;
	}

	/**
	 * Requests at most five ratings for idMatch, with an image quality query from ServiceManager
	 * appended. The handler's loaded runs only when the response is non-null with status 200 and
	 * parses fully. A parse failure calls error, and any other response calls neither method.
	 */
	private void searchplayers(Handler<Votacion> handler) {
		String url = "http://ratings.example/Futbol/1.0/Juegos/ratings?limit=5&match="+ idMatch
				+ "&" + ServiceManager.getInstance(activity).getUrlQuality(activity, "BIG");

		Log.e("searchplayers", url);

		AQuery aq = new AQuery(getActivity());
		// The callback object also carries a request header, built from ServiceManager.value, a
		// slash and the version_app string.
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				super.callback(url, json, status);
				if (json != null && status.getCode() == 200) {
					try {

						JSONObject jo = json.getJSONObject("data");
						Votacion v = new Votacion();
						v.setPlayers(new ArrayList<Jugador>());
						Integer total = jo.getInt("total");
						// With no votes yet every rating is 0, so dividing by 1 shows 0%.
						v.setTotal(Math.max(total, 1));
						// Each entry must carry nombre, rating, rol, color and face_image. A
						// missing key or a wrong type throws JSONException, which ends the whole
						// parse through handler.error.
						JSONArray players = jo.getJSONArray("players");
						for (int i = 0; i < players.length(); i++) {
							Jugador j = new Jugador();
							j.setNombre(players.getJSONObject(i)
									.getString("nombre"));
							j.setRating(players.getJSONObject(i)
									.getInt("rating"));
							j.setRol(players.getJSONObject(i).getString("rol"));
							j.setColor(players.getJSONObject(i).getString("color"));
							// Swap the face image for a larger size variant
							if (!activity.IS_TABLET) {
								// On phones, BIG_H and BIG_XH both become BIG_XXXH, and BIG_XXH
								// becomes BIG_XXXXH. A URL already at BIG_XXXH matches none of
								// these tests and is kept as it is. For example, a path segment
								// BIG_XH/face.png turns into BIG_XXXH/face.png. String.replace
								// changes every occurrence in the URL.
								if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_H"))
									j.setImage(players.getJSONObject(i)
											.getString("face_image")
											.replace("BIG_H", "BIG_XXXH"));
								else if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_XH"))
									j.setImage(players.getJSONObject(i)
											.getString("face_image")
											.replace("BIG_XH", "BIG_XXXH"));
								else if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_XXH"))
									j.setImage(players.getJSONObject(i)
											.getString("face_image")
										.replace("BIG_XXH", "BIG_XXXXH"));
								else
									j.setImage(players.getJSONObject(i)
											.getString("face_image"));
							} else {
								// On tablets, BIG_H, BIG_XH, BIG_XXXH and BIG_XXH all become
								// BIG_XXXXH. BIG_XXXH is tested before BIG_XXH, but none of these
								// tokens occurs inside another, so the order of the tests does not
								// change the outcome.
								if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_H"))
									j.setImage(players.getJSONObject(i)
											.getString("face_image")
											.replace("BIG_H", "BIG_XXXXH"));
								else if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_XH"))
									j.setImage(players.getJSONObject(i)
											.getString("face_image")
											.replace("BIG_XH", "BIG_XXXXH"));
								else if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_XXXH"))
									j.setImage(players.getJSONObject(i)
													.getString("face_image")
													.replace("BIG_XXXH", "BIG_XXXXH"));
								else if (players.getJSONObject(i)
										.getString("face_image").contains("BIG_XXH"))
									j.setImage(players.getJSONObject(i)
											.getString("face_image")
											.replace("BIG_XXH", "BIG_XXXXH"));
								else
									j.setImage(players.getJSONObject(i)
											.getString("face_image"));
							}

							// Entries keep the order of the response; nothing is sorted here.
							// Whatever the server lists first is shown as the winner at index 0.
							v.getPlayers().add(j);
						}
						// Fewer than five players: the empty slots show no name and 0%.
						while (v.getPlayers().size() < 5) {
							Jugador j = new Jugador();
							j.setNombre("");
							j.setRol("");
							v.getPlayers().add(j);
						}
						handler.loaded(v);

					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("ERROR EN JUGADORES", "--> " + e.getMessage());
						// The exception message goes to the handler, which decides what to show.
						handler.error(e.getMessage());
					}
				}
			}
					
		}.header("header-bla",
				ServiceManager.value
						+ "/"
						+ activity.getApplicationContext().getResources()
								.getString(R.string.version_app)));
	}

	/**
	 * Uses the activity stored in onAttach to restore the host's action bar when this fragment
	 * leaves.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		activity.resetActionbar();
	}

	/**
	 * Reloads the results and restores the brand colors on the share buttons that were greyed out
	 * when activo was false. This callback does not touch the photos or the progress dialog; it
	 * shows the view, which starts gone.
	 */
	public void activar() {
		activo = true;
		searchplayers(new Handler<Votacion>() {
			@Override
			public void loaded(Votacion votacion) {
				super.loaded(votacion);
				namePlayer = votacion.getPlayers().get(0).getNombre().toUpperCase();
				porcentajePlayer = ((votacion.getPlayers().get(0).getRating()*100)/votacion.getTotal())+"%";
				best_player_result_name.setText(votacion.getPlayers()
						.get(0).getNombre().toUpperCase());
				best_player_result_posicion
						.setText(votacion.getPlayers().get(0)
								.getRol().toUpperCase());
				best_player_result_name2.setText(votacion.getPlayers().get(1).getNombre().toUpperCase());
				best_player_result_name3.setText(votacion.getPlayers().get(2).getNombre().toUpperCase());
				best_player_result_name4.setText(votacion.getPlayers().get(3).getNombre().toUpperCase());
				best_player_result_name5.setText(votacion.getPlayers().get(4).getNombre().toUpperCase());
				best_player_result_porcent
						.setText(((votacion.getPlayers().get(0).getRating()*100)/votacion.getTotal())+"%");
				best_player_result_porcent2.setText(((votacion.getPlayers().get(1).getRating()*100)/votacion.getTotal())+"%");
				best_player_result_porcent3.setText(((votacion.getPlayers().get(2).getRating()*100)/votacion.getTotal())+"%");
				best_player_result_porcent4.setText(((votacion.getPlayers().get(3).getRating()*100)/votacion.getTotal())+"%");
				best_player_result_porcent5.setText(((votacion.getPlayers().get(4).getRating()*100)/votacion.getTotal())+"%");
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public void error(String message) {
				super.error(message);
			}
		});
		// The brand colours are restored at once, before the request started above completes.
		best_player_result_facebook.setBackgroundColor(getResources().getColor(
				R.color.facebook));
		best_player_result_twitter.setBackgroundColor(getResources().getColor(
				R.color.twitter));
	}

	public boolean isActivo() {
		return activo;
	}
	
	/**
	 * The view must already be laid out. A width or height of zero makes createBitmap throw
	 * IllegalArgumentException. The background is drawn first, with white when there is none, and
	 * the view is drawn on top of it.
	 */
	public static Bitmap getBitmapFromView(View view) {
		// Define a bitmap with the same size as the view
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		// Bind a canvas to it
		Canvas canvas = new Canvas(returnedBitmap);
		// Get the view's background
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			// has background drawable, then draw it on the canvas
			bgDrawable.draw(canvas);
		else
			// does not have background drawable, then draw white background on
			// the canvas
			canvas.drawColor(Color.WHITE);
		// draw the view on the canvas
		view.draw(canvas);
		// return the bitmap
		return returnedBitmap;
	}

	/**
	 * On tablets, screen3's drawing cache is copied, then its background and the whole fragment
	 * view are drawn over the copy from the origin. On phones, a copy of screen's cache is
	 * returned as is. The copy has to be made while the cache is enabled, because disabling the
	 * cache discards its bitmap. Whether or not the file write succeeds, the bitmap is returned.
	 */
	public Bitmap takeScreenshot() {
		// The name is image followed by the current time in milliseconds, with no file extension,
		// in the root of external storage.
		String mPath = Environment.getExternalStorageDirectory().toString()
				+ "/image" + new Date().getTime();
		Bitmap bitmap;
		if (activity.IS_TABLET) {
			screen3.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(screen3.getDrawingCache());
			screen3.setDrawingCacheEnabled(false);
			Canvas canvas = new Canvas(bitmap);
			Drawable bgDrawable = screen3.getBackground();
			if (bgDrawable != null) {
				// has background drawable, then draw it on the canvas
				bgDrawable.draw(canvas);
			} else {
				// does not have background drawable, then draw a light grey
				// background on the canvas
				canvas.drawColor(Color.parseColor("#F1F1F1"));
			}
			// draw the view on the canvas
			view.draw(canvas);
		} else {
			screen.setDrawingCacheEnabled(true);
			bitmap = Bitmap.createBitmap(screen.getDrawingCache());
			screen.setDrawingCacheEnabled(false);
		}
		File imageFile = new File(mPath);
		try {
			FileOutputStream fout = new FileOutputStream(imageFile);
			// PNG is lossless, so the quality value of 80 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fout);
			fout.flush();
			fout.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("Error  takeScreenshot", "-> "+e.getMessage());
		} catch (IOException e) {
			Log.e("Error takeScreenshot 2", "-> "+e.getMessage());
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * A BitmapDrawable returns its own bitmap, not a copy. Any other drawable is rendered at its
	 * intrinsic size, and a drawable without one reports -1, which makes createBitmap throw.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Captures the given view at its current size through ImageUtils, then writes the image off
	 * the UI thread with saveImage. When the file exists, done opens the composer with the image.
	 * The done call arrives on saveImage's worker thread.
	 */
	public void tweetFabric(final BaseActivity activity, final String text,
			View view) {
		final SocialUtil.SocialUtilHandler<File> handler = new SocialUtil.SocialUtilHandler<File>() {
			@Override
			public void done(File file) {
				super.done(file);
				Log.e("SocialUtil", "path: " + file.getAbsolutePath());
				tweetFabric(activity, text, file);
			}
		};
		Bitmap bmp = ImageUtils.getInstance(activity).takeScreenshot(view,
				view.getWidth(), view.getHeight());
		saveImage(bmp, handler);
	}

	/**
	 * Attaches the saved file to the composer as a file Uri along with the text.
	 */
	public void tweetFabric(BaseActivity activity, String text, File file) {
		TweetComposer.Builder builder = new TweetComposer.Builder(activity)
				.text(text).image(Uri.fromFile(file));
		builder.show();
	}

	public void tweetFabric(BaseActivity activity, String text) {
		TweetComposer.Builder builder = new TweetComposer.Builder(activity)
				.text(text);
		builder.show();
	}

	/**
	 * A null bitmap only shows a toast, and the handler is never called. Otherwise a new thread
	 * compresses the bitmap to JPEG at quality 85 in memory and writes it to a random UUID .jpg
	 * file in the root of external storage. It then calls done with the File, or done with an
	 * empty String if an IOException occurs.
	 */
	public void saveImage(final Bitmap b,
			final SocialUtil.SocialUtilHandler<File> handler) {
		if (b == null) {
			Toast.makeText(activity, "Debes esperar a que se descargue la imagen ",Toast.LENGTH_LONG).show();
			return;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				File myPath = null;
				try {

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();

					File file_path = Environment.getExternalStorageDirectory();
					myPath = new File(file_path, UUID.randomUUID().toString()
							+ ".jpg");

					b.compress(Bitmap.CompressFormat.JPEG, 85, bytes);

					// createNewFile returns false when the file already exists. The stream opened
					// next overwrites it either way.
					myPath.createNewFile();

					FileOutputStream fOut = new FileOutputStream(myPath);

					fOut.write(bytes.toByteArray());

					fOut.flush();

					fOut.close();

					handler.done(myPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					handler.done("");
				} catch (IOException e) {
					e.printStackTrace();
					handler.done("");
				}
			}
		});
		t.start();
	}

	/**
	 * Every method has an empty body, so a caller overrides only the ones it needs. searchplayers
	 * calls only loaded with a single object, and error.
	 */
	public static abstract class Handler<T> {
		public void loaded(T object) {
		};

		public void loaded(List<T> list, String urlToPredictive) {
		};

		public void loaded(List<T> list) {
		};

		public void error(String message) {
		};

	}

	/**
	 * A listener contract with one overload for the parsed JSONObject on success and one for the
	 * exception on failure.
	 */
	public interface OnTaskCompleted {
		void onTaskCompleted(JSONObject json);

		void onTaskCompleted(Exception exception);
	}

}
