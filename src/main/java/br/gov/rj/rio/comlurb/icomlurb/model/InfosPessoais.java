/*
 * The personal record of an employee: 39 String fields, each with one getter and with no setter or
 * constructor. Nothing in this class assigns them, so any field left unset reads as null. The
 * fields are grouped by the document each set belongs to, and each getter is get plus the field
 * name with its first letter capitalised.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class InfosPessoais {

    private String nome;
    private String matricula;
    /**
     * Dates are plain Strings like every other field: no parsing, validation or format is applied,
     * so callers get the text exactly as stored.
     */
    private String dtAdmissao;
    private String sexo;
    private String tipoSanguineo;
    private String dtNascimento;
    private String naturalidade;
    private String estadoCivil;
    private String escolaridade;
    /**
     * cpf and pisPasep are Strings too, which keeps any leading zeros or punctuation exactly as
     * they were given.
     */
    private String cpf;
    private String pisPasep;
    /**
     * Contact data: cidade, uf, telefone and email. ufTitulo and ufCnh further down are separate
     * fields, not this one.
     */
    private String cidade;
    private String uf;
    private String telefone;
    private String email;
    /**
     * rg through dtEmissaoRg describe one document; each part is its own field, so any caller that
     * shows them together joins them itself.
     */
    private String rg;
    private String tipoRg;
    private String orgaoRg;
    private String dtEmissaoRg;
    /**
     * idProfissional with its type and issue date, followed by the series and number of
     * carteiraProfissional.
     */
    private String idProfissional;
    private String tipoIdProfissional;
    private String dtEmissaoIdProfissional;
    private String serieCarteiraProfissional;
    private String carteiraProfissional;
    /**
     * titulo with its zona, secao and uf.
     */
    private String titulo;
    private String zonaTitulo;
    private String secaoTitulo;
    private String ufTitulo;
    /**
     * cnh with categoriaCng, dtValidadeCnh and ufCnh; the category's getter keeps the field's
     * spelling, getCategoriaCng.
     */
    private String cnh;
    private String categoriaCng;
    private String dtValidadeCnh;
    private String ufCnh;
    /**
     * docMilitar with its serie and categoria.
     */
    private String docMilitar;
    private String serieDocMilitar;
    private String categoriaDocMilitar;
    /**
     * mae and pai are plain name Strings.
     */
    private String mae;
    private String pai;
    /**
     * Each address is one whole String, unlike cidade and uf, which are kept apart.
     */
    private String enderecoCompleto;
    private String enderecoTrabalho;

    public String getNome() {
        return nome;
    }

    public String getMatricula() {
        return matricula;
    }

    public String getDtAdmissao() {
        return dtAdmissao;
    }

    public String getSexo() {
        return sexo;
    }

    public String getTipoSanguineo() {
        return tipoSanguineo;
    }

    public String getDtNascimento() {
        return dtNascimento;
    }

    public String getNaturalidade() {
        return naturalidade;
    }

    public String getEstadoCivil() {
        return estadoCivil;
    }

    public String getEscolaridade() {
        return escolaridade;
    }

    public String getCpf() {
        return cpf;
    }

    public String getPisPasep() {
        return pisPasep;
    }

    public String getCidade() {
        return cidade;
    }

    public String getUf() {
        return uf;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getEmail() {
        return email;
    }

    public String getRg() {
        return rg;
    }

    public String getTipoRg() {
        return tipoRg;
    }

    public String getOrgaoRg() {
        return orgaoRg;
    }

    public String getDtEmissaoRg() {
        return dtEmissaoRg;
    }

    public String getIdProfissional() {
        return idProfissional;
    }

    public String getTipoIdProfissional() {
        return tipoIdProfissional;
    }

    public String getDtEmissaoIdProfissional() {
        return dtEmissaoIdProfissional;
    }

    public String getSerieCarteiraProfissional() {
        return serieCarteiraProfissional;
    }

    public String getCarteiraProfissional() {
        return carteiraProfissional;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getZonaTitulo() {
        return zonaTitulo;
    }

    public String getSecaoTitulo() {
        return secaoTitulo;
    }

    public String getUfTitulo() {
        return ufTitulo;
    }

    public String getCnh() {
        return cnh;
    }

    public String getCategoriaCng() {
        return categoriaCng;
    }

    public String getDtValidadeCnh() {
        return dtValidadeCnh;
    }

    public String getUfCnh() {
        return ufCnh;
    }

    public String getDocMilitar() {
        return docMilitar;
    }

    public String getSerieDocMilitar() {
        return serieDocMilitar;
    }

    public String getCategoriaDocMilitar() {
        return categoriaDocMilitar;
    }

    public String getMae() {
        return mae;
    }

    public String getPai() {
        return pai;
    }

    public String getEnderecoCompleto() {
        return enderecoCompleto;
    }

    public String getEnderecoTrabalho() {
        return enderecoTrabalho;
    }
}
