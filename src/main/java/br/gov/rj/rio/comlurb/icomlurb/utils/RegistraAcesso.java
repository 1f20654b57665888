/*
 * Reports access metrics through ServicoRestFul and passes itself as the callback, so
 * onPostExecute logs each server reply. enviaAcesso sends an area with the session user's
 * getMatricula value, and enviaAcessoInformativo sends an item id with a time-of-day period.
 */
package br.gov.rj.rio.comlurb.icomlurb.utils;

import android.content.Context;
import android.util.Log;

import br.gov.rj.rio.comlurb.icomlurb.controller.BasicActivity;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;

import java.util.Calendar;

public class RegistraAcesso extends BasicActivity implements RestClient.OnPostExecuteListener {
    Context mcontext = this;
    RestClient.OnPostExecuteListener onPost = this;

    public void enviaAcesso(String area, Context c) {
        ServicoRestFul.registraAcessoMetricas(area, GerenciadorSessao.getUsuario(c).getMatricula(), c, onPost);
    }

    public void enviaAcessoInformativo(int id, Context c) {
        int periodo = retornaPeriodo();
        ServicoRestFul.enviaAcessoInformativo(id, periodo, c, onPost);
    }

    @Override
    public void onPostExecute(String result) {
        Log.e("RESULT%%", result);
    }

    /**
     * Hours 1 to 11 give 1, 12 to 18 give 2, and 19 to 23 as well as hour 0 give 3; for example
     * 18:59 gives 2 and 00:30 gives 3.
     */
    private int retornaPeriodo() {
        Calendar c = Calendar.getInstance();
        int hora = c.get(Calendar.HOUR_OF_DAY);
        if (hora > 0 && hora < 12) {
            return 1;
        } else if (hora >= 12 && hora < 19) {
            return 2;
        } else {
            return 3;
        }
    }

}
