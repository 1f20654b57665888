/*
 * The constructor sets name and value; no method here changes them afterwards.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class NameValuePair {

    private String name;
    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
