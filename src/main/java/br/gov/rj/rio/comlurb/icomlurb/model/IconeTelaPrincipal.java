/*
 * Serializable holder for one icon entry: two String ids, an int image value and display text,
 * with a no-arg constructor plus setters, or a four-argument constructor.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class IconeTelaPrincipal implements Serializable {

    private String idLinearLayout;
    /**
     * A primitive int, so the no-arg constructor leaves it 0 while the three String fields start
     * null.
     */
    private int srcImageView;
    private String idTextView;
    private String txtTextView;

    public IconeTelaPrincipal(){}

    /**
     * Arguments are assigned in order; idLinearLayout and idTextView are both Strings, so passing
     * them in the wrong order compiles without error.
     */
    public IconeTelaPrincipal(String idLinearLayout, int srcImageView, String idTextView, String txtTextView) {
        this.idLinearLayout = idLinearLayout;
        this.srcImageView = srcImageView;
        this.idTextView = idTextView;
        this.txtTextView = txtTextView;
    }

    public String getIdLinearLayout() {
        return idLinearLayout;
    }

    public void setIdLinearLayout(String idLinearLayout) {
        this.idLinearLayout = idLinearLayout;
    }

    public int getSrcImageView() {
        return srcImageView;
    }

    public void setSrcImageView(int srcImageView) {
        this.srcImageView = srcImageView;
    }

    public String getIdTextView() {
        return idTextView;
    }

    public void setIdTextView(String idTextView) {
        this.idTextView = idTextView;
    }

    public String getTxtTextView() {
        return txtTextView;
    }

    public void setTxtTextView(String txtTextView) {
        this.txtTextView = txtTextView;
    }
}
