/*
 * Serializable description of a Formulario: its id, name, description, start and end text, type,
 * event address, two URL strings, two numeric limits and its list of FormPergunta entries. Objects
 * come from one of three constructors, from empty to fully filled, and any field can be replaced
 * later through a setter. No logic here checks dates, limits or list contents.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

public class Formulario implements Serializable {

    private static final long serialVersionUID = 8275628784055400882L;

    private Integer numIdFormulario;
    private String strNome;
    private String strDescricao;
    /**
     * dtInicio and dtFim are plain Strings that are never parsed here, so their format is whatever
     * the producer supplies and comparing them is left to callers.
     */
    private String dtInicio;
    private String dtFim;
    private String strTipoFormulario;
    private String strEnderecoEvento;
    private String strUrlLogo;
    private String strUrlLGPD;
    /**
     * numConvidadosPorFunc is a boxed Integer and can be null, while numMaxInscritos is a
     * primitive int that defaults to 0 when it is not set.
     */
    private Integer numConvidadosPorFunc;
    private int numMaxInscritos;

    /**
     * The list is stored by reference, so changes made through the caller's list show up here, and
     * it stays null unless it is set.
     */
    private List<FormPergunta> listPerguntas;


    /**
     * Leaves every reference field null and numMaxInscritos at 0.
     */
    public Formulario() {
    }

    /**
     * Sets only strNome; every other field keeps its default.
     */
    public Formulario(String strNome) {
        this.strNome = strNome;
    }

    /**
     * The arguments are positional and eight of them are Strings, so swapping two of them still
     * compiles but fills the wrong fields. listPerguntas is assigned as given, without a copy.
     */
    public Formulario(Integer numIdFormulario, String strNome, String strDescricao,
                      String dtInicio, String dtFim, String strTipoFormulario,
                      String strEnderecoEvento, String strUrlLogo, String strUrlLGPD,
                      Integer numConvidadosPorFunc, int numMaxInscritos, List<FormPergunta> listPerguntas) {
        this.numIdFormulario = numIdFormulario;
        this.strNome = strNome;
        this.strDescricao = strDescricao;
        this.dtInicio = dtInicio;
        this.dtFim = dtFim;
        this.strTipoFormulario = strTipoFormulario;
        this.strEnderecoEvento = strEnderecoEvento;
        this.strUrlLogo = strUrlLogo;
        this.strUrlLGPD = strUrlLGPD;
        this.numConvidadosPorFunc= numConvidadosPorFunc;
        this.numMaxInscritos = numMaxInscritos;
        this.listPerguntas = listPerguntas;
    }

    public Integer getNumIdFormulario() {
        return numIdFormulario;
    }

    public void setNumIdFormulario(Integer numIdFormulario) {
        this.numIdFormulario = numIdFormulario;
    }

    public String getStrNome() {
        return strNome;
    }

    public void setStrNome(String strNome) {
        this.strNome = strNome;
    }

    public String getStrDescricao() {
        return strDescricao;
    }

    public void setStrDescricao(String strDescricao) {
        this.strDescricao = strDescricao;
    }

    public String getDtInicio() {
        return dtInicio;
    }

    public void setDtInicio(String dtInicio) {
        this.dtInicio = dtInicio;
    }

    public String getDtFim() {
        return dtFim;
    }

    public void setDtFim(String dtFim) {
        this.dtFim = dtFim;
    }

    public String getStrTipoFormulario() {
        return strTipoFormulario;
    }

    public void setStrTipoFormulario(String strTipoFormulario) {
        this.strTipoFormulario = strTipoFormulario;
    }

    public String getStrEnderecoEvento() {
        return strEnderecoEvento;
    }

    public void setStrEnderecoEvento(String strEnderecoEvento) {
        this.strEnderecoEvento = strEnderecoEvento;
    }

    public String getStrUrlLogo() {
        return strUrlLogo;
    }

    public void setStrUrlLogo(String strUrlLogo) {
        this.strUrlLogo = strUrlLogo;
    }

    public String getStrUrlLGPD() {
        return strUrlLGPD;
    }

    public void setStrUrlLGPD(String strUrlLGPD) {
        this.strUrlLGPD = strUrlLGPD;
    }

    public Integer getNumConvidadosPorFunc() {
        return numConvidadosPorFunc;
    }

    public void setNumConvidadosPorFunc(Integer numConvidadosPorFunc) {
        this.numConvidadosPorFunc = numConvidadosPorFunc;
    }

    public int getNumMaxInscritos() {
        return numMaxInscritos;
    }

    public void setNumMaxInscritos(int numMaxInscritos) {
        this.numMaxInscritos = numMaxInscritos;
    }

    /**
     * Returns the stored list itself, which can be null, so callers that edit it change this
     * object's state.
     */
    public List<FormPergunta> getListPerguntas() {
        return listPerguntas;
    }

    public void setListPerguntas(List<FormPergunta> listPerguntas) {
        this.listPerguntas = listPerguntas;
    }
}
