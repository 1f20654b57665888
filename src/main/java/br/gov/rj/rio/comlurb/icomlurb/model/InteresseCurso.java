/*
 * Carries one course-interest record between the app and a JSON payload. Gson maps each field to
 * the key named in its @SerializedName annotation, both when reading and when writing. Values are
 * stored exactly as given: dates, flags and names are plain strings, with no parsing, trimming or
 * checks. Four constructors fill different subsets of the eighteen fields, and any field a
 * constructor skips keeps its Java default (0 for ints, null for strings) until a setter assigns
 * it. Getters and setters read and write the fields directly and share no other state.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

public class InteresseCurso {

    /**
     * Gson matches JSON keys to these annotation values case-sensitively. The Java field may be
     * renamed freely, but changing a value string stops the field from being filled. When the key
     * is absent from the payload, this field stays at 0.
     */
    @SerializedName(value = "NumIdInteresseCurso")
    private int idInteresseCurso;

    @SerializedName(value = "NumIdCurso")
    private int idCurso;

    @SerializedName(value = "NumMatricula")
    private int matricula;

    /**
     * Kept as the raw text from the payload. Nothing here checks or converts its format, so any
     * comparison or date arithmetic has to parse it first.
     */
    @SerializedName(value = "DtInteresse")
    private String data;

    @SerializedName(value = "StrNome")
    private String nome;

    @SerializedName(value = "StrSetor")
    private String setor;

    /**
     * An int like the other numeric ids, so a missing key leaves 0, which cannot be told apart
     * from a real value of 0.
     */
    @SerializedName(value = "NumMatriculaGerente")
    private int matriculaGerente;

    @SerializedName(value = "StrNomeGerente")
    private String nomeGerente;

    @SerializedName(value = "StrFuncaoGerente")
    private String funcaoGerente;

    @SerializedName(value = "StrEmailGerente")
    private String emailGerente;

    @SerializedName(value = "StrTipo")
    private String tipo;

    @SerializedName(value = "StrTipoPresencial")
    private String tipoPresencial;

    @SerializedName(value = "StrNomeCurso")
    private String nomeCurso;

    @SerializedName(value = "StrDescricaoCurso")
    private String descCurso;

    @SerializedName(value = "StrAreasConhecimento")
    private String areasCurso;

    /**
     * This field and ingressado are strings rather than booleans; the class stores whatever text
     * arrives and gives it no meaning.
     */
    @SerializedName(value = "StrPermitido")
    private String permitido;

    @SerializedName(value = "StrIngressado")
    private String ingressado;

    /**
     * The eighteen-argument constructor is the only constructor that assigns this field. Otherwise
     * it is set by setTurma or by Gson reading StrTurma.
     */
    @SerializedName(value = "StrTurma")
    private String turma;

    /**
     * Gives Gson a no-argument constructor to create the object before it fills fields from the
     * payload. An instance built here has every int at 0 and every string null.
     */
    public InteresseCurso() {
    }

    /**
     * Sets every field except turma, which stays null. Many parameters are adjacent Strings, so
     * the compiler cannot catch two of them passed in swapped order; position alone decides which
     * field each value lands in.
     */
    public InteresseCurso(int idInteresseCurso, int idCurso,
                          int matricula, String data, String nome, String setor,
                          int matriculaGerente, String nomeGerente, String funcaoGerente,
                          String emailGerente, String tipo, String tipoPresencial, String nomeCurso,
                          String descCurso, String areasCurso, String permitido, String ingressado) {
        this.idInteresseCurso = idInteresseCurso;
        this.idCurso = idCurso;
        this.matricula = matricula;
        this.data = data;
        this.nome = nome;
        this.setor = setor;
        this.matriculaGerente = matriculaGerente;
        this.nomeGerente = nomeGerente;
        this.funcaoGerente = funcaoGerente;
        this.emailGerente = emailGerente;
        this.tipo = tipo;
        this.tipoPresencial = tipoPresencial;
        this.nomeCurso = nomeCurso;
        this.descCurso = descCurso;
        this.areasCurso = areasCurso;
        this.permitido = permitido;
        this.ingressado = ingressado;
    }

    /**
     * Same order as the seventeen-argument form minus its last two parameters, so permitido,
     * ingressado and turma stay null.
     */
    public InteresseCurso(int idInteresseCurso, int idCurso,
                          int matricula, String data, String nome, String setor,
                          int matriculaGerente, String nomeGerente, String funcaoGerente,
                          String emailGerente, String tipo, String tipoPresencial, String nomeCurso,
                          String descCurso, String areasCurso) {
        this.idInteresseCurso = idInteresseCurso;
        this.idCurso = idCurso;
        this.matricula = matricula;
        this.data = data;
        this.nome = nome;
        this.setor = setor;
        this.matriculaGerente = matriculaGerente;
        this.nomeGerente = nomeGerente;
        this.funcaoGerente = funcaoGerente;
        this.emailGerente = emailGerente;
        this.tipo = tipo;
        this.tipoPresencial = tipoPresencial;
        this.nomeCurso = nomeCurso;
        this.descCurso = descCurso;
        this.areasCurso = areasCurso;
    }

    /**
     * Skips the person and manager fields: nome, setor, nomeGerente, funcaoGerente and
     * emailGerente stay null, and matriculaGerente stays 0. Here tipo directly follows data,
     * unlike the longer forms, where nome and the manager fields sit between them.
     */
    public InteresseCurso(int idInteresseCurso, int idCurso,
                          int matricula, String data, String tipo,
                          String tipoPresencial, String nomeCurso,
                          String descCurso, String areasCurso, String permitido, String ingressado) {
        this.idInteresseCurso = idInteresseCurso;
        this.idCurso = idCurso;
        this.matricula = matricula;
        this.data = data;
        this.tipo = tipo;
        this.tipoPresencial = tipoPresencial;
        this.nomeCurso = nomeCurso;
        this.descCurso = descCurso;
        this.areasCurso = areasCurso;
        this.permitido = permitido;
        this.ingressado = ingressado;
    }

    /**
     * The only constructor that sets all eighteen fields, taking them in declaration order with
     * turma last.
     */
    public InteresseCurso(int idInteresseCurso, int idCurso,
                          int matricula, String data, String nome, String setor,
                          int matriculaGerente, String nomeGerente, String funcaoGerente,
                          String emailGerente, String tipo, String tipoPresencial, String nomeCurso,
                          String descCurso, String areasCurso, String permitido, String ingressado,
                          String turma) {
        this.idInteresseCurso = idInteresseCurso;
        this.idCurso = idCurso;
        this.matricula = matricula;
        this.data = data;
        this.nome = nome;
        this.setor = setor;
        this.matriculaGerente = matriculaGerente;
        this.nomeGerente = nomeGerente;
        this.funcaoGerente = funcaoGerente;
        this.emailGerente = emailGerente;
        this.tipo = tipo;
        this.tipoPresencial = tipoPresencial;
        this.nomeCurso = nomeCurso;
        this.descCurso = descCurso;
        this.areasCurso = areasCurso;
        this.permitido = permitido;
        this.ingressado = ingressado;
        this.turma = turma;
    }

    /**
     * Returns null unless turma was set by the eighteen-argument constructor, by setTurma, or by a
     * StrTurma key in the payload.
     */
    public String getTurma() {
        return turma;
    }

    public void setTurma(String turma) {
        this.turma = turma;
    }

    public int getIdInteresseCurso() {
        return idInteresseCurso;
    }

    public void setIdInteresseCurso(int idInteresseCurso) {
        this.idInteresseCurso = idInteresseCurso;
    }

    public int getIdCurso() {
        return idCurso;
    }

    public void setIdCurso(int idCurso) {
        this.idCurso = idCurso;
    }

    public int getMatricula() {
        return matricula;
    }

    public void setMatricula(int matricula) {
        this.matricula = matricula;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    public int getMatriculaGerente() {
        return matriculaGerente;
    }

    public void setMatriculaGerente(int matriculaGerente) {
        this.matriculaGerente = matriculaGerente;
    }

    public String getNomeGerente() {
        return nomeGerente;
    }

    public void setNomeGerente(String nomeGerente) {
        this.nomeGerente = nomeGerente;
    }

    public String getFuncaoGerente() {
        return funcaoGerente;
    }

    public void setFuncaoGerente(String funcaoGerente) {
        this.funcaoGerente = funcaoGerente;
    }

    public String getEmailGerente() {
        return emailGerente;
    }

    public void setEmailGerente(String emailGerente) {
        this.emailGerente = emailGerente;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getTipoPresencial() {
        return tipoPresencial;
    }

    public void setTipoPresencial(String tipoPresencial) {
        this.tipoPresencial = tipoPresencial;
    }

    public String getNomeCurso() {
        return nomeCurso;
    }

    public void setNomeCurso(String nomeCurso) {
        this.nomeCurso = nomeCurso;
    }

    public String getDescCurso() {
        return descCurso;
    }

    public void setDescCurso(String descCurso) {
        this.descCurso = descCurso;
    }

    public String getAreasCurso() {
        return areasCurso;
    }

    public void setAreasCurso(String areasCurso) {
        this.areasCurso = areasCurso;
    }

    public String getPermitido() {
        return permitido;
    }

    public void setPermitido(String permitido) {
        this.permitido = permitido;
    }

    public String getIngressado() {
        return ingressado;
    }

    public void setIngressado(String ingressado) {
        this.ingressado = ingressado;
    }
}
