/*
 * A key and a value, both Strings, with getters only and no setters.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class ItensFormatoString {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
