/*
 * Tests the payslip months screen, which is started with a tipo extra as the home's payslip dialog
 * starts it. The screen gets one tab per published month, newest first. Each tab is a fragment
 * page with the employee header, a table of rubric rows, a totals row, a PDF export button and a
 * help dialog. A recreated screen must rebuild its pages and keep the same tipo in the PDF
 * address. A user, or a tipo, with no payslip gets the naoDisponivel view, and the pager is
 * hidden.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class ContrachequeMesesActivityTest extends StandInTestBase {

    /** As the home's payslip dialog starts it. */
    private ContrachequeMesesActivity abre(String matricula, int tipo) {
        loggedIn(matricula);
        // The tipo extra goes into the PDF address and decides which payslips load; 13 finds none
        // for this user.
        return start(ContrachequeMesesActivity.class, new Intent(app, ContrachequeMesesActivity.class).putExtra("tipo", tipo));
    }

    /**
     * Reads a TextView by id inside any view; it is used on pages, on table rows and on a dialog's
     * decor view.
     */
    private static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsATabPerPublishedMonthWithItsRubricsPdfAndDuvida() {
        ContrachequeMesesActivity activity = abre("123456", 1);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tabs are added only after the months arrive from the server.
        waitUntil(() -> tabs.getTabCount() > 0);

        // 06/2025 is held but not published in the panel yet
        assertEquals(2, tabs.getTabCount());
        assertEquals("05/2025", tabs.getTabAt(0).getText());
        assertEquals("04/2025", tabs.getTabAt(1).getText());

        ViewPager pager = activity.findViewById(R.id.container);
        View pagina = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertEquals("MARIA APARECIDA DA SILVA", texto(pagina, R.id.nome));
        assertEquals("123456", texto(pagina, R.id.matricula));
        assertEquals("12", texto(pagina, R.id.anuenios));
        assertEquals("4.219,63", texto(pagina, R.id.liquido));
        // the totals row follows the rubric rows, which reuse its ids
        ViewGroup tabela = pagina.findViewById(R.id.tableValores);
        ViewGroup corpo = (ViewGroup) tabela.getParent();
        // The totals row is the parent's next child after the table. Looking it up by id alone
        // would return a rubric row first, since the rows share its ids.
        View totais = corpo.getChildAt(corpo.indexOfChild(tabela) + 1);
        assertEquals("5.360,00", texto(totais, R.id.proventos));
        assertEquals("1.140,37", texto(totais, R.id.descontos));

        // the information row (desc_vant 0) is left out; the others split by proventos / descontos
        assertEquals(5, tabela.getChildCount());
        View horasExtras = tabela.getChildAt(2);
        assertEquals("HORAS EXTRAS", texto(horasExtras, R.id.descricao));
        assertEquals("200,00", texto(horasExtras, R.id.proventos));
        assertEquals("", texto(horasExtras, R.id.descontos));
        assertEquals("04/2025", texto(horasExtras, R.id.competencia_rubrica));
        View inss = tabela.getChildAt(3);
        assertEquals("701", texto(inss, R.id.rubrica));
        assertEquals("", texto(inss, R.id.proventos));
        assertEquals("567,60", texto(inss, R.id.descontos));

        pagina.findViewById(R.id.export).performClick();
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The address carries the matricula, qtd, the tipo and the tab's month. It ends with the
        // literal text date(Y-m-d H:i:s), not a formatted date.
        assertEquals(server.baseUrl() + "ws/app_comlurb/contrachequePDF.php?matricula=123456&qtd=4&tipo=1&mes=05&date(Y-m-d H:i:s)",
                pdf.getDataString());

        pagina.findViewById(R.id.duvidaImg).performClick();
        Dialog duvida = ShadowDialog.getLatestDialog();
        // The help dialog greets by the first word of the name, followed by a newline and the
        // welcome line.
        assertEquals("Olá MARIA\nBom ter você aqui conosco,", texto(duvida.getWindow().getDecorView(), R.id.nomeUsuario));
    }

    @Test
    public void aTurnedScreenKeepsItsPagesAndThePdfOfItsType() {
        loggedIn("123456");
        // Built through an ActivityController rather than start, so that the same screen can be
        // recreated the way a rotation recreates it.
        ActivityController<ContrachequeMesesActivity> tela = Robolectric.buildActivity(ContrachequeMesesActivity.class,
                new Intent(app, ContrachequeMesesActivity.class).putExtra("tipo", 1)).setup();
        TabLayout tabs = tela.get().findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() > 0);

        tela.recreate();
        ViewPager pager = tela.get().findViewById(R.id.container);
        // recreate rebuilds the pages, so the export button is awaited inside the new pager before
        // the click.
        waitUntil(() -> pager.findViewById(R.id.export) != null);
        pager.findViewById(R.id.export).performClick();
        // The recreated screen must still build the address with tipo 1 and month 05.
        assertTrue(nextStarted().getDataString().contains("&tipo=1&mes=05&"));
    }

    @Test
    public void aUserOrTypeWithNoPayslipSeesNaoDisponivel() {
        // The first case is a user without payslips, and the second is a user with payslips but a
        // tipo that has none. Both must end on naoDisponivel with the pager gone.
        String[][] casos = {{"654321", "1"}, {"123456", "13"}};
        for (String[] caso : casos) {
            ContrachequeMesesActivity activity = abre(caso[0], Integer.parseInt(caso[1]));
            View naoDisponivel = activity.findViewById(R.id.naoDisponivel);
            waitUntil(() -> naoDisponivel.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        }
    }
}
