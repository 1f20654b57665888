/*
 * A turma name and its status, both Strings, read through getters only.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Turma {

    private String turma;
    private String status;

    public String getTurma() {
        return turma;
    }

    public String getStatus() {
        return status;
    }
}
