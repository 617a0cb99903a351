/*
 * Decides where the app goes at launch: the tutorial on the first run, the login screen when no
 * login choice is stored, or the home screen after a server login. When a login choice exists, GCM
 * registration comes first. Its listener stores the push id, builds a device id and a numeric
 * version in loadData, and compares them in checkAndUpdateLogin with the values saved last time to
 * choose which login call to make. Each path ends by starting another activity and finishing this
 * one, some after a 3-second delay posted to the shared handler while the splash dialog is
 * showing. A server version higher than the local one ends the path in a dialog pointing to the
 * store instead.
 */
package com.dalnenia.copaamerica.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.auth.FacebookHandle;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.dialog.SplashDialog;
import com.dalnenia.copaamerica.model.User;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.GCM;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.util.Utils;

import java.net.URLEncoder;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	/**
	 * Created while the activity is built, so posted runnables run on the main thread. The splash
	 * runnable clears every pending post on it.
	 */
	private android.os.Handler handler = new Handler();

	// Leaves the splash for the login screen
	private Runnable splash = new Runnable() {
		@Override
		public void run() {
			dismissSplashDialog();
			startActivity(new Intent(SplashActivity.this,
					LoginActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
			// Drops any other runnable still queued on the handler, so nothing navigates again
			// after this activity finishes.
			handler.removeCallbacksAndMessages(null);
			finish();
		}
	};
	private SplashDialog splashDialog;
	
    private AQuery aq;
    
    /**
     * Results of checkAndUpdateLogin. They are plain codes, not bit flags, and only one is
     * returned: the last change found.
     */
    private static final int CHANGE_NOTHING = 0x000;
	private static final int CHANGE_VERSION = 0x001;
	private static final int CHANGE_PUSH = 0x002;
	private static final int CHANGE_SESSION = 0x003;
	
	private UUID deviceUuid;
	private TelephonyManager tm;
	/**
	 * Filled by loadData. iddevice is the 32-hex-digit device id sent with every login.
	 */
	private String tmDevice, tmSerial, androidId, iddevice;
	private final String EMPTY = "";
	/**
	 * Sent as the device-type argument of every login call.
	 */
	private final String DEVICE_TYPE = "1";

	private boolean isLogin = true;
	/**
	 * nombre, apellido, email and facebookId are filled from the Graph reply in authFacebook; they
	 * stay empty for a standard login.
	 */
	private String regId = EMPTY, nombre = EMPTY, apellido = EMPTY, email = EMPTY,id, facebookId = EMPTY;
	/**
	 * Stays 0 until loadData parses it, and a 0 skips the update check after login.
	 */
	private int versionCode = 0;	

	private ProgressDialog progress = null;
		
	private boolean noticia=false, video=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			Log.e("URI",uri.toString());
			if(uri.toString().contains("noticia")){
				noticia = true;
				id=uri.toString().replace("dltvn://noticia/", "");
			}else if(uri.toString().contains("video")){
				video = true;
				id=uri.toString().replace("dltvn://video/", "");
			}
		}
	}
	
	/**
	 * Used when a Facebook login is already stored: opens Home at once, with no server call and no
	 * delay.
	 */
	private void checkLoginFacebook(){
		Log.e("checkLoginFacebook","checkLoginFacebook");
		startActivity(new Intent(SplashActivity.this, 
				HomeActivity.class));
		overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
		finish();
	}

	@Override
	public void initApp() {
		// The first run opens the tutorial first; its OK comes back here with the flag cleared.
		if (UserPreference.isFirstTime(this)) {
			UserPreference.setFirstTime(false, this);
			startActivity(new Intent(this, TutorialActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
			finish();
			return;
		}
		// Must exist before authFacebook, which sends its Graph request through it.
		aq = new AQuery(this);
		// When neither isLoginFacebook nor isLoginOmitir is set, no push registration or server
		// login happens, and the login screen opens after 3 seconds.
		if(!UserPreference.isLoginFacebook(this) && !UserPreference.isLoginOmitir(this)){
			isLogin = false;
			dismiss(true);
		} else {
			// The rest of the flow waits for gcmListener, which receives either the registration
			// id or an error.
			GCM gcm = new GCM(this);
			gcm.setGCMListener(gcmListener);
			gcm.setSenderId("YOUR_GCM_SENDER_ID");
			gcm.register();
		}
		
		// dismiss(true) only posts to the handler, so this dialog exists by the time the splash
		// runnable animates it away.
		splashDialog = new SplashDialog(this);
		splashDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the dialog so it does not outlive the window. A failure is only logged, and the
		// splash field is cleared.
		try {
			if (splashDialog != null && splashDialog.isShowing()) {
				splashDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
			splash = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (splashDialog != null && splashDialog.isShowing()) {
				splashDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
			splash = null;
		}
	}

	/**
	 * true shows the login screen after 3 seconds through the splash runnable. false opens Home at
	 * once and leaves the splash dialog alone.
	 */
	public void dismiss(boolean isActive) {
		if (isActive) {
			handler.postDelayed(splash, 3000);
		}else{
            startActivity(new Intent(SplashActivity.this,
                    HomeActivity.class));
            overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
			finish();
        }
	}

	private void dismissSplashDialog() {
		if (splashDialog != null && splashDialog.isShowing()) {
			splashDialog.animateDismiss();
		}
	}


	/**
	 * Must run after the push id is stored, because regId is read back from UserPreference here.
	 * It must also run before checkAndUpdateLogin, which compares regId and versionCode.
	 */
	private void loadData() {
		regId = UserPreference.idRegister(getApplication());
		tm = (TelephonyManager) getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		// Concatenating with an empty string turns a null id or serial into the text null, so
		// hashCode below never sees null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = Utils.getIdDevice(getApplicationContext());
		// The high 64 bits come from the Android id hash. The low 64 bits join the device id hash,
		// shifted into the upper half, with the SIM serial hash. Equal inputs give an equal id on
		// every launch.
		deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		// Removing the dashes leaves 32 hex digits, which are saved and sent as the device id.
		iddevice = deviceUuid.toString().replace("-", "");
		UserPreference.setIdDevice(iddevice,getApplication());
		// Dots are dropped before parsing, so a version_app of 1.2.3 gives 123. Any other
		// non-digit makes parseInt throw.
		versionCode = Integer.parseInt(getResources().getString(R.string.version_app).replace(".", ""));
	}

	// Stores the current push id and version; returns what changed since the last launch
	private int checkAndUpdateLogin() {
		// Each later check overwrites ret, so a version change hides a push change and a missing
		// session hides both. Callers only test against CHANGE_NOTHING. On a first launch the
		// stored version is empty, so a change is always reported.
		int ret = CHANGE_NOTHING;

		final SharedPreferences.Editor editor;
		// Mode 0 is private. The store holds the push id and version seen at the previous check.
		SharedPreferences store =getSharedPreferences("Login", 0);
		editor = store.edit();
		String oldPush = store.getString("push", EMPTY);
		String oldVersion = store.getString("version", EMPTY);

		if (!oldPush.equals(regId)) {
			ret = CHANGE_PUSH;
			editor.putString("push", regId).commit();
		}

		if (!oldVersion.equals("" + versionCode)) {
            Log.e("SplashActivity","version changed! " + versionCode);
			ret = CHANGE_VERSION;
			editor.putString("version", "" + versionCode).commit();
		}
		// A missing session forces a server login even when nothing else changed.
		if(!UserPreference.isSession(this))
			ret = CHANGE_SESSION;
        Log.e("SplashActivity","checkAndUpdateLogin: "+ret);
		return ret;
	}
	
	
	/**
	 * Server login with no Facebook data. Success stores the session start and the server version,
	 * then compares it with the local one.
	 */
	public void loginStantard(){
		((GlobalData) getApplication()).setName_user("");
    	((GlobalData) getApplication()).setId_facebook("");
    	nombre="";
    	apellido="";
    	email="";
    	((GlobalData) getApplication()).sendAnalitics("Login", "Login_Device", "Login Device");
    	try {
    		ServiceManager serviceManager = ServiceManager.getInstance(SplashActivity.this);
    		// The four empty strings stand for the Facebook id and profile fields. Then come the
    		// push id, the device type, the literal true, the version as text and the device id.
    		serviceManager.login(new ServiceManager.ServiceManagerHandler<User>() {
    			@Override
    			public void loaded(User data) {
    				super.loaded(data);
    				Log.e("Login Standar", "ok ");
    				UserPreference.setDurationSession(new Date().getTime(),getApplication());
    				UserPreference.setIdDevice(iddevice, getApplication());
					UserPreference.setIdFacebook("", getApplication());
					UserPreference.setCheckVersion(data.getVersionApp(), getApplication());
					UserPreference.setCheckVersionInt(data.getVersionAppInt(), getApplication());
					// Example: local 123 against server 124 shows the update dialog and never
					// opens Home. A local 0 skips the check.
					if(versionCode < UserPreference.isCheckVersionInt(getApplication()) && versionCode!=0){
						showMessage(getString(R.string.error_new_version));
					}else{
						Runnable r = new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(SplashActivity.this,
										HomeActivity.class));
								overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
								finish();
							}
						};
						handler.postDelayed(r, 3000);
					

					}

    			}
    			// A failed login still records a session start and opens Home at once, without the
    			// version check.
    			@Override
    			public void error(String error) {
    				super.error(error);
    				Log.e("Login Standar error", "-> "+error);
    				UserPreference.setDurationSession(new Date().getTime(),getApplication());
    				UserPreference.setIdDevice(iddevice, getApplication());
					UserPreference.setIdFacebook("", getApplication());
					startActivity(new Intent(SplashActivity.this,
							HomeActivity.class));
					overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
					finish();
    			}
    		},"", "", "", "", regId, DEVICE_TYPE, "true", ""+versionCode, iddevice);
    	} catch (Exception e) {
    		// An exception here leaves no navigation pending, so the activity stays on the splash.
    		e.printStackTrace();
    	}
	}


	/**
	 * Update prompt. Ok opens the app's store page without finishing this activity; No gracias
	 * finishes it.
	 */
	public void showMessage(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SplashActivity.this)
				.setTitle(getString(R.string.app_name))
				.setMessage(msg)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
						Log.e("SplashActivity","url: https://play.google.com/store/apps/details?id=" + getPackageName());
						startActivity(intent);
					}
				})
				.setNegativeButton("No gracias", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
						finish();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert);
		builder.show();
	}
	
	
	/**
	 * Server login with the profile read by authFacebook. Success stores the returned user id and
	 * the profile fields; failure opens Home without storing anything.
	 */
	public void loginFacebook(){
		try {
			ServiceManager serviceManger = ServiceManager.getInstance(SplashActivity.this);
			// Names are URL-encoded as UTF-8, while the email uses the default-charset encode
			// overload. An encoding failure is caught below, and nothing navigates.
			serviceManger.login(new ServiceManager.ServiceManagerHandler<User>() {
				@Override
				public void loaded(User data) {
					super.loaded(data);
					Log.e("Login Facebook", "ok");
					UserPreference.setDurationSession(new Date().getTime(),getApplication());
					UserPreference.setIdUser(data.getIduser(), getApplication());
					UserPreference.setIdDevice(iddevice, getApplication());
					UserPreference.setIdFacebook(facebookId, getApplication());
					UserPreference.setCheckVersion(data.getVersionApp(), getApplication());
					UserPreference.setCheckVersionInt(data.getVersionAppInt(), getApplication());
					UserPreference.setNameUser(nombre, getApplication());
					UserPreference.setLastNameUser(apellido, getApplication());
					UserPreference.setMailUser(email, getApplication());
					if(versionCode < UserPreference.isCheckVersionInt(getApplication()) && versionCode!=0){
						showMessage(getString(R.string.error_new_version));
					}else{
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(SplashActivity.this,
										HomeActivity.class));
								overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
								finish();
							}
						}, 3000);
					}
				}
				@Override
				public void error(String error) {
					super.error(error);
					Log.e("Login Facebook error","-> "+error);
					startActivity(new Intent(SplashActivity.this,
							HomeActivity.class));
					overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
					finish();
				}
			},facebookId, URLEncoder.encode(nombre, "UTF-8"), URLEncoder.encode(apellido , "UTF-8"), URLEncoder.encode(email) , regId, DEVICE_TYPE,"true", ""+versionCode, iddevice);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Loginfb error catch ","-> "+e.getMessage());
		}
	}
	
	
	/**
	 * Needs aq from initApp. iddevice and regId are used as loadData last set them.
	 */
	public void authFacebook(){
		final String url = "https://graph.facebook.com/me?feed=email";
		FacebookHandle fh = new FacebookHandle(SplashActivity.this, "YOUR_FACEBOOK_APP_ID", "email");
		aq.auth(fh).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				super.callback(url, json, status);
				try {
					// A null reply or a missing field throws here and ends in showErrorDialog(3)
					// instead of any navigation.
					nombre=json.getString("first_name");
					apellido=json.getString("last_name");
					email=json.getString("email");
					facebookId=json.getString("id");
					Log.e("data", nombre+" "+apellido+" "+email);
					Log.e("data", email+" "+facebookId);
					// First and last name are saved joined with no space.
					UserPreference.setNombreFacebook(nombre+apellido, SplashActivity.this);
					// The server is contacted only when the push id, version or session changed.
					// Otherwise the profile is stored locally, with the Facebook id as user id and
					// the local version, and Home opens after 3 seconds.
					if(checkAndUpdateLogin() != CHANGE_NOTHING){
						loginFacebook();
					} else {
						UserPreference.setIdUser(facebookId, SplashActivity.this);
						UserPreference.setIdDevice(iddevice, SplashActivity.this);
						UserPreference.setIdFacebook(facebookId, SplashActivity.this);
						UserPreference.setCheckVersion(String.valueOf(versionCode), SplashActivity.this);
						UserPreference.setNameUser(nombre, SplashActivity.this);
						UserPreference.setLastNameUser(apellido, SplashActivity.this);
						UserPreference.setMailUser(email, SplashActivity.this);
						Runnable r = new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(SplashActivity.this,
										HomeActivity.class));
								overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
								finish();
							}
						};
						handler.postDelayed(r, 3000);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showErrorDialog(3);
					runOnUiThread(new Runnable() {
						public void run() {
							if (progress != null) {
								progress.dismiss();
							}
						}
					});
				}
			}
		});
	}
	

	/**
	 * Continues the flow started in initApp once push registration finishes.
	 */
	private GCM.GCMRegisterListener gcmListener = new GCM.GCMRegisterListener() {
		@Override
		public void onRegisterCompleted(boolean newRegister, String registerId) {
			Log.e("GCM:", "onRegisterCompleted: " + registerId);
			// Stored before loadData, which reads the id back from UserPreference into regId.
			regId = registerId;
			UserPreference.setIdRegister(registerId,SplashActivity.this);
			loadData();
			// A stored Facebook login goes straight to Home; changes are checked only otherwise.
			if (UserPreference.isLoginFacebook(SplashActivity.this)) {
				checkLoginFacebook();
			} else if(checkAndUpdateLogin() != CHANGE_NOTHING){
				loginStantard();
			} else{
				ServiceManager serviceManager = ServiceManager.getInstance(SplashActivity.this);
				serviceManager.login(new ServiceManager.ServiceManagerHandler<User>() {
					@Override
					public void loaded(User data) {
						super.loaded(data);
						UserPreference.setDurationSession(new Date().getTime(),getApplication());
						UserPreference.setIdDevice(iddevice, getApplication());
						UserPreference.setIdFacebook("", getApplication());
						UserPreference.setCheckVersion(data.getVersionApp(), getApplication());
						UserPreference.setCheckVersionInt(data.getVersionAppInt(), getApplication());
						Log.e("LoginActivity", "v:" + UserPreference.isCheckVersionInt(getApplication()));
						if(versionCode < UserPreference.isCheckVersionInt(getApplication()) && versionCode!=0){
							showMessage(getString(R.string.error_new_version));
						}else{
							Runnable r = new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(SplashActivity.this,
											HomeActivity.class));
									overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
									finish();
								}
							};
							handler.postDelayed(r, 3000);
						}
					}
					// Unlike the error path in loginStantard, nothing is stored before Home opens.
					@Override
					public void error(String error) {
						super.error(error);
						Log.e("Login Standar error", "-> "+error);
						startActivity(new Intent(SplashActivity.this,
								HomeActivity.class));
						overridePendingTransition(R.anim.left_in, R.anim.anim_bottom);
						finish();
					}
				}, "", "", "", "", regId, DEVICE_TYPE, "true", "" + versionCode, iddevice);
			}
		}

		@Override
		public void onError(String error) {
			// No login can follow without a registration: Home opens, as when the login fails.
			Log.e("GCM:", "onError retry: " + error);
			dismiss(false);
		}
	};

	private Boolean salto = false;

	/**
	 * Wipes the preference files copaamerica, copa.america and user, and sets both login flags
	 * false so that initApp's check finds no stored login.
	 */
	private void clearData() {
		SharedPreferences sharedPreferences = getSharedPreferences("copaamerica", MODE_PRIVATE);  
        Editor editor = sharedPreferences.edit();  
        editor.clear();  
        editor.commit(); 
        UserPreference.setLoginFacebook(false, getApplication());
        UserPreference.setLoginOmitir(false, getApplication());
        SharedPreferences sharedPreferences2 = getSharedPreferences("copa.america", MODE_PRIVATE);  
        Editor editor2 = sharedPreferences2.edit();  
        editor2.clear();  
        editor2.commit(); 
        
        SharedPreferences spUser = getSharedPreferences("user", MODE_PRIVATE);
        Editor edUser = spUser.edit();
        edUser.clear();
        edUser.commit();
	}
}
