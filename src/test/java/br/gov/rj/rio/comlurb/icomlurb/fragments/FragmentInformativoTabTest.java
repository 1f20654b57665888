/*
 * Fetches the first page of informativos from the server over HTTP, passes that JSON to a
 * FragmentInformativoTab as its "json" argument, and hosts the fragment in a bare
 * AppCompatActivity. The test checks the ten items of that page and scrolls to the last one. It
 * then waits for the list to grow to twelve, which shows that one more page was loaded. Before
 * showing item 11, it makes the novoRetornaInformativos action throw. Finally it expects an
 * informativosAcessos row for idInformativo 20 and the dialog to be closed.
 */
package br.gov.rj.rio.comlurb.icomlurb.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class FragmentInformativoTabTest extends StandInTestBase {

    /**
     * Scrolls first because RecyclerView binds holders only for laid-out positions.
     * findViewHolderForAdapterPosition returns null until the row exists, hence the wait.
     */
    private static String titulo(RecyclerView lista, int posicao) {
        lista.scrollToPosition(posicao);
        waitUntil(() -> lista.findViewHolderForAdapterPosition(posicao) != null);
        return ((TextView) lista.findViewHolderForAdapterPosition(posicao).itemView.findViewById(R.id.title_texto_os)).getText().toString();
    }

    @Test
    public void listsTheFirstPageItIsGivenAndPagesOnBelowItsLastItem() throws Exception {
        loggedIn("123456");
        String primeiraPagina;
        // Reads the raw answer for page 1 with an empty busca, so the fragment starts from exactly
        // what the server gives matricula 123456.
        try (InputStream in = new URL(server.baseUrl() + "ws/app_comlurb/informativo.php?action=popularListaBuscaNovo"
                + "&matricula=123456&NumIdCategoria=6,10&pagina=1&busca=").openStream()) {
            primeiraPagina = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Bundle args = new Bundle();
        args.putString("json", primeiraPagina);
        FragmentInformativoTab aba = new FragmentInformativoTab();
        aba.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, aba).commitNow();

        RecyclerView lista = aba.requireView().findViewById(R.id.recycler_informativo_tab);
        assertEquals(10, lista.getAdapter().getItemCount());
        assertEquals("Normativa de compras", titulo(lista, 0));
        assertEquals("Horário de verão", titulo(lista, 9));
        waitUntil(() -> lista.getAdapter().getItemCount() == 12);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.action("novoRetornaInformativos", r -> { throw new Exception("x"); });
        assertEquals("Escala de feriado", titulo(lista, 11));
        waitUntil(() -> !server.rows("informativosAcessos", "idInformativo", "20").isEmpty());
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the next page's error status closes it too
    }
}
