/*
 * Serializable item mapped from JSON through Gson @SerializedName keys. It carries ids, category
 * and type numbers, title, url, text, link, inclusion and like date strings, a count, and a list
 * of InformativoImagem entries. Each getter returns its field unchanged except getDtInclusao,
 * which reformats the stored date text on every call. The image list is only set through its field
 * initializer or its setter.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Informativo implements Serializable {

    /**
     * The initializer runs for both constructors, so the list starts empty rather than null and
     * stays that way until setListInformativoImagens replaces it.
     */
    @SerializedName("listImagens")
    private List<InformativoImagem> listInformativoImagens = new ArrayList<>();

    /**
     * JSON keys differ from the Java field names and are case-sensitive. Renaming a Java field
     * keeps the mapping, but editing an annotation value breaks it.
     */
    @SerializedName("NumIdInformativo")
    private int id;

    @SerializedName("NumIdCategoria")
    private int categoria;

    @SerializedName("NumIdTipo")
    private int tipo;

    @SerializedName("StrTitulo")
    private String titulo;

    @SerializedName("StrUrl")
    private String url;

    @SerializedName("StrTexto")
    private String texto;

    /**
     * Holds the raw yyyy-MM-dd HH:mm:ss text. The setter stores it unchanged, and only the getter
     * reformats it.
     */
    @SerializedName("DtInclusao")
    private String dtInclusao;

    @SerializedName("StrLink")
    private String link;

    /**
     * Unlike dtInclusao, dataLike is returned exactly as stored, with no date reformatting.
     */
    @SerializedName("Dt_like")
    private String dataLike;

    @SerializedName("qtdInformativos")
    private int qtdInformativos;

    public Informativo(){}

    /**
     * Takes no image list, so listInformativoImagens keeps its empty initial list.
     */
    public Informativo(int id, int categoria, int tipo, String titulo, String url, String texto, String dtInclusao, String link, String dataLike, int qtdInformativos) {
        this.id = id;
        this.categoria = categoria;
        this.tipo = tipo;
        this.titulo = titulo;
        this.url = url;
        this.texto = texto;
        this.dtInclusao = dtInclusao;
        this.link = link;
        this.dataLike = dataLike;
        this.qtdInformativos = qtdInformativos;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoria() {
        return categoria;
    }

    public void setCategoria(int categoria) {
        this.categoria = categoria;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    /**
     * Returns dtInclusao reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy HH:mm:ss. Text that
     * fails to parse prints a stack trace and yields an empty string.
     */
    public String getDtInclusao() {
        String stringData = "";

        // SimpleDateFormat keeps mutable state, so new formatter objects are built on every call
        // instead of being shared.
        final SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        try {
            // Parsing reads from the start of the string and stops after the seconds field, so
            // trailing text is ignored. The output reorders the date to day/month/year and keeps
            // the time as it was. Both formatters are lenient by default, so an out-of-range
            // field, such as a month of 13, rolls over into the next year instead of failing.
            stringData = dateFormatter.format(sourceFormat.parse(dtInclusao));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  stringData;
    }

    public void setDtInclusao(String dtInclusao) {
        this.dtInclusao = dtInclusao;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDataLike() {
        return dataLike;
    }

    public void setDataLike(String dataLike) {
        this.dataLike = dataLike;
    }

    public int getQtdInformativos() {
        return qtdInformativos;
    }

    public void setQtdInformativos(int qtdInformativos) {
        this.qtdInformativos = qtdInformativos;
    }

    public List<InformativoImagem> getListInformativoImagens() {
        return listInformativoImagens;
    }

    public void setListInformativoImagens(List<InformativoImagem> listInformativoImagens) {
        this.listInformativoImagens = listInformativoImagens;
    }
}
