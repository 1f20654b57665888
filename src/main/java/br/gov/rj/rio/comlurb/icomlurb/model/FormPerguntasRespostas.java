/*
 * Serializable holder that ties an int numMatricula and an int numIdPergunta to a String
 * numIdResposta and a free-text strResposta. All four values are set together through the single
 * constructor and can be changed later by setters; nothing here validates or converts them.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class FormPerguntasRespostas implements Serializable {

    private static final long serialVersionUID = 8275628781455432882L;

    private int numMatricula;
    private int numIdPergunta;
    /**
     * The answer id is kept as a String, unlike the int question id, so any text can be stored,
     * including null or a non-numeric value.
     */
    private String numIdResposta;
    private String strResposta;

    public FormPerguntasRespostas(int numMatricula, int numIdPergunta, String numIdResposta, String strResposta) {
        this.numMatricula = numMatricula;
        this.numIdPergunta = numIdPergunta;
        this.numIdResposta = numIdResposta;
        this.strResposta = strResposta;
    }

    public int getNumMatricula() {
        return numMatricula;
    }

    public void setNumMatricula(int numMatricula) {
        this.numMatricula = numMatricula;
    }

    public int getNumIdPergunta() {
        return numIdPergunta;
    }

    public void setNumIdPergunta(int numIdPergunta) {
        this.numIdPergunta = numIdPergunta;
    }

    public String getNumIdResposta() {
        return numIdResposta;
    }

    public void setNumIdResposta(String numIdResposta) {
        this.numIdResposta = numIdResposta;
    }

    public String getStrResposta() {
        return strResposta;
    }

    public void setStrResposta(String strResposta) {
        this.strResposta = strResposta;
    }
}
