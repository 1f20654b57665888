/*
 * Exercises PagerActivity, the slideshow reached from the home grid's tile or started directly
 * with categoria and tipo extras. Helpers wait for the ViewPager's adapter to hold an expected
 * page count, read the "n de total" counter and find the dot drawn with the active circle.
 * chamadasRespondidas drains the serial queue the app's requests run on. Tests call it before
 * checking rows the app writes, such as access records and likes. abrePeloTile reorders the
 * server's menu rows so the wanted tile sits first, then follows its click into the pager.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class PagerActivityTest extends StandInTestBase {

    /**
     * Waiting for exactly itens pages tells one loaded list from another, for example the first 10
     * items from a 3-item search result, because the wait fails while the old adapter is still in
     * place.
     */
    private ViewPager paginas(PagerActivity pager, int itens) {
        ViewPager paginas = pager.findViewById(R.id.viewpager);
        waitUntil(() -> paginas.getAdapter() != null && paginas.getAdapter().getCount() == itens);
        return paginas;
    }

    private static String contador(PagerActivity pager) {
        return ((TextView) pager.findViewById(R.id.txt_pagina)).getText().toString();
    }

    /**
     * Returns the index of the first dot whose drawable came from ic_circle_active, or -1 if none
     * does; 0 means the first slide is current.
     */
    private static int pontoAtivo(PagerActivity pager) {
        LinearLayout pontos = pager.findViewById(R.id.circles);
        for (int i = 0; i < pontos.getChildCount(); i++) {
            if (shadowOf(((ImageView) pontos.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.ic_circle_active) {
                return i;
            }
        }
        return -1;
    }

    /** The RestClient calls queued so far have answered (they run one after another). */
    private static void chamadasRespondidas() {
        AtomicBoolean fim = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so this marker sets fim
        // only after every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> fim.set(true));
        waitUntil(fim::get);
    }

    /** Home as the login leaves it (its Ordem de Serviço tile first in the grid, whatever else it holds): the pager the tile opens. */
    private PagerActivity abrePeloTile(String matricula) {
        loggedIn(matricula);
        // Moving the tile's row to the front of itensMenu puts it at adapter position 0, where the
        // click below finds it without scrolling.
        JsonObject tile = server.rows("itensMenu", "constName", "ORDEM DE SERVIÇO").get(0);
        server.table("itensMenu").remove(tile);
        server.table("itensMenu").asList().add(0, tile);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity home = start(MainActivity.class);
        RecyclerView grade = home.findViewById(R.id.recycler_main);
        waitUntil(() -> grade.findViewHolderForAdapterPosition(0) != null);
        // Called twice: a task queued while the first marker was waiting lands behind it, and the
        // second marker waits for that one too.
        chamadasRespondidas();
        chamadasRespondidas();

        grade.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] aberta = new Intent[1];
        // nextStarted is polled until the click's Intent shows up; the one-element array lets the
        // lambda store it, since lambdas capture only effectively final locals.
        waitUntil(() -> (aberta[0] = nextStarted()) != null);
        assertEquals(PagerActivity.class.getName(), aberta[0].getComponent().getClassName());
        return start(PagerActivity.class, aberta[0]);
    }

    @Test
    public void ordemDeServicoTileOpensThePagerWhoseSearchFindsItemsByText() {
        PagerActivity pager = abrePeloTile("123456");
        paginas(pager, 10);
        // Two arrow clicks leave the first slide, so finding the search result at item 0 shows
        // that the search reset the position.
        pager.findViewById(R.id.right_arrow).performClick();
        pager.findViewById(R.id.right_arrow).performClick();
        shadowOf(pager).clickMenuItem(R.id.action_busca); // a search opens at its first item
        ((AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.buscaEdt)).setText("en");
        ShadowDialog.getLatestDialog().findViewById(R.id.buscaBtn).performClick();
        // Searching "en" yields a 3-page list; waiting for exactly 3 separates it from the 10
        // pages shown before.
        assertEquals(0, paginas(pager, 3).getCurrentItem());

        shadowOf(pager).clickMenuItem(R.id.action_busca);
        AutoCompleteTextView busca = ShadowDialog.getLatestDialog().findViewById(R.id.buscaEdt);
        busca.setText("epi");
        // The suggestion list filters as text is set; "epi" matching "Uso de EPI" shows the match
        // ignores case.
        waitUntil(() -> busca.getAdapter().getCount() == 1);
        assertEquals("Uso de EPI", busca.getAdapter().getItem(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.buscaBtn).performClick();
        ViewPager achadas = paginas(pager, 1);
        assertEquals("Uso de EPI", ((TextView) achadas.findViewById(R.id.title_texto)).getText().toString());
        assertEquals("02/03/2024 14:30:00", ((TextView) achadas.findViewById(R.id.data_texto)).getText().toString());
        assertEquals("1 de 1", contador(pager));
    }

    @Test
    public void eachSlidesHeartLikesItsOwnItem() {
        for (String id : new String[]{"30", "29"}) { // the first two slides, as anúncios
            server.rows("informativos", "NumIdInformativo", id).get(0).addProperty("NumIdTipo", 3);
        }
        // A like already stored for item 29 by the same matrícula makes the second slide start
        // liked, so the test can check that liking the first slide leaves it alone.
        JsonObject curtida = new JsonObject();
        curtida.addProperty("idInformativo", "29");
        curtida.addProperty("matricula", "123456");
        curtida.addProperty("Dt_like", "2024-05-02 12:00:00");
        server.table("informativosCurtidas").add(curtida);
        ViewPager paginas = paginas(abrePeloTile("123456"), 10);

        ImageView coracao = null; // the first slide's, not liked, built before the liked second
        // The ViewPager builds the pages beside the current one too, so the first slide's heart is
        // found by its title rather than by child index.
        for (int i = 0; i < paginas.getChildCount(); i++) {
            View pagina = paginas.getChildAt(i);
            if ("Operação réveillon".contentEquals(((TextView) pagina.findViewById(R.id.title_anuncio)).getText())) {
                coracao = pagina.findViewById(R.id.like_button_noticia);
            }
        }
        coracao.performClick();
        // The like is saved by a background request, so the test waits for the new row for item 30
        // before checking the icon.
        waitUntil(() -> server.rows("informativosCurtidas", "idInformativo", "30").size() == 1);
        assertEquals(R.drawable.ic_heart_favorite_liked, shadowOf(coracao.getDrawable()).getCreatedFromResId());
        // Item 29 still has only its one preset like, so the click reached only the first slide's
        // item.
        assertEquals(1, server.rows("informativosCurtidas", "idInformativo", "29").size());
    }

    @Test
    public void slideshowMovesByArrowsAndTimerPausesAndLoadsTheNextPage() {
        loggedIn("654321");
        PagerActivity pager = start(PagerActivity.class, new Intent(app, PagerActivity.class).putExtra("categoria", 6).putExtra("tipo", 5));
        ViewPager paginas = paginas(pager, 10);
        assertEquals("Ordem de Serviço", pager.getTitle().toString());
        assertEquals(10, ((LinearLayout) pager.findViewById(R.id.circles)).getChildCount());
        assertEquals("1 de 10", contador(pager));
        assertEquals(0, pontoAtivo(pager));
        chamadasRespondidas(); // an access is recorded for the slide shown, once, not for the one built beside it
        assertEquals(1, server.rows("informativosAcessosPeriodo", "idInformativo", "30").size());
        assertEquals(0, server.rows("informativosAcessosPeriodo", "idInformativo", "29").size());

        pager.findViewById(R.id.right_arrow).performClick();
        assertEquals("2 de 10", contador(pager));
        assertEquals(1, pontoAtivo(pager));
        // Going back to slide 0 adds no second access for item 30, while the visit to slide 1
        // recorded one for item 29.
        pager.findViewById(R.id.left_arrow).performClick();
        assertEquals(0, paginas.getCurrentItem());
        chamadasRespondidas();
        assertEquals(1, server.rows("informativosAcessosPeriodo", "idInformativo", "30").size());
        assertEquals(1, server.rows("informativosAcessosPeriodo", "idInformativo", "29").size());

        // Ten seconds of main-looper time is enough for the timer to move slide 0 to slide 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, paginas.getCurrentItem());
        // action_settings toggles a pause: the title bar hides and 20 seconds pass with no change;
        // the second click shows it again and the timer resumes, reaching slide 2.
        shadowOf(pager).clickMenuItem(R.id.action_settings);
        assertEquals(View.GONE, pager.findViewById(R.id.ll_title).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(1, paginas.getCurrentItem());
        shadowOf(pager).clickMenuItem(R.id.action_settings);
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_title).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, paginas.getCurrentItem());
        assertEquals("3 de 10", contador(pager));

        // From index 2, seven clicks reach the last of the ten slides and the eighth goes past it,
        // loading the next page; that page has one item counted "11 de 11", so numbering continues
        // across pages.
        for (int i = 2; i < 10; i++) {
            pager.findViewById(R.id.right_arrow).performClick();
        }
        paginas(pager, 1);
        assertEquals("11 de 11", contador(pager));
        assertEquals("Escala de feriado", ((TextView) paginas.findViewById(R.id.title_texto)).getText().toString());
        // Showing item 20 writes a row to both informativosAcessosPeriodo and informativosAcessos,
        // in the background, hence the wait.
        waitUntil(() -> !server.rows("informativosAcessosPeriodo", "idInformativo", "20").isEmpty()
                && !server.rows("informativosAcessos", "idInformativo", "20").isEmpty());
    }
}
