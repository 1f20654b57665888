/*
 * A matricula and a name, passed to the constructor and read back through getters; no method here
 * changes them afterwards.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class UsuarioBiometria {

    private String matricula;
    private String nome;

    public UsuarioBiometria(String matricula, String nome) {
        this.matricula = matricula;
        this.nome = nome;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getNome() {
        return nome;
    }
}
