/*
 * A read-only record of one periodic exam. Every value is a String, even the date, temperature,
 * pressure and day count, so callers get them as unparsed text. There are only getters, with no
 * setter or constructor, so any field left unassigned reads as null rather than a zero or a
 * default.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class ExamePeriodico {

    private String data;
    private String pendente;
    private String temperatura;
    private String pressao;
    private String afastamento;
    private String diasAfastamento;
    private String tipoAfastamento;
    private String clinica;
    private String endereco;
    private String email;

    public String getData() {
        return data;
    }

    public String getPendente() {
        return pendente;
    }

    public String getTemperatura() {
        return temperatura;
    }

    public String getPressao() {
        return pressao;
    }

    public String getAfastamento() {
        return afastamento;
    }

    public String getDiasAfastamento() {
        return diasAfastamento;
    }

    public String getTipoAfastamento() {
        return tipoAfastamento;
    }

    public String getClinica() {
        return clinica;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getEmail() {
        return email;
    }
}
