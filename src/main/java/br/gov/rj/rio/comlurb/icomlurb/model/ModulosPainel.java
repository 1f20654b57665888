/*
 * Declares an empty class with no fields and no declared methods.
 */
package br.gov.rj.rio.comlurb.icomlurb.model;

public class ModulosPainel {
}
