/*
 * A read-only summary of an employee: matricula, name, role, sector and photo address, all Strings
 * with getters only. Nothing here assigns the fields, so any left unset reads as null.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Funcionario {

    private String matricula;
    private String nome;
    private String funcao;
    private String setor;
    private String enderecoFoto;

    public String getMatricula() {
        return matricula;
    }

    public String getNome() {
        return nome;
    }

    public String getFuncao() {
        return funcao;
    }

    public String getSetor() {
        return setor;
    }

    public String getEnderecoFoto() {
        return enderecoFoto;
    }
}
