/*
 * Runs the login screen, letting the user sign in through a Facebook Graph request or skip to an
 * anonymous login, then opens HomeActivity. initApp builds a device id, sizes the logo and starts
 * push registration, and only the registration listener calls init, which wires both buttons and
 * starts the background animation. Each button path calls ServiceManager.login, stores the answer
 * in UserPreference, blocks outdated app versions and then calls loadSettingsNewLogin. That method
 * reads the cached "login" response from ServiceOffline, turns its listSetting entries into push
 * flags for GlobalData and opens HomeActivity. The fields regId, iddevice, versionCode and the
 * name and mail strings are filled by earlier steps and read by later ones.
 */
package com.dalnenia.copaamerica.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.auth.FacebookHandle;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.facebook.CallbackManager;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.User;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.services.ServiceOffline;
import com.dalnenia.copaamerica.util.GCM;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.util.Utils;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


	/**
	 * Created only in init, so authFacebook depends on the registration listener having run init
	 * first.
	 */
	private AQuery aq;

	/**
	 * Passed as the device type argument to both login calls.
	 */
	private final String DEVICE_TYPE = "1";
	/**
	 * Stays empty until onRegisterCompleted, so after a registration error both login calls send
	 * an empty push id.
	 */
	private String regId="";
	private String facebookId="";
	private String iddevice;
	/**
	 * Filled by the Graph callback and cleared by loginStantard; loadSettingsNewLogin joins nombre
	 * and apellido with a space for the name kept in GlobalData.
	 */
	private String nombre="",apellido="",email="";

	/**
	 * init runs once registration ends. On error a toast is shown and init runs all the same, with
	 * no push id.
	 */
	private GCM.GCMRegisterListener gcmListener = new GCM.GCMRegisterListener() {
		@Override
		public void onRegisterCompleted(boolean newRegister, String registerId) {
			Log.e("GCM:", "onRegisterCompleted: " + registerId );

			// Kept in a field because the login calls read regId later, when a button is pressed.
			regId = registerId;

			UserPreference.setIdRegister(registerId,LoginActivity.this);
			// Posted to the UI thread because init dismisses the dialog, wires listeners and
			// starts view animations.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					init();
				}
			});
		}

		@Override
		public void onError(String error) {
			Log.e("GCM:", "onError retry: " + error );
			Toast.makeText(LoginActivity.this, "Sin conexión a Internet", Toast.LENGTH_LONG).show();
			init();
		}
	};


	/**
	 * 0/1 flags for GlobalData.setPush; loadSettingsNewLogin only raises them to 1 and never
	 * resets them, so a second run in the same activity keeps earlier 1s.
	 */
	private int inc_gol=0;
	private int inc_roja=0;
	private int inc_amarilla=0;
	private int inc_inicio=0;
	private int inc_descanso=0;
	private int inc_fin=0;

	private CustomProgressDialog progress = null;
	/**
	 * Stays 0 when version_app has no dot, and a 0 turns off the new-version check in both login
	 * paths.
	 */
	private int versionCode=0;
	/**
	 * Holds the last cached login response; if the cache later returns null, loadSettingsNewLogin
	 * still parses this earlier object.
	 */
	private JSONObject json=null;


	@Override
	public void initApp() {
		setContentView(R.layout.activity_login);
		callbackManager = CallbackManager.Factory.create();
		progress = new CustomProgressDialog(this);
		getSupportActionBar().hide();

		ImageView bannerlogin1 = (ImageView) findViewById(R.id.bannerlogin1);
		ImageView bannerlogin2 = (ImageView) findViewById(R.id.bannerlogin2);
		ImageView bannerlogin3 = (ImageView) findViewById(R.id.bannerlogin3);

		ImageView logo_image = (ImageView) findViewById(R.id.logo_image);

		// Tablets get a logo half the calcSize value used on phones, 20 against 40.
		if (IS_TABLET) {
			//Ubico según tamaño para que funcione en todos
			logo_image.getLayoutParams().width = calcSize(20); //ancho
			logo_image.getLayoutParams().height = calcSize(20); //alto

		} else {
			logo_image.getLayoutParams().width = calcSize(40); //ancho
			logo_image.getLayoutParams().height = calcSize(40); //alto
		}

		// Creo UUID para identificar dispositivo
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// String concatenation turns a null id or serial into the text "null", so hashCode is
		// never called on null here.
		final String tmDevice, tmSerial;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		String androidId = Utils.getIdDevice(getApplicationContext());
		// High 64 bits come from the hash of the Android id; low bits combine the device id hash
		// shifted left 32 with the SIM serial hash through OR.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		// Removing the four dashes leaves 32 hex digits, stored so both login paths can send the
		// same id.
		iddevice = deviceUuid.toString().replace("-","");
		UserPreference.setIdDevice(iddevice, getApplication());

		if ( getResources().getString(R.string.version_app).contains(".")) {
			// Drops the dots and parses the rest, so "2.1.0" becomes 210; this is the number
			// compared with the server's version.
			versionCode = Integer.parseInt(getResources().getString(R.string.version_app).replace(".", ""));
		}

		// Only the first banner stays visible; the second and third start fully transparent.
		bannerlogin2.setAlpha(0f);
		bannerlogin3.setAlpha(0f);


		TextView txtTitleFacebook = (TextView) findViewById(R.id.txtTitleFacebook);
		txtTitleFacebook.setTypeface(Typeface.createFromAsset(getAssets(), "DINNextLTPro-Condensed.otf"));
		txtTitleFacebook.setText(Html.fromHtml("INICIAR SESIÓN CON <b>FACEBOOK</b>"));


		GCM gcm = new GCM(this);
		gcm.setGCMListener(gcmListener);
		gcm.setSenderId("YOUR_GCM_SENDER_ID");
		// Nothing else in initApp calls init, so the buttons stay inert until the listener reports
		// success or error.
		gcm.register();

	}

	private void init(){


		try {
			// Wrapped so that a failing dismiss is only logged and the rest of init still runs.
			progress.dismiss();
		}catch (Exception e){
			e.printStackTrace();
			Log.e("LOGIN", e.getMessage());
		}

		aq = new AQuery(this);

		((GlobalData)getApplication()).sendAnaliticsScreen("Vista Login");

		int images [] = new int[2];
		images[0]=R.drawable.login_a_min;
		images[1]=R.drawable.login_b_min;

		// Starts at index 0 with forever set, so the two backgrounds alternate for as long as the
		// view lives.
		animate((ImageView) findViewById(R.id.imageView_fondo_login), images, 0, true);


		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					"com.dalnenia.copaamerica",
					PackageManager.GET_SIGNATURES);
			// Takes a SHA digest of each signing certificate, Base64-encodes it and writes it to
			// the log; nothing else uses the result.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.e("KEY HASH:",sign);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}


		TextViewCustom loginOmitir = (TextViewCustom) findViewById(R.id.textView_saltar);
		loginOmitir.setType(TextViewCustom.LIGHTCOND);

		// The skip link starts the anonymous path.
		loginOmitir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginStantard();
			}
		});


		//Login Facebook
		ImageView loginFacebook = (ImageView)findViewById(R.id.button_facebook);
		loginFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				authFacebook();
			}
		});

	}




					/**
					 * Shows a non-cancelable progress dialog, then asks the Graph "me" endpoint
					 * for the user through an AQuery auth handle with the email permission. The
					 * callback reads first_name, last_name, email and id and calls loginFacebook;
					 * getString throws when a key is absent and a null object throws too, so a
					 * failed request or a missing email ends in the catch, which closes the dialog
					 * and shows an error.
					 */
					public void authFacebook(){
						progress.show();
						progress.setCancelable(false);
						progress.setCanceledOnTouchOutside(false);

						((GlobalData) getApplication()).sendAnalitics("Login", "Login_Usuario", "Usuario_Facebook");
						FacebookHandle handle = new FacebookHandle(this, "YOUR_FACEBOOK_APP_ID", "email");

						String url = "https://graph.facebook.com/me?feed=email";
						aq.auth(handle).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {


							@Override
							public void callback(String url, JSONObject object, AjaxStatus status) {
								super.callback(url, object, status);
								try {
									//Obtener los datos del Usuario

									nombre = object.getString("first_name");
									apellido = object.getString("last_name");
									email = object.getString("email");
									facebookId = object.getString("id");

									// Stored without a space between first and last name, unlike
									// the GlobalData name set in loadSettingsNewLogin.
									UserPreference.setNombreFacebook(nombre + apellido, getApplication());

									loginFacebook();

								} catch (Exception e) {
									e.printStackTrace();
									progress.dismiss();
									showMessage("Error iniciando sesión. Intente nuevamente");
								}

							}
						});
					}




					/**
					 * Sends the fields filled by authFacebook to ServiceManager.login; the catch
					 * covers only exceptions thrown while issuing the call, not failures reported
					 * later through error.
					 */
					public void loginFacebook() {

						try {

							ServiceManager serviceManger = ServiceManager.getInstance(this);
							serviceManger.login(new ServiceManager.ServiceManagerHandler<User>() {


								@Override
								public void loaded(User data) {
									super.loaded(data);

									UserPreference.setLoginOmitir(false, LoginActivity.this);
									UserPreference.setLoginFacebook(true, LoginActivity.this);
									UserPreference.setDurationSession(new Date().getTime(), LoginActivity.this);
									// Only this path stores user id, names and mail; the skip path
									// leaves them as they were.
									UserPreference.setIdUser(data.getIduser(), LoginActivity.this);
									UserPreference.setIdDevice(iddevice, LoginActivity.this);
									UserPreference.setIdFacebook(facebookId, LoginActivity.this);
									UserPreference.setCheckVersion(data.getVersionApp(), LoginActivity.this);
									UserPreference.setCheckVersionInt(data.getVersionAppInt(), LoginActivity.this);
									UserPreference.setNameUser(nombre, LoginActivity.this);
									UserPreference.setLastNameUser(apellido, LoginActivity.this);
									UserPreference.setMailUser(email, LoginActivity.this);


									Log.e("Id Facebook", facebookId);

									// With versionCode 210 and a server value of 220 the user is
									// stopped with the update message; with 210 or higher the
									// settings load.
									if (versionCode < UserPreference.isCheckVersionInt(LoginActivity.this) && versionCode != 0) {

										progress.dismiss();
										showMessage(getString(R.string.error_new_version));


									} else {


										loadSettingsNewLogin();
										// As in loginStantard: closes the dialog on the paths
										// where loadSettingsNewLogin returns early.
										progress.dismiss();

									}

								}


								// A failed login still opens HomeActivity after the error dialog
								// is requested and closes this screen.
								@Override
								public void error(String error) {
									super.error(error);
									showErrorDialog(3);
									startActivity(new Intent(LoginActivity.this, HomeActivity.class));
									overridePendingTransition( R.anim.left_in , R.anim.anim_bottom );
									progress.dismiss();
									finish();
								}
							}, facebookId, nombre, apellido,email, regId, DEVICE_TYPE, "true", "" + versionCode, iddevice);



						} catch (Exception e) {

							e.printStackTrace();
							showMessage("Error en login, intente nuevamente");
							progress.dismiss();
						}


					}


					/**
					 * Same server call as the Facebook path, but with empty Facebook id, names and
					 * mail.
					 */
					public void loginStantard() {

						progress.show();
						progress.setCancelable(false);
						progress.setCanceledOnTouchOutside(false);

						((GlobalData)getApplication()).setName_user("");
						((GlobalData)getApplication()).setId_facebook("");
						// Clearing these makes loadSettingsNewLogin store a name of a single space
						// in GlobalData.
						nombre="";
						apellido="";
						email="";

						((GlobalData)getApplication()).sendAnalitics("Login", "Login_Usuario","Usuario_Omitir");

						ServiceManager serviceManager = ServiceManager.getInstance(this);
						serviceManager.login(new ServiceManager.ServiceManagerHandler<User>() {

							@Override
							public void loaded(User data) {
								super.loaded(data);


								// Marks the session as skipped so later reads of UserPreference
								// can tell it apart from a Facebook login.
								UserPreference.setLoginOmitir(true,LoginActivity.this);
								UserPreference.setLoginFacebook(false, LoginActivity.this);
								UserPreference.setDurationSession(new Date().getTime(), LoginActivity.this);
								UserPreference.setIdDevice(iddevice,LoginActivity.this);
								UserPreference.setIdFacebook("", LoginActivity.this);
								UserPreference.setCheckVersion(data.getVersionApp(), LoginActivity.this);
								UserPreference.setCheckVersionInt(data.getVersionAppInt(), LoginActivity.this);


								// Same version rule as the Facebook path: an app version below the
								// server's integer blocks entry unless versionCode is 0.
								if (versionCode < UserPreference.isCheckVersionInt(LoginActivity.this) && versionCode != 0) {

									progress.dismiss();
									showMessage(getString(R.string.error_new_version));

								} else {

									loadSettingsNewLogin();
									progress.dismiss();
								}
							}


							@Override
							public void error(String error) {
								super.error(error);

								Log.e("Error login standar", "- " + error );

								showErrorDialog(3);
								startActivity(new Intent(LoginActivity.this, HomeActivity.class));
								overridePendingTransition( R.anim.left_in , R.anim.anim_bottom );
								progress.dismiss();
								finish();
							}
						}, "", "", "", "",regId,DEVICE_TYPE, "true", "" + versionCode,iddevice);

					}


	/**
	 * Shows a single-button alert titled "Error"; pressing OK only closes it.
	 */
	public void showMessage(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this)
				.setTitle("Error")
				.setMessage(message)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.dismiss();
								dialog.cancel();

							}
						})
				.setIcon(android.R.drawable.ic_dialog_alert);
		builder.show();

	}


		/**
		 * Reads the cached "login" answer from ServiceOffline and returns at once when it has an
		 * "Error" key, leaving the progress dialog to the caller. With no cache and no earlier
		 * json it only logs.
		 */
		public void loadSettingsNewLogin(){


			String filename = "copa.america";
			String method = "login";



			if(ServiceOffline.getMethodObject(getApplicationContext(),filename,method)!=null){
				if (ServiceOffline.getMethodObject(getApplicationContext(), filename, method).has("Error")) {

					return;

				}else{

					json = ServiceOffline.getMethodObject(getApplicationContext(), filename, method);

				}

			}

			if(json!=null) {



				try {


					// Throws, and so reaches the catch, when data or listSetting is missing.
					JSONArray listSetting = json.getJSONObject("data").getJSONArray("listSetting");


					// Each entry is matched by the title of its notification type, and a flag is
					// raised only when that entry's status is true; titles that match none of the
					// five are ignored.
					for(int i=0;i<listSetting.length();i++) {

						if(listSetting.getJSONObject(i).getJSONObject("idNotificationType_NotificationType").getString("title").equals("Goooolazo!!")) {
							if(listSetting.getJSONObject(i).getBoolean("status")){
								inc_gol = 1;
							}

						}

						if( listSetting.getJSONObject(i).getJSONObject("idNotificationType_NotificationType").getString("title").equals("Expulsado") ) {
							if(listSetting.getJSONObject(i).getBoolean("status")) {
								inc_roja = 1;
							}

						}

						if( listSetting.getJSONObject(i).getJSONObject("idNotificationType_NotificationType").getString("title").equals("Amonestado") ) {
							if(listSetting.getJSONObject(i).getBoolean("status")) {
								inc_amarilla = 1;
							}

						}

						if( listSetting.getJSONObject(i).getJSONObject("idNotificationType_NotificationType").getString("title").equals("Pitazo Inicial") ) {
							if(listSetting.getJSONObject(i).getBoolean("status")) {
								inc_inicio = 1;
							}

						}

						if( listSetting.getJSONObject(i).getJSONObject("idNotificationType_NotificationType").getString("title").equals("Pitazo Final") ) {
							if(listSetting.getJSONObject(i).getBoolean("status")) {
								inc_fin = 1;
							}

						}


					}


					//Configuracion de Push
					((GlobalData)getApplication()).setPush(inc_inicio,inc_fin,inc_roja,inc_amarilla,inc_gol);
					((GlobalData)getApplication()).setName_user(nombre + " " + apellido);
					((GlobalData)getApplication()).setConfiguracion(listSetting.toString());
					Intent intent = new Intent(this,HomeActivity.class);
					// CLEAR_TOP with NEW_TASK starts HomeActivity and clears activities above it;
					// finish then removes this screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if(progress!=null){
						progress.dismiss();
					}

					startActivity(intent);

					finish();


				} catch (Exception e) {

					e.printStackTrace();


					Log.e("Error en LoadSettting", "-----> " + e.getMessage());


					progress.dismiss();

				}

			}else{


				Log.e("No no no ", "no no no no");

			}
		}





	/**
	 * Loads images[imageIndex] into the view, then runs a 3000 ms decelerating fade-in together
	 * with a 500 ms accelerating fade-out that starts at 6000 ms. The set is built with false so
	 * each part keeps its own interpolator; when it ends, the listener starts the next image or
	 * goes back to index 0 when forever is true.
	 */
	private void animate(final ImageView imageView, final int images[], final int imageIndex, final boolean forever) {

		int fadeInDuration = 3000; // Configure time values here

		int fadeOutDuration = 500;
		imageView.setVisibility(View.INVISIBLE);    //Visible or invisible by default
		imageView.setImageResource(images[imageIndex]);
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setInterpolator(new DecelerateInterpolator());
		fadeIn.setDuration(fadeInDuration);


		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(6000);



		fadeOut.setDuration(fadeOutDuration);




		AnimationSet animation = new AnimationSet(false);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.setRepeatCount(1);
		imageView.setAnimation(animation);



		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// With two images, index 0 moves on to 1, and index 1 wraps to 0 only when forever
				// is set.
				if (images.length - 1 > imageIndex) {
					animate(imageView, images, imageIndex + 1, forever); //Calls itself until it gets to the end of the array
				} else {
					if (forever) {
						animate(imageView, images, 0, forever);  //Calls itself to start the animation all over again in a loop if forever = true
					}
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
	}





	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button
		if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
			this.onBackPressed();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Calls finish after the default back action so the login screen is closed.
		super.onBackPressed();
		finish();

	}





	}
