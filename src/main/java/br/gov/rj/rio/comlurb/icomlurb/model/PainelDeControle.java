/*
 * Holds one record of six values, mapped to JSON by Gson and Serializable for Java serialization.
 * It has a no-argument constructor, an all-fields constructor and plain accessors. The dates and
 * matriculaEdicao are stored as text with no parsing.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PainelDeControle implements Serializable {

    /**
     * Every key here equals its Java field name, so the annotations change nothing now but keep
     * the JSON keys fixed if a field is renamed.
     */
    @SerializedName(value = "id")
    private int id;

    @SerializedName(value = "strTipoControle")
    private String strTipoControle;

    @SerializedName(value = "dt_MesReferencia")
    private String dt_MesReferencia;

    /**
     * An int rather than a boolean. Nothing here restricts it to 0 or 1, and a missing key leaves
     * it at 0.
     */
    @SerializedName(value = "flagAtivado")
    private int flagAtivado;

    @SerializedName(value = "matriculaEdicao")
    private String matriculaEdicao;

    @SerializedName(value = "dt_Edicao")
    private String dt_Edicao;

    public PainelDeControle() {
    }

    /**
     * Arguments follow declaration order, with the two ints first and fourth between the Strings.
     */
    public PainelDeControle(int id, String strTipoControle, String dt_MesReferencia,
                            int flagAtivado, String matriculaEdicao, String dt_Edicao) {
        this.id = id;
        this.strTipoControle = strTipoControle;
        this.dt_MesReferencia = dt_MesReferencia;
        this.flagAtivado = flagAtivado;
        this.matriculaEdicao = matriculaEdicao;
        this.dt_Edicao = dt_Edicao;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStrTipoControle() {
        return strTipoControle;
    }

    public void setStrTipoControle(String strTipoControle) {
        this.strTipoControle = strTipoControle;
    }

    public String getDt_MesReferencia() {
        return dt_MesReferencia;
    }

    public void setDt_MesReferencia(String dt_MesReferencia) {
        this.dt_MesReferencia = dt_MesReferencia;
    }

    public int getFlagAtivado() {
        return flagAtivado;
    }

    public void setFlagAtivado(int flagAtivado) {
        this.flagAtivado = flagAtivado;
    }

    public String getMatriculaEdicao() {
        return matriculaEdicao;
    }

    public void setMatriculaEdicao(String matriculaEdicao) {
        this.matriculaEdicao = matriculaEdicao;
    }

    public String getDt_Edicao() {
        return dt_Edicao;
    }

    public void setDt_Edicao(String dt_Edicao) {
        this.dt_Edicao = dt_Edicao;
    }
}
