package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class PlanoKliniActivityTest extends StandInTestBase {

    @Test
    public void showsOneCardPerBeneficiary() {
        loggedIn("123456");
        PlanoKliniActivity activity = start(PlanoKliniActivity.class);
        RecyclerView lista = activity.findViewById(R.id.recycler_klini);
        waitUntil(() -> lista.getChildCount() > 0);
        assertEquals(2, lista.getAdapter().getItemCount());
        View titular = lista.getChildAt(0);
        assertEquals("0012345600", ((TextView) titular.findViewById(R.id.txtvw_num_carteirinha)).getText().toString());
        assertEquals("MARIA APARECIDA DA SILVA", ((TextView) titular.findViewById(R.id.txtvw_nome_beneficiario)).getText().toString());
        assertEquals("12/05/1975", ((TextView) titular.findViewById(R.id.txtvw_dt_nascimento_klini)).getText().toString());
        assertEquals("01/03/2019", ((TextView) titular.findViewById(R.id.txtvw_dt_inicio_klini)).getText().toString());
        assertEquals("KLINI EMPRESARIAL", ((TextView) titular.findViewById(R.id.txtvw_plano_klini)).getText().toString());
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
}
