/*
 * Binds a list of MatchDetail fixtures to rows of fixture_item_row. getView inflates a row only
 * when no recycled view is given, caching its children in a ViewHolder stored as the view's tag.
 * It then fills teams, score, group, time, venue, date, status and flags, resets visibility, and
 * picks which buttons and labels show from the live state, the video link and the start date. The
 * three buttons share one click listener and carry their match as a keyed tag, so onClick acts on
 * whichever match the row last showed. After a calendar change the listener calls
 * notifyDataSetChanged, so every row is rebound and re-reads its reminder state.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalnenia.copaamerica.GlobalData;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.activities.BaseActivity;
import com.dalnenia.copaamerica.model.MatchDetail;
import com.dalnenia.copaamerica.util.ButtonUtils;
import com.dalnenia.copaamerica.util.CalendarUtils;
import com.dalnenia.copaamerica.util.DateUtils;
import com.dalnenia.copaamerica.views.ButtonCustom;
import com.dalnenia.copaamerica.views.TextViewCustom;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FixtureAdapter extends BaseAdapter {

    /**
     * The caller's list itself is held, not a copy, so changes to it appear once
     * notifyDataSetChanged is called.
     */
    private List<MatchDetail> partidos;
    private LayoutInflater inflater;
    /**
     * Kept as BaseActivity because the listener casts getApplication() to GlobalData for
     * analytics, and the calendar, Picasso and Toast calls all need it as a Context.
     */
    private BaseActivity context;

    public FixtureAdapter(BaseActivity context, List<MatchDetail> allpartidos) {

        this.partidos = allpartidos;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return partidos.size();
    }

    @Override
    public MatchDetail getItem(int pos) {
        return partidos.get(pos);
    }

    /**
     * Every position returns 0, so row ids do not tell matches apart.
     */
    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Holds the row's child views so each findViewById runs once per inflated row instead of on
     * every bind.
     */
    public static class ViewHolder {

        public TextViewCustom name_team_left, name_team_right, text_goal_right,
                text_goal_left, textView_matchDate, textView_matchTime,
                textView_matchEstadio, textView_matchCity, text_matchLive, textView_headerLiveGroup;

        public ButtonCustom button_verVOD, button_verVivo, button_recordar;

        public ImageView image_left, image_right, imageView_time, imageView_city;

        public View view_goal_left, view_goal_right,view_divider;

        public LinearLayout caja_grupo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final MatchDetail partido = getItem(position);

        // A recycled row already carries its ViewHolder tag, so only a new row is inflated and has
        // its children looked up.
        if (convertView == null) {
            view = inflater.inflate(R.layout.fixture_item_row, parent, false);
            holder = new ViewHolder();

            holder.name_team_left = (TextViewCustom) view.findViewById(R.id.name_team_left);
            holder.text_goal_left = (TextViewCustom) view.findViewById(R.id.text_goal_left);
            holder.text_goal_right = (TextViewCustom) view.findViewById(R.id.text_goal_right);
            holder.name_team_right = (TextViewCustom) view.findViewById(R.id.name_team_right);
            holder.textView_matchDate = (TextViewCustom) view.findViewById(R.id.textView_matchDate);
            holder.textView_matchEstadio = (TextViewCustom) view.findViewById(R.id.textView_matchEstadio);
            TextViewCustom text_vs = (TextViewCustom) view.findViewById(R.id.text_vs);
            // Font types are set once at inflation because they do not vary by match, and recycled
            // rows keep them.
            text_vs.setType(TextViewCustom.HEAVYCOND);
            holder.text_goal_left.setType(TextViewCustom.MEDIUMCOND);
            holder.text_goal_right.setType(TextViewCustom.MEDIUMCOND);


            holder.textView_matchTime = (TextViewCustom) view.findViewById(R.id.textView_matchTime);
            holder.textView_matchCity = (TextViewCustom) view.findViewById(R.id.textView_matchCity);

            holder.text_matchLive = (TextViewCustom) view.findViewById(R.id.text_matchLive);
            holder.textView_headerLiveGroup = (TextViewCustom) view.findViewById(R.id.textView_headerLiveGroup);

            holder.button_verVOD = (ButtonCustom) view.findViewById(R.id.button_verVOD);
            holder.button_verVivo = (ButtonCustom) view.findViewById(R.id.button_verVivo);
            holder.button_recordar = (ButtonCustom) view.findViewById(R.id.button_recordar);

            holder.image_left = (ImageView) view.findViewById(R.id.image_left);
            holder.image_right = (ImageView) view.findViewById(R.id.image_right);
            holder.imageView_time = (ImageView) view.findViewById(R.id.imageView_time);
            holder.imageView_city = (ImageView) view.findViewById(R.id.imageView_city);

            holder.view_goal_left = (View) view.findViewById(R.id.view_goal_left);
            holder.view_goal_right = (View) view.findViewById(R.id.view_goal_right);

            holder.caja_grupo = (LinearLayout) view.findViewById(R.id.caja_grupo);

            holder.view_divider = (View) view.findViewById(R.id.view_divider);


            view.setTag(holder);

        } else {
            view = convertView;
        }

        // The holder is read back from the tag in both branches, so new and recycled rows bind the
        // same way below.
        holder = (ViewHolder) view.getTag();
        // A NullPointerException anywhere in the binding is caught below and printed, and the row
        // is then returned with whatever was set before the throw.
        try {
            if (partido != null) {
                holder.name_team_left.setText(partido.getNombreLocal().toUpperCase());
                holder.name_team_right.setText(partido.getNombreVisita().toUpperCase());
                holder.text_goal_left.setText(partido.getGolLocal());
                holder.text_goal_right.setText(partido.getGolVisita());

                String grupo = partido.getGrupo();
                if (grupo != null) {
                    // A blank group ("" or a single space) hides the group box. Otherwise the
                    // header shows the second space-separated word: "Grupo A" splits to ["Grupo",
                    // "A"] and shows "A".
                    if (partido.getGrupo().equals(" ") || partido.getGrupo().equals(""))
                        holder.caja_grupo.setVisibility(View.GONE);
                    else {
                        holder.caja_grupo.setVisibility(View.VISIBLE);
                        if (partido.getGrupo().split(" ").length >1)
                            holder.textView_headerLiveGroup.setText(partido.getGrupo().split(" ")[1]);
                    }
                }


                // Drops the last three characters and appends " HRS": "20:00:00" has length 8,
                // substring(0, 5) gives "20:00", shown as "20:00 HRS". Values of three characters
                // or fewer show "SIN CONFIRMAR".
                if (partido.getHora().length() > 3)
                    holder.textView_matchTime.setText(partido.getHora().substring(0, partido.getHora().length() - 3) + " HRS");
                else
                    holder.textView_matchTime.setText("SIN CONFIRMAR");

                holder.textView_matchCity.setText(partido.getCiudad().toUpperCase());
                holder.textView_matchEstadio.setText(partido.getEstadio().toUpperCase());

                holder.textView_matchDate.setText(DateUtils.getFixtureDate(partido.getFecha()));


                // The status text is upper-cased, and a null status clears the label so a recycled
                // row does not keep another match's state.
                if (partido.getEstado() != null)
                    holder.text_matchLive.setText(String.valueOf(partido.getEstado()).toUpperCase());
                else
                    holder.text_matchLive.setText("");


            /* Imagenes de Naciones apartir del Url */
                Picasso.with(context).load(partido.getEscudoLocal()).placeholder(R.drawable.no_flag).into(holder.image_left);
                // Both flags show no_flag until Picasso loads the URL, and a new load into the
                // same ImageView replaces an earlier request made for a recycled row.
                Picasso.with(context).load(partido.getEscudoVisita()).placeholder(R.drawable.no_flag).into(holder.image_right);

            /* Condicion si el Local es Ganado El Local sino el Visitante */

                int golesLocal = Integer.parseInt(partido.getGolLocal());
                // Goals are parsed as integers only to pick the winner's marker; equal scores,
                // such as 1 and 1, hide both markers.
                int golesVisita = Integer.parseInt(partido.getGolVisita());

                if (golesLocal > golesVisita) {
                    holder.view_goal_left.setVisibility(View.VISIBLE);
                    holder.view_goal_right.setVisibility(View.GONE);
                } else if (golesLocal < golesVisita) {
                    holder.view_goal_left.setVisibility(View.GONE);
                    holder.view_goal_right.setVisibility(View.VISIBLE);
                } else {
                    holder.view_goal_left.setVisibility(View.GONE);
                    holder.view_goal_right.setVisibility(View.GONE);
                }
            }

            // Time, city and the live label are hidden first and the divider shown, then the
            // branches below change what they need. A recycled row therefore never keeps the
            // visibility set for a different match.
            holder.text_matchLive.setVisibility(View.GONE);
            holder.view_divider.setVisibility(View.VISIBLE);
            holder.textView_matchTime.setVisibility(View.GONE);
            holder.imageView_time.setVisibility(View.GONE);
            holder.textView_matchCity.setVisibility(View.GONE);
            holder.imageView_city.setVisibility(View.GONE);

            // The match is stored on each button under the key R.string.custom_tag, because the
            // shared listener receives only the clicked View.
            holder.button_verVOD.setTag(R.string.custom_tag, partido);
            holder.button_verVivo.setTag(R.string.custom_tag, partido);
            holder.button_recordar.setTag(R.string.custom_tag, partido);


            // One listener instance serves every button of every row and tells them apart by view
            // id.
            holder.button_verVOD.setOnClickListener(clickListener);
            holder.button_verVivo.setOnClickListener(clickListener);
            holder.button_recordar.setOnClickListener(clickListener);


            // A match whose start is still ahead shows "-" for both scores, overwriting the goals
            // set above; the winner markers were already chosen from the parsed goals.
            if (partido != null && partido.getActualDate().isAfterNow()) {
                holder.text_goal_left.setText("-");
                holder.text_goal_right.setText("-");
            }

            // Bloque que Determina que mostrar en todos los partidos
            if (partido.isMyIsLive()) {
                // A live match never shows the replay or reminder button. With a null video link
                // the row shows the live label with time and city; with a non-null link it offers
                // only the watch-live button.
                holder.button_verVOD.setVisibility(View.GONE);
                holder.button_recordar.setVisibility(View.GONE);
                if (partido.getVideo() == null) {
                    holder.text_matchLive.setVisibility(View.VISIBLE);
                    holder.button_verVivo.setVisibility(View.GONE);
                    holder.textView_matchTime.setVisibility(View.VISIBLE);
                    holder.imageView_time.setVisibility(View.VISIBLE);
                    holder.textView_matchCity.setVisibility(View.VISIBLE);
                    holder.imageView_city.setVisibility(View.VISIBLE);
                    holder.view_divider.setVisibility(View.GONE);
                } else {
                    holder.text_matchLive.setVisibility(View.GONE);
                    holder.button_verVivo.setVisibility(View.VISIBLE);
                }
            } else {
                // A match that is not live offers only the replay button when its video link is
                // non-empty. Otherwise the row shows time and city, and shows the reminder button
                // only if the match is still ahead.
                if (partido.getVideo() != null && !partido.getVideo().equals("")) {
                    holder.button_verVOD.setVisibility(View.VISIBLE);
                    holder.button_verVivo.setVisibility(View.GONE);
                    holder.button_recordar.setVisibility(View.GONE);
                } else {
                    holder.textView_matchTime.setVisibility(View.VISIBLE);
                    holder.imageView_time.setVisibility(View.VISIBLE);
                    holder.textView_matchCity.setVisibility(View.VISIBLE);
                    holder.imageView_city.setVisibility(View.VISIBLE);
                    holder.button_verVOD.setVisibility(View.GONE);
                    holder.button_verVivo.setVisibility(View.GONE);
                    // An upcoming match offers the reminder; its saved state is re-read from the
                    // calendar and stored on partido for the click handler.
                    if (partido.getActualDate().isAfterNow()) {
                        partido.setAlreadySaved(CalendarUtils.isProgramAlreadySaved(context, partido));
                        // The label names the action of the next click: "Olvidar" removes the
                        // saved event and "Recordar" adds one.
                        holder.button_recordar.setText(partido.isAlreadySaved() ? "Olvidar" : "Recordar");
                        holder.button_recordar.setVisibility(View.VISIBLE);
                    } else {
                        holder.button_recordar.setVisibility(View.GONE);
                    }
                    holder.view_divider.setVisibility(View.GONE);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Reads the match from the clicked button's tag, which is rewritten on every bind, so it is
     * the match the row currently shows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MatchDetail match = (MatchDetail) view.getTag(R.string.custom_tag);
            switch (view.getId()) {
                // The replay button sends an analytics event before playing the video, while the
                // live button plays without one.
                case R.id.button_verVOD:
                    ((GlobalData) context.getApplication()).sendAnalitics("Copa América", "Partidos_Anteriores", "Anteriores_Resumen");
                    ButtonUtils.getInstance(context).videoThis((String) match.getVideo());
                    break;
                case R.id.button_verVivo:
                    ButtonUtils.getInstance(context).videoThis((String) match.getVideo());
                    break;
                case R.id.button_recordar:
                    // isAlreadySaved was set from the calendar when the row was last bound, and it
                    // decides between removing and adding the event.
                    if (match.isAlreadySaved()) {
                        // Delete
                        if (CalendarUtils.deleteCalendarEntry(context, CalendarUtils.getEventId(context, match)) > 0) {
                            // Reached only when the delete reports more than zero rows; the stored
                            // event id is then removed and every row is rebound to re-read its
                            // saved state.
                            Toast.makeText(context, "Partido olvidado", Toast.LENGTH_LONG).show();
                            CalendarUtils.deleteEventId(context, match);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "Hubo un problema olvidando el partido. Intenta nuevamente", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Agenda
                        if (match.getFecha().isEmpty()) {
                            // A reminder needs both a date and a time. An empty fecha is checked
                            // first, then an empty hora, and either one stops the insert with a
                            // message.
                            Toast.makeText(context, "No puedes recordar este partido pues no posee fecha", Toast.LENGTH_LONG).show();
                        } else if (match.getHora().isEmpty()) {
                            Toast.makeText(context, "No puedes recordar este partido pues no posee hora", Toast.LENGTH_LONG).show();
                        } else {
                            // On success the rows are rebound, so this match's button re-reads the
                            // calendar and its label is chosen again.
                            if (CalendarUtils.putEventInCalendar(context, match)) {
                                Toast.makeText(context, "Partido agendado", Toast.LENGTH_LONG).show();
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, "Hubo un problema agendando el partido. Intenta nuevamente", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    break;
            }
        }
    };

}
