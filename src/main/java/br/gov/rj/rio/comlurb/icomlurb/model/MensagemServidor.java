/*
 * The title, message and button text of a message; getters only, so any unset field reads as null.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class MensagemServidor {

    private String titulo;
    private String mensagem;
    private String textoBotao;

    public String getTitulo() {
        return titulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public String getTextoBotao() {
        return textoBotao;
    }
}
