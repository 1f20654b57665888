/*
 * Checks PlanoKliniActivity, which loads the logged-in user's card data into a RecyclerView with
 * one row per beneficiary and falls back to not-found views when there is nothing to show. Three
 * cases are covered: a user with two beneficiaries, a user without a card, and a server action
 * that either throws or answers the text "null".
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class PlanoKliniActivityTest extends StandInTestBase {

    @Test
    public void showsOneCardPerBeneficiary() {
        loggedIn("123456");
        PlanoKliniActivity activity = start(PlanoKliniActivity.class);
        RecyclerView lista = activity.findViewById(R.id.recycler_klini);
        // Rows appear only after the server answers, so the test waits for the first child before
        // reading the adapter count and the first row.
        waitUntil(() -> lista.getChildCount() > 0);
        assertEquals(2, lista.getAdapter().getItemCount());
        View titular = lista.getChildAt(0);
        assertEquals("0012345600", ((TextView) titular.findViewById(R.id.txtvw_num_carteirinha)).getText().toString());
        assertEquals("MARIA APARECIDA DA SILVA", ((TextView) titular.findViewById(R.id.txtvw_nome_beneficiario)).getText().toString());
        assertEquals("12/05/1975", ((TextView) titular.findViewById(R.id.txtvw_dt_nascimento_klini)).getText().toString());
        assertEquals("01/03/2019", ((TextView) titular.findViewById(R.id.txtvw_dt_inicio_klini)).getText().toString());
        assertEquals("KLINI EMPRESARIAL", ((TextView) titular.findViewById(R.id.txtvw_plano_klini)).getText().toString());
        // ShadowLog collects every android.util.Log call made during the test, so scanning it
        // covers all tags and levels.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("MARIA APARECIDA")); // the beneficiaries stay out of the system log
        }
    }

    @Test
    public void userWithoutCardSeesNotFound() {
        loggedIn("654321");
        PlanoKliniActivity activity = start(PlanoKliniActivity.class);
        View naoEncontrada = activity.findViewById(R.id.txtvw_desc_not_found);
        waitUntil(() -> naoEncontrada.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_not_found).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_klini).getVisibility());
    }

    @Test
    public void errorStatusIsToldAndAnAbsentListShowsNotFound() {
        loggedIn("123456");
        // Throwing from the action makes the request fail; the activity then shows an alert and
        // must also close its progress dialog.
        server.action("getCarteirinhaKlini", r -> { throw new Exception("x"); });
        start(PlanoKliniActivity.class);
        waitUntil(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
        assertEquals("Não foi possível acessar os dados da sua carteirinha.\nVerifique sua conexão e tente novamente mais tarde.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.findViewById(R.id.image) != null && d.isShowing()); // the progress dialog is closed
        }

        // A body of the literal text "null" yields no list, which takes the same not-found path as
        // a user without a card.
        server.action("getCarteirinhaKlini", r -> "null");
        PlanoKliniActivity activity = start(PlanoKliniActivity.class);
        View naoEncontrada = activity.findViewById(R.id.txtvw_desc_not_found);
        waitUntil(() -> naoEncontrada.getVisibility() == View.VISIBLE);
    }
}
