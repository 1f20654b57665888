/*
 * A mutable holder of a card's name, type and code. It is filled through its setters, and the name
 * and code are read back through getters.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class CarteirinhaOdonto {

    private String nome;
    private String tipo;
    private String codCarteirinha;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCodCarteirinha() {
        return codCarteirinha;
    }

    public void setCodCarteirinha(String codCarteirinha) {
        this.codCarteirinha = codCarteirinha;
    }
}
