/*
 * Opens the phone directory from the home screen's drawer. It waits for the full list, filters it
 * with the search button by a sector word, and runs a search with Enter that matches nothing. The
 * list is rebuilt in its container after each answer, so every step waits for the expected child
 * count.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;

public class CatalogoTelefonicoActivityTest extends HomeTestBase {

    @Test
    public void drawerEntryListsEveryoneThenNarrowsBySector() {
        drawer(home("123456")).performIdentifierAction(R.id.nav_catalogo_telefonico, 0);
        // The intent from the drawer click is used to build the directory screen.
        CatalogoTelefonicoActivity activity = start(CatalogoTelefonicoActivity.class, started(CatalogoTelefonicoActivity.class));
        LinearLayout lista = activity.findViewById(R.id.containerCatalogo);
        waitUntil(() -> lista.getChildCount() == 4);

        EditText busca = activity.findViewById(R.id.buscaEdt);
        busca.setText("coleta");
        activity.findViewById(R.id.btnBusca).performClick();
        // The word matches by sector; two children remain and the second holds the matching
        // person.
        waitUntil(() -> lista.getChildCount() == 2);
        assertEquals("CARLA MENDES", ((TextView) lista.getChildAt(1).findViewById(R.id.txt_nome)).getText().toString());
        assertEquals("GERENCIA DE COLETA", ((TextView) lista.getChildAt(1).findViewById(R.id.txt_setor)).getText().toString());
        assertEquals("(21) 2204-9101", ((TextView) lista.getChildAt(1).findViewById(R.id.txt_telefone)).getText().toString());

        busca.setText("jardinagem");
        // Releasing Enter in the search field searches just as the button does.
        busca.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> lista.getChildCount() == 0);
        // No match leaves the list empty and says so in a toast.
        assertEquals("Nenhum resultado encontrado para a busca!", ShadowToast.getTextOfLatestToast());
    }
}
