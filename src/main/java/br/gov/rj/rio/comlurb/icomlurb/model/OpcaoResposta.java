package br.gov.rj.rio.comlurb.icomlurb.model;

import java.io.Serializable;

/**
 * Element type of Pergunta's option list. No caller reads an option, so it holds no field.
 */
public class OpcaoResposta implements Serializable {
}
