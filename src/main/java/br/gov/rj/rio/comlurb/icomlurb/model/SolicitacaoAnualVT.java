/*
 * Holds the result of a yearly request: the year, a validation value, a note and a calendar
 * message, all as Strings with plain accessors.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

/**
 * Classe resposal para a solicitação anual do V.T
 */
public class SolicitacaoAnualVT implements Serializable{
    private String anoInsercao;
    private String strValidacao;
    private String strObs;

    public String getMensagemCalendario() {
        return mensagemCalendario;
    }

    public void setMensagemCalendario(String mensagemCalendario) {
        this.mensagemCalendario = mensagemCalendario;
    }

    private String mensagemCalendario;
    public SolicitacaoAnualVT() {
    }

    /**
     * All four parameters are Strings, so swapping two arguments still compiles; keep the order
     * year, validation, note, message.
     */
    public SolicitacaoAnualVT(String anoInsercao, String strValidacao, String strObs, String mensagemCalendario) {
        this.anoInsercao = anoInsercao;
        this.strValidacao = strValidacao;
        this.strObs = strObs;
        this.mensagemCalendario = mensagemCalendario;
    }

    public String getAnoInsercao() {
        return anoInsercao;
    }

    public void setAnoInsercao(String anoInsercao) {
        this.anoInsercao = anoInsercao;
    }

    public String getStrValidacao() {
        return strValidacao;
    }

    public void setStrValidacao(String strValidacao) {
        this.strValidacao = strValidacao;
    }

    public String getStrObs() {
        return strObs;
    }

    public void setStrObs(String strObs) {
        this.strObs = strObs;
    }

}
