/*
 * Pairs an int order with a factor name and a grade string, for use as the elements of
 * Adi.listConceitos.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class AdiConceito implements Serializable {

    /**
     * Serves callers that fill fields one by one; ordem then starts at 0 and both strings at null.
     */
    public  AdiConceito(){}

    public AdiConceito(int ordem, String nomeFator, String notaConceito) {
        this.ordem = ordem;
        this.nomeFator = nomeFator;
        this.notaConceito = notaConceito;
    }

    /**
     * The fields are public, so code may bypass the accessors entirely.
     */
    public int ordem;
    public String nomeFator;
    public String notaConceito;

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public String getNomeFator() {
        return nomeFator;
    }

    public void setNomeFator(String nomeFator) {
        this.nomeFator = nomeFator;
    }

    public String getNotaConceito() {
        return notaConceito;
    }

    public void setNotaConceito(String notaConceito) {
        this.notaConceito = notaConceito;
    }
}
