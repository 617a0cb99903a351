/*
 * Lists players and section headings in one list, using one row layout for each. addSeparatorItem
 * appends a placeholder Jugadores whose idJugador holds the heading text and records its index,
 * and getItemViewType reports the recorded indexes as separators. getView inflates and caches a
 * holder for the row's type, then fills player number, name, role and face, or only the heading
 * text.
 */
package com.dalnenia.copaamerica.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.dalnenia.copaamerica.R;
import com.dalnenia.copaamerica.model.Jugadores;
import com.dalnenia.copaamerica.views.TextViewCustom;

import java.util.List;
import java.util.TreeSet;

public class FormationsAdapter  extends BaseAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    /**
     * With two view types the list recycles a convertView only for a position of the same type, so
     * getView can cast a recycled view's tag to that type's holder.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;


    private List<Jugadores> jugadores;
    private Context context;
    private LayoutInflater inflater;


    private AQuery aq;

    /**
     * Raw set of Integer indexes into jugadores. The indexes are fixed when added, so they stay
     * right only while items are appended at the end.
     */
    private TreeSet mSeparatorsSet = new TreeSet();

    public FormationsAdapter(Context context, List<Jugadores> allJugadores) {
        this.jugadores = allJugadores;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        aq = new AQuery(context);
    }

    public void addSeparatorItem(final String item) {
        final Jugadores j = new Jugadores();
        j.setIdJugador(item);
        jugadores.add(j);
        // The new item is last, so its index is size() - 1: after three players, the heading gets
        // index 3.
        mSeparatorsSet.add(jugadores.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // position is boxed to Integer, the same type stored by addSeparatorItem, so contains
        // finds it.
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return jugadores.size();
    }

    @Override
    public Jugadores getItem(int pos) {
        return jugadores.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    public static class ViewHolderSeparator {
        public TextViewCustom textView_formationSeparator;
    }

    public static class ViewHolder {
        public TextViewCustom textView_playerNumber, textView_playerName, textView_playerPosition;
        public ImageView face;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ViewHolderSeparator holderSeparator;
        View view;

        int type = getItemViewType(position);

        final Jugadores jugador = getItem(position);

        // Each type inflates its own layout and stores its own holder as the view's tag.
        if(convertView==null) {

            switch (type) {
                case TYPE_ITEM:

                    view = inflater.inflate(R.layout.formation_row_item, parent, false);
                    holder = new ViewHolder();

                    holder.textView_playerNumber = (TextViewCustom)view.findViewById(R.id.textView_playerNumber);
                    holder.textView_playerName = (TextViewCustom)view.findViewById(R.id.textView_playerName);
                    holder.textView_playerPosition = (TextViewCustom)view.findViewById(R.id.textView_playerPosition);

                    holder.face = (ImageView)view.findViewById(R.id.player_face);

                    holder.textView_playerPosition.setType(TextViewCustom.CONDENSED);
                    holder.textView_playerName.setType(TextViewCustom.HEAVYCOND);

                    view.setTag(holder);

                    break;
                case TYPE_SEPARATOR:

                    view = inflater.inflate(R.layout.formation_row_item_separator, parent, false);
                    holderSeparator = new ViewHolderSeparator();

                    holderSeparator.textView_formationSeparator = (TextViewCustom)view.findViewById(R.id.textView_formationSeparator);


                    view.setTag(holderSeparator);

                    break;
                default:
                    view = null;
                    break;
            }
        } else {  // After the view has been constructed
            view = convertView;
        }

        switch (type) {
            case TYPE_ITEM:

                holder = (ViewHolder) view.getTag();


                holder.textView_playerNumber.setText(jugador.getCamiseta());
                holder.textView_playerName.setText(jugador.getShortName().toUpperCase());
                holder.textView_playerPosition.setText(jugador.getRol().toUpperCase());

                 /* Usa la variante BIG_XXXH de la imagen del jugador */

            if(jugador.getFace_image().contains("BIG_H")){
                // Checks BIG_H, then BIG_XH, then BIG_XXH, and replaces the first one found with
                // BIG_XXXH. None of the three occurs inside BIG_XXXH, so a URL already rewritten
                // is left alone. The new URL is stored back on the player, so later binds skip the
                // rewrite.
                jugador.setFace_image(jugador.getFace_image().replace("BIG_H", "BIG_XXXH"));
            }
            else if(jugador.getFace_image().contains("BIG_XH")){
                jugador.setFace_image(jugador.getFace_image().replace("BIG_XH", "BIG_XXXH"));
            }else if(jugador.getFace_image().contains("BIG_XXH")){
                jugador.setFace_image(jugador.getFace_image().replace("BIG_XXH", "BIG_XXXH"));
            }

            // AQuery loads the face URL into this row's ImageView.
            aq.id(holder.face).image(jugador.getFace_image());

                break;
            case TYPE_SEPARATOR:

                holderSeparator = (ViewHolderSeparator) view.getTag();

                // The heading is the idJugador set in addSeparatorItem, upper-cased.
                holderSeparator.textView_formationSeparator.setText(jugador.getIdJugador().toUpperCase());
                break;
        }

        return view;
    }
}
