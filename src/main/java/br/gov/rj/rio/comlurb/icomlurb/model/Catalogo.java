/*
 * A read-only entry with a name, sector and telephone; no code here sets its fields.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Catalogo {

    private String nome;
    private String setor;
    private String telefone;

    public String getNome() {
        return nome;
    }

    public String getSetor() {
        return setor;
    }

    public String getTelefone() {
        return telefone;
    }
}
