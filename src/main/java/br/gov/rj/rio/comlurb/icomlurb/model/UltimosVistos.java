/*
 * Pairs an area name with an int counter; unlike its siblings it is not Serializable and has no
 * no-argument constructor, so both values must be given at creation.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class UltimosVistos {
    private String area;
    private int ultimoVisto;

    public UltimosVistos(String area, int ultimoVisto) {
        this.area = area;
        this.ultimoVisto = ultimoVisto;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getUltimoVisto() {
        return ultimoVisto;
    }

    public void setUltimoVisto(int ultimoVisto) {
        this.ultimoVisto = ultimoVisto;
    }
}
