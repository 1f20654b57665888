/*
 * Holds one visit date, kept as plain text with no parsing, together with the Visita entries
 * scheduled for it.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Classe que armazenará as outras
 */
public class ProgramacaoVisita implements Serializable {
    private String dataVisita;
    /**
     * Stored and returned by reference, not copied; serializing this object also serializes each
     * Visita, so every element must itself be serializable.
     */
    private List<Visita> listVisitas;

    public ProgramacaoVisita(String dataVisita, List<Visita> listVisitas) {
        this.dataVisita = dataVisita;
        this.listVisitas = listVisitas;
    }

    public ProgramacaoVisita() {
    }

    public String getDataVisita() {
        return dataVisita;
    }

    public void setDataVisita(String dataVisita) {
        this.dataVisita = dataVisita;
    }

    public List<Visita> getListVisitas() {
        return listVisitas;
    }

    public void setListVisitas(List<Visita> listVisitas) {
        this.listVisitas = listVisitas;
    }
}
