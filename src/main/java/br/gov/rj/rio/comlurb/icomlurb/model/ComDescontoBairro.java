/*
 * Pairs an int id with a name as a Serializable entry, used as the element type of
 * ComDescontoMunicipio's list.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class ComDescontoBairro implements Serializable {
    private int idBairro;
    private String strBairro;

    /**
     * Leaves idBairro at 0 and strBairro null until the setters run.
     */
    public ComDescontoBairro() {
    }

    public ComDescontoBairro(int idBairro, String strBairro) {
        this.idBairro = idBairro;
        this.strBairro = strBairro;
    }

    public int getIdBairro() {
        return idBairro;
    }

    public void setIdBairro(int idBairro) {
        this.idBairro = idBairro;
    }

    public String getStrBairro() {
        return strBairro;
    }

    public void setStrBairro(String strBairro) {
        this.strBairro = strBairro;
    }

}
