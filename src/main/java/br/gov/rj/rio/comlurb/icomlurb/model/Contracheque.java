/*
 * Receives one pay record from JSON through Gson, binding keys such as mes_ano_folha and
 * qtd_anuenio to fields, and holds the amounts, reference and a nested list of Rubrica entries.
 * Every amount stays a String, so values keep whatever format the JSON carries and no arithmetic
 * or rounding happens here.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Contracheque implements Serializable {

    /**
     * Each annotation fixes the JSON key, so a Java field may be renamed freely but the quoted
     * value must match the incoming payload; a key absent from the JSON leaves its field null, or
     * 0 for numero.
     */
    @SerializedName("numero")
    private int numero;
    @SerializedName("nome")
    private String nome;
    @SerializedName("mes_ano_folha")
    private String mesAno;
    @SerializedName("fgts")
    private String fgts;
    @SerializedName("proventos")
    private String proventos;
    @SerializedName("descontos")
    private String descontos;
    @SerializedName("liquido")
    private String liquido;
    @SerializedName("margem")
    private String margem;
    @SerializedName("qtd_anuenio")
    private String anuenios;
    @SerializedName("referencia")
    private String referencia;
    @SerializedName("cargo_funcao")
    private String cargo_funcao;



    /**
     * The JSON array under rubricas becomes a List of Rubrica; an absent key leaves it null rather
     * than empty, so callers must check before iterating.
     */
    @SerializedName("rubricas")
    private List<Rubrica> rubricas;

    /**
     * Gives Gson a constructor to call before it fills the fields by reflection.
     */
    public Contracheque() {
    }

    /**
     * Twelve positional arguments, ten of them Strings, so swapping two such as proventos and
     * descontos still compiles; mesAno comes third.
     */
    public Contracheque(int numero, String nome, String mesAno, String fgts, String proventos, String descontos, String liquido, String margem, String anuenios, String referencia, String cargo_funcao, List<Rubrica> rubricas) {
        this.numero = numero;
        this.nome = nome;
        this.mesAno = mesAno;
        this.fgts = fgts;
        this.proventos = proventos;
        this.descontos = descontos;
        this.liquido = liquido;
        this.margem = margem;
        this.anuenios = anuenios;
        this.referencia = referencia;
        this.cargo_funcao = cargo_funcao;
        this.rubricas = rubricas;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getMesAno() {
        return mesAno;
    }

    public void setMesAno(String mesAno) {
        this.mesAno = mesAno;
    }

    public String getFgts() {
        return fgts;
    }

    public void setFgts(String fgts) {
        this.fgts = fgts;
    }

    public String getProventos() {
        return proventos;
    }

    public void setProventos(String proventos) {
        this.proventos = proventos;
    }

    public String getDescontos() {
        return descontos;
    }

    public void setDescontos(String descontos) {
        this.descontos = descontos;
    }

    public String getLiquido() {
        return liquido;
    }

    public void setLiquido(String liquido) {
        this.liquido = liquido;
    }

    public List<Rubrica> getRubricas() {
        return rubricas;
    }

    public void setRubricas(List<Rubrica> rubricas) {
        this.rubricas = rubricas;
    }

    public String getMargem() {
        return margem;
    }

    public void setMargem(String margem) {
        this.margem = margem;
    }

    public String getCargo_funcao() {
        return cargo_funcao;
    }

    public void setCargo_funcao(String cargo_funcao) {
        this.cargo_funcao = cargo_funcao;
    }

    public String getAnuenios() {
        return anuenios;
    }

    public void setAnuenios(String anuenios) {
        this.anuenios = anuenios;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

}
