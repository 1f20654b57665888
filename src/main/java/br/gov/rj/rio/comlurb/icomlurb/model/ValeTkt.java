/*
 * Holds one monthly statement read by Gson in two blocks: a VT block of day counts (working days,
 * absences, leave, vacation, extras, adjustments, advance, voucher count) with money values, and a
 * Tkt block of type, quantities, adjustments and money values. Each field takes the JSON key in
 * its annotation; counts are ints and amounts are doubles. The class only stores values: no total
 * is computed or checked here, so any relation between days, quantities and amounts is left to the
 * data source.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValeTkt implements Serializable {
	/**
	 * ano, mes and strMesAno come from separate keys and are not derived from each other, so they
	 * can disagree if the source sends mismatched values.
	 */
	@SerializedName("Ano")
	private String ano;
	@SerializedName("MES")
	private String mes;
	@SerializedName("StrMesAno")
	private String strMesAno;
	/**
	 * Missing keys leave ints and doubles at 0 and Strings null, so a 0 here cannot be told apart
	 * from an absent value.
	 */
	@SerializedName("Numero")
	private int numero;
	@SerializedName("StrNome")
	private String strNome;
	@SerializedName("NumDiasUteisVT")
	private int numDiasUteisVT;
	/**
	 * Gson matches keys case-sensitively, and this key starts lowercase unlike its neighbours; a
	 * payload sending NumFaltasVT would leave this field at 0.
	 */
	@SerializedName("numFaltasVT")
	private int numFaltasVT;
	@SerializedName("NumLicencaVT")
	private int numLicencaVT;
	@SerializedName("NumFeriasVT")
	private int numFeriasVT;
	@SerializedName("NumADIExtrVT")
	private int numADIExtrVT;
	/**
	 * The day adjustment here is an int, separate from the amount adjustment at NumAjusteValorVT,
	 * which is a double.
	 */
	@SerializedName("NumAjusteDiasVT")
	private int numAjusteDiasVT;
	@SerializedName("NumAdiantamentoVT")
	private int numAdiantamentoVT;
	@SerializedName("NumQtdeValesVT")
	private int numQtdeValesVT;
	/**
	 * Money values are doubles, so sums of them carry binary rounding, e.g. 0.1 + 0.2 gives
	 * 0.30000000000000004; round before display or comparison.
	 */
	@SerializedName("NumAjusteValorVT")
	private double numAjusteValorVT;
	@SerializedName("NumValorRecebidoVT")
	private double numValorRecebidoVT;
	@SerializedName("NumValorDescontadoVT")
	private double numValorDescontadoVT;
	/**
	 * Free text; nothing here limits the ticket type to a fixed set.
	 */
	@SerializedName("StrTipoTkt")
	private String strTipoTkt;
	/**
	 * numQuantidadeTkt and numQtdeTkt come from different keys, NumQuantidadeTkt and NumQtdeTkt,
	 * and are stored independently of each other.
	 */
	@SerializedName("NumQuantidadeTkt")
	private int numQuantidadeTkt;
	@SerializedName("NumFalTkt")
	private int numFalTkt;
	@SerializedName("NumAjusteDiasTkt")
	private int numAjusteDiasTkt;
	@SerializedName("NumAdicionalTkt")
	private int numAdicionalTkt;
	@SerializedName("NumHoraCompensadaTkt")
	private int numHoraCompensadaTkt;
	@SerializedName("NumQtdeTkt")
	private int numQtdeTkt;
	/**
	 * Only the unit value is stored; nothing multiplies it by a quantity here, so
	 * numValorRecebidoTkt is whatever the source sends.
	 */
	@SerializedName("NumValorUnitarioTkt")
	private double numValorUnitarioTkt;
	@SerializedName("NumAjusteValorTkt")
	private double numAjusteValorTkt;
	@SerializedName("NumValorRecebidoTkt")
	private double numValorRecebidoTkt;
	@SerializedName("NumValorDescontadoTkt")
	private double numValorDescontadoTkt;

	/**
	 * Gson can use this empty constructor and then set fields by reflection; the long constructor
	 * below is for building an instance in code.
	 */
	public ValeTkt() {
	}

	/**
	 * With 27 positional parameters, many sharing a type, adjacent ints or doubles can be swapped
	 * without a compile error; the order follows the field declarations, VT block then Tkt block.
	 */
	public ValeTkt(String ano, String mes, String strMesAno, int numero, String strNome, int numDiasUteisVT, int numFaltasVT, int numLicencaVT, int numFeriasVT, int numADIExtrVT, int numAjusteDiasVT, int numAdiantamentoVT, int numQtdeValesVT, double numAjusteValorVT, double numValorRecebidoVT, double numValorDescontadoVT, String strTipoTkt, int numQuantidadeTkt, int numFalTkt, int numAjusteDiasTkt, int numAdicionalTkt, int numHoraCompensadaTkt, int numQtdeTkt, double numValorUnitarioTkt, double numAjusteValorTkt, double numValorRecebidoTkt, double numValorDescontadoTkt) {
		this.ano = ano;
		this.mes = mes;
		this.strMesAno = strMesAno;
		this.numero = numero;
		this.strNome = strNome;
		this.numDiasUteisVT = numDiasUteisVT;
		this.numFaltasVT = numFaltasVT;
		this.numLicencaVT = numLicencaVT;
		this.numFeriasVT = numFeriasVT;
		this.numADIExtrVT = numADIExtrVT;
		this.numAjusteDiasVT = numAjusteDiasVT;
		this.numAdiantamentoVT = numAdiantamentoVT;
		this.numQtdeValesVT = numQtdeValesVT;
		this.numAjusteValorVT = numAjusteValorVT;
		this.numValorRecebidoVT = numValorRecebidoVT;
		this.numValorDescontadoVT = numValorDescontadoVT;
		this.strTipoTkt = strTipoTkt;
		this.numQuantidadeTkt = numQuantidadeTkt;
		this.numFalTkt = numFalTkt;
		this.numAjusteDiasTkt = numAjusteDiasTkt;
		this.numAdicionalTkt = numAdicionalTkt;
		this.numHoraCompensadaTkt = numHoraCompensadaTkt;
		this.numQtdeTkt = numQtdeTkt;
		this.numValorUnitarioTkt = numValorUnitarioTkt;
		this.numAjusteValorTkt = numAjusteValorTkt;
		this.numValorRecebidoTkt = numValorRecebidoTkt;
		this.numValorDescontadoTkt = numValorDescontadoTkt;
	}

	/**
	 * Each accessor below reads or writes one field with no validation, so negative counts or
	 * amounts pass through unchanged.
	 */
	public String getAno() {
		return ano;
	}

	public void setAno(String ano) {
		this.ano = ano;
	}

	public String getMes() {
		return mes;
	}

	public void setMes(String mes) {
		this.mes = mes;
	}

	public String getStrMesAno() {
		return strMesAno;
	}

	public void setStrMesAno(String strMesAno) {
		this.strMesAno = strMesAno;
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public String getStrNome() {
		return strNome;
	}

	public void setStrNome(String strNome) {
		this.strNome = strNome;
	}

	public int getNumDiasUteisVT() {
		return numDiasUteisVT;
	}

	public void setNumDiasUteisVT(int numDiasUteisVT) {
		this.numDiasUteisVT = numDiasUteisVT;
	}

	public int getNumFaltasVT() {
		return numFaltasVT;
	}

	public void setNumFaltasVT(int numFaltasVT) {
		this.numFaltasVT = numFaltasVT;
	}

	public int getNumLicencaVT() {
		return numLicencaVT;
	}

	public void setNumLicencaVT(int numLicencaVT) {
		this.numLicencaVT = numLicencaVT;
	}

	public int getNumFeriasVT() {
		return numFeriasVT;
	}

	public void setNumFeriasVT(int numFeriasVT) {
		this.numFeriasVT = numFeriasVT;
	}

	public int getNumADIExtrVT() {
		return numADIExtrVT;
	}

	public void setNumADIExtrVT(int numADIExtrVT) {
		this.numADIExtrVT = numADIExtrVT;
	}

	public int getNumAjusteDiasVT() {
		return numAjusteDiasVT;
	}

	public void setNumAjusteDiasVT(int numAjusteDiasVT) {
		this.numAjusteDiasVT = numAjusteDiasVT;
	}

	public int getNumAdiantamentoVT() {
		return numAdiantamentoVT;
	}

	public void setNumAdiantamentoVT(int numAdiantamentoVT) {
		this.numAdiantamentoVT = numAdiantamentoVT;
	}

	public int getNumQtdeValesVT() {
		return numQtdeValesVT;
	}

	public void setNumQtdeValesVT(int numQtdeValesVT) {
		this.numQtdeValesVT = numQtdeValesVT;
	}

	public double getNumAjusteValorVT() {
		return numAjusteValorVT;
	}

	public void setNumAjusteValorVT(double numAjusteValorVT) {
		this.numAjusteValorVT = numAjusteValorVT;
	}

	public double getNumValorRecebidoVT() {
		return numValorRecebidoVT;
	}

	public void setNumValorRecebidoVT(double numValorRecebidoVT) {
		this.numValorRecebidoVT = numValorRecebidoVT;
	}

	public double getNumValorDescontadoVT() {
		return numValorDescontadoVT;
	}

	public void setNumValorDescontadoVT(double numValorDescontadoVT) {
		this.numValorDescontadoVT = numValorDescontadoVT;
	}

	public String getStrTipoTkt() {
		return strTipoTkt;
	}

	public void setStrTipoTkt(String strTipoTkt) {
		this.strTipoTkt = strTipoTkt;
	}

	public int getNumQuantidadeTkt() {
		return numQuantidadeTkt;
	}

	public void setNumQuantidadeTkt(int numQuantidadeTkt) {
		this.numQuantidadeTkt = numQuantidadeTkt;
	}

	public int getNumFalTkt() {
		return numFalTkt;
	}

	public void setNumFalTkt(int numFalTkt) {
		this.numFalTkt = numFalTkt;
	}

	public int getNumAjusteDiasTkt() {
		return numAjusteDiasTkt;
	}

	public void setNumAjusteDiasTkt(int numAjusteDiasTkt) {
		this.numAjusteDiasTkt = numAjusteDiasTkt;
	}

	public int getNumAdicionalTkt() {
		return numAdicionalTkt;
	}

	public void setNumAdicionalTkt(int numAdicionalTkt) {
		this.numAdicionalTkt = numAdicionalTkt;
	}

	public int getNumHoraCompensadaTkt() {
		return numHoraCompensadaTkt;
	}

	public void setNumHoraCompensadaTkt(int numHoraCompensadaTkt) {
		this.numHoraCompensadaTkt = numHoraCompensadaTkt;
	}

	public int getNumQtdeTkt() {
		return numQtdeTkt;
	}

	public void setNumQtdeTkt(int numQtdeTkt) {
		this.numQtdeTkt = numQtdeTkt;
	}

	public double getNumValorUnitarioTkt() {
		return numValorUnitarioTkt;
	}

	public void setNumValorUnitarioTkt(double numValorUnitarioTkt) {
		this.numValorUnitarioTkt = numValorUnitarioTkt;
	}

	public double getNumAjusteValorTkt() {
		return numAjusteValorTkt;
	}

	public void setNumAjusteValorTkt(double numAjusteValorTkt) {
		this.numAjusteValorTkt = numAjusteValorTkt;
	}

	public double getNumValorRecebidoTkt() {
		return numValorRecebidoTkt;
	}

	public void setNumValorRecebidoTkt(double numValorRecebidoTkt) {
		this.numValorRecebidoTkt = numValorRecebidoTkt;
	}

	public double getNumValorDescontadoTkt() {
		return numValorDescontadoTkt;
	}

	public void setNumValorDescontadoTkt(double numValorDescontadoTkt) {
		this.numValorDescontadoTkt = numValorDescontadoTkt;
	}
}
