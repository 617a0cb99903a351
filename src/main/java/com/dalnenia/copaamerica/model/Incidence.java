/*
 * Represents one match event that Gson reads from @Expose fields, including a nested Mp4 with
 * alternative video renditions, and that is passed between components as a Parcelable. The getters
 * for jugador, entra and sale return names shortened through getShortName, while the setters and
 * the Parcel keep the raw text. getNextUrl uses the screen density from a Context to choose
 * between the 480p and 360p renditions.
 */
package com.dalnenia.copaamerica.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Incidence implements Parcelable {

    public static final Creator<Incidence> CREATOR = new Creator<Incidence>() {
        @Override
        public Incidence createFromParcel(Parcel in) {
            return new Incidence(in);
        }

        @Override
        public Incidence[] newArray(int size) {
            return new Incidence[size];
        }
    };
	@Expose   
	private String incidencia;

	public String getIncidencia() {
		return incidencia;
	}

	public void setIncidencia(String incidencia) {
		this.incidencia = incidencia;
	}
	@Expose   
	private int orden;

	public int getOrden() {
		return orden;
	}

	public void setOrden(int orden) {
		this.orden = orden;
	}
	@Expose   
	private String minuto;

	public String getMinuto() {
		return minuto;
	}

	public void setMinuto(String minuto) {
		this.minuto = minuto;
	}
	@Expose   
	private String tipo;

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	@Expose   
	private String parte;

	public String getParte() {
		return parte;
	}

	public void setParte(String parte) {
		this.parte = parte;
	}
	@Expose   
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	@Expose   
	private String jugador;

	/**
	 * Returns the shortened form, so setJugador followed by getJugador does not give back the
	 * stored text: "Lionel Messi" comes back as "L. MESSI".
	 */
	public String getJugador() {
		return getShortName(jugador);
	}

	public void setJugador(String jugador) {
		this.jugador = jugador;
	}
	@Expose   
	private String teamId;

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	@Expose   
	private String video;

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
	@Expose   
	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Maps the JSON key partial_score to this field; the other fields rely on their Java names
	 * matching the JSON keys.
	 */
	@Expose
    @SerializedName("partial_score")
	private String partialScore;

	public String getPartialScore() {
		return partialScore;
	}

	public void setPartialScore(String partialScore) {
		this.partialScore = partialScore;
	}
	@Expose   
	private String entra;

	public String getEntra() {
		return getShortName(entra);
	}

	public void setEntra(String entra) {
		this.entra = entra;
	}
	@Expose   
	private String sale;

	public String getSale() {
		return getShortName(sale);
	}

	public void setSale(String sale) {
		this.sale = sale;
	}
	@Expose   
	private Mp4 mp4;
	private String parcial;

	public Mp4 getMp4() {
		return mp4;
	}

	public void setMp4(Mp4 mp4) {
		this.mp4 = mp4;
	}



	public String getParcial() {
		return parcial;
	}

	public void setParcial(String parcial) {
		this.parcial = parcial;
	}

    /**
     * With three or more words this takes the initial plus the third word, otherwise the initial
     * plus the second. "Juan Pablo Pérez" gives "J. PÉREZ", and "Lionel Messi" gives "L. MESSI".
     * A one-word name is kept whole: "Neymar" gives "NEYMAR".
     */
    private String getShortName(String jugador) {
        String temp[] = jugador.split(" ");
        // Returns before temp[1] is read, because a one-word split has no second element.
        if (temp.length < 2) return jugador.toUpperCase();
        String name = "";
        if (temp.length > 2) {
            name = temp[0].substring(0,1) + ". " + temp[2];
        } else  {
            name = temp[0].substring(0,1) + ". " + temp[1];
        }
        return name.toUpperCase();
    }

    // Picks the mp4 rendition whose resolution is closest to the screen density.
    public String getNextUrl(Context context ) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;

        // Starts far above any real difference, so the first available rendition always wins its
        // comparison.
        int menor = 10000;

        String url = "";


        // 480p is tried first and 360p replaces it only on a strictly smaller gap, so ties keep
        // 480p: at 420 dpi both gaps are 60 and 480p stays, while at 400 dpi the gaps are 80 and
        // 40 and 360p wins.
        if(Math.abs(480 - dpi) < menor){


            // A missing Mp4 or rendition leaves menor unchanged, so the next check can still pick
            // the other one; with neither available the result is the empty string.
            if(mp4 != null){
                if(mp4.get480p() != null){
                    url = mp4.get480p();
                    menor = Math.abs(480 - dpi);
                }
            }
        }

        if(Math.abs(360 - dpi) < menor){

            if(mp4 != null){
                if(mp4.get360p() != null){
                    url = mp4.get360p();
                    menor = Math.abs(360 - dpi);
                }
            }
        }


        return url;

    }

    /**
     * Reads in exactly the order writeToParcel writes, with the single int orden second; any
     * reordering in one method must be mirrored in the other.
     */
    protected Incidence(Parcel in) {
        incidencia = in.readString();
        orden = in.readInt();
        minuto = in.readString();
        tipo = in.readString();
        parte = in.readString();
        id = in.readString();
        jugador = in.readString();
        teamId = in.readString();
        video = in.readString();
        image = in.readString();
        partialScore = in.readString();
        entra = in.readString();
        sale = in.readString();
        parcial = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(incidencia);
        dest.writeInt(orden);
        dest.writeString(minuto);
        dest.writeString(tipo);
        dest.writeString(parte);
        dest.writeString(id);
        dest.writeString(jugador);
        dest.writeString(teamId);
        dest.writeString(video);
        dest.writeString(image);
        dest.writeString(partialScore);
        dest.writeString(entra);
        dest.writeString(sale);
        dest.writeString(parcial);
    }
}
