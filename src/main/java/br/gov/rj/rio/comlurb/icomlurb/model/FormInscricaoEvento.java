package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * One registration for an event: the holder ("titular") or a guest. Sent with Gson, so the field
 * names are the JSON keys.
 */
public class FormInscricaoEvento implements Serializable {

    private String matricula;
    private int idFormulario;
    private String cpfConvidado;
    private String nomeConvidado;

    public FormInscricaoEvento(String matricula, int idFormulario, String cpfConvidado, String nomeConvidado) {
        this.matricula = matricula;
        this.idFormulario = idFormulario;
        this.cpfConvidado = cpfConvidado;
        this.nomeConvidado = nomeConvidado;
    }

    public String getCpfConvidado() {
        return cpfConvidado;
    }

    public void setCpfConvidado(String cpfConvidado) {
        this.cpfConvidado = cpfConvidado;
    }

    public String getNomeConvidado() {
        return nomeConvidado;
    }

    /**
     * Compares content, so FormularioActivity's contains() finds a holder entry added earlier.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FormInscricaoEvento that = (FormInscricaoEvento) o;
        return idFormulario == that.idFormulario
                && Objects.equals(matricula, that.matricula)
                && Objects.equals(cpfConvidado, that.cpfConvidado)
                && Objects.equals(nomeConvidado, that.nomeConvidado);
    }

    @Override
    public int hashCode() {
        return Objects.hash(matricula, idFormulario, cpfConvidado, nomeConvidado);
    }
}
