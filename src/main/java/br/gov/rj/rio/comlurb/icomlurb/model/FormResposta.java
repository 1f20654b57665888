/*
 * Serializable holder linking a numIdResposta to a numIdPergunta and its strTextoResposta text,
 * with setters for each value.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class FormResposta implements Serializable {

    private static final long serialVersionUID = 8275623484055400882L;

    /**
     * Boxed Integer ids, so a missing id stays null rather than 0, and callers that unbox them
     * must check for null first.
     */
    private Integer numIdResposta;
    private Integer numIdPergunta;
    private String strTextoResposta;

    /**
     * Sets only the answer id and leaves numIdPergunta and strTextoResposta null until their
     * setters are called.
     */
    public FormResposta(Integer numIdResposta){
        this.numIdResposta = numIdResposta;
    }

    public FormResposta(Integer numIdResposta, Integer numIdPergunta, String strTextoResposta) {
        this.numIdResposta = numIdResposta;
        this.numIdPergunta = numIdPergunta;
        this.strTextoResposta = strTextoResposta;
    }

    public Integer getNumIdResposta() {
        return numIdResposta;
    }

    public void setNumIdResposta(Integer numIdResposta) {
        this.numIdResposta = numIdResposta;
    }

    public Integer getNumIdPergunta() {
        return numIdPergunta;
    }

    public void setNumIdPergunta(Integer numIdPergunta) {
        this.numIdPergunta = numIdPergunta;
    }

    public String getStrTextoResposta() {
        return strTextoResposta;
    }

    public void setStrTextoResposta(String strTextoResposta) {
        this.strTextoResposta = strTextoResposta;
    }
}
