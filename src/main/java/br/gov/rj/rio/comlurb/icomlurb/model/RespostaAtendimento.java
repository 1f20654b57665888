/*
 * A description, content and image name, all Strings; getters only, so nothing here assigns them.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class RespostaAtendimento {

    private String descricao;
    private String conteudo;
    private String nomeImagem;

    public String getDescricao() {
        return descricao;
    }

    public String getConteudo() {
        return conteudo;
    }

    public String getNomeImagem() {
        return nomeImagem;
    }
}
