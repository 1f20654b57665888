/*
 * Checks PainelActivity, a tabbed screen whose tabs depend on the logged-in user's perfil. Each
 * tab lists five reference months with a switch that marks a month published, stored as
 * flagAtivado in painelExibicao. abre waits for the tab strip to fill, titulos reads the tab
 * labels and primeiraAba takes the first page's view from the FragmentPagerAdapter. confirma
 * presses Atualizar, then Confirmar, and returns the message of the dialog that answers. Tests
 * then read painelExibicao rows through linha to see what the save wrote.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class PainelActivityTest extends StandInTestBase {

    /**
     * Switch ids in display order: index 0 holds the latest month shown and index 4 the oldest, as
     * the mes_referencia checks below confirm.
     */
    private static final int[] SWITCHES = {R.id.alarm_switch_0, R.id.alarm_switch_1, R.id.alarm_switch_2,
            R.id.alarm_switch_3, R.id.alarm_switch_4};

    /** Opens the panel once its five lists have arrived and the tabs are built. */
    private PainelActivity abre(String matricula) {
        loggedIn(matricula);
        PainelActivity activity = start(PainelActivity.class);
        // The tab views sit one level down, inside the first child of R.id.tabs, so that child's
        // child count is the number of tabs.
        ViewGroup abas = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        waitUntil(() -> abas.getChildCount() > 0);
        return activity;
    }

    private static List<String> titulos(PainelActivity activity) {
        ViewGroup abas = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < abas.getChildCount(); i++) {
            titulos.add(((TextView) abas.getChildAt(i)).getText().toString());
        }
        return titulos;
    }

    private static View primeiraAba(PainelActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    /** Atualizar, then Confirmar; gives the message of the dialog that answers. */
    private static String confirma(View pagina) {
        pagina.findViewById(R.id.atualiza).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmar_alteracao).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString();
    }

    private JsonObject linha(int id) {
        return server.rows("painelExibicao", "id", String.valueOf(id)).get(0);
    }

    @Test
    public void showsTheTabsThePerfilAllows() {
        // Three users with different perfis: one sees all five tabs, one sees the first four
        // without VT / Ticket, and one sees only VT / Ticket.
        assertEquals(List.of("CONTRACHEQUE", "FÉRIAS", "13º SALÁRIO", "SUPLEMENTAR", "VT / Ticket"), titulos(abre("123456")));
        assertEquals(List.of("CONTRACHEQUE", "FÉRIAS", "13º SALÁRIO", "SUPLEMENTAR"), titulos(abre("561001")));
        assertEquals(List.of("VT / Ticket"), titulos(abre("561002")));
    }

    @Test
    public void publishingAFifthPayslipMonthTurnsTheLastOffAndMailsTheEmployees() {
        View pagina = primeiraAba(abre("561001"));
        SwitchCompat[] meses = new SwitchCompat[5];
        for (int i = 0; i < 5; i++) {
            meses[i] = pagina.findViewById(SWITCHES[i]);
        }
        assertEquals("06/2025", ((TextView) pagina.findViewById(R.id.mes_referencia_0)).getText().toString());
        assertEquals("02/2025", ((TextView) pagina.findViewById(R.id.mes_referencia_4)).getText().toString());
        // Four of the five shown months start published; turning the top one on switches the
        // bottom one off, so four stay published.
        assertFalse(meses[0].isChecked());
        for (int i = 1; i < 5; i++) {
            assertTrue(meses[i].isChecked());
        }

        meses[0].performClick();
        assertTrue(meses[0].isChecked());
        assertFalse(meses[4].isChecked());

        // After the save, row 1, the month turned on, is active and carries the editing user's
        // matrícula, row 5, the month turned off, is inactive, and row 2 keeps its flag.
        assertEquals("Email encaminhado!", confirma(pagina));
        assertEquals(1, linha(1).get("flagAtivado").getAsInt());
        assertEquals("561001", linha(1).get("matriculaEdicao").getAsString());
        assertEquals(0, linha(5).get("flagAtivado").getAsInt());
        assertEquals(1, linha(2).get("flagAtivado").getAsInt());
    }

    @Test
    public void aHiddenPublishedMonthPastTheFifthLeavesTheSwitchesUsable() {
        // six months of each payslip type: the fifth is off, the sixth (not shown) is on
        JsonArray meses = new JsonArray();
        for (int i = 0; i < 6; i++) {
            JsonObject mes = new JsonObject();
            mes.addProperty("id", 20 + i);
            // 9 - i gives months 9 down to 4, each written after a literal "0", so the strings
            // stay valid only because i never goes past 5.
            mes.addProperty("dt_MesReferencia", "2024-0" + (9 - i) + "-01");
            // Flags for i = 0 and i = 4 are off and the rest on, so the five shown read off, on,
            // on, on, off, and the hidden sixth is on.
            mes.addProperty("flagAtivado", i == 0 || i == 4 ? 0 : 1);
            meses.add(mes);
        }
        // Every call to recuperaPainelContracheques now answers with these six months, and the
        // loop below checks the same behaviour on each of the four payslip tabs.
        server.action("recuperaPainelContracheques", r -> meses);
        PainelActivity activity = abre("561001");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int aba = 0; aba < 4; aba++) {
            pager.setCurrentItem(aba);
            // Idling the main looper lets the pager create the newly selected tab's fragment
            // before its view is read.
            shadowOf(Looper.getMainLooper()).idle();
            View pagina = ((FragmentPagerAdapter) pager.getAdapter()).getItem(aba).getView();
            SwitchCompat primeiro = pagina.findViewById(R.id.alarm_switch_0);
            primeiro.performClick();
            assertTrue(primeiro.isChecked());
            // Turning the first month on leaves the fifth off: the published sixth, which is not
            // shown, does not count against the switches.
            assertFalse(((SwitchCompat) pagina.findViewById(R.id.alarm_switch_4)).isChecked());
        }
    }

    @Test
    public void aVtPanelThatCameEmptyKeepsItsSwitchesOff() {
        // A null VT list leaves the page with nothing to edit, so both the switches and the
        // Atualizar button stay disabled.
        server.action("recuperaPainelValetkt", r -> null);
        View pagina = primeiraAba(abre("561002"));
        assertFalse(pagina.findViewById(R.id.alarm_switch_0).isEnabled());
        assertFalse(pagina.findViewById(R.id.atualiza).isEnabled());
    }

    @Test
    public void theVtPanelKeepsOneMonthPublished() {
        View pagina = primeiraAba(abre("561002"));
        SwitchCompat junho = pagina.findViewById(R.id.alarm_switch_0);
        SwitchCompat maio = pagina.findViewById(R.id.alarm_switch_1);
        assertFalse(junho.isChecked());
        assertTrue(maio.isChecked());

        // The VT panel keeps a single month published: turning the newer month on turns the other
        // one off.
        junho.performClick();
        assertTrue(junho.isChecked());
        assertFalse(maio.isChecked());

        // The VT save answers with a different message than the email one, and row 9, the month
        // turned off, records who made the change.
        assertEquals("Painel atualizado com sucesso!", confirma(pagina));
        assertEquals(1, linha(8).get("flagAtivado").getAsInt());
        assertEquals(0, linha(9).get("flagAtivado").getAsInt());
        assertEquals("561002", linha(9).get("matriculaEdicao").getAsString());
    }
}
