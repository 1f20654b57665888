/*
 * Holds one record with its name, cycle, identifiers, feedback text, final concept and an ordered
 * set of AdiConceito entries, all as plain values with getters and setters. Serializing an Adi
 * also writes every AdiConceito in listConceitos, which is why that class is Serializable as well.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class shape,
 * and adding or renaming a field changes it.
 */
public class Adi implements Serializable {


    private String nomeAvaliado;
    private String ciclo;
    private String NumMatriculaAvaliado;
    private String NumIdCiclo;

    private String strFeedbackEfetivarAPP;
    private String StrConceitoFinal;
    private String NumIdAvaliacao;

    /**
     * Public as well as reachable through the accessors, so callers can replace or change it
     * directly; it stays null until assigned.
     */
    public List<AdiConceito> listConceitos;

    public String getNomeAvaliado() {
        return nomeAvaliado;
    }

    public void setNomeAvaliado(String nomeAvaliado) {
        this.nomeAvaliado = nomeAvaliado;
    }

    public String getCiclo() {
        return ciclo;
    }

    public void setCiclo(String ciclo) {
        this.ciclo = ciclo;
    }

    public String getNumMatriculaAvaliado() {
        return NumMatriculaAvaliado;
    }

    public void setNumMatriculaAvaliado(String numMatriculaAvaliado) {
        NumMatriculaAvaliado = numMatriculaAvaliado;
    }

    public String getNumIdCiclo() {
        return NumIdCiclo;
    }

    public void setNumIdCiclo(String numIdCiclo) {
        NumIdCiclo = numIdCiclo;
    }

    public String getStrFeedbackEfetivarAPP() {
        return strFeedbackEfetivarAPP;
    }

    public void setStrFeedbackEfetivarAPP(String strFeedbackEfetivarAPP) {
        this.strFeedbackEfetivarAPP = strFeedbackEfetivarAPP;
    }

    public String getStrConceitoFinal() {
        return StrConceitoFinal;
    }

    public void setStrConceitoFinal(String strConceitoFinal) {
        StrConceitoFinal = strConceitoFinal;
    }

    public String getNumIdAvaliacao() {
        return NumIdAvaliacao;
    }

    public void setNumIdAvaliacao(String numIdAvaliacao) {
        NumIdAvaliacao = numIdAvaliacao;
    }

    public List<AdiConceito> getListConceitos() {
        return listConceitos;
    }

    public void setListConceitos(List<AdiConceito> listConceitos) {
        this.listConceitos = listConceitos;
    }
}
