/*
 * Describes one entry with string fields idJugador, camiseta, rol, orden, tipo, nombre and
 * face_image, filled by Gson from @Expose fields and passed between components as a Parcelable.
 * getShortName builds a display name from nombre without uppercasing it, unlike the name
 * shortening in Incidence.
 */
package com.dalnenia.copaamerica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Jugadores implements Parcelable {


    public static final Creator<Jugadores> CREATOR = new Creator<Jugadores>() {
        @Override
        public Jugadores createFromParcel(Parcel in) {
            return new Jugadores(in);
        }

        @Override
        public Jugadores[] newArray(int size) {
            return new Jugadores[size];
        }
    };
	@Expose
	private String idJugador;

	public String getIdJugador() {
		return idJugador;
	}

	public void setIdJugador(String idJugador) {
		this.idJugador = idJugador;
	}

	@Expose
	private String camiseta;

	public String getCamiseta() {
		return camiseta;
	}

	public void setCamiseta(String camiseta) {
		this.camiseta = camiseta;
	}

	@Expose
	private String rol;

	public String getRol() {
		return rol;
	}

	public void setRol(String rol) {
		this.rol = rol;
	}

	@Expose
	private String orden;

	public String getOrden() {
		return orden;
	}

	public void setOrden(String orden) {
		this.orden = orden;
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
	private String nombre;

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}


    /**
     * Keeps the first letter of the first word and adds the third word when there are three or
     * more words, or the second word when there are exactly two: "Luis García Domene" gives "L.
     * Domene". When the first word already contains a dot the separator is a single space, so
     * "Maxi. Rodriguez" gives "M Rodriguez". A one-word name is returned unchanged.
     */
    public String getShortName() {
	    /*
		P. Zabaleta
		Maxi. Rodriguez
		L. García Domene
		Matías. Bruno */

        String nombre = this.nombre;
        String name[] = nombre.split(" ");
        // Any exception is swallowed and the full name is returned: " Messi" splits into an empty
        // first word, substring then throws, and nombre stays " Messi".
        try {
            String dot = ". ";
            if(name[0].contains(".")) {
                dot = " ";
            }

            if(name.length > 4){
                nombre = name[0].substring(0,1)+dot+name[2];
            }else if(name.length > 3 && name.length <= 4) {
                nombre = name[0].substring(0,1)+dot+name[2];
            }else if(name.length > 2 && name.length <= 3) {
                nombre = name[0].substring(0,1)+dot+name[2];
            }else if(name.length > 1 && name.length <= 2){
                nombre = name[0].substring(0,1)+dot+name[1];
            }

        }catch (Exception e){}
        return nombre;
    }

    public String getFace_image() {
        return face_image;
    }

    public void setFace_image(String face_image) {
        this.face_image = face_image;
    }

    /**
     * Declared after its accessors but still read and written by the Parcel methods, last in both.
     */
    @Expose
    private String face_image;


    public Jugadores() {

    }

    protected Jugadores(Parcel in) {
        idJugador = in.readString();
        camiseta = in.readString();
        rol = in.readString();
        orden = in.readString();
        tipo = in.readString();
        nombre = in.readString();
        face_image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idJugador);
        dest.writeString(camiseta);
        dest.writeString(rol);
        dest.writeString(orden);
        dest.writeString(tipo);
        dest.writeString(nombre);
        dest.writeString(face_image);
    }
}
