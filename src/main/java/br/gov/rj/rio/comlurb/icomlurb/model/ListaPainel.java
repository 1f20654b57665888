/*
 * Holds one row of seven strings, read from or written to JSON by Gson, and is Serializable for
 * Java serialization. Three fields have explicit JSON keys. The other four have none, so Gson uses
 * their Java field names as keys, and renaming those fields changes the JSON they match.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields alters the computed one and stops
 * older serialized instances from being read.
 */
public class ListaPainel implements Serializable {

    @SerializedName(value = "StrModulo")
    private String nomeModulo;

    /**
     * This key starts with a lowercase letter, unlike StrModulo and StrPerfil. Gson compares keys
     * case-sensitively, so the value must match the payload exactly.
     */
    @SerializedName(value = "strPaginaModulo")
    private String paginaModulo;

    private String flag;

    @SerializedName(value = "StrPerfil")
    private String perfil;

    private String textoControle;

    private String textoAtivar;

    private String textoDesativar;

    public ListaPainel() {
    }

    /**
     * All seven parameters are Strings in declaration order, so the compiler cannot catch two
     * passed in swapped positions.
     */
    public ListaPainel(String nomeModulo, String paginaModulo, String flag, String perfil, String textoControle,
                       String textoAtivar, String textoDesativar) {
        this.nomeModulo = nomeModulo;
        this.paginaModulo = paginaModulo;
        this.flag = flag;
        this.perfil = perfil;
        this.textoControle = textoControle;
        this.textoAtivar = textoAtivar;
        this.textoDesativar = textoDesativar;
    }

    public String getNomeModulo() {
        return nomeModulo;
    }

    public void setNomeModulo(String nomeModulo) {
        this.nomeModulo = nomeModulo;
    }

    public String getPaginaModulo() {
        return paginaModulo;
    }

    public void setPaginaModulo(String paginaModulo) {
        this.paginaModulo = paginaModulo;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPerfil() {
        return perfil;
    }

    public void setPerfil(String perfil) {
        this.perfil = perfil;
    }

    public String getTextoControle() {
        return textoControle;
    }

    public void setTextoControle(String textoControle) {
        this.textoControle = textoControle;
    }

    public String getTextoAtivar() {
        return textoAtivar;
    }

    public void setTextoAtivar(String textoAtivar) {
        this.textoAtivar = textoAtivar;
    }

    public String getTextoDesativar() {
        return textoDesativar;
    }

    public void setTextoDesativar(String textoDesativar) {
        this.textoDesativar = textoDesativar;
    }
}
