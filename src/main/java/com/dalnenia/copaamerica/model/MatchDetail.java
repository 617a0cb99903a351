/*
 * Holds one match's data as read by Gson from JSON and lets it pass between Android components as
 * a Parcelable. Most fields carry @Expose; actualDate, myIsLive and alreadySaved do not, so a Gson
 * instance set to handle only exposed fields neither reads nor writes them, yet they still travel
 * through the parcel. writeToParcel and the Parcel constructor must visit the fields in exactly
 * the same order and with matching Parcel calls. CREATOR is the entry point Android uses to
 * rebuild an instance from that stream.
 */
package com.dalnenia.copaamerica.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class MatchDetail implements Parcelable {

    @Expose
    private String keyLocal;
    @Expose
    private String fecha;
    @Expose
    private String escudoLocal;
    @Expose
    private String golesVisita;
    @Expose
    private String escudoVisita;
    @Expose
    private String statusId;
    @Expose
    private String hora;
    @Expose
    private String golesLocal;
    @Expose
    private String nombreLocal;
    @Expose
    private String nombreVisita;
    @Expose
    private String idLocal;
    @Expose
    private String idVisita;
    @Expose
    private List<Incidence > incidencia = new ArrayList<>();
    @Expose
    private int id;
    @Expose
    private String keyVisita;
    /**
     * Typed as Object, so Gson fills it with whatever the JSON holds there, such as a string,
     * number, boolean, map, list or null; it crosses the parcel through writeValue and readValue,
     * which depend on Parcel knowing that runtime type.
     */
    @Expose
    private Object video;
    @Expose
    private Object estado;
    @Expose
    private String golLocal;
    /**
     * Primitive, so it is 0 until something sets it.
     */
    @Expose
    private int idEstado;
    @Expose
    private String nombreArbitro;
    @Expose
    private String golVisita;
    @Expose
    private String estadio;
    /**
     * Object-typed like video and estado, and parcelled the same way with writeValue and
     * readValue.
     */
    @Expose
    private Object horaEstado;
    @Expose
    private String ciudad;
    @Expose
    private int idArbitro;
    @Expose
    private int idPartido;
    /**
     * Comes from the JSON and is separate from myIsLive; the two flags are stored and parcelled
     * independently.
     */
    @Expose
    private boolean live = false;
    @Expose
    private String banderaVisita;
    @Expose
    private String banderaLocal;
    /**
     * Not exposed, so it is set only through setActualDate or restored from a parcel. It is null
     * until then, and null round-trips through the parcel as null.
     */
    private DateTime actualDate = null;
    /**
     * Local flag, not exposed, kept apart from live and set only through setMyIsLive or the
     * parcel.
     */
    private boolean myIsLive = false;
    /**
     * Local flag, not exposed, carried through the parcel like the other fields.
     */
    private boolean alreadySaved = false;
    @Expose
    private String grupo;
    @Expose
    private String fechaName;

    /**
     * @return The keyLocal
     */
    public String getKeyLocal() {
        return keyLocal;
    }

    /**
     * @param keyLocal The keyLocal
     */
    public void setKeyLocal(String keyLocal) {
        this.keyLocal = keyLocal;
    }

    /**
     * @return The fecha
     */
    public String getFecha() {
        return fecha;
    }

    /**
     * @param fecha The fecha
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * @return The escudoLocal
     */
    public String getEscudoLocal() {
        return escudoLocal;
    }

    /**
     * @param escudoLocal The escudoLocal
     */
    public void setEscudoLocal(String escudoLocal) {
        this.escudoLocal = escudoLocal;
    }

    /**
     * @return The golesVisita
     */
    public String getGolesVisita() {
        return golesVisita;
    }

    /**
     * @param golesVisita The golesVisita
     */
    public void setGolesVisita(String golesVisita) {
        this.golesVisita = golesVisita;
    }

    /**
     * @return The escudoVisita
     */
    public String getEscudoVisita() {
        return escudoVisita;
    }

    /**
     * @param escudoVisita The escudoVisita
     */
    public void setEscudoVisita(String escudoVisita) {
        this.escudoVisita = escudoVisita;
    }

    /**
     * @return The statusId
     */
    public String getStatusId() {
        return statusId;
    }

    /**
     * @param statusId The statusId
     */
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    /**
     * @return The hora
     */
    public String getHora() {
        return hora;
    }

    /**
     * @param hora The hora
     */
    public void setHora(String hora) {
        this.hora = hora;
    }

    /**
     * @return The golesLocal
     */
    public String getGolesLocal() {
        return golesLocal;
    }

    /**
     * @param golesLocal The golesLocal
     */
    public void setGolesLocal(String golesLocal) {
        this.golesLocal = golesLocal;
    }

    /**
     * @return The nombreLocal
     */
    public String getNombreLocal() {
        return nombreLocal;
    }

    /**
     * @param nombreLocal The nombreLocal
     */
    public void setNombreLocal(String nombreLocal) {
        this.nombreLocal = nombreLocal;
    }

    /**
     * @return The nombreVisita
     */
    public String getNombreVisita() {
        return nombreVisita;
    }

    /**
     * @param nombreVisita The nombreVisita
     */
    public void setNombreVisita(String nombreVisita) {
        this.nombreVisita = nombreVisita;
    }

    /**
     * @return The idLocal
     */
    public String getIdLocal() {
        return idLocal;
    }

    /**
     * @param idLocal The idLocal
     */
    public void setIdLocal(String idLocal) {
        this.idLocal = idLocal;
    }

    /**
     * @return The idVisita
     */
    public String getIdVisita() {
        return idVisita;
    }

    /**
     * @param idVisita The idVisita
     */
    public void setIdVisita(String idVisita) {
        this.idVisita = idVisita;
    }

    /**
     * @return The incidencia
     */
    public List<Incidence> getIncidencia() {
        return incidencia;
    }

    /**
     * @param incidencia The incidencia
     */
    public void setIncidencia(List<Incidence> incidencia) {
        // Stores the given list as is, null included; writeToParcel records null with a flag byte
        // instead of writing a list.
        this.incidencia = incidencia;
    }

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return The keyVisita
     */
    public String getKeyVisita() {
        return keyVisita;
    }

    /**
     * @param keyVisita The keyVisita
     */
    public void setKeyVisita(String keyVisita) {
        this.keyVisita = keyVisita;
    }

    /**
     * @return The video
     */
    public Object getVideo() {
        return video;
    }

    /**
     * @param video The video
     */
    public void setVideo(Object video) {
        this.video = video;
    }

    /**
     * @return The estado
     */
    public Object getEstado() {
        return estado;
    }

    /**
     * @param estado The estado
     */
    public void setEstado(Object estado) {
        this.estado = estado;
    }

    /**
     * @return The golLocal
     */
    public String getGolLocal() {
        return golLocal;
    }

    /**
     * @param golLocal The golLocal
     */
    public void setGolLocal(String golLocal) {
        this.golLocal = golLocal;
    }

    /**
     * @return The idEstado
     */
    public int getIdEstado() {
        return idEstado;
    }

    /**
     * @param idEstado The idEstado
     */
    public void setIdEstado(int idEstado) {
        this.idEstado = idEstado;
    }

    /**
     * @return The nombreArbitro
     */
    public String getNombreArbitro() {
        return nombreArbitro;
    }

    /**
     * @param nombreArbitro The nombreArbitro
     */
    public void setNombreArbitro(String nombreArbitro) {
        this.nombreArbitro = nombreArbitro;
    }

    /**
     * @return The golVisita
     */
    public String getGolVisita() {
        return golVisita;
    }

    /**
     * @param golVisita The golVisita
     */
    public void setGolVisita(String golVisita) {
        this.golVisita = golVisita;
    }

    /**
     * @return The estadio
     */
    public String getEstadio() {
        return estadio;
    }

    /**
     * @param estadio The estadio
     */
    public void setEstadio(String estadio) {
        this.estadio = estadio;
    }

    /**
     * @return The horaEstado
     */
    public Object getHoraEstado() {
        return horaEstado;
    }

    /**
     * @param horaEstado The horaEstado
     */
    public void setHoraEstado(Object horaEstado) {
        this.horaEstado = horaEstado;
    }

    /**
     * @return The ciudad
     */
    public String getCiudad() {
        return ciudad;
    }

    /**
     * @param ciudad The ciudad
     */
    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    /**
     * @return The idArbitro
     */
    public int getIdArbitro() {
        return idArbitro;
    }

    /**
     * @param idArbitro The idArbitro
     */
    public void setIdArbitro(int idArbitro) {
        this.idArbitro = idArbitro;
    }

    /**
     * @return The idPartido
     */
    public int getIdPartido() {
        return idPartido;
    }

    /**
     * @param idPartido The idPartido
     */
    public void setIdPartido(int idPartido) {
        this.idPartido = idPartido;
    }

    public DateTime getActualDate() {
        return actualDate;
    }

    public void setActualDate(DateTime actualDate) {
        this.actualDate = actualDate;
    }

    public boolean isMyIsLive() {
        return myIsLive;
    }

    /**
     * Writes myIsLive only, despite the parameter name; live is left unchanged.
     */
    public void setMyIsLive(boolean isLive) {
        this.myIsLive = isLive;
    }

    /**
     * @return The live
     */
    public boolean isLive() {
        return live;
    }

    /**
     * @param live The live
     */
    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * @return The banderaVisita
     */
    public String getBanderaVisita() {
        return banderaVisita;
    }

    /**
     * @param banderaVisita The banderaVisita
     */
    public void setBanderaVisita(String banderaVisita) {
        this.banderaVisita = banderaVisita;
    }

    /**
     * @return The banderaLocal
     */
    public String getBanderaLocal() {
        return banderaLocal;
    }

    /**
     * @param banderaLocal The banderaLocal
     */
    public void setBanderaLocal(String banderaLocal) {
        this.banderaLocal = banderaLocal;
    }

    public boolean isAlreadySaved() {
        return alreadySaved;
    }

    public void setAlreadySaved(boolean alreadySaved) {
        this.alreadySaved = alreadySaved;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getFechaName() {
        return fechaName;
    }

    public void setFechaName(String fechaName) {
        this.fechaName = fechaName;
    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them. Reading one
     * value out of turn would shift every later value onto the wrong field, or fail on a type
     * mismatch. Android reaches it through CREATOR rather than by a direct call.
     */
    protected MatchDetail(Parcel in) {
        keyLocal = in.readString();
        fecha = in.readString();
        escudoLocal = in.readString();
        golesVisita = in.readString();
        escudoVisita = in.readString();
        statusId = in.readString();
        hora = in.readString();
        golesLocal = in.readString();
        nombreLocal = in.readString();
        nombreVisita = in.readString();
        idLocal = in.readString();
        idVisita = in.readString();
        // The flag byte tells a present list (0x01) from null (0x00). Only when it is 0x01 does a
        // list follow, and its items are read with Incidence's class loader.
        if (in.readByte() == 0x01) {
            incidencia = new ArrayList<Incidence>();
            in.readList(incidencia, Incidence.class.getClassLoader());
        } else {
            incidencia = null;
        }
        id = in.readInt();
        keyVisita = in.readString();
        // video, estado and horaEstado are read back as whatever type writeValue recorded for
        // them, or null.
        video = in.readValue(Object.class.getClassLoader());
        estado = in.readValue(Object.class.getClassLoader());
        golLocal = in.readString();
        idEstado = in.readInt();
        nombreArbitro = in.readString();
        golVisita = in.readString();
        estadio = in.readString();
        horaEstado = in.readValue(Object.class.getClassLoader());
        ciudad = in.readString();
        idArbitro = in.readInt();
        idPartido = in.readInt();
        // Any nonzero byte reads as true, which matches the 0x01 or 0x00 written for each boolean.
        live = in.readByte() != 0x00;
        banderaVisita = in.readString();
        banderaLocal = in.readString();
        // Cast back from the value stored by writeValue, where a Joda DateTime goes as a
        // Serializable; null comes back as null before the cast.
        actualDate = (DateTime) in.readValue(DateTime.class.getClassLoader());
        myIsLive = in.readByte() != 0x00;
        alreadySaved = in.readByte() != 0x00;
        grupo = in.readString();
        fechaName = in.readString();

    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyLocal);
        dest.writeString(fecha);
        dest.writeString(escudoLocal);
        dest.writeString(golesVisita);
        dest.writeString(escudoVisita);
        dest.writeString(statusId);
        dest.writeString(hora);
        dest.writeString(golesLocal);
        dest.writeString(nombreLocal);
        dest.writeString(nombreVisita);
        dest.writeString(idLocal);
        dest.writeString(idVisita);
        // The presence flag goes first, so the reader knows whether a list follows.
        if (incidencia == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(incidencia);
        }
        dest.writeInt(id);
        dest.writeString(keyVisita);
        // Object fields go through writeValue, which also records their type so readValue can
        // rebuild them.
        dest.writeValue(video);
        dest.writeValue(estado);
        dest.writeString(golLocal);
        dest.writeInt(idEstado);
        dest.writeString(nombreArbitro);
        dest.writeString(golVisita);
        dest.writeString(estadio);
        dest.writeValue(horaEstado);
        dest.writeString(ciudad);
        dest.writeInt(idArbitro);
        dest.writeInt(idPartido);
        // Booleans are stored as one byte each, 0x01 for true and 0x00 for false.
        dest.writeByte((byte) (live ? 0x01 : 0x00));
        dest.writeString(banderaVisita);
        dest.writeString(banderaLocal);
        // A Joda DateTime is Serializable, so writeValue stores it through Java serialization;
        // null is written as null.
        dest.writeValue(actualDate);
        dest.writeByte((byte) (myIsLive ? 0x01 : 0x00));
        dest.writeByte((byte) (alreadySaved ? 0x01 : 0x00));
        dest.writeString(grupo);
        dest.writeString(fechaName);
    }

    /**
     * Android looks this field up by name when unparceling, which is why no direct use appears and
     * the unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MatchDetail> CREATOR = new Parcelable.Creator<MatchDetail>() {
        @Override
        public MatchDetail createFromParcel(Parcel in) {
            return new MatchDetail(in);
        }

        @Override
        public MatchDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Parcel uses when it reads
            // arrays of this type.
            return new MatchDetail[size];
        }
    };
}
