/*
 * Holds two control values, a boolean CanalDigital and an int versionCodePlayStore, which read
 * false and 0 until set because no constructor assigns them.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class FlagsControle {
    private boolean CanalDigital;
    private int versionCodePlayStore;

    public int getVersionCodePlayStore() {
        return versionCodePlayStore;
    }

    public void setVersionCodePlayStore(int versionCodePlayStore) {
        this.versionCodePlayStore = versionCodePlayStore;
    }

    public boolean isCanalDigital() {
        return CanalDigital;
    }
    public void setCanalDigital(boolean canalDigital) {
        CanalDigital = canalDigital;
    }

}
