/*
 * Represents one submission of a term: ids of the submission and of the term, the employee number
 * as an int, a dependent field, CPF, submission date, approval status, upload reference and a
 * note. Date and status are plain Strings, so no format or allowed set of values is enforced here;
 * each accessor just reads or writes its field.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class TermosLGPD implements Serializable{
    private int numIdEnvio;
    private int numIdTermo;
    /**
     * An int here, while RecadastraTransporte keeps its registration number as a String, so values
     * moving between the two need conversion, and any leading zeros are lost in this one.
     */
    private int numMatricula;
    private String strDependente;
    /**
     * Kept as text, so any punctuation or leading zeros stay exactly as given.
     */
    private String strCPF;
    private String dtEnvio;
    private String strAprovacao;
    private String strUpload;
    private String strObs;

    public TermosLGPD() {
    }

    /**
     * The last six parameters are Strings in a row, so a misordered call still compiles; match the
     * order dependent, CPF, date, approval, upload, note.
     */
    public TermosLGPD(int numIdEnvio, int numIdTermo, int numMatricula, String strDependente, String strCPF, String dtEnvio, String strAprovacao, String strUpload, String strObs) {
        this.numIdEnvio = numIdEnvio;
        this.numIdTermo = numIdTermo;
        this.numMatricula = numMatricula;
        this.strDependente = strDependente;
        this.strCPF = strCPF;
        this.dtEnvio = dtEnvio;
        this.strAprovacao = strAprovacao;
        this.strUpload = strUpload;
        this.strObs = strObs;
    }

    public int getNumIdEnvio() {
        return numIdEnvio;
    }

    public void setNumIdEnvio(int numIdEnvio) {
        this.numIdEnvio = numIdEnvio;
    }

    public int getNumIdTermo() {
        return numIdTermo;
    }

    public void setNumIdTermo(int numIdTermo) {
        this.numIdTermo = numIdTermo;
    }

    public int getNumMatricula() {
        return numMatricula;
    }

    public void setNumMatricula(int numMatricula) {
        this.numMatricula = numMatricula;
    }

    public String getStrDependente() {
        return strDependente;
    }

    public void setStrDependente(String strDependente) {
        this.strDependente = strDependente;
    }

    public String getStrCPF() {
        return strCPF;
    }

    public void setStrCPF(String strCPF) {
        this.strCPF = strCPF;
    }

    public String getDtEnvio() {
        return dtEnvio;
    }

    public void setDtEnvio(String dtEnvio) {
        this.dtEnvio = dtEnvio;
    }

    public String getStrAprovacao() {
        return strAprovacao;
    }

    public void setStrAprovacao(String strAprovacao) {
        this.strAprovacao = strAprovacao;
    }

    public String getStrUpload() {
        return strUpload;
    }

    public void setStrUpload(String strUpload) {
        this.strUpload = strUpload;
    }

    public String getStrObs() {
        return strObs;
    }

    public void setStrObs(String strObs) {
        this.strObs = strObs;
    }
}
