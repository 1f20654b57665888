/*
 * Drives InformativoActivity against the test server's data and checks its feed for each category
 * and type. The feed helper starts the screen with the two extras and waits for the adapter to
 * hold the expected item count. The linha helper then scrolls to a row and waits for it to be
 * bound, so rows are only read after binding. The tests read titles, dates, body text and heart
 * icons, tap likes and links, and check that the server stored the likes, link visits, reads and
 * the screen's access.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class InformativoActivityTest extends StandInTestBase {

    /**
     * Waiting on the count, not just on the adapter, matters because the adapter can be set before
     * the server's reply fills it; itens must equal what the server returns for that category and
     * type, or waitUntil never succeeds.
     */
    private RecyclerView feed(int categoria, int tipo, int itens) {
        Intent intent = new Intent(app, InformativoActivity.class).putExtra("categoria", categoria).putExtra("tipo", tipo);
        RecyclerView lista = start(InformativoActivity.class, intent).findViewById(R.id.recycler_informativo);
        waitUntil(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == itens);
        return lista;
    }

    /**
     * RecyclerView only binds holders near the visible window, so a far row such as position 9 or
     * 10 has no holder until the list is scrolled to it.
     */
    private static View linha(RecyclerView lista, int posicao) {
        lista.scrollToPosition(posicao);
        waitUntil(() -> lista.findViewHolderForAdapterPosition(posicao) != null);
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource the heart was created from, which tells the liked icon from
     * the border icon.
     */
    private static int coracao(View linha) {
        return shadowOf(((ImageView) linha.findViewById(R.id.heart_outline)).getDrawable()).getCreatedFromResId();
    }

    private boolean curtiu(String id) {
        return !server.rows("informativosCurtidas", "idInformativo", id).isEmpty();
    }

    @Test
    public void conexaoListsItsItemsLikesEachItemOpensLinksAndPagesOn() {
        loggedIn("123456");
        RecyclerView lista = feed(4, 1, 10);
        // Opening category 4, type 1 logs an access with area "ConexaoComlurb" under the logged-in
        // registration.
        assertEquals("ConexaoComlurb", server.rows("acessos", "matricula", "123456").get(0).get("area").getAsString());

        View primeira = linha(lista, 0);
        assertEquals("Coleta seletiva chega a novos bairros", texto(primeira, R.id.txt_titulo));
        assertEquals("02/05/2024", texto(primeira, R.id.txt_data_informativo));
        TextView corpo = primeira.findViewById(R.id.txtvw_texto);
        // The body starts cut short with a trailing "...ver mais" link; clicking its first
        // clickable span swaps in the full text.
        assertTrue(corpo.getText().toString().endsWith("...ver mais"));
        ((Spanned) corpo.getText()).getSpans(0, corpo.length(), ClickableSpan.class)[0].onClick(corpo);
        assertTrue(corpo.getText().toString().endsWith("Separe o lixo reciclável."));
        assertEquals(2, ((ViewPager2) primeira.findViewById(R.id.pager)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, primeira.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(2, ((TabLayout) primeira.findViewById(R.id.tab_layout)).getTabCount());

        View segunda = linha(lista, 1);
        assertEquals(View.INVISIBLE, segunda.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(R.drawable.ic_heart_favorite_liked, coracao(primeira));
        assertEquals(R.drawable.ic_heart_border, coracao(segunda));

        // Each heart tap flips its row's icon; the server then holds a like for id 10 and none for
        // id 11.
        primeira.findViewById(R.id.heart_outline).performClick();
        segunda.findViewById(R.id.heart_outline).performClick();
        assertEquals(R.drawable.ic_heart_favorite_liked, coracao(segunda));
        assertEquals(R.drawable.ic_heart_border, coracao(primeira));
        waitUntil(() -> curtiu("10") && !curtiu("11"));

        segunda.findViewById(R.id.txtvw_link).performClick();
        Intent navegador = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://portal.example/extranet/noticias/coleta", navegador.getDataString());
        waitUntil(() -> !server.rows("informativosAcessosLink", "idInformativo", "10").isEmpty());

        // Scrolling to the tenth row makes the list load more, so the count grows from 10 to 11;
        // the server also gets an access row for item id 1.
        linha(lista, 9);
        waitUntil(() -> lista.getAdapter().getItemCount() == 11);
        assertEquals("Mutirão no Centro", texto(linha(lista, 10), R.id.txt_titulo));
        waitUntil(() -> !server.rows("informativosAcessos", "idInformativo", "1").isEmpty());

        // A fresh screen reads the likes back from the server, so the flipped states persist: the
        // first row is now unliked and the second liked.
        RecyclerView depois = feed(4, 1, 10);
        assertEquals(R.drawable.ic_heart_border, coracao(linha(depois, 0)));
        assertEquals(R.drawable.ic_heart_favorite_liked, coracao(linha(depois, 1)));
    }

    @Test
    public void eachCategoryOpensUnderItsTitleWithItsOwnItems() {
        loggedIn("654321");
        // Each case holds the category, the type, the expected action bar title and the expected
        // first item title.
        Object[][] casos = {{1, 3, "Fala Presidente", "Palavra do presidente"}, {5, 1, "Na Mídia", "Clipping: limpeza urbana na TV"},
                {7, 1, "Momento Integridade", "Momento integridade"}, {8, 1, "LGPD", "LGPD no dia a dia"},
                {9, 1, "Panorama Mensal", "Panorama de fevereiro"}, {10, 1, "Normativa", "Normativa de compras"}};
        for (Object[] caso : casos) {
            RecyclerView lista = feed((int) caso[0], (int) caso[1], 1);
            assertEquals(caso[2], ((InformativoActivity) lista.getContext()).getSupportActionBar().getTitle());
            View linha = linha(lista, 0);
            // Category 10 uses a text-only row: its title is in title_texto_os and the pager area
            // is gone.
            boolean soTexto = (int) caso[0] == 10;
            assertEquals(caso[3], texto(linha, soTexto ? R.id.title_texto_os : R.id.txt_titulo));
            assertEquals(soTexto ? View.GONE : View.VISIBLE, linha.findViewById(R.id.relative_viewer_pager).getVisibility());
        }

        // With the list request failing, the progress dialog must still close; the dialog count
        // taken just before start finds the one this launch shows.
        server.action("popularListaBuscaNovo", r -> { throw new Exception("x"); });
        int antes = ShadowDialog.getShownDialogs().size();
        start(InformativoActivity.class, new Intent(app, InformativoActivity.class).putExtra("categoria", 4).putExtra("tipo", 1));
        Dialog progresso = ShadowDialog.getShownDialogs().get(antes);
        waitUntil(() -> !progresso.isShowing());
    }
}
