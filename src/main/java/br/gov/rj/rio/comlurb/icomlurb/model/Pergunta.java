/*
 * Holds one question with its list of options, read from JSON by Gson under the annotated keys,
 * and is Serializable for Java serialization. The visibility flag has no annotation, so Gson maps
 * it under its own field name.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pergunta implements Serializable {

    @SerializedName(value = "NumIdPerguntaPesquisa")
    private int id;

    @SerializedName(value = "StrDescricaoPerguntaPesquisa")
    private String desc;

    @SerializedName(value = "Opcoes")
    private List<OpcaoResposta> opcoes;

    /**
     * A String, unlike the int id, so comparing it with another question's id needs a conversion.
     * It is null when the key is absent or when the three-argument constructor is used.
     */
    @SerializedName(value = "NumIdPerguntaPai")
    private String numIdPerguntaPai;

    /**
     * Starts true. Gson builds instances through the no-argument constructor, so this initializer
     * runs and the flag stays true unless the payload sets it.
     */
    private boolean flagMostrarPergunta = true;

    public Pergunta() {
    }

    public Pergunta(int id, String desc, List<OpcaoResposta> opcoes) {
        this.id = id;
        this.desc = desc;
        this.opcoes = opcoes;
    }

    public Pergunta(int id, String desc, List<OpcaoResposta> opcoes, String numIdPerguntaPai, boolean flagMostrarPergunta) {
        this.id = id;
        this.desc = desc;
        this.opcoes = opcoes;
        this.numIdPerguntaPai = numIdPerguntaPai;
        this.flagMostrarPergunta = flagMostrarPergunta;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<OpcaoResposta> getOpcoes() {
        return opcoes;
    }

    public void setOpcoes(List<OpcaoResposta> opcoes) {
        this.opcoes = opcoes;
    }

    public boolean isFlagMostrarPergunta() {
        return flagMostrarPergunta;
    }

    public void setFlagMostrarPergunta(boolean flagMostrarPergunta) {
        this.flagMostrarPergunta = flagMostrarPergunta;
    }

    public String getNumIdPerguntaPai() {
        return numIdPerguntaPai;
    }

    public void setNumIdPerguntaPai(String numIdPerguntaPai) {
        this.numIdPerguntaPai = numIdPerguntaPai;
    }
}
