/*
 * Shows one player's tournament statistics, built through newInstance from a player id, a team id
 * and a flag. It hides the activity's nav icon while attached, then opens a progress dialog, sizes
 * the header and fetches the player's JSON with AQuery. The callback maps the JSON into a
 * JugadorEstadistica, and setDatos copies it into the views and loads the face and shield images
 * with Picasso. Closing the dialog is shared between setDatos, the static Handler built in
 * onCreateView, the failed-request branch and onDetach. The steps rely on the lifecycle order
 * onAttach, onCreateView, onViewCreated, since each uses fields set by the one before.
 */
package com.dalnenia.copaamerica.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.JugadorEstadistica;
import com.dalnenia.copaamerica.services.ServiceManager;
import com.dalnenia.copaamerica.views.CustomProgressDialog;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDetailsFragment extends Fragment {

    private BaseActivity activity;

    private TextViewCustom textView_nombre_jugador;
    private TextViewCustom textView_jugador_rol;
    private TextViewCustom textView_equipo_jugador;
    private TextViewCustom textView_edad_jugador;
    private TextViewCustom textView_peso_jugador;
    private TextViewCustom textView_estatura_jugador;
    private TextViewCustom textView_jugador_club;
    private TextViewCustom textView_jugador_goles;
    private TextViewCustom textView_jugador_tiros_a_porteria;
    private TextViewCustom textView_jugador_pases;
    private TextViewCustom textView_jugador_faltas_recibidas;
    private TextViewCustom textView_jugador_faltas_cometidas;
    private TextViewCustom textView_jugador_asistencias;
    private TextViewCustom textView_jugador_amarillas;
    private TextViewCustom textView_jugador_rojas;
    private TextViewCustom textView_jugador_efectividad;
    private TextViewCustom textView_jugador_robados;
    private TextViewCustom textView_jugador_partidos;
    private CircleImageView imageView_remera_jugador;
    private ImageView imageView_escudo_equipo;


    private TextViewCustom textView_noContent;
    private ProgressBar progressBar_loading;
    private CustomProgressDialog progress;

    private String idJugador;
    private String idEquipo;
    private AQuery aq;

    private JugadorEstadistica player;

    /**
     * Static, so one handler is shared by every instance; each onCreateView replaces it with one
     * bound to that instance's fields, and setDatos sends to whichever was built last.
     */
    private static Handler mHandler = null;

    /**
     * Read from the arguments in onViewCreated; until then it is false, so a detach before that
     * point leaves the nav icon hidden.
     */
    private boolean restoreMenuButton;

    /**
     * Message counter used only on tablets: starting at current 1 and total 2, the first message
     * just raises current to 2 and a second message closes the dialog; on phones the first message
     * closes it.
     */
    private int current = 1;
    private int total   = 2;

    /**
     * newInstance constructor for creating fragment with arguments
     *
     * @return a new instance of fragment PlayerDetailsFragment
     */
    public static PlayerDetailsFragment newInstance(String idJugador, String idEquipo, boolean restoreMenuButton) {
        PlayerDetailsFragment fragment = new PlayerDetailsFragment();

        // Values go into the arguments Bundle, which the framework keeps when it recreates the
        // fragment; onViewCreated reads them back under the same keys.
        Bundle b = new Bundle();
        b.putString("idJugador", idJugador);
        b.putString("idEquipo", idEquipo);
        b.putBoolean("restoreMenuButton", restoreMenuButton);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must be a BaseActivity, or this cast throws ClassCastException; the later steps
        // rely on its IS_TABLET, toggleNavIcon and calcSize helpers.
        this.activity = (BaseActivity) activity;
        aq            = new AQuery(activity);

        // Hides the nav icon for as long as the details are shown; onDetach turns it back on only
        // when restoreMenuButton is true.
        this.activity.toggleNavIcon(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if(restoreMenuButton)
            activity.toggleNavIcon(true);

        // Closes the dialog if the fragment leaves while the request is still running, so it does
        // not outlive its screen.
        if(progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
                progress.cancel();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView            = inflater.inflate(R.layout.layout_detalle_jugador, container, false);

        // The spinner, no-content text and blurred background are looked up only in the tablet
        // layout, so on phones those fields stay null.
        if(activity.IS_TABLET) {
            progressBar_loading      = (ProgressBar) rootView.findViewById(R.id.progressBar_loading);
            textView_noContent       = (TextViewCustom) rootView.findViewById(R.id.textView_noContent);

            ImageView imageView_background = (ImageView) rootView.findViewById(R.id.imageView_background);
            imageView_background.setImageResource(R.drawable.blurbg);
        }

        textView_jugador_club          = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_club);
        textView_jugador_efectividad   = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_efectividad);
        textView_jugador_robados       = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_robadas);
        textView_nombre_jugador        = (TextViewCustom) rootView.findViewById(R.id.textView_nombre_jugador);
        textView_jugador_rol           = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_rol);
        textView_equipo_jugador        = (TextViewCustom) rootView.findViewById(R.id.textView_equipo_jugador);
        textView_edad_jugador          = (TextViewCustom) rootView.findViewById(R.id.textView_edad_jugador);
        textView_peso_jugador          = (TextViewCustom) rootView.findViewById(R.id.textView_peso_jugador);
        textView_estatura_jugador      = (TextViewCustom) rootView.findViewById(R.id.textView_estatura_jugador);
        textView_jugador_goles         = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_goles);
        textView_jugador_tiros_a_porteria = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_tiros_a_porteria);
        textView_jugador_partidos      = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_partidos);
        textView_jugador_amarillas     = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_amarillas);
        textView_jugador_rojas         = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_rojas);
        textView_jugador_pases         = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_pases);
        textView_jugador_faltas_recibidas = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_faltas_recibidas);
        textView_jugador_faltas_cometidas = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_faltas_cometidas);
        textView_jugador_asistencias   = (TextViewCustom) rootView.findViewById(R.id.textView_jugador_asistencias);
        imageView_remera_jugador       = (CircleImageView) rootView.findViewById(R.id.imageView_remera_jugador);
        imageView_escudo_equipo        = (ImageView) rootView.findViewById(R.id.imageView_escudo_equipo);

        textView_nombre_jugador.setType(TextViewCustom.BOLDCOND);
        textView_equipo_jugador.setType(TextViewCustom.BOLDCOND);

        // Runs on the main thread when setDatos sends its empty message, and is the step that
        // finally dismisses the dialog that setDatos only hides.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(activity.IS_TABLET) {
                    if(current == total){
                        if (progress != null) {
                            if (progress.isShowing()) {
                                progress.dismiss();
                                progress.cancel();
                            }
                        }
                    }
                    else {
                        current++;
                    }
                } else  {
                    if (progress != null) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                            progress.cancel();
                        }
                    }
                }
            }
        };

        return rootView;
    }

    private void searchPlayer() {
        // Built from the team and player ids taken from the arguments, plus a quality query that
        // ServiceManager supplies for "BIG".
        String url = "http://sports-api.example/Futbol/1.0/Jugador/Estadistica?campeonato=copaamerica&equipo=" + idEquipo + "&jugador=" + idJugador + "&" + ServiceManager.getInstance(activity).getUrlQuality(activity, "BIG");
        Log.e("IMAGE JUGADOR", "-> " + url);
        AQuery aq = new AQuery(activity);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                Log.e("FormationsFragment", "player url: " + url);
                try {
                    // A failed request gives a null json: the views are left as they are.
                    if (json != null) {
                        // Every field comes from getInt, getDouble or getString, which throw
                        // JSONException on a missing or mistyped key, so one bad field skips all
                        // the rest.
                        player = new JugadorEstadistica();

                        player.setFaltasRealizadas(json.getInt("faltas_realizadas"));
                        player.setJuegos(json.getInt("juegos"));
                        player.setGoles(json.getInt("goles"));
                        player.setRobados(json.getInt("robados"));
                        player.setNombre(json.getString("nombre"));
                        player.setEdad(json.getInt("edad"));
                        player.setPais(json.getString("pais"));
                        player.setRojas(json.getInt("tarjetas_rojas"));
                        player.setPases(json.getInt("pases"));
                        player.setAmarillas(json.getInt("tarjetas_amarillas"));
                        player.setEstrella(json.getString("shield_image"));
                        player.setFaltasRecibidas(json.getInt("faltas_recibidas"));
                        // The value is truncated toward zero, so an effectiveness of 66.7 is
                        // stored as 66.
                        player.setEfectividad((int) json.getDouble("efectividad"));
                        player.setTiros(json.getInt("tiros"));
                        player.setClub(json.getString("equipo"));
                        player.setPeso(json.getInt("peso"));
                        player.setNumero(json.getInt("numero"));
                        player.setPosicion(json.getString("posicion"));
                        player.setAsistencias(json.getInt("asistencias"));
                        player.setAltura(json.getInt("altura"));
                        // Rewrites the face image URL to its BIG_XXXXH variant: a URL containing
                        // BIG_XH becomes one containing BIG_XXXXH. Only the first tag found is
                        // replaced, in all its occurrences. A URL already holding BIG_XXXXH
                        // matches none of these tags and is kept unchanged.
                        if(json.getString("face_image").contains("BIG_H")) {
                            player.setFaceImageview(json.getString("face_image").replace("BIG_H", "BIG_XXXXH"));
                        } else if(json.getString("face_image").contains("BIG_XH")) {
                            player.setFaceImageview(json.getString("face_image").replace("BIG_XH", "BIG_XXXXH"));
                        } else if(json.getString("face_image").contains("BIG_XXH")) {
                            player.setFaceImageview(json.getString("face_image").replace("BIG_XXH", "BIG_XXXXH"));
                        } else if(json.getString("face_image").contains("BIG_XXXH")) {
                            player.setFaceImageview(json.getString("face_image").replace("BIG_XXXH", "BIG_XXXXH"));
                        } else {
                            player.setFaceImageview(json.getString("face_image"));
                        }

                        // Reached only after every key parsed, so the views never show a
                        // half-filled player.
                        setDatos();
                    } else {
                        // The request failed: nothing to show, so the dialog closes.
                        progress.dismiss();
                    }
                } catch (JSONException e) {
                    // The error is only printed: setDatos is not called and the dialog stays open
                    // until the user cancels it or onDetach closes it.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before searchPlayer because the callback's null branch and setDatos both use it;
        // cancelable means the back key can close it, while taps outside cannot.
        progress = new CustomProgressDialog(activity);
        progress.show();
        progress.setCancelable(true);
        progress.setCanceledOnTouchOutside(false);

        Bundle b = getArguments();
        idJugador            = b.getString("idJugador");
        idEquipo             = b.getString("idEquipo");
        restoreMenuButton    = b.getBoolean("restoreMenuButton", false);

        // Started only once the view exists, since the callback writes straight into the views
        // found in onCreateView.
        searchPlayer();


        RelativeLayout second_detailHeader = null;
        RelativeLayout layout_remera_jugador = null;
        // Sizes the header and the shirt container, which is kept square, from the activity's size
        // helpers: calcSizeH on tablets and calcSize on phones.
        if(activity.IS_TABLET) {
            second_detailHeader  = (RelativeLayout) view.findViewById(R.id.second_detailHeader);
            layout_remera_jugador  = (RelativeLayout) view.findViewById(R.id.layout_remera_jugador);

            second_detailHeader.getLayoutParams().height = activity.calcSizeH(25.0);
            layout_remera_jugador.getLayoutParams().height = activity.calcSizeH(25.0);
            layout_remera_jugador.getLayoutParams().width = activity.calcSizeH(25.0);
        } else {
            second_detailHeader  = (RelativeLayout) view.findViewById(R.id.second_detailHeader);
            layout_remera_jugador  = (RelativeLayout) view.findViewById(R.id.layout_remera_jugador);

            second_detailHeader.getLayoutParams().height = activity.calcSize(30.0);
            layout_remera_jugador.getLayoutParams().height = activity.calcSize(30.0);
            layout_remera_jugador.getLayoutParams().width = activity.calcSize(30.0);
        }
    }

    /**
     * Must run after onCreateView has bound the views and after player is set; the callback in
     * searchPlayer calls it once parsing succeeds.
     */
    public void setDatos() {
        textView_nombre_jugador.setText(player.getNombre());
        textView_jugador_rol.setText(player.getPosicion());
        textView_equipo_jugador.setText(player.getPais());
        // Numeric fields use setTextNumberAnimated, while text fields such as name, position,
        // country and club use setText.
        textView_edad_jugador.setTextNumberAnimated(player.getEdad());
        textView_peso_jugador.setTextNumberAnimated(player.getPeso());
        textView_estatura_jugador.setTextNumberAnimated(player.getAltura());
        textView_jugador_club.setText(player.getClub());
        textView_jugador_goles.setTextNumberAnimated(player.getGoles());
        textView_jugador_tiros_a_porteria.setTextNumberAnimated(player.getTiros());
        textView_jugador_pases.setTextNumberAnimated(player.getPases());
        textView_jugador_faltas_recibidas.setTextNumberAnimated(player.getFaltasRecibidas());
        textView_jugador_faltas_cometidas.setTextNumberAnimated(player.getFaltasRealizadas());
        textView_jugador_asistencias.setTextNumberAnimated(player.getAsistencias());
        textView_jugador_amarillas.setTextNumberAnimated(player.getAmarillas());
        textView_jugador_rojas.setTextNumberAnimated(player.getRojas());
        textView_jugador_efectividad.setTextNumberAnimated(player.getEfectividad());
        textView_jugador_robados.setTextNumberAnimated(player.getRobados());
        textView_jugador_partidos.setTextNumberAnimated(player.getJuegos());
        Picasso.with(activity).load(player.getFaceImageview()).placeholder(R.drawable.icon_player).into(imageView_remera_jugador);
        // The shield URL gets '?' plus the time-life query from ServiceManager appended; the
        // placeholder shows until the image loads or if it fails.
        Picasso.with(activity).load(player.getEstrella() + '?' + ServiceManager.getInstance(getActivity()).getUrlTimeLife(48)).placeholder(R.drawable.no_flag).into(imageView_escudo_equipo);
        if(activity.IS_TABLET) {

        } else {

        }
        // hide only makes the window invisible, so the handler can still find it showing and
        // dismiss it, on tablets only once the counter reaches total.
        progress.hide();
        mHandler.sendEmptyMessage(0);
    }
}
