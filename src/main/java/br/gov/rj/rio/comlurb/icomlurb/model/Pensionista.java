/*
 * Holds three strings in a plain mutable bean. Even TOTAL is text, so any arithmetic on it needs
 * parsing by the caller.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Pensionista {
    public Pensionista() {
    }
    /**
     * Field names are upper case, and the accessors repeat that spelling, as in getNOME.
     */
    private String NOME;
    private String CPF;
    private String TOTAL;

    public Pensionista(String nome, String cpf, String total) {
        NOME = nome;
        CPF = cpf;
        TOTAL = total;
    }

    public String getNOME() {
        return NOME;
    }

    public void setNOME(String nome) {
        NOME = nome;
    }

    public String getCPF() {
        return CPF;
    }

    public void setCPF(String cpf) {
        CPF = cpf;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String total) {
        TOTAL = total;
    }
}
