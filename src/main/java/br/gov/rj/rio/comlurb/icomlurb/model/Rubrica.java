/*
 * Holds one entry read by Gson: an int code, an int from desc_vant, a value kept as text, a
 * description and a month-year string, each filled from the JSON key named in its annotation.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rubrica implements Serializable {
    /**
     * rubrica and descVant are ints, so Gson throws if the JSON holds a non-numeric value for
     * them, while the String fields accept a number or text as given.
     */
    @SerializedName("rubrica")
    private int rubrica;
    @SerializedName("desc_vant")
    private int descVant;
    /**
     * valor stays a String, so no rounding or locale parsing happens here; callers converting it
     * must handle whatever formatting it arrives with.
     */
    @SerializedName("valor")
    private String valor;
    @SerializedName("descRubrica")
    private String descRubrica;
    @SerializedName("mes_ano_direito")
    private String mes_ano_direito;

    public Rubrica() {
    }

    public Rubrica(int rubrica, int descVant, String valor, String descRubrica, String mes_ano_direito) {
        this.rubrica = rubrica;
        this.descVant = descVant;
        this.valor = valor;
        this.descRubrica = descRubrica;
        this.mes_ano_direito = mes_ano_direito;
    }


    public int getRubrica() {
        return rubrica;
    }

    public void setRubrica(int rubrica) {
        this.rubrica = rubrica;
    }

    public int getDescVant() {
        return descVant;
    }

    public void setDescVant(int descVant) {
        this.descVant = descVant;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getDescRubrica() {
        return descRubrica;
    }

    public void setDescRubrica(String descRubrica) {
        this.descRubrica = descRubrica;
    }

    public String getMes_ano_direito() {
        return mes_ano_direito;
    }

    public void setMes_ano_direito(String mes_ano_direito) {
        this.mes_ano_direito = mes_ano_direito;
    }
}
