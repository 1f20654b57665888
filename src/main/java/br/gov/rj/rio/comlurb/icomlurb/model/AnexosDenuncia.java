/*
 * Describes one attached image by its path, file name and photo number, as a Serializable value
 * object.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

public class AnexosDenuncia implements Serializable {

    /**
     * A fixed value keeps previously serialized instances readable after field changes that stay
     * compatible.
     */
    private static final long serialVersionUID = 8275622784055400882L;
    private String imagepath;
    private String fname;
    private int photoNumber;


    /**
     * Leaves both strings null and photoNumber at 0 until the setters run.
     */
    public AnexosDenuncia(){

    }

    public AnexosDenuncia(String imagepath, String fname, int photoNumber) {
        this.imagepath = imagepath;
        this.fname = fname;
        this.photoNumber = photoNumber;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public void setPhotoNumber(int photoNumber) {
        this.photoNumber = photoNumber;
    }
}
