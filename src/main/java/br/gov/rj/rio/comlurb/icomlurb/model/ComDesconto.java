/*
 * A read-only record of title, address, phone, e-mail, site and discount text. Only getters exist,
 * so nothing here sets the fields, and any field left unset reads as null.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class ComDesconto {

    private String titulo;
    private String endereco;
    private String telefone;
    private String email;
    private String site;
    private String descricaoDesconto;

    public String getTitulo() {
        return titulo;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getEmail() {
        return email;
    }

    public String getSite() {
        return site;
    }

    public String getDescricaoDesconto() {
        return descricaoDesconto;
    }
}
