/*
 * Holds one report: numeric id, registration, category text, contact email and phone, and answers
 * about what happened, who, where and when, how often and whether someone witnessed it. Three
 * constructors besides the empty one fill different subsets of fields, leaving the rest at null or
 * 0.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class Denuncia implements Serializable {


    /**
     * Fixed so instances serialized earlier stay readable after compatible changes; changing it
     * makes old data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1981L;
    /**
     * Defaults to 0 whenever a constructor without idDenuncia is used, so 0 cannot be told apart
     * from an unset id here.
     */
    private int idDenuncia;
    private String matricula;
    private String strDenuncia;
    private String emailContato;
    private String telContato;
    private String descricao;
    private String quem;
    private String ondeQuando;
    private String frequencia;
    private String alguemPresenciou;

    public Denuncia() {
    }

    /**
     * Full form in field order; nine of the ten arguments are Strings, so swapped positions
     * compile unnoticed.
     */
    public Denuncia(int idDenuncia, String matricula, String strDenuncia, String emailContato, String telContato, String descricao, String quem, String ondeQuando, String frequencia, String alguemPresenciou) {
        this.idDenuncia = idDenuncia;
        this.matricula = matricula;
        this.strDenuncia = strDenuncia;
        this.emailContato = emailContato;
        this.telContato = telContato;
        this.descricao = descricao;
        this.quem = quem;
        this.ondeQuando = ondeQuando;
        this.frequencia = frequencia;
        this.alguemPresenciou = alguemPresenciou;
    }

    /**
     * Sets only the id, description and frequency; matricula, strDenuncia, both contact fields,
     * quem, ondeQuando and alguemPresenciou stay null.
     */
    public Denuncia(int idDenuncia, String descricao, String frequencia) {
        this.idDenuncia = idDenuncia;
        this.descricao = descricao;
        this.frequencia = frequencia;
    }

    /**
     * Takes the five answer fields without an id, so idDenuncia stays 0 and matricula, strDenuncia
     * and both contact fields stay null until their setters run.
     */
    public Denuncia(String descricao, String quem, String ondeQuando, String frequencia, String alguemPresenciou) {
        this.descricao = descricao;
        this.quem = quem;
        this.ondeQuando = ondeQuando;
        this.frequencia = frequencia;
        this.alguemPresenciou = alguemPresenciou;
    }


    public int getIdDenuncia() {
        return idDenuncia;
    }

    public void setIdDenuncia(int idDenuncia) {
        this.idDenuncia = idDenuncia;
    }

    public String getMatricula() {
        return matricula;
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getStrDenuncia() {
        return strDenuncia;
    }

    public void setStrDenuncia(String strDenuncia) {
        this.strDenuncia = strDenuncia;
    }

    public String getEmailContato() {
        return emailContato;
    }

    public void setEmailContato(String emailContato) {
        this.emailContato = emailContato;
    }

    public String getTelContato() {
        return telContato;
    }

    public void setTelContato(String telContato) {
        this.telContato = telContato;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getQuem() {
        return quem;
    }

    public void setQuem(String quem) {
        this.quem = quem;
    }

    public String getOndeQuando() {
        return ondeQuando;
    }

    public void setOndeQuando(String ondeQuando) {
        this.ondeQuando = ondeQuando;
    }

    public String getFrequencia() {
        return frequencia;
    }

    public void setFrequencia(String frequencia) {
        this.frequencia = frequencia;
    }

    public String getAlguemPresenciou() {
        return alguemPresenciou;
    }

    public void setAlguemPresenciou(String alguemPresenciou) {
        this.alguemPresenciou = alguemPresenciou;
    }
}
