/*
 * Holds seven values for one item in a mutable Serializable bean, with a no-argument constructor,
 * an all-fields constructor and plain accessors. Nothing here interprets the strings or links
 * possuiContador to emExibicao; callers decide what they mean.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class ItemTelaPrincipal implements Serializable {

    private String constName;
    private String srcImageView;
    private String txtIcone;
    private String strLink;
    private int idItem;
    private boolean possuiContador;
    private boolean emExibicao;

    public ItemTelaPrincipal() {
    }

    /**
     * Unlike ItemPesquisa, idItem comes fifth here, after the four Strings, followed by the two
     * booleans in declaration order.
     */
    public ItemTelaPrincipal(String constName, String srcImageView, String txtIcone, String strLink, int idItem, boolean possuiContador, boolean emExibicao) {
        this.constName = constName;
        this.srcImageView = srcImageView;
        this.txtIcone = txtIcone;
        this.strLink = strLink;
        this.idItem = idItem;
        this.possuiContador = possuiContador;
        this.emExibicao = emExibicao;
    }

    public String getConstName() {
        return constName;
    }

    public void setConstName(String constName) {
        this.constName = constName;
    }

    public String getSrcImageView() {
        return srcImageView;
    }

    public void setSrcImageView(String srcImageView) {
        this.srcImageView = srcImageView;
    }

    public String getTxtIcone() {
        return txtIcone;
    }

    public void setTxtIcone(String txtIcone) {
        this.txtIcone = txtIcone;
    }

    public String getStrLink() {
        return strLink;
    }

    public void setStrLink(String strLink) {
        this.strLink = strLink;
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public boolean isPossuiContador() {
        return possuiContador;
    }

    public void setPossuiContador(boolean possuiContador) {
        this.possuiContador = possuiContador;
    }

    public boolean isEmExibicao() {
        return emExibicao;
    }

    public void setEmExibicao(boolean emExibicao) {
        this.emExibicao = emExibicao;
    }
}
