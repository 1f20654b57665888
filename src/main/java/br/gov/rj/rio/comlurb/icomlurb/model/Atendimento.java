/*
 * An id and a description with getters only; nothing here sets them.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Atendimento {

    private int id;
    private String descricao;

    public int getId() {
        return id;
    }

    public String getDescricao() {
        return descricao;
    }
}
