/*
 * Serializable image entry mapped from JSON by Gson keys. It holds an image id, the id of the
 * Informativo it belongs to, a URL and a link, each readable through a getter or directly through
 * its public field.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InformativoImagem implements Serializable {

    /**
     * These fields are public, so code can read or write them without the accessors; the JSON key
     * numIdImagem feeds the field named id.
     */
    @SerializedName("numIdImagem")
    public int id;

    @SerializedName("numIdInformativo")
    public int numIdInformativo;

    @SerializedName("strUrl")
    public String strUrl;

    private String link;

    public InformativoImagem() {
    }

    public InformativoImagem(int id, int numIdInformativo, String strUrl) {
        this.id = id;
        this.numIdInformativo = numIdInformativo;
        this.strUrl = strUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNumIdInformativo() {
        return numIdInformativo;
    }

    public void setNumIdInformativo(int numIdInformativo) {
        this.numIdInformativo = numIdInformativo;
    }

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
