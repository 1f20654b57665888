/*
 * Checks the evaluation screen against the server's answers. The cycles fill a spinner, and the
 * chosen cycle shows the employee's grades and a final concept. The card's color follows that
 * concept. Answers arrive on the main looper after start returns, so every check first waits for a
 * text view to change.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class AdiActivityTest extends StandInTestBase {

    /**
     * Reads the view on each call, so waitUntil lambdas see the latest text at every poll.
     */
    private static String texto(AdiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the default color of the card's background state list, which can be compared with the
     * resource colors.
     */
    private int corDoCartao(AdiActivity activity) {
        return ((CardView) activity.findViewById(R.id.card_expect)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void listsTheCyclesAndShowsTheChosenOnesGrades() {
        loggedIn("123456");
        AdiActivity activity = start(AdiActivity.class);
        Spinner ciclos = activity.findViewById(R.id.spinner_ciclo);
        // The cycle label is filled only after the answer is shown.
        waitUntil(() -> texto(activity, R.id.ciclo).startsWith("Ciclo"));

        // The sample employee has two cycles, and the first one is shown without any choice being
        // made.
        assertEquals(2, ciclos.getCount());
        assertEquals("Ciclo 2024/2025", texto(activity, R.id.ciclo));
        assertEquals("Supera as expectativas", texto(activity, R.id.textvw_conceito));
        // "Supera as expectativas" gives the success color. "Atende parcialmente", checked below,
        // gives the warning color.
        assertEquals(ContextCompat.getColor(app, R.color.bootstrap_success), corDoCartao(activity));

        // Choosing position 1 loads the older cycle. The test waits for its label before reading
        // the other fields, because they change together with it.
        ciclos.setSelection(1);
        waitUntil(() -> texto(activity, R.id.ciclo).equals("Ciclo 2023/2024"));
        assertEquals("MARIA APARECIDA DA SILVA", texto(activity, R.id.txtvw_nome_adi));
        assertEquals("123456", texto(activity, R.id.txtvw_matricula_adi));
        assertEquals("Assiduidade", texto(activity, R.id.txtvw_label_assiduidade));
        assertEquals("Regular", texto(activity, R.id.txtvw_assiduidade));
        assertEquals("Comportamento", texto(activity, R.id.txtvw_label_comportamento));
        assertEquals("Bom", texto(activity, R.id.txtvw_comportamento));
        assertEquals("Conhecimento", texto(activity, R.id.txtvw_label_conhecimento));
        assertEquals("Bom", texto(activity, R.id.txtvw_conhecimento));
        assertEquals("Produção", texto(activity, R.id.txtvw_label_producao));
        assertEquals("Regular", texto(activity, R.id.txtvw_producao));
        assertEquals("Qualidade", texto(activity, R.id.txtvw_label_qualidade));
        assertEquals("Bom", texto(activity, R.id.txtvw_qualidade));
        assertEquals("Atende parcialmente", texto(activity, R.id.textvw_conceito));
        assertEquals(ContextCompat.getColor(app, R.color.bootstrap_warning), corDoCartao(activity));
    }

    @Test
    public void skipsAnEvaluationWithoutCycleAndShowsOneStillWithoutFinalConcept() {
        // Replaces the answer with two entries: one with no "ciclo" field and one with a cycle but
        // an empty concept list.
        server.action("recuperaAdi20", r -> "[{\"nomeAvaliado\": \"SEM CICLO\", \"listConceitos\": []},"
                + " {\"ciclo\": \"Ciclo 2025/2026\", \"nomeAvaliado\": \"MARIA APARECIDA DA SILVA\", \"listConceitos\": []}]");
        loggedIn("123456");
        AdiActivity activity = start(AdiActivity.class);
        waitUntil(() -> texto(activity, R.id.txtvw_nome_adi).length() > 0);

        // Only one spinner entry remains, because the entry without a cycle is skipped.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner_ciclo)).getCount());
        assertEquals("Ciclo 2025/2026", texto(activity, R.id.ciclo));
        assertEquals("MARIA APARECIDA DA SILVA", texto(activity, R.id.txtvw_nome_adi));
        // An empty concept list leaves the concept text blank.
        assertEquals("", texto(activity, R.id.textvw_conceito));
    }

    @Test
    public void aUserWithNoEvaluationSeesNoResult() {
        // This employee has no evaluation, so the no-result layout appears and the result card is
        // GONE.
        loggedIn("654321");
        AdiActivity activity = start(AdiActivity.class);
        View semResultado = activity.findViewById(R.id.ll_no_result);
        waitUntil(() -> semResultado.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.cardvw_adi).getVisibility());
    }
}
