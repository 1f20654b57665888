/*
 * Maps one message from JSON through Gson, with keys such as NumIdChat and StrMensagem bound to
 * shorter field names, and shortens the user and attendant names when read.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chat implements Serializable {

    /**
     * Renaming a Java field is harmless because the annotation fixes the JSON key; changing the
     * quoted value breaks the mapping.
     */
    @SerializedName("NumIdChat")
    private int id;
    @SerializedName("StrOrigem")
    private String origem;
    @SerializedName("StrMensagem")
    private String mensagem;
    @SerializedName("StrUsuario")
    private String usuario;
    @SerializedName("StrAtendente")
    private String atendente;

    public Chat() {
    }

    public Chat(int id, String origem, String mensagem, String usuario, String atendente) {
        this.id = id;
        this.origem = origem;
        this.mensagem = mensagem;
        this.usuario = usuario;
        this.atendente = atendente;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    // Returns only the first two words of the name; falls back to the full value
    public String getUsuario() {
        try {
            // Splitting "ab cd ef" yields three parts and the result "ab cd"; a single word makes
            // split[1] throw ArrayIndexOutOfBoundsException and null throws NullPointerException,
            // both landing in the catch.
            String[] split = usuario.split(" ");
            return split[0] + " " + split[1];
        } catch (Exception ex) {
            return usuario;
        }
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getAtendente() {
        // Same shortening as getUsuario; the setters store the full value, so only reads are
        // shortened.
        try {
            String[] split = atendente.split(" ");
            return split[0] + " " + split[1];
        } catch (Exception ex) {
            return atendente;
        }
    }

    public void setAtendente(String atendente) {
        this.atendente = atendente;
    }
}
