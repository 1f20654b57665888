/*
 * Filters the help topics by a search word and opens a topic's answers. A search with no match
 * shows a toast and leaves the previous rows in place, so the row found earlier can still be
 * tapped.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class AtendimentoActivityTest extends StandInTestBase {

    @Test
    public void searchNarrowsTheTopicsAndATapOpensItsAnswers() {
        loggedIn("123456");
        AtendimentoActivity activity = start(AtendimentoActivity.class);
        RecyclerView lista = activity.findViewById(R.id.recycler_atendimento);
        // The sample data holds three topics.
        waitUntil(() -> lista.getAdapter() != null && lista.getChildCount() == 3);

        ((EditText) activity.findViewById(R.id.buscaEdt)).setText("transporte");
        activity.findViewById(R.id.btnBusca).performClick();
        // The test checks both counts: the adapter must be filtered down to one item, and that
        // item must be laid out.
        waitUntil(() -> lista.getAdapter().getItemCount() == 1 && lista.getChildCount() == 1);
        TextView topico = lista.getChildAt(0).findViewById(R.id.text_recycler);
        assertEquals("Vale Transporte", topico.getText().toString());

        ((EditText) activity.findViewById(R.id.buscaEdt)).setText("férias");
        activity.findViewById(R.id.btnBusca).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nenhum resultado encontrado para a busca!", ShadowToast.getTextOfLatestToast());

        // This is still the "Vale Transporte" row from the first search. The tap must pass its id
        // 2 and its description to the answers screen.
        topico.performClick();
        Intent aberta = nextStarted();
        assertEquals(RespostaAtendimentoActivity.class.getName(), aberta.getComponent().getClassName());
        assertEquals(2, aberta.getIntExtra("idAtendimento", 0));
        assertEquals("Vale Transporte", aberta.getStringExtra("descAtendimento"));
    }
}
