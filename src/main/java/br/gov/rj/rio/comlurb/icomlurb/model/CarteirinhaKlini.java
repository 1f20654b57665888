/*
 * Carries one beneficiary record: plan, beneficiary code, name, CPF, registration number, type,
 * sex, three date strings and age, built either field by field or through the all-argument
 * constructor.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

/**
 * Does not implement Serializable, unlike most models here, so Java object serialization of an
 * instance throws NotSerializableException.
 */
public class CarteirinhaKlini {

    /**
     * The fields have no access modifier, so any class in this package can read and write them
     * without the accessors.
     */
    String StrPlano;
    String StrCodBeneficiario;
    String StrNomeBeneficiario;
    /**
     * Kept as a String, so leading zeros and any punctuation survive exactly as supplied.
     */
    String NumCPFBeneficiario;
    int NumMatricula;
    String StrTipo;
    String StrSexo;
    /**
     * The three dates are Strings with no parsing, so no format or ordering between inclusion and
     * exclusion is enforced in this class.
     */
    String Dtnascimento;
    String DtInclusao;
    String DtExclusao;
    /**
     * Stored as given, not computed from Dtnascimento; it stays 0 after the no-argument
     * constructor.
     */
    int NumIdade;

    public CarteirinhaKlini() {
    }

    /**
     * Arguments are positional and eight are Strings, so swapping two still compiles; keep call
     * sites in this exact order.
     */
    public CarteirinhaKlini(String strPlano, String strCodBeneficiario, String strNomeBeneficiario, String numCPFBeneficiario, int numMatricula, String strTipo, String strSexo, String dtnascimento, String dtInclusao, String dtExclusao, int numIdade) {
        StrPlano = strPlano;
        StrCodBeneficiario = strCodBeneficiario;
        StrNomeBeneficiario = strNomeBeneficiario;
        NumCPFBeneficiario = numCPFBeneficiario;
        NumMatricula = numMatricula;
        StrTipo = strTipo;
        StrSexo = strSexo;
        Dtnascimento = dtnascimento;
        DtInclusao = dtInclusao;
        DtExclusao = dtExclusao;
        NumIdade = numIdade;
    }

    public String getStrPlano() {
        return StrPlano;
    }

    public void setStrPlano(String strPlano) {
        StrPlano = strPlano;
    }

    public String getStrCodBeneficiario() {
        return StrCodBeneficiario;
    }

    public void setStrCodBeneficiario(String strCodBeneficiario) {
        StrCodBeneficiario = strCodBeneficiario;
    }

    public String getStrNomeBeneficiario() {
        return StrNomeBeneficiario;
    }

    public void setStrNomeBeneficiario(String strNomeBeneficiario) {
        StrNomeBeneficiario = strNomeBeneficiario;
    }

    public String getNumCPFBeneficiario() {
        return NumCPFBeneficiario;
    }

    public void setNumCPFBeneficiario(String numCPFBeneficiario) {
        NumCPFBeneficiario = numCPFBeneficiario;
    }

    public int getNumMatricula() {
        return NumMatricula;
    }

    public void setNumMatricula(int numMatricula) {
        NumMatricula = numMatricula;
    }

    public String getStrTipo() {
        return StrTipo;
    }

    public void setStrTipo(String strTipo) {
        StrTipo = strTipo;
    }

    public String getStrSexo() {
        return StrSexo;
    }

    public void setStrSexo(String strSexo) {
        StrSexo = strSexo;
    }

    public String getDtnascimento() {
        return Dtnascimento;
    }

    public void setDtnascimento(String dtnascimento) {
        Dtnascimento = dtnascimento;
    }

    public String getDtInclusao() {
        return DtInclusao;
    }

    public void setDtInclusao(String dtInclusao) {
        DtInclusao = dtInclusao;
    }

    public String getDtExclusao() {
        return DtExclusao;
    }

    public void setDtExclusao(String dtExclusao) {
        DtExclusao = dtExclusao;
    }

    public int getNumIdade() {
        return NumIdade;
    }

    public void setNumIdade(int numIdade) {
        NumIdade = numIdade;
    }


}
