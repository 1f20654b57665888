/*
 * Describes one form question with its id, owning form id, type code, text, order and the list of
 * FormResposta answers. Fields are primitive ints while the constructor and accessors use Integer,
 * so values are boxed and unboxed at every call.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

public class FormPergunta implements Serializable {


    /**
     * Fixed so serialized questions stay readable after compatible edits.
     */
    private static final long serialVersionUID = 8275628734055400882L;

    // Variaveis

    private int numIdPergunta;
    /**
     * Links the question to its form by id only; no form object is held.
     */
    private int numIdFormulario;
    /**
     * Stored as an int type code.
     */
    private int strTipoPergunta;
    private String strTextoPergunta;
    private int numOrdemPergunta;
    private List<FormResposta> listRespostas;


    // Construtores

    public FormPergunta() {

    }

    /**
     * Every Integer argument is unboxed on assignment, so passing null for any of them throws
     * NullPointerException; listRespostas may be null and is stored by reference.
     */
    public FormPergunta(Integer numIdPergunta, Integer numIdFormulario, Integer strTipoPergunta, String strTextoPergunta, Integer numOrdemPergunta, List<FormResposta> listRespostas) {
        this.numIdPergunta = numIdPergunta;
        this.numIdFormulario = numIdFormulario;
        this.strTipoPergunta = strTipoPergunta;
        this.strTextoPergunta = strTextoPergunta;
        this.numOrdemPergunta = numOrdemPergunta;
        this.listRespostas = listRespostas;
    }



    // Getters / Setters

    public Integer getNumIdPergunta() {
        // Boxes the int on return, so the result is never null and reads 0 when unset.
        return numIdPergunta;
    }

    /**
     * Unboxes, so a null argument throws NullPointerException; the same holds for each Integer
     * setter below.
     */
    public void setNumIdPergunta(Integer numIdPergunta) {
        this.numIdPergunta = numIdPergunta;
    }

    public Integer getNumIdFormulario() {
        return numIdFormulario;
    }

    public void setNumIdFormulario(Integer numIdFormulario) {
        this.numIdFormulario = numIdFormulario;
    }

    public Integer getStrTipoPergunta() {
        return strTipoPergunta;
    }

    public void setStrTipoPergunta(Integer strTipoPergunta) {
        this.strTipoPergunta = strTipoPergunta;
    }

    public String getStrTextoPergunta() {
        return strTextoPergunta;
    }

    public void setStrTextoPergunta(String strTextoPergunta) {
        this.strTextoPergunta = strTextoPergunta;
    }

    public Integer getNumOrdemPergunta() {
        return numOrdemPergunta;
    }

    public void setNumOrdemPergunta(Integer numOrdemPergunta) {
        this.numOrdemPergunta = numOrdemPergunta;
    }

    public List<FormResposta> getListRespostas() {
        return listRespostas;
    }

    public void setListRespostas(List<FormResposta> listRespostas) {
        this.listRespostas = listRespostas;
    }


}
