/*
 * Checks PlanoOdontoActivity's list of the logged-in user's beneficiaries, that tapping a card
 * number copies it to the system clipboard, and the not-found state for a user without a card.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class PlanoOdontoActivityTest extends StandInTestBase {

    @Test
    public void listsBeneficiariesAndCopiesTheTappedNumber() {
        loggedIn("123456");
        PlanoOdontoActivity activity = start(PlanoOdontoActivity.class);
        RecyclerView lista = activity.findViewById(R.id.id_recycler_odonto);
        // Waiting for exactly two children means both rows are laid out; child 1 is the dependent,
        // whose number the tap copies.
        waitUntil(() -> lista.getChildCount() == 2);
        View dependente = lista.getChildAt(1);
        assertEquals("PAULO DA SILVA", ((TextView) dependente.findViewById(R.id.txtvw_nome_beneficiario)).getText().toString());
        dependente.findViewById(R.id.txtvw_num_carteirinha).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7700123456002", clipboard.getText().toString());
    }

    @Test
    public void userWithoutCardSeesNotFound() {
        loggedIn("654321");
        PlanoOdontoActivity activity = start(PlanoOdontoActivity.class);
        View naoEncontrada = activity.findViewById(R.id.txtvw_desc_not_found);
        waitUntil(() -> naoEncontrada.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.id_recycler_odonto).getVisibility());
    }
}
