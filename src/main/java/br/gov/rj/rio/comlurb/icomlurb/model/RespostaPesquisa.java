/*
 * Pairs a survey question id with the id of the chosen answer option, filled by Gson from the JSON
 * keys NumIdPerguntaPesquisa and NumIdOpcaoResposta.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Classe do Model para controle da resposta da pesquisa
 */
public class RespostaPesquisa implements Serializable{
    /**
     * If a JSON key is missing, the matching int stays at its default of 0 rather than null, so 0
     * also means absent.
     */
    @SerializedName("NumIdPerguntaPesquisa")
    private int idPegunta;
    @SerializedName("NumIdOpcaoResposta")
    private int idOpcao;
    public RespostaPesquisa() {
    }
    public RespostaPesquisa(int idPegunta, int idOpcao) {
        this.idPegunta = idPegunta;
        this.idOpcao = idOpcao;
    }
    public int getIdPegunta() {
        return idPegunta;
    }

    public void setIdPegunta(int idPegunta) {
        this.idPegunta = idPegunta;
    }

    public int getIdOpcao() {
        return idOpcao;
    }

    public void setIdOpcao(int idOpcao) {
        this.idOpcao = idOpcao;
    }
}
