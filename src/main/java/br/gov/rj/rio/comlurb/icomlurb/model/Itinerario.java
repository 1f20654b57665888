/*
 * Holds six strings and an int, and supports both Java serialization and Android Parcel transfer.
 * writeToParcel and the Parcel constructor work as a pair: the first writes the seven fields in
 * one fixed order, and the second reads them back in that same order. CREATOR calls the Parcel
 * constructor when the platform rebuilds an instance.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Itinerario implements Serializable, Parcelable {

    private String linha;
    private String meioTransporte;
    private String perimetro;
    private String nomeLinha;
    private String empresa;
    private String valorUnitario;
    /**
     * Stored as a plain int; nothing in this class limits its range or treats it as a flag.
     */
    private int chekItinerario;


    public Itinerario() {
    }

    public Itinerario(String linha, String meioTransporte, String perimetro,
                      String nomeLinha, String empresa, String valorUnitario, int chekItinerario) {
        this.linha = linha;
        this.meioTransporte = meioTransporte;
        this.perimetro = perimetro;
        this.nomeLinha = nomeLinha;
        this.empresa = empresa;
        this.valorUnitario = valorUnitario;
        this.chekItinerario = chekItinerario;
    }

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public String getMeioTransporte() {
        return meioTransporte;
    }

    public void setMeioTransporte(String meioTransporte) {
        this.meioTransporte = meioTransporte;
    }

    public String getPerimetro() {
        return perimetro;
    }

    public void setPerimetro(String perimetro) {
        this.perimetro = perimetro;
    }

    public String getNomeLinha() {
        return nomeLinha;
    }

    public void setNomeLinha(String nomeLinha) {
        this.nomeLinha = nomeLinha;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(String valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public int getChekItinerario() {
        return chekItinerario;
    }

    public void setChekItinerario(int chekItinerario) {
        this.chekItinerario = chekItinerario;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel, so it must keep that name. newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Itinerario createFromParcel(Parcel in) {
            return new Itinerario(in);
        }

        public Itinerario[] newArray(int size) {
            return new Itinerario[size];
        }
    };

    /**
     * Reads must mirror writeToParcel exactly: six readString calls, then one readInt. Adding a
     * field or reordering either side without the other shifts every later value into the wrong
     * field.
     */
    public Itinerario(Parcel in) {
        linha = in.readString();
        meioTransporte = in.readString();
        perimetro = in.readString();
        nomeLinha = in.readString();
        empresa = in.readString();
        valorUnitario = in.readString();
        chekItinerario = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero states that the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linha);
        dest.writeString(meioTransporte);
        dest.writeString(perimetro);
        dest.writeString(nomeLinha);
        dest.writeString(empresa);
        dest.writeString(valorUnitario);
        dest.writeInt(chekItinerario);
    }
}
