/*
 * Carries one employee record: registration number, name, role and sector, home address and phone,
 * a parallel set of work address fields and phone, an acceptance value, a file name and a list of
 * Itinerario entries. Every value except the list is a String, and each accessor reads or writes
 * one field with no checks. Callers build it through the implicit no-argument constructor and fill
 * it field by field.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field starts
 * null until its setter runs.
 */
public class RecadastraTransporte implements Serializable {
	private String NumMatricula;
	private String StrNome;
	private String StrCargo;
	private String StrSetor;
	private String StrEndereco;
	private String NumNumero;
	private String StrComplemento;
	private String StrBairro;
	private String StrCidade;
	private String StrEstado;
	/**
	 * Numeric-looking values such as registration number, house number and postal code are held as
	 * Strings, so a code starting with 0 keeps that digit, and nothing checks that they contain
	 * only digits.
	 */
	private String NumCEP;
	private String StrTelefone;
	private String StrEnderecoTrabalho;
	private String NumNumeroTrabalho;
	private String StrComplementoTrabalho;
	private String StrBairroTrabalho;
	private String StrCidadeTrabalho;
	private String StrEstadoTrabalho;
	/**
	 * The work postal code has the Str prefix while the home one has Num, yet both are plain
	 * Strings, so the prefix says nothing about the stored type.
	 */
	private String StrCEPTrabalho;
	private String NumTelefoneTrabalho;
	/**
	 * Stored as free text; nothing here limits it to particular values.
	 */
	private String StrAceitaVale;
	private String nomeArquivo;
	/**
	 * Kept by reference: setItinerarios stores the caller's list and getItinerarios returns that
	 * same list, so later edits by either side are shared; it stays null until set.
	 */
	private List<Itinerario> itinerarios;

	public String getNumMatricula() {
		return NumMatricula;
	}

	public void setNumMatricula(String numMatricula) {
		NumMatricula = numMatricula;
	}

	public String getStrNome() {
		return StrNome;
	}

	public void setStrNome(String strNome) {
		StrNome = strNome;
	}

	public String getStrCargo() {
		return StrCargo;
	}

	public void setStrCargo(String strCargo) {
		StrCargo = strCargo;
	}

	public String getStrSetor() {
		return StrSetor;
	}

	public void setStrSetor(String strSetor) {
		StrSetor = strSetor;
	}

	public String getStrEndereco() {
		return StrEndereco;
	}

	public void setStrEndereco(String strEndereco) {
		StrEndereco = strEndereco;
	}

	public String getNumNumero() {
		return NumNumero;
	}

	public void setNumNumero(String numNumero) {
		NumNumero = numNumero;
	}

	public String getStrComplemento() {
		return StrComplemento;
	}

	public void setStrComplemento(String strComplemento) {
		StrComplemento = strComplemento;
	}

	public String getStrBairro() {
		return StrBairro;
	}

	public void setStrBairro(String strBairro) {
		StrBairro = strBairro;
	}

	public String getStrCidade() {
		return StrCidade;
	}

	public void setStrCidade(String strCidade) {
		StrCidade = strCidade;
	}

	public String getStrEstado() {
		return StrEstado;
	}

	public void setStrEstado(String strEstado) {
		StrEstado = strEstado;
	}

	public String getNumCEP() {
		return NumCEP;
	}

	public void setNumCEP(String numCEP) {
		NumCEP = numCEP;
	}

	public String getStrTelefone() {
		return StrTelefone;
	}

	public void setStrTelefone(String strTelefone) {
		StrTelefone = strTelefone;
	}

	public String getStrEnderecoTrabalho() {
		return StrEnderecoTrabalho;
	}

	public void setStrEnderecoTrabalho(String strEnderecoTrabalho) {
		StrEnderecoTrabalho = strEnderecoTrabalho;
	}

	public String getNumNumeroTrabalho() {
		return NumNumeroTrabalho;
	}

	public void setNumNumeroTrabalho(String numNumeroTrabalho) {
		NumNumeroTrabalho = numNumeroTrabalho;
	}

	public String getStrComplementoTrabalho() {
		return StrComplementoTrabalho;
	}

	public void setStrComplementoTrabalho(String strComplementoTrabalho) {
		StrComplementoTrabalho = strComplementoTrabalho;
	}

	public String getStrBairroTrabalho() {
		return StrBairroTrabalho;
	}

	public void setStrBairroTrabalho(String strBairroTrabalho) {
		StrBairroTrabalho = strBairroTrabalho;
	}

	public String getStrCidadeTrabalho() {
		return StrCidadeTrabalho;
	}

	public void setStrCidadeTrabalho(String strCidadeTrabalho) {
		StrCidadeTrabalho = strCidadeTrabalho;
	}

	public String getStrEstadoTrabalho() {
		return StrEstadoTrabalho;
	}

	public void setStrEstadoTrabalho(String strEstadoTrabalho) {
		StrEstadoTrabalho = strEstadoTrabalho;
	}

	public String getStrCEPTrabalho() {
		return StrCEPTrabalho;
	}

	public void setStrCEPTrabalho(String strCEPTrabalho) {
		StrCEPTrabalho = strCEPTrabalho;
	}

	public String getNumTelefoneTrabalho() {
		return NumTelefoneTrabalho;
	}

	public void setNumTelefoneTrabalho(String numTelefoneTrabalho) {
		NumTelefoneTrabalho = numTelefoneTrabalho;
	}

	public String getStrAceitaVale() {
		return StrAceitaVale;
	}

	public void setStrAceitaVale(String strAceitaVale) {
		StrAceitaVale = strAceitaVale;
	}

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public List<Itinerario> getItinerarios() {
		return itinerarios;
	}

	public void setItinerarios(List<Itinerario> itinerarios) {
		this.itinerarios = itinerarios;
	}
}
