/*
 * Pairs an id with a description and renders as the trimmed description.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class CategoriaDenuncia {

    private int id;
    private String descDenuncia;

    public CategoriaDenuncia() {
    }

    public CategoriaDenuncia(int id, String descDenuncia) {
        this.id = id;
        this.descDenuncia = descDenuncia;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescDenuncia() {
        return descDenuncia;
    }

    public void setDescDenuncia(String descDenuncia) {
        this.descDenuncia = descDenuncia;
    }


    @Override
    public String toString(){
        // Trimming drops surrounding spaces, so "  Abc " shows as "Abc"; descDenuncia must be set
        // first, since calling trim on null throws NullPointerException.
        return descDenuncia.trim();
    }

}
