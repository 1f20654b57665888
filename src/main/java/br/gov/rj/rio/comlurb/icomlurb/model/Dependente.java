/*
 * Holds a dependent, plan and total as three Strings with upper-case field names and matching
 * upper-case accessors.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class Dependente {

    private String DEPENDENTE;
    private String PLANO;
    /**
     * Kept as text, so no sum or numeric check happens here; any formatting comes from whoever
     * supplies it.
     */
    private String TOTAL;

    public Dependente() {
    }

    public Dependente(String dependente, String plano, String total) {
        this.DEPENDENTE = dependente;
        this.PLANO = plano;
        this.TOTAL = total;
    }

    public String getDEPENDENTE() {
        return DEPENDENTE;
    }

    public void setDEPENDENTE(String dependente) {
        this.DEPENDENTE = dependente;
    }

    public String getPLANO() {
        return PLANO;
    }

    public void setPLANO(String plano) {
        this.PLANO = plano;
    }

    public String getTOTAL() {
        return TOTAL;
    }

    public void setTOTAL(String total) {
        this.TOTAL = total;
    }
}
