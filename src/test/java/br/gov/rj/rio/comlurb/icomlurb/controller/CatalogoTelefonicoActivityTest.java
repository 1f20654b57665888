package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class CatalogoTelefonicoActivityTest extends StandInTestBase {

    /** Nothing in the app opens the catalogue: it is started the way the drawer starts its screens. */
    @Test
    public void listsEveryoneThenNarrowsBySector() {
        loggedIn("123456");
        CatalogoTelefonicoActivity activity = start(CatalogoTelefonicoActivity.class);
        LinearLayout lista = activity.findViewById(R.id.containerCatalogo);
        waitUntil(() -> lista.getChildCount() == 4);

        EditText busca = activity.findViewById(R.id.buscaEdt);
        busca.setText("coleta");
        activity.findViewById(R.id.btnBusca).performClick();
        waitUntil(() -> lista.getChildCount() == 2);
        assertEquals("CARLA MENDES", ((TextView) lista.getChildAt(1).findViewById(R.id.txt_nome)).getText().toString());
        assertEquals("GERENCIA DE COLETA", ((TextView) lista.getChildAt(1).findViewById(R.id.txt_setor)).getText().toString());
        assertEquals("(21) 2204-9101", ((TextView) lista.getChildAt(1).findViewById(R.id.txt_telefone)).getText().toString());

        busca.setText("jardinagem");
        busca.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> lista.getChildCount() == 0);
        assertEquals("Nenhum resultado encontrado para a busca!", ShadowToast.getTextOfLatestToast());
    }
}
