/*
 * Shows a dialog of five toggle buttons that switch incident flags on and off, and hands the
 * resulting array to a DelegateDialogNotification when the accept button is pressed. onCreateView
 * inflates the layout, wires each toggle through listenerBotonSettings, then loadBotonSettings
 * reads the saved flags from ServiceOffline under the key "incidents" and paints each button
 * activado or desactivado. The toggles and the accept handler share the incidencias array, with
 * indices 0 to 4 belonging to conf_gol, conf_roja, conf_amarilla, conf_inicio and conf_fin in that
 * order. onStart resizes the window to a fixed square.
 */
package com.dalnenia.copaamerica.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.delegates.DelegateDialogNotification;
import com.dalnenia.copaamerica.services.ServiceOffline;

public class DialogNotifications extends DialogFragment{

    /**
     * Receives the flags on accept; while null, pressing accept neither notifies nor dismisses.
     */
    private DelegateDialogNotification delegate;
    private View rootView;
    /**
     * One int flag per toggle, 0 meaning off and any other value on; indices 0 to 4 are the five
     * buttons and no code here reads or writes index 5. This initial array is replaced by
     * loadBotonSettings during onCreateView.
     */
    private int[] incidencias = new int[6];
    public Button conf_gol;
    public Button conf_roja;
    public Button conf_amarilla;
    public Button conf_inicio;
    public Button conf_fin;

    public DialogNotifications() {
        // Removes the dialog title area and keeps the current theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_notificacion,container,false);
        Typeface typefaceMedium = Typeface.createFromAsset(getActivity().getAssets(), "HEADLINE-REGULAR.TTF");
        Button aceptar = (Button) rootView.findViewById(R.id.button_aceptar);
        aceptar.setTypeface(typefaceMedium);

        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null){
                    // The delegate receives the same array object the toggles modify.
                    delegate.ok(incidencias);
                    dismiss();
                }
            }
        });
        // Order matters: listenerBotonSettings assigns the button fields that loadBotonSettings
        // paints, so reversing these calls would dereference null buttons.
        listenerBotonSettings();
        loadBotonSettings();

        return rootView;
    }

    @Override
    public void onStart() {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // 500 dp converted to pixels with the display density; at density 2.0 each side becomes
        // 1000 px.
        params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());
        params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 500, getResources().getDisplayMetrics());
        getDialog().getWindow().setAttributes(params);
        super.onStart();
    }

    public void loadBotonSettings(){
        // Anything set earlier through setIncidencias is overwritten here.
        incidencias = ServiceOffline.loadIncidents(getActivity(), "incidents");
        // With nothing saved, the defaults turn on slots 0, 3 and 4 and leave 1, 2 and the unused
        // 5 at 0.
        if (incidencias == null){
            incidencias = new int[6];
            incidencias[0] = 1;
            incidencias[1] = 0;
            incidencias[2] = 0;
            incidencias[3] = 1;
            incidencias[4] = 1;
        }

        // Each slot's background follows its flag: 0 gives desactivado, any other value activado.
        if (incidencias[0]==0){
            conf_gol.setBackgroundResource(R.drawable.desactivado);
        }
        else{
            conf_gol.setBackgroundResource(R.drawable.activado);
        }
        if (incidencias[1]==0){
            conf_roja.setBackgroundResource(R.drawable.desactivado);
        }
        else{
            conf_roja.setBackgroundResource(R.drawable.activado);
        }
        if (incidencias[2]==0){
            conf_amarilla.setBackgroundResource(R.drawable.desactivado);
        }
        else{
            conf_amarilla.setBackgroundResource(R.drawable.activado);
        }
        if (incidencias[3]==0){
            conf_inicio.setBackgroundResource(R.drawable.desactivado);
        }
        else{
            conf_inicio.setBackgroundResource(R.drawable.activado);
        }
        if (incidencias[4]==0){
            conf_fin.setBackgroundResource(R.drawable.desactivado);
        }
        else{
            conf_fin.setBackgroundResource(R.drawable.activado);
        }
    }

    public void listenerBotonSettings(){
        conf_gol = (Button) rootView.findViewById(R.id.btn_conf_gol);
        // Each listener flips its slot: 0 becomes 1 with activado, and any nonzero value becomes 0
        // with desactivado, so a loaded 1 turns into 0 on the first tap.
        conf_gol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incidencias[0]==0){
                    incidencias[0]=1;
                    conf_gol.setBackgroundResource(R.drawable.activado);
                }
                else{
                    incidencias[0]=0;
                    conf_gol.setBackgroundResource(R.drawable.desactivado);
                }
            }
        });
        conf_roja = (Button) rootView.findViewById(R.id.btn_conf_roja);
        conf_roja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incidencias[1]==0){
                    incidencias[1]=1;
                    conf_roja.setBackgroundResource(R.drawable.activado);
                }
                else{
                    incidencias[1]=0;
                    conf_roja.setBackgroundResource(R.drawable.desactivado);
                }
            }
        });
        conf_amarilla= (Button) rootView.findViewById(R.id.btn_conf_amarilla);
        conf_amarilla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incidencias[2]==0){
                    incidencias[2]=1;
                    conf_amarilla.setBackgroundResource(R.drawable.activado);
                }
                else{
                    incidencias[2]=0;
                    conf_amarilla.setBackgroundResource(R.drawable.desactivado);
                }
            }
        });
        conf_inicio= (Button) rootView.findViewById(R.id.btn_conf_inicio);
        conf_inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incidencias[3]==0){
                    incidencias[3]=1;
                    conf_inicio.setBackgroundResource(R.drawable.activado);
                }
                else{
                    incidencias[3]=0;
                    conf_inicio.setBackgroundResource(R.drawable.desactivado);
                }
            }
        });
        conf_fin = (Button) rootView.findViewById(R.id.btn_conf_fin);
        conf_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (incidencias[4]==0){
                    incidencias[4]=1;
                    conf_fin.setBackgroundResource(R.drawable.activado);
                }
                else{
                    incidencias[4]=0;
                    conf_fin.setBackgroundResource(R.drawable.desactivado);
                }
            }
        });
    }


    /**
     * Returns the field itself, so callers that modify it change the state the toggles read.
     */
    public int[] getIncidencias() {
        return incidencias;
    }

    /**
     * If called after onCreateView, the toggles then index into this array at 0 to 4, so it needs
     * at least five entries; the buttons are not repainted to match it.
     */
    public void setIncidencias(int[] incidencias) {
        this.incidencias = incidencias;
    }

    /**
     * Set this before the user presses accept, since the click handler ignores presses while it is
     * null.
     */
    public void setDelegate(DelegateDialogNotification delegate) {
        this.delegate = delegate;
    }
}
