/*
 * Every value is set in the constructor. Only dataLike and acessoRegistrado can change afterwards,
 * so a page can update those two while the layout, title, type, url, text, date, link and id stay
 * fixed.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

/**
 * One page of the viewer: the layout to inflate plus the informativo data shown on it.
 */
public class ViewerObject {

    /**
     * A layout resource id for inflating the page; this class does not check it, and 0 is
     * accepted.
     */
    private int layoutResId;
    private String title;
    private int type;
    private String url;
    private String text;
    private String date;
    private String link;
    private int id;
    /**
     * The only constructor value with a setter. It is kept as a String, so whatever marks the like
     * is stored exactly as given.
     */
    private String dataLike;
    /** Set once the item's access is recorded, so showing its page again records nothing. */
    private boolean acessoRegistrado;

    public ViewerObject(int layoutResId, String title, int type, String url, String text, String date, String link, int id, String dataLike) {
        this.layoutResId = layoutResId;
        this.title = title;
        this.type = type;
        this.url = url;
        this.text = text;
        this.date = date;
        this.link = link;
        this.id = id;
        this.dataLike = dataLike;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public int getId() {
        return id;
    }

    public String getDataLike() {
        return dataLike;
    }

    /**
     * Replaces the like value in place, so the same object still carries the change when its page
     * is shown again.
     */
    public void setDataLike(String dataLike) {
        this.dataLike = dataLike;
    }

    public boolean isAcessoRegistrado() {
        return acessoRegistrado;
    }

    /**
     * Starts false, the default for a boolean field; once it is true, only another call with false
     * clears it.
     */
    public void setAcessoRegistrado(boolean acessoRegistrado) {
        this.acessoRegistrado = acessoRegistrado;
    }
}
