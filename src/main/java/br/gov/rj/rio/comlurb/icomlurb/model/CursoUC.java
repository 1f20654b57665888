/*
 * Describes one course as read from JSON through Gson: id, type, presence mode, name, description,
 * knowledge areas, link, two message texts, institution, workload and audience. Every JSON key
 * carries a Num or Str prefix while the Java fields use shorter names, so the annotations are the
 * only link between the two.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CursoUC implements Serializable {

    /**
     * Renaming the Java field is harmless; changing the quoted key stops that value from loading,
     * leaving 0 here or null for the String fields.
     */
    @SerializedName("NumIdCurso")
    private int id;
    @SerializedName("StrTipo")
    private String tipo;
    @SerializedName("StrTipoPresencial")
    private String tipoPresencial;
    @SerializedName("StrNomeCurso")
    private String nome;
    @SerializedName("StrDescricaoCurso")
    private String descricao;
    @SerializedName("StrAreasConhecimento")
    private String areasConhecimento;
    /**
     * Kept as a plain String with nothing here checking its form, so callers that open it must
     * handle null or malformed values themselves.
     */
    @SerializedName("StrLink")
    private String link;
    /**
     * Both message fields are free text from the payload, with no formatting applied in this
     * class.
     */
    @SerializedName("StrMensagemAcesso")
    private String mensagemAcesso;
    @SerializedName("StrMensagemEmail")
    private String mensagemEmail;
    @SerializedName("StrInstituicao")
    private String instituicao;
    /**
     * Held as text, not a number, so a value such as "40h" loads without error and any arithmetic
     * needs parsing first.
     */
    @SerializedName("StrCargaHoraria")
    private String carga;
    @SerializedName("StrPublico")
    private String publico;



    /**
     * Gson can call this before setting the fields by reflection.
     */
    public CursoUC() {
    }

    /**
     * Twelve positional arguments, eleven of them Strings, so a swapped pair such as
     * mensagemAcesso and mensagemEmail compiles unnoticed.
     */
    public CursoUC(int id, String tipo, String tipoPresencial, String nome, String descricao, String areasConhecimento, String link, String mensagemAcesso, String mensagemEmail, String instituicao, String carga, String publico) {
        this.id = id;
        this.tipo = tipo;
        this.tipoPresencial = tipoPresencial;
        this.nome = nome;
        this.descricao = descricao;
        this.areasConhecimento = areasConhecimento;
        this.link = link;
        this.mensagemAcesso = mensagemAcesso;
        this.mensagemEmail = mensagemEmail;
        this.instituicao = instituicao;
        this.carga = carga;
        this.publico = publico;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipoPresencial() {
        return tipoPresencial;
    }

    public void setTipoPresencial(String tipoPresencial) {
        this.tipoPresencial = tipoPresencial;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getAreasConhecimento() {
        return areasConhecimento;
    }

    public void setAreasConhecimento(String areasConhecimento) {
        this.areasConhecimento = areasConhecimento;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMensagemAcesso() {
        return mensagemAcesso;
    }

    public void setMensagemAcesso(String mensagemAcesso) {
        this.mensagemAcesso = mensagemAcesso;
    }

    public String getMensagemEmail() {
        return mensagemEmail;
    }

    public void setMensagemEmail(String mensagemEmail) {
        this.mensagemEmail = mensagemEmail;
    }

    public String getInstituicao() {
        return instituicao;
    }

    public void setInstituicao(String instituicao) {
        this.instituicao = instituicao;
    }

    public String getCarga() {
        return carga;
    }

    public void setCarga(String carga) {
        this.carga = carga;
    }

    public String getPublico() {
        return publico;
    }

    public void setPublico(String publico) {
        this.publico = publico;
    }
}
