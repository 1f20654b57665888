/*
 * Drives ValeTicketActivity for a logged-in matricula and checks either the VT and ticket figures
 * shown in its TextViews or the toast shown when there is nothing to display. Each test logs in
 * before starting the activity. The empty-answer test registers a valetkt handler that returns
 * null before the activity starts, so the activity's request gets no data.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class ValeTicketActivityTest extends StandInTestBase {

    /**
     * Reads the current text of a view by id. The view must be a TextView, or the cast fails.
     */
    private static String texto(ValeTicketActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePublishedMonthsVtAndTicket() {
        loggedIn("123456");
        ValeTicketActivity activity = start(ValeTicketActivity.class);
        TextView mesAno = activity.findViewById(R.id.mesAno);
        // The fields are filled in after start, so the test waits for the "Mês:" prefix before
        // asserting any of them.
        waitUntil(() -> mesAno.getText().toString().startsWith("Mês:"));

        // 06/2025 is held but the VT panel publishes 05/2025
        assertEquals("Mês: 05/2025", mesAno.getText().toString());
        assertEquals("MARIA APARECIDA DA SILVA", texto(activity, R.id.nome));
        assertEquals("123456", texto(activity, R.id.matricula));
        assertEquals("2", texto(activity, R.id.faltasVT));
        assertEquals("38", texto(activity, R.id.qtdVT));
        assertEquals("-9.8", texto(activity, R.id.ajustesValorVT));
        assertEquals("ALIMENTACAO", texto(activity, R.id.tipoTkt));
        assertEquals("45.5", texto(activity, R.id.valorUnitarioTkt));
        assertEquals("910.0", texto(activity, R.id.valorRecebidoTkt));
    }

    @Test
    public void aUserWithNoStatementIsTold() {
        loggedIn("654321");
        start(ValeTicketActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Não existem informações de vale ticket para o seu login!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyAnswerIsToldLikeNoStatement() {
        server.action("valetkt", r -> null);
        loggedIn("123456");
        start(ValeTicketActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Não existem informações de vale ticket para o seu login!", ShadowToast.getTextOfLatestToast());
    }
}
