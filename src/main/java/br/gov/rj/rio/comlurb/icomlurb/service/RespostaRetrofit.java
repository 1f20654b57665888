/*
 * Receives informativo lists from RequisicoesRetrofit after a successful reply.
 */
package br.gov.rj.rio.comlurb.icomlurb.service;

import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;

import java.util.List;

public interface RespostaRetrofit {

    void onReceiveInformativos(List<Informativo> informativos);

}
