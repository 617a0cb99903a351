/*
 * Shows a dialog with no title bar that offers two ways to confirm the user as a customer, plus a
 * cancel link. The first image posts a token from GlobalData.make_token to a remote token service
 * through AQuery. On a Status of "1" it URL-encodes the returned Response and opens a
 * LoginMovistarWeb child dialog, whose own delegate reports back here. The second image checks
 * GlobalData.isMovistar and either records a smartphone registration or shows the
 * mesaje_no_eres_usuario notice. Each positive outcome stores the customer flag through
 * UserPreference, and outcomes are passed on to delegatePopupMovistar, which callers set through
 * setDelegatePopupMovistar before showing the dialog.
 */
package com.dalnenia.copaamerica;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.delegates.DelegatePopupMovistar;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.util.UserPreference;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupClienteMovistar extends DialogFragment {

public Context context;
/**
 * progress is the spinner shown while the token request runs; otherProgress is a spinner a caller
 * may hand in, and it is closed once this view exists.
 */
public ProgressDialog progress , otherProgress;
private AQuery aq;
/**
 * Holds the make_token value until a successful reply overwrites it with the encoded Response.
 */
private String token = "";
public String video = "";
public String urlVideo = null;

private LoginMovistarWeb loginMovistarWeb;
public DelegatePopupMovistar delegatePopupMovistar;

/**
 * The no-title style must be set before the dialog is created, so it is applied in the
 * constructor.
 */
public PopupClienteMovistar() {
    setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
}

@Override
public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept so that onCreateView and the callbacks can build the ProgressDialog and AQuery and
    // write UserPreference.
    context = activity;
}


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         final Bundle savedInstanceState) {


    final View rootView = inflater.inflate(R.layout.popup_cliente_movistar,
            container, false);

    TextViewCustom textView = (TextViewCustom) rootView.findViewById(R.id.textView);
    textView.setType(TextViewCustom.BOLDCOND);
    TextViewCustom cancelar = (TextViewCustom) rootView.findViewById(R.id.cancelar);
    cancelar.setType(TextViewCustom.BOLDCOND);

    progress = new ProgressDialog(context);
    aq = new AQuery(context);

    loginMovistarWeb = new LoginMovistarWeb();


    // A translucent black backdrop; a touch outside cancels the dialog, which runs onCancel and
    // reports closePopupNot.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x55000000));
    getDialog().setCanceledOnTouchOutside(true);

    GlobalData appState = ((GlobalData) getActivity().getApplication());
    token = appState.make_token();


    ImageView imageView_soy_cliente = (ImageView) rootView.findViewById(R.id.imageView_soy_cliente);
    imageView_soy_cliente.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The spinner cannot be cancelled, so the user waits for the reply; each branch of the
            // callback dismisses it.
            progress.show();
            progress.setContentView(R.layout.progress_dialog);
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);


            // Both web-login outcomes close the spinner and this dialog before passing the result
            // on; only closePopup also marks the user as a customer.
            loginMovistarWeb.setDelegate(new DelegatePopupMovistar() {

                @Override
                public void closePopup() {

                    progress.dismiss();
                    dismissProgress();
                    UserPreference.setUserMovistar(true,context);
                    delegatePopupMovistar.closePopup();
                }

                @Override
                public void closePopupNot() {

                    progress.dismiss();
                    dismissProgress();


                    delegatePopupMovistar.closePopupNot();

                }

            });


            String url = "https://www.movistartvgo.com.pe/auth/Services/CMService.asmx/getToken";


            Map<String, String> params = new HashMap<String, String>();
            params.put("lstrInput", token);

            // AQuery sends the params map as a POST form and calls back with a null json when the
            // request fails.
            aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    if (json != null) {


                        Log.e("Login Json", json.toString());
                        try {

                            // Only a Status of "1" goes on to the web login; any other status, a
                            // missing key (JSONException) or a null reply just closes the spinner
                            // and leaves this popup open.
                            if (json.getString("Status").equals("1")) {
                                try {

                                    // URLEncoder turns spaces into '+', and the next line turns
                                    // those into %2B; for example "a b+c" becomes "a+b%2Bc" and
                                    // then "a%2Bb%2Bc".
                                    token = URLEncoder.encode(json.getString("Response"), "utf-8");

                                    token = token.replace("+", "%2B");

                                    loginMovistarWeb.setToken(token);

                                    Log.e("Token movistar", token);

                                    // Shown through the child fragment manager, so the login
                                    // dialog is tied to this dialog.
                                    loginMovistarWeb.show(getChildFragmentManager(), "");
                                    progress.dismiss();
                                } catch (UnsupportedEncodingException e) {
                                    progress.dismiss();
                                    e.printStackTrace();
                                }
                            } else {
                                progress.dismiss();
                            }
                        } catch (JSONException e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    } else {
                        progress.dismiss();
                    }
                }

            }.header("header-bla", ServiceManager.value + "/"
                    + context.getResources().getString(R.string.version_app)));

        }
    });

    ImageView imageView_tengo_smartphone = (ImageView) rootView.findViewById(R.id.imageView_tengo_smartphone);
    imageView_tengo_smartphone.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (((GlobalData) getActivity().getApplication()).isMovistar()) {

                ((GlobalData) getActivity().getApplication()).registrar_movistar("smartphone");

                UserPreference.setUserMovistar(true,context);

                // Without a delegate nothing is reported, and the popup stays open even though the
                // preference was saved.
                if(delegatePopupMovistar!=null) {

                    delegatePopupMovistar.closePopup();
                    dismissProgress();
                }
            } else {

                // Non-customers get the notice on top of this popup, which stays open.
                mesaje_no_eres_usuario men = new mesaje_no_eres_usuario();
                men.show(getChildFragmentManager(), "");

            }

        }
    });

    cancelar.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // dismiss() does not run onCancel, so the decline is reported here directly.
            dismiss();

            if(delegatePopupMovistar!=null) {

                delegatePopupMovistar.closePopupNot();
            }

        }
    });

    return rootView;
}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState);
    // Closes the caller's spinner once the popup's view is ready to show.
    if (otherProgress != null) { otherProgress.dismiss(); }
}

@Override
public void onDestroyView() {

    super.onDestroyView();

}

/**
 * Closes this dialog; the delegate callbacks and the smartphone path use it.
 */
public void dismissProgress() {

    dismiss();

}

@Override
public void onCancel(DialogInterface dialog) {

    // Runs on back press or an outside touch and reports the same decline as the cancel link.
    if(delegatePopupMovistar!=null) {
        delegatePopupMovistar.closePopupNot();
    }

    super.onCancel(dialog);
    dismiss();

}

public void setDelegatePopupMovistar(DelegatePopupMovistar delegate){
    delegatePopupMovistar = delegate;
}

}
