/*
 * Tests the periodic exams list. Each exam becomes a card whose state text, background drawable,
 * readings frame and leave frame depend on whether it is pending, done or past its deadline. A
 * user without exams gets a toast. assertCard checks those four things on one card.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class ExamePeriodicoActivityTest extends StandInTestBase {

    @Test
    public void showsEachExamByItsState() {
        loggedIn("123456");
        // Copies the second exam with today's date in dd/MM/yyyy format, so that a pending exam on
        // the current day is listed as well. deepCopy leaves the original row unchanged.
        JsonObject hoje = server.table("examesPeriodicos").get(1).getAsJsonObject().deepCopy();
        hoje.addProperty("data", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        server.table("examesPeriodicos").add(hoje);
        ExamePeriodicoActivity activity = start(ExamePeriodicoActivity.class);
        LinearLayout lista = activity.findViewById(R.id.containerPeriodico);
        // Waits for exactly four cards, so the order below is checked only once the whole list is
        // built.
        waitUntil(() -> lista.getChildCount() == 4);
        // newest first: pending in the future, pending today, done with leave, pending in the past
        assertCard(lista.getChildAt(0), "PENDENTE", R.drawable.bordered_button_orange, View.GONE, View.GONE);
        assertCard(lista.getChildAt(1), "PENDENTE", R.drawable.bordered_button_orange, View.GONE, View.GONE);
        assertCard(lista.getChildAt(2), "REALIZADO", R.drawable.bordered_button_blue, View.VISIBLE, View.VISIBLE);
        assertCard(lista.getChildAt(3), "PRAZO PERDIDO", R.drawable.bordered_button_red, View.GONE, View.GONE);
        // Only the done exam shows readings and a leave, here its temperature and the leave type.
        assertEquals("36,5", ((TextView) lista.getChildAt(2).findViewById(R.id.temperatura)).getText().toString());
        assertEquals("ATESTADO MEDICO", ((TextView) lista.getChildAt(2).findViewById(R.id.tipoAfastamento)).getText().toString());
    }

    @Test
    public void noExamIsTold() {
        loggedIn("654321");
        start(ExamePeriodicoActivity.class);
        // The toast follows the server's reply, so its text is awaited before comparing.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nenhum exame registrado!", ShadowToast.getTextOfLatestToast());
    }

    private static void assertCard(View card, String estado, int fundo, int leituras, int afastamento) {
        assertEquals(estado, ((TextView) card.findViewById(R.id.pendente)).getText().toString());
        // The drawable's shadow gives the resource id it was created from, so the card's colour is
        // compared by drawable id.
        assertEquals(fundo, shadowOf(card.findViewById(R.id.template_periodico).getBackground()).getCreatedFromResId());
        assertEquals(leituras, card.findViewById(R.id.frameTempPres).getVisibility());
        assertEquals(afastamento, card.findViewById(R.id.frameAfastamento).getVisibility());
    }
}
