package com.dalnenia.copaamerica.model.gaming;

import com.google.gson.annotations.Expose;

public class PartidoGaming {
    @Expose
    private String ciudad;
    @Expose
    private String escudoLocal;
    @Expose
    private String escudoVisita;
    @Expose
    private String estadio;
    /**
     * estado and idEstado are stored separately, and nothing here keeps them consistent with each
     * other.
     */
    @Expose
    private String estado;
    /**
     * fecha and hora are kept as given. Nothing here parses them or checks their format.
     */
    @Expose
    private String fecha;
    /**
     * Goals are strings, so comparing or adding scores needs parsing first, which fails on null or
     * non-numeric text.
     */
    @Expose
    private String golLocal;
    @Expose
    private String golVisita;
    /**
     * Null until set. Unboxing it into an int, or comparing it arithmetically, throws
     * NullPointerException.
     */
    @Expose
    private Integer golesLocalPenal;
    @Expose
    private Integer golesVisitaPenal;
    @Expose
    private String grupo;
    @Expose
    private String hora;
    @Expose
    private String horaEstado;
    @Expose
    private Integer idArbitro;
    @Expose
    private Integer idEstado;
    /**
     * Ids are boxed Integers. Compare them with equals, because == compares identity and can fail
     * outside the cached range of -128 to 127.
     */
    @Expose
    private Integer idLocal;
    @Expose
    private Integer idPartido;
    @Expose
    private Integer idVisita;
    @Expose
    private String nombreArbitro;
    @Expose
    private String nombreLocal;
    @Expose
    private String nombreVisita;
    /**
     * Stored as a single string, with no check on its format.
     */
    @Expose
    private String video;

    /**
     *
     * @return
     * The ciudad
     */
    public String getCiudad() {
        return ciudad;
    }

    /**
     *
     * @param ciudad
     * the ciudad
     */
    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    /**
     *
     * @return
     * The escudoLocal
     */
    public String getEscudoLocal() {
        return escudoLocal;
    }

    /**
     *
     * @param escudoLocal
     * the escudoLocal
     */
    public void setEscudoLocal(String escudoLocal) {
        this.escudoLocal = escudoLocal;
    }

    /**
     *
     * @return
     * The escudoVisita
     */
    public String getEscudoVisita() {
        return escudoVisita;
    }

    /**
     *
     * @param escudoVisita
     * the escudoVisita
     */
    public void setEscudoVisita(String escudoVisita) {
        this.escudoVisita = escudoVisita;
    }

    /**
     *
     * @return
     * The estadio
     */
    public String getEstadio() {
        return estadio;
    }

    /**
     *
     * @param estadio
     * the estadio
     */
    public void setEstadio(String estadio) {
        this.estadio = estadio;
    }

    /**
     *
     * @return
     * The estado
     */
    public String getEstado() {
        return estado;
    }

    /**
     *
     * @param estado
     * the estado
     */
    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     *
     * @return
     * The fecha
     */
    public String getFecha() {
        return fecha;
    }

    /**
     *
     * @param fecha
     * the fecha
     */
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     *
     * @return
     * The golLocal
     */
    public String getGolLocal() {
        return golLocal;
    }

    /**
     *
     * @param golLocal
     * the golLocal
     */
    public void setGolLocal(String golLocal) {
        this.golLocal = golLocal;
    }

    /**
     *
     * @return
     * The golVisita
     */
    public String getGolVisita() {
        return golVisita;
    }

    /**
     *
     * @param golVisita
     * the golVisita
     */
    public void setGolVisita(String golVisita) {
        this.golVisita = golVisita;
    }

    /**
     *
     * @return
     * The golesLocalPenal
     */
    public Integer getGolesLocalPenal() {
        // May return null when no penalty score was set.
        return golesLocalPenal;
    }

    /**
     *
     * @param golesLocalPenal
     * the golesLocalPenal
     */
    public void setGolesLocalPenal(Integer golesLocalPenal) {
        this.golesLocalPenal = golesLocalPenal;
    }

    /**
     *
     * @return
     * The golesVisitaPenal
     */
    public Integer getGolesVisitaPenal() {
        return golesVisitaPenal;
    }

    /**
     *
     * @param golesVisitaPenal
     * the golesVisitaPenal
     */
    public void setGolesVisitaPenal(Integer golesVisitaPenal) {
        this.golesVisitaPenal = golesVisitaPenal;
    }

    /**
     *
     * @return
     * The grupo
     */
    public String getGrupo() {
        return grupo;
    }

    /**
     *
     * @param grupo
     * the grupo
     */
    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    /**
     *
     * @return
     * The hora
     */
    public String getHora() {
        return hora;
    }

    /**
     *
     * @param hora
     * the hora
     */
    public void setHora(String hora) {
        this.hora = hora;
    }

    /**
     *
     * @return
     * The horaEstado
     */
    public String getHoraEstado() {
        return horaEstado;
    }

    /**
     *
     * @param horaEstado
     * the horaEstado
     */
    public void setHoraEstado(String horaEstado) {
        this.horaEstado = horaEstado;
    }

    /**
     *
     * @return
     * The idArbitro
     */
    public Integer getIdArbitro() {
        return idArbitro;
    }

    /**
     *
     * @param idArbitro
     * the idArbitro
     */
    public void setIdArbitro(Integer idArbitro) {
        this.idArbitro = idArbitro;
    }

    /**
     *
     * @return
     * The idEstado
     */
    public Integer getIdEstado() {
        // May return null. Unboxing the result throws NullPointerException.
        return idEstado;
    }

    /**
     *
     * @param idEstado
     * the idEstado
     */
    public void setIdEstado(Integer idEstado) {
        this.idEstado = idEstado;
    }

    /**
     *
     * @return
     * The idLocal
     */
    public Integer getIdLocal() {
        return idLocal;
    }

    /**
     *
     * @param idLocal
     * the idLocal
     */
    public void setIdLocal(Integer idLocal) {
        this.idLocal = idLocal;
    }

    /**
     *
     * @return
     * The idPartido
     */
    public Integer getIdPartido() {
        return idPartido;
    }

    /**
     *
     * @param idPartido
     * the idPartido
     */
    public void setIdPartido(Integer idPartido) {
        this.idPartido = idPartido;
    }

    /**
     *
     * @return
     * The idVisita
     */
    public Integer getIdVisita() {
        return idVisita;
    }

    /**
     *
     * @param idVisita
     * the idVisita
     */
    public void setIdVisita(Integer idVisita) {
        this.idVisita = idVisita;
    }

    /**
     *
     * @return
     * The nombreArbitro
     */
    public String getNombreArbitro() {
        return nombreArbitro;
    }

    /**
     *
     * @param nombreArbitro
     * the nombreArbitro
     */
    public void setNombreArbitro(String nombreArbitro) {
        this.nombreArbitro = nombreArbitro;
    }

    /**
     *
     * @return
     * The nombreLocal
     */
    public String getNombreLocal() {
        return nombreLocal;
    }

    /**
     *
     * @param nombreLocal
     * the nombreLocal
     */
    public void setNombreLocal(String nombreLocal) {
        this.nombreLocal = nombreLocal;
    }

    /**
     *
     * @return
     * The nombreVisita
     */
    public String getNombreVisita() {
        return nombreVisita;
    }

    /**
     *
     * @param nombreVisita
     * the nombreVisita
     */
    public void setNombreVisita(String nombreVisita) {
        this.nombreVisita = nombreVisita;
    }

    /**
     *
     * @return
     * The video
     */
    public String getVideo() {
        return video;
    }

    /**
     *
     * @param video
     * the video
     */
    public void setVideo(String video) {
        this.video = video;
    }

}
