/*
 * Holds one visit record as a serializable bean: an int id, the specialist's type, abbreviation,
 * name and registration number, the management unit, the date and start and end times, all as
 * plain strings, plus a list of activities. Values pass through the getters and setters unchanged,
 * with no parsing, validation or defaults, so any format checks belong to whoever fills the
 * object.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

public class Visita implements Serializable{

    /**
     * Stays 0 unless setId is called, because neither constructor assigns it.
     */
    private int id;
    /**
     * The date and times are kept as text exactly as set, so comparing or sorting them needs
     * parsing elsewhere.
     */
    private String tipoEspecialista, nomeEspecialista, matriculaEspecialista, horaInicioVisita, horaFimVisita, gerencia, dataVisita;
    private String siglaTipoEspecialista;
    private List<String> listaAtividades;

    public Visita(){

    }

    /**
     * Sets only the specialist name; all other reference fields stay null.
     */
    public Visita(String nomeEspecialista){
        this.nomeEspecialista = nomeEspecialista;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTipoEspecialista() {
        return tipoEspecialista;
    }

    public void setTipoEspecialista(String tipoEspecialista) {
        this.tipoEspecialista = tipoEspecialista;
    }

    public String getNomeEspecialista() {
        return nomeEspecialista;
    }

    public void setNomeEspecialista(String nomeEspecialista) {
        this.nomeEspecialista = nomeEspecialista;
    }

    public String getMatriculaEspecialista() {
        return matriculaEspecialista;
    }

    public void setMatriculaEspecialista(String matriculaEspecialista) {
        this.matriculaEspecialista = matriculaEspecialista;
    }

    public String getHoraInicioVisita() {
        return horaInicioVisita;
    }

    public void setHoraInicioVisita(String horaInicioVisita) {
        this.horaInicioVisita = horaInicioVisita;
    }

    public String getGerencia() {
        return gerencia;
    }

    public void setGerencia(String gerencia) {
        this.gerencia = gerencia;
    }

    public String getDataVisita() {
        return dataVisita;
    }

    public void setDataVisita(String dataVisita) {
        this.dataVisita = dataVisita;
    }

    public String getHoraFimVisita() {
        return horaFimVisita;
    }

    public void setHoraFimVisita(String horaFimVisita) {
        this.horaFimVisita = horaFimVisita;
    }

    public String getSiglaTipoEspecialista() {
        return siglaTipoEspecialista;
    }

    public void setSiglaTipoEspecialista(String siglaTipoEspecialista) {
        this.siglaTipoEspecialista = siglaTipoEspecialista;
    }

    public List<String> getListaAtividades() {
        return listaAtividades;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getListaAtividades.
     */
    public void setListaAtividades(List<String> listaAtividades) {
        this.listaAtividades = listaAtividades;
    }
}
