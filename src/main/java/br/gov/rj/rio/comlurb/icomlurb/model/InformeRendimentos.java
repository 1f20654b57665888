/*
 * Serializable record of one income statement: employer and employee identifiers, twenty-four
 * String values in total, plus one list of Dependente and one list of Pensionista. Values are
 * filled either one by one through setters after the no-arg constructor or all at once through the
 * long constructor. Nothing computes or checks values; each getter returns exactly what was
 * stored.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

public class InformeRendimentos implements Serializable {

    /**
     * Every value, including the numeric-looking ones, is kept as text, so no arithmetic or number
     * formatting happens here and the stored text is returned as is.
     */
    private String RAZAO;
    private String CNPJ;
    private String CPF;
    private String NOME;
    private String NUMFUNC;
    private String NATUREZA;
    private String SETOR;
    private String CENTRO_CUSTO;
    /**
     * Amount fields such as TOTAL_RENDIM are Strings, so totals computed from them must be parsed
     * by the caller, and the caller handles blank or badly formed text.
     */
    private String TOTAL_RENDIM;
    private String CONTRIB_PREVID;
    private String PENSAO_ALIM;
    private String IMPOSTO_FONTE;
    private String DIARIAS;
    private String INDENIZACOES;
    private String ABONO_PECUNIARIO;
    private String FGTS_RESCISAO;
    private String DECIMO_TERCEIRO;
    private String IMPOSTO_DECIMO_TERCEIRO;
    private String OUTROS;
    private String IR_PLR;
    private String PLANO_SAUDE_EMPREG;
    private String RESPONSAVEL;
    /**
     * DATA is an unparsed String with no format enforced here.
     */
    private String DATA;
    /**
     * Its accessors are named getPlano_saude_klini and setPlano_saude_klini, unlike the upper-case
     * names of the other accessors, so tools that look up properties by accessor name see a
     * different name for this field.
     */
    private String PLANO_SAUDE_KLINI;
    /**
     * The two lists hold different element types, Dependente in dependente_ps and Pensionista in
     * dependente_pa, so they cannot be swapped or merged without conversion.
     */
    private List<Dependente> dependente_ps;
    private List<Pensionista> dependente_pa;

    /**
     * With no field initializers, every String and both lists start null after this constructor.
     */
    public InformeRendimentos(){

    }

    /**
     * Twenty-six positional arguments, twenty-four of them Strings, so the argument order must
     * match the field order exactly; a swapped pair compiles silently and stores values in the
     * wrong fields.
     */
    public InformeRendimentos(String RAZAO, String CNPJ, String CPF, String NOME,
                              String NUMFUNC, String NATUREZA, String SETOR,
                              String CENTRO_CUSTO, String TOTAL_RENDIM,
                              String CONTRIB_PREVID, String PENSAO_ALIM,
                              String IMPOSTO_FONTE, String DIARIAS, String INDENIZACOES,
                              String ABONO_PECUNIARIO, String FGTS_RESCISAO,
                              String DECIMO_TERCEIRO, String IMPOSTO_DECIMO_TERCEIRO,
                              String OUTROS, String IR_PLR, String PLANO_SAUDE_EMPREG,
                              String RESPONSAVEL, String DATA, String PLANO_SAUDE_KLINI,
                              List<Dependente> dependente_ps, List<Pensionista> dependente_pa) {
        this.RAZAO = RAZAO;
        this.CNPJ = CNPJ;
        this.CPF = CPF;
        this.NOME = NOME;
        this.NUMFUNC = NUMFUNC;
        this.NATUREZA = NATUREZA;
        this.SETOR = SETOR;
        this.CENTRO_CUSTO = CENTRO_CUSTO;
        this.TOTAL_RENDIM = TOTAL_RENDIM;
        this.CONTRIB_PREVID = CONTRIB_PREVID;
        this.PENSAO_ALIM = PENSAO_ALIM;
        this.IMPOSTO_FONTE = IMPOSTO_FONTE;
        this.DIARIAS = DIARIAS;
        this.INDENIZACOES = INDENIZACOES;
        this.ABONO_PECUNIARIO = ABONO_PECUNIARIO;
        this.FGTS_RESCISAO = FGTS_RESCISAO;
        this.DECIMO_TERCEIRO = DECIMO_TERCEIRO;
        this.IMPOSTO_DECIMO_TERCEIRO = IMPOSTO_DECIMO_TERCEIRO;
        this.OUTROS = OUTROS;
        this.IR_PLR = IR_PLR;
        this.PLANO_SAUDE_EMPREG = PLANO_SAUDE_EMPREG;
        this.RESPONSAVEL = RESPONSAVEL;
        this.DATA = DATA;
        this.PLANO_SAUDE_KLINI = PLANO_SAUDE_KLINI;
        // Both lists are kept by reference, not copied, so later changes to the caller's lists
        // show up in this object.
        this.dependente_ps = dependente_ps;
        this.dependente_pa = dependente_pa;
    }

    public String getRAZAO() {
        return RAZAO;
    }

    public void setRAZAO(String RAZAO) {
        this.RAZAO = RAZAO;
    }

    public String getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(String CNPJ) {
        this.CNPJ = CNPJ;
    }

    public String getCPF() {
        return CPF;
    }

    public void setCPF(String CPF) {
        this.CPF = CPF;
    }

    public String getNOME() {
        return NOME;
    }

    public void setNOME(String NOME) {
        this.NOME = NOME;
    }

    public String getNUMFUNC() {
        return NUMFUNC;
    }

    public void setNUMFUNC(String NUMFUNC) {
        this.NUMFUNC = NUMFUNC;
    }

    public String getNATUREZA() {
        return NATUREZA;
    }

    public void setNATUREZA(String NATUREZA) {
        this.NATUREZA = NATUREZA;
    }

    public String getSETOR() {
        return SETOR;
    }

    public void setSETOR(String SETOR) {
        this.SETOR = SETOR;
    }

    public String getCENTRO_CUSTO() {
        return CENTRO_CUSTO;
    }

    public void setCENTRO_CUSTO(String CENTRO_CUSTO) {
        this.CENTRO_CUSTO = CENTRO_CUSTO;
    }

    public String getTOTAL_RENDIM() {
        return TOTAL_RENDIM;
    }

    public void setTOTAL_RENDIM(String TOTAL_RENDIM) {
        this.TOTAL_RENDIM = TOTAL_RENDIM;
    }

    public String getCONTRIB_PREVID() {
        return CONTRIB_PREVID;
    }

    public void setCONTRIB_PREVID(String CONTRIB_PREVID) {
        this.CONTRIB_PREVID = CONTRIB_PREVID;
    }

    public String getPENSAO_ALIM() {
        return PENSAO_ALIM;
    }

    public void setPENSAO_ALIM(String PENSAO_ALIM) {
        this.PENSAO_ALIM = PENSAO_ALIM;
    }

    public String getIMPOSTO_FONTE() {
        return IMPOSTO_FONTE;
    }

    public void setIMPOSTO_FONTE(String IMPOSTO_FONTE) {
        this.IMPOSTO_FONTE = IMPOSTO_FONTE;
    }

    public String getDIARIAS() {
        return DIARIAS;
    }

    public void setDIARIAS(String DIARIAS) {
        this.DIARIAS = DIARIAS;
    }

    public String getINDENIZACOES() {
        return INDENIZACOES;
    }

    public void setINDENIZACOES(String INDENIZACOES) {
        this.INDENIZACOES = INDENIZACOES;
    }

    public String getABONO_PECUNIARIO() {
        return ABONO_PECUNIARIO;
    }

    public void setABONO_PECUNIARIO(String ABONO_PECUNIARIO) {
        this.ABONO_PECUNIARIO = ABONO_PECUNIARIO;
    }

    public String getFGTS_RESCISAO() {
        return FGTS_RESCISAO;
    }

    public void setFGTS_RESCISAO(String FGTS_RESCISAO) {
        this.FGTS_RESCISAO = FGTS_RESCISAO;
    }

    public String getDECIMO_TERCEIRO() {
        return DECIMO_TERCEIRO;
    }

    public void setDECIMO_TERCEIRO(String DECIMO_TERCEIRO) {
        this.DECIMO_TERCEIRO = DECIMO_TERCEIRO;
    }

    public String getIMPOSTO_DECIMO_TERCEIRO() {
        return IMPOSTO_DECIMO_TERCEIRO;
    }

    public void setIMPOSTO_DECIMO_TERCEIRO(String IMPOSTO_DECIMO_TERCEIRO) {
        this.IMPOSTO_DECIMO_TERCEIRO = IMPOSTO_DECIMO_TERCEIRO;
    }

    public String getOUTROS() {
        return OUTROS;
    }

    public void setOUTROS(String OUTROS) {
        this.OUTROS = OUTROS;
    }

    public String getIR_PLR() {
        return IR_PLR;
    }

    public void setIR_PLR(String IR_PLR) {
        this.IR_PLR = IR_PLR;
    }

    public String getPLANO_SAUDE_EMPREG() {
        return PLANO_SAUDE_EMPREG;
    }

    public void setPLANO_SAUDE_EMPREG(String PLANO_SAUDE_EMPREG) {
        this.PLANO_SAUDE_EMPREG = PLANO_SAUDE_EMPREG;
    }

    public String getRESPONSAVEL() {
        return RESPONSAVEL;
    }

    public void setRESPONSAVEL(String RESPONSAVEL) {
        this.RESPONSAVEL = RESPONSAVEL;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    /**
     * Reads PLANO_SAUDE_KLINI despite the lower-case accessor name.
     */
    public String getPlano_saude_klini() {
        return PLANO_SAUDE_KLINI;
    }

    public void setPlano_saude_klini(String plano_saude_klini) {
        this.PLANO_SAUDE_KLINI = plano_saude_klini;
    }

    /**
     * Returns the stored list itself, which can be null, so edits made through it change this
     * object.
     */
    public List<Dependente> getDependente_ps() {
        return dependente_ps;
    }

    public void setDependente_ps(List<Dependente> dependente_ps) {
        this.dependente_ps = dependente_ps;
    }

    /**
     * Same reference behavior as getDependente_ps, for the Pensionista list.
     */
    public List<Pensionista> getDependente_pa() {
        return dependente_pa;
    }

    public void setDependente_pa(List<Pensionista> dependente_pa) {
        this.dependente_pa = dependente_pa;
    }
}
