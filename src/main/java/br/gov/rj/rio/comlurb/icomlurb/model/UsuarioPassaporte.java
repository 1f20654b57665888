/*
 * A user's matricula, name, profile and sector. The no-argument constructor leaves all four null;
 * the four-argument one sets them once, and no setter changes them later.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class UsuarioPassaporte {

    private String matricula;
    private String nome;
    private String perfil;
    private String setor;

    public UsuarioPassaporte() {
    }

    public UsuarioPassaporte(String matricula, String nome, String perfil, String setor) {
        this.matricula = matricula;
        this.nome = nome;
        this.perfil = perfil;
        this.setor = setor;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getNome() {
        return nome;
    }

    public String getPerfil() {
        return perfil;
    }

    public String getSetor() {
        return setor;
    }
}
