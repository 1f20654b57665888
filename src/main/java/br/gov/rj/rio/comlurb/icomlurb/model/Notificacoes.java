/*
 * Holds five strings in a Serializable bean with a no-argument constructor, a constructor taking
 * every field, and plain accessors. Ids and dates alike are kept as text with no parsing.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class Notificacoes implements Serializable {


    /**
     * A fixed version id keeps previously serialized instances readable after compatible changes
     * such as adding a field. Changing this number makes all of them fail to deserialize.
     */
    private static final long serialVersionUID = 8275628784055400882L;
    private String numIdNotificacao;
    private String strTitulo;
    private String strMensagem;
    private String dataUltimoEnvio;
    private String dtVisualizacao;

    public Notificacoes() {
    }

    public String getNumIdNotificacao() {
        return numIdNotificacao;
    }

    public void setNumIdNotificacao(String numIdNotificacao) {
        this.numIdNotificacao = numIdNotificacao;
    }

    public String getStrTitulo() {
        return strTitulo;
    }

    public void setStrTitulo(String strTitulo) {
        this.strTitulo = strTitulo;
    }

    public String getStrMensagem() {
        return strMensagem;
    }

    public void setStrMensagem(String strMensagem) {
        this.strMensagem = strMensagem;
    }

    public String getDataUltimoEnvio() {
        return dataUltimoEnvio;
    }

    public void setDataUltimoEnvio(String dataUltimoEnvio) {
        this.dataUltimoEnvio = dataUltimoEnvio;
    }

    public String getDtVisualizacao() {
        return dtVisualizacao;
    }

    public void setDtVisualizacao(String dtVisualizacao) {
        this.dtVisualizacao = dtVisualizacao;
    }

    /**
     * Arguments follow field declaration order. All five are Strings, so swapped arguments compile
     * without error.
     */
    public Notificacoes(String numIdNotificacao, String strTitulo, String strMensagem, String dataUltimoEnvio, String dtVisualizacao) {
        this.numIdNotificacao = numIdNotificacao;
        this.strTitulo = strTitulo;
        this.strMensagem = strMensagem;
        this.dataUltimoEnvio = dataUltimoEnvio;
        this.dtVisualizacao = dtVisualizacao;
    }
}
