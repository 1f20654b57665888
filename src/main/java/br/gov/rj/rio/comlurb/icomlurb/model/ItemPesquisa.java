/*
 * Holds seven values for one item in a plain mutable bean, with a no-argument constructor, a
 * constructor taking every field, and a direct getter and setter per field. It has no
 * serialization annotations and implements no interfaces, so any mapping to JSON or to storage
 * relies on the field names as declared.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class ItemPesquisa {
    private int idItem;
    private String constName;
    private String txtIcone;
    private String strLink;
    private String strResumo;
    private String srcImagem;
    private boolean emExibicao;

    /**
     * Leaves idItem at 0, the strings null and emExibicao false.
     */
    public ItemPesquisa() {
    }

    /**
     * Arguments follow field declaration order. constName, txtIcone, strLink, strResumo and
     * srcImagem are consecutive Strings, so passing two of them in swapped order compiles without
     * error.
     */
    public ItemPesquisa(int idItem, String constName, String txtIcone, String strLink, String strResumo, String srcImagem, boolean emExibicao) {
        this.idItem = idItem;
        this.constName = constName;
        this.txtIcone = txtIcone;
        this.strLink = strLink;
        this.strResumo = strResumo;
        this.srcImagem = srcImagem;
        this.emExibicao = emExibicao;
    }

    public int getIdItem() {
        return idItem;
    }

    public void setIdItem(int idItem) {
        this.idItem = idItem;
    }

    public String getConstName() {
        return constName;
    }

    public void setConstName(String constName) {
        this.constName = constName;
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

    public String getStrResumo() {
        return strResumo;
    }

    public void setStrResumo(String strResumo) {
        this.strResumo = strResumo;
    }

    public String getSrcImagem() {
        return srcImagem;
    }

    public void setSrcImagem(String srcImagem) {
        this.srcImagem = srcImagem;
    }

    public boolean isEmExibicao() {
        return emExibicao;
    }

    public void setEmExibicao(boolean emExibicao) {
        this.emExibicao = emExibicao;
    }
}
