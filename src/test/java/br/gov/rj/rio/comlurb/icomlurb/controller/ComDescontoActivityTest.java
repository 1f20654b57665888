/*
 * Drives the discount partners search. The speciality, município and bairro spinners are filled
 * from the server, and changing the speciality refills both location spinners. A search then lists
 * the partners that match the current choices as cards in containerComDesconto.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class ComDescontoActivityTest extends StandInTestBase {

    @Test
    public void findsThePartnersOfTheChosenSpecialityAndDistrict() {
        loggedIn("123456");
        ComDescontoActivity activity = start(ComDescontoActivity.class);
        Spinner especialidade = activity.findViewById(R.id.spinnerEspecialidade);
        Spinner municipio = activity.findViewById(R.id.spinner_municipio);
        Spinner bairro = activity.findViewById(R.id.spinnerBairro);
        // The three spinners are read only once the bairro spinner has an adapter. The first
        // speciality then offers one município and two bairros.
        waitUntil(() -> bairro.getAdapter() != null);
        assertEquals("Odontologia", especialidade.getSelectedItem());
        assertEquals(1, municipio.getCount());
        assertEquals(2, bairro.getCount());

        especialidade.setSelection(1);
        // The second speciality offers only Niterói and Icaraí. Both spinners are awaited
        // together, so neither is read before the other has been refilled.
        waitUntil(() -> "Niterói".equals(municipio.getSelectedItem()) && "Icaraí".equals(bairro.getSelectedItem()));
        assertEquals(1, municipio.getCount());

        // Going back to the first speciality must restore Rio de Janeiro and its two bairros
        // before the second bairro is chosen for the search.
        especialidade.setSelection(0);
        waitUntil(() -> "Rio de Janeiro".equals(municipio.getSelectedItem()) && bairro.getCount() == 2);
        bairro.setSelection(1);
        activity.findViewById(R.id.btnBusca).performClick();
        LinearLayout lista = activity.findViewById(R.id.containerComDesconto);
        waitUntil(() -> lista.getChildCount() > 0);
        // The chosen speciality and bairro match exactly one partner, whose title and discount
        // text are read from the card.
        assertEquals(1, lista.getChildCount());
        assertEquals("Odonto Tijuca", ((TextView) lista.getChildAt(0).findViewById(R.id.txt_titulo)).getText().toString());
        assertEquals("15% em todos os tratamentos",
                ((TextView) lista.getChildAt(0).findViewById(R.id.txt_ComDesconto_desconto)).getText().toString());
    }
}
