/*
 * Drives the home grid's tiles as a user would. Each test logs in a sample employee and taps a
 * tile, then waits for the dialog that the tile's server request brings. It taps a button in that
 * dialog and checks the activity or link the tap starts. The path is always the same: tapTile,
 * then dialogWith runs the main looper until the dialog shows, then click checks that the button
 * is visible before pressing it, then nextStarted reads the intent Robolectric recorded. Server
 * rows are edited between taps, so each dialog is checked both with the sample data and after a
 * change.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.controller.ContrachequeMesesActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.InformativoActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.MainActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.PlanoKliniActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.PlanoOdontoActivity;

public class ItensMainAdapterTest extends HomeTestBase {

    /** Taps the tile, waits for the dialog its request brings and taps the button there. */
    private Intent escolhe(MainActivity main, String tile, int botao) {
        tapTile(main, tile);
        click(dialogWith(botao), botao);
        // If the button started nothing, this is null, and the caller fails when it reads the
        // component.
        return nextStarted();
    }

    @Test
    public void payslipDialogOpensEachKindTheServerShows() {
        MainActivity main = home("123456");
        // Each pair holds a button id and the "tipo" extra the months screen must receive. For
        // example, the 13th-salary button passes 13, not its position 3 in the row.
        int[][] tipos = {{R.id.btnNormal, 1}, {R.id.btnFerias, 2}, {R.id.btn13, 13}, {R.id.btnSuplementar, 4}, {R.id.btn_metas, 5}};
        for (int[] tipo : tipos) {
            // The tile is tapped again each round, so every button is reached through a new
            // request and a new dialog.
            Intent meses = escolhe(main, "Contracheque", tipo[0]);
            assertEquals(ContrachequeMesesActivity.class.getName(), meses.getComponent().getClassName());
            assertEquals(tipo[1], meses.getIntExtra("tipo", 0));
        }

        // Hides the goals payslip in the server's menu rows. The next tap fetches the items again,
        // so that dialog must set btn_metas to GONE while still holding the other buttons.
        server.rows("itensMenu", "constName", "contra_cheque_metas").get(0).addProperty("emExibicao", false);
        tapTile(main, "Contracheque");
        // dialogWith returns the last showing dialog that holds btn13, which is the one this tap
        // opened.
        Dialog tiposDialog = dialogWith(R.id.btn13);
        assertEquals("13º Salário", ((Button) tiposDialog.findViewById(R.id.btn13)).getText().toString());
        assertEquals(View.GONE, tiposDialog.findViewById(R.id.btn_metas).getVisibility());
    }

    @Test
    public void healthDialogOpensTheCardsAndTheNetworkPdfs() {
        MainActivity main = home("123456");
        // The two card buttons start their activities directly, with no further dialog.
        assertEquals(PlanoKliniActivity.class.getName(), escolhe(main, "Saúde", R.id.btn_plano_saude).getComponent().getClassName());
        assertEquals(PlanoOdontoActivity.class.getName(), escolhe(main, "Saúde", R.id.btn_plano_odontologico).getComponent().getClassName());

        tapTile(main, "Saúde");
        // The network button opens a second dialog, which is found by its laboratories button.
        click(dialogWith(R.id.btn_rede_credenciada), R.id.btn_rede_credenciada);
        Dialog rede = dialogWith(R.id.btn_laboratorios);
        for (int pdf : new int[]{R.id.btn_clinicas_de_imagem, R.id.btn_clinicas_e_consultorios, R.id.btn_emergencias, R.id.btn_hospital_eletivo}) {
            assertEquals(View.VISIBLE, rede.findViewById(pdf).getVisibility());
        }
        click(rede, R.id.btn_laboratorios);
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The accented file name stays unencoded in the URI string the view intent carries.
        assertEquals("https://portal.example/extranet/download/arquivosKlini/Laboratórios.pdf", pdf.getData().toString());
        // Saúde was tapped three times in this test, and the server must end with three access
        // rows for area Saude. Polling allows those rows to arrive after the dialogs have already
        // shown.
        waitUntil(() -> server.rows("acessos", "area", "Saude").size() == 3);
    }

    @Test
    public void integrityDialogOpensItsNewsCategoriesAndTheBooklet() {
        MainActivity main = home("123456");
        // Each pair holds a button id and the "categoria" extra. Every one of these buttons also
        // passes tipo 1.
        int[][] categorias = {{R.id.btn_momento_integridade, 7}, {R.id.btn_lgpd, 8}, {R.id.btn_panorama, 9}, {R.id.btn_normativa, 10}};
        for (int[] categoria : categorias) {
            Intent informativo = escolhe(main, "Programa de Integridade", categoria[0]);
            assertEquals(InformativoActivity.class.getName(), informativo.getComponent().getClassName());
            assertEquals(categoria[1], informativo.getIntExtra("categoria", 0));
            assertEquals(1, informativo.getIntExtra("tipo", 0));
        }
        // The booklet button opens a link instead of an activity. The expected link is read from
        // the server's own menu row, so the check follows the data.
        Intent cartilha = escolhe(main, "Programa de Integridade", R.id.btn_cartilha_assedio);
        assertEquals(Intent.ACTION_VIEW, cartilha.getAction());
        assertEquals(server.rows("itensMenu", "constName", "cartilha_assedio").get(0).get("strLink").getAsString(),
                cartilha.getDataString());
    }

    @Test
    public void tileRequestsAnsweredWithAnErrorCloseTheProgressAndSaySo() {
        MainActivity main = home("123456");
        // Each pair holds a tile title and the server action its tap requests.
        String[][] portas = {{"Saúde", "retornaItensMenuSaude"}, {"Pesquisas e Eventos", "retornaFormularios"},
                {"Contracheque", "retornaItensContraCheque"}, {"Programa de Integridade", "retornaItensProgramaDeIntegridade"}};
        for (String[] porta : portas) {
            // Makes that action fail on every call from here on.
            server.action(porta[1], r -> { throw new Exception("x"); });
            tapTile(main, porta[0]);
            // The helper dismisses the error message after reading it, so the next tile starts
            // with no message dialog left on screen.
            assertTrue(mensagemAposProgresso().startsWith("Não foi possível conectar ao servidor!"));
        }
    }

    @Test
    public void surveysDialogListsEventsThenSurveysOrSaysThereAreNone() {
        MainActivity main = home("123456");
        tapTile(main, "Pesquisas e Eventos");
        RecyclerView lista = dialogWith(R.id.recycler_formularios).findViewById(R.id.recycler_formularios);
        // The list's rows are filled after the dialog appears, so the test waits for them.
        waitUntil(() -> lista.getChildCount() > 0);
        List<String> linhas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            linhas.add(((TextView) lista.getChildAt(i).findViewById(R.id.txtvw_pesquisa)).getText().toString());
        }
        assertEquals("EVENTOS", linhas.get(0));
        // Events come first under their header, then surveys under theirs. The row named "Pesquisa
        // encerrada" in the sample data must not be listed.
        assertTrue(linhas.indexOf("Corrida da limpeza") < linhas.indexOf("PESQUISAS"));
        assertTrue(linhas.indexOf("PESQUISAS") < linhas.indexOf("Pesquisa de clima"));
        assertFalse(linhas.contains("Pesquisa encerrada"));
        // Closing the list dialog keeps it out of the search for the next tap's answer.
        ShadowDialog.getLatestDialog().dismiss();

        // Giving every form a past end date closes all of them, so the next tap must answer with
        // the no-open message instead of a list.
        for (JsonElement f : server.table("formularios")) {
            f.getAsJsonObject().addProperty("dtFim", "2020-12-31");
        }
        tapTile(main, "Pesquisas e Eventos");
        waitUntil(() -> showing(android.R.id.message).stream().anyMatch(d -> "Não existem Pesquisas ou Eventos em aberto"
                .equals(((TextView) d.findViewById(android.R.id.message)).getText().toString())));
    }
}
