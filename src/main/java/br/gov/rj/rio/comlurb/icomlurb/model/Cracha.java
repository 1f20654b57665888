/*
 * Badge data: photo address, name, role, matricula and card number, all Strings. No constructor or
 * setter assigns them, so any left unset reads as null.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Cracha {

    private String enderecoFoto;
    private String nome;
    private String cargo;
    private String matricula;
    private String numeroCartao;

    public String getEnderecoFoto() {
        return enderecoFoto;
    }

    public String getNome() {
        return nome;
    }

    public String getCargo() {
        return cargo;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getNumeroCartao() {
        return numeroCartao;
    }
}
