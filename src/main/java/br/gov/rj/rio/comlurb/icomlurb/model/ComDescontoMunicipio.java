/*
 * Groups a municipality id and name with its list of ComDescontoBairro entries, forming a
 * two-level structure.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance writes every bairro too, which is why ComDescontoBairro is Serializable.
 */
public class ComDescontoMunicipio implements Serializable {
    private int numIdMunicipio;
    private String strMunicipio;
    /**
     * The constructor and setter store the list reference passed in, so later changes by the
     * caller show here; it is null after the no-argument constructor.
     */
    private List<ComDescontoBairro> bairros;

    public ComDescontoMunicipio() {
    }

    public ComDescontoMunicipio(int numIdMunicipio, String strMunicipio, List<ComDescontoBairro> bairros) {
        this.numIdMunicipio = numIdMunicipio;
        this.strMunicipio = strMunicipio;
        this.bairros = bairros;
    }

    public int getNumIdMunicipio() {
        return numIdMunicipio;
    }

    public void setNumIdMunicipio(int numIdMunicipio) {
        this.numIdMunicipio = numIdMunicipio;
    }

    public String getStrMunicipio() {
        return strMunicipio;
    }

    public void setStrMunicipio(String strMunicipio) {
        this.strMunicipio = strMunicipio;
    }

    public List<ComDescontoBairro> getBairros() {
        return bairros;
    }

    public void setBairros(List<ComDescontoBairro> bairros) {
        this.bairros = bairros;
    }
}
