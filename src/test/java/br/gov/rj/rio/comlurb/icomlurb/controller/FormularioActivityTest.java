/*
 * Tests surveys and events opened from the home's survey tile. formularios shows that tile in a
 * bare AppCompatActivity and taps it to open the surveys/events dialog, linha finds a row in that
 * dialog by name, abre starts a form straight from a formularios row, and pergunta reads one
 * question's view. mostrando, vista and texto find views in whichever dialog is showing them and
 * are shared with the guest tests. The tests send an answered survey, refuse incomplete answers,
 * show an error when sending fails, and keep the list's section labels while it scrolls.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static br.gov.rj.rio.comlurb.icomlurb.controller.AutenticacaoActivityTest.dialogCom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.adapter.ItensMainAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;
import br.gov.rj.rio.comlurb.icomlurb.model.ItemTelaPrincipal;

public class FormularioActivityTest extends StandInTestBase {

    /** The newest dialog on the screen that holds this view (progress dialogs come and go between), or null. */
    static Dialog mostrando(int id) {
        // Walks the shown dialogs from newest to oldest and skips closed ones, so an id reused by
        // an older, dismissed dialog is not picked.
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i).isShowing() && dialogos.get(i).findViewById(id) != null) {
                return dialogos.get(i);
            }
        }
        return null;
    }

    /**
     * Same search as mostrando, but it fails the test with the id when no showing dialog has the
     * view, so callers get the view itself.
     */
    static <T extends View> T vista(int id) {
        Dialog d = mostrando(id);
        if (d == null) {
            throw new AssertionError("no dialog shows " + id);
        }
        return d.findViewById(id);
    }

    static String texto(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The home tile "PESQUISA DA INTEGRIDADE" (ItensMainAdapter) in a plain screen; a tap opens the surveys/events dialog. */
    private RecyclerView formularios() {
        // A bare AppCompatActivity hosts only the tile, so the test depends on ItensMainAdapter's
        // click alone.
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView tiles = new RecyclerView(home);
        tiles.setLayoutManager(new LinearLayoutManager(home));
        tiles.setAdapter(new ItensMainAdapter(home, new ArrayList<>(Collections.singletonList(
                new ItemTelaPrincipal("PESQUISA DA INTEGRIDADE", "", "Pesquisas e eventos", "", 1, false, true)))));
        home.setContentView(tiles);
        waitUntil(() -> tiles.getChildCount() == 1);
        tiles.getChildAt(0).findViewById(R.id.linear_layout_main).performClick();
        // The dialog appears and fills its list after a request, so both the dialog and its first
        // rows are awaited.
        waitUntil(() -> mostrando(R.id.recycler_formularios) != null && ((RecyclerView) vista(R.id.recycler_formularios)).getChildCount() > 0);
        return vista(R.id.recycler_formularios);
    }

    private static View linha(RecyclerView lista, String nome) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (nome.equals(texto(lista.getChildAt(i).findViewById(R.id.txtvw_pesquisa)))) {
                return lista.getChildAt(i);
            }
        }
        // Only rows currently laid out are searched; a name that is scrolled out of view fails
        // with that name.
        throw new AssertionError(nome);
    }

    private FormularioActivity abre(int numIdFormulario) {
        // Form id n is read from table row n - 1, so the ids must follow the table's order.
        Formulario f = new Gson().fromJson(server.table("formularios").get(numIdFormulario - 1), Formulario.class);
        return start(FormularioActivity.class, new Intent(app, FormularioActivity.class).putExtra("formulario", f));
    }

    private static View pergunta(Activity a, int i) {
        return ((LinearLayout) a.findViewById(R.id.ll_container_perguntas)).getChildAt(i);
    }

    @Test
    public void surveyFromTheDialogIsAnsweredStoredAndThenShownAsAnswered() {
        loggedIn("123456");
        RecyclerView lista = formularios();
        assertEquals(4, lista.getChildCount()); // EVENTOS, the event, PESQUISAS, the survey (the closed one is left out)
        linha(lista, "Pesquisa de clima").performClick();
        Intent[] aberto = new Intent[1];
        // The row may start the form only after a request, so the started intent is polled for.
        waitUntil(() -> (aberto[0] = nextStarted()) != null);

        FormularioActivity form = start(FormularioActivity.class, aberto[0]);
        // The briefing dialog shows the survey text first and must be dismissed before the form's
        // questions are used.
        assertEquals(app.getString(R.string.txt_form_pesquisa), texto(vista(R.id.txtvw_texto_briefing)));
        vista(R.id.btnDismiss).performClick();
        assertEquals("Pesquisa de clima", texto(form.findViewById(R.id.textvw_title)));
        ((EditText) pergunta(form, 0).findViewById(R.id.edt_resposta)).setText("Mais pontos de apoio");
        RadioGroup simOuNao = pergunta(form, 1).findViewById(R.id.radio_grouppergunta);
        simOuNao.getChildAt(1).performClick();
        simOuNao.getChildAt(0).performClick(); // the user takes the second option back for the first
        LinearLayout opcoes = pergunta(form, 2).findViewById(R.id.checkBoxContainer);
        // Choosing the first and third boxes gives the multiple-choice question two answers.
        opcoes.getChildAt(0).performClick();
        opcoes.getChildAt(2).performClick();
        form.findViewById(R.id.submitButton).performClick();
        // Submit asks for confirmation, and btn_continuar sends the answers.
        vista(R.id.btn_continuar).performClick();
        waitUntil(() -> mostrando(R.id.txtvw_texto_pesquisa) != null);

        assertEquals("Respostas enviadas. Obrigado por participar!", texto(vista(R.id.txtvw_texto_pesquisa)));
        List<String> respostas = new ArrayList<>();
        for (JsonObject r : server.rows("respostasFormularios", "idFormulario", "1")) {
            assertEquals(123456, r.get("numMatricula").getAsInt());
            // Each stored answer becomes question:answer id, plus the text when there is one. The
            // text question stores answer id 0 with its text, the radio stores only the option
            // chosen last, and each box gets its own row: 11:0:text, 12:121, 13:131, 13:133.
            respostas.add(r.get("numIdPergunta").getAsInt() + ":" + r.get("numIdResposta").getAsString()
                    + (r.has("strResposta") ? ":" + r.get("strResposta").getAsString() : ""));
        }
        assertEquals(List.of("11:0:Mais pontos de apoio", "12:121", "13:131", "13:133"), respostas);
        // Continuing from the result dialog starts MainActivity.
        vista(R.id.btn_continuar).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The same row now opens a dialog saying the survey was already answered, instead of the
        // form.
        linha(lista, "Pesquisa de clima").performClick();
        waitUntil(() -> mostrando(R.id.txtvw_texto_respondido) != null);
        assertTrue(texto(vista(R.id.txtvw_texto_respondido)).startsWith("Você já respondeu a esta pesquisa."));
    }

    @Test
    public void unansweredQuestionIsRefused() {
        loggedIn("123456");
        FormularioActivity form = abre(1);
        vista(R.id.btnDismiss).performClick();
        form.findViewById(R.id.submitButton).performClick();
        // With nothing answered, only a warning appears and no confirmation.
        assertEquals("Responda todas as perguntas!", aviso(form));

        ((EditText) pergunta(form, 0).findViewById(R.id.edt_resposta)).setText("Mais pontos de apoio");
        ((RadioGroup) pergunta(form, 1).findViewById(R.id.radio_grouppergunta)).getChildAt(1).performClick();
        form.findViewById(R.id.submitButton).performClick(); // the multiple choice is still empty
        assertEquals("Responda todas as perguntas!", aviso(form));
        ((LinearLayout) pergunta(form, 2).findViewById(R.id.checkBoxContainer)).getChildAt(0).performClick();
        ((EditText) pergunta(form, 0).findViewById(R.id.edt_resposta)).setText("ok"); // the text is cut short
        form.findViewById(R.id.submitButton).performClick();
        // Even with every choice made, the short text counts as unanswered.
        assertEquals("Responda todas as perguntas!", aviso(form));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNull(d.findViewById(R.id.txtvw_texto_confirma)); // never asked to confirm
        }
        // None of the refused attempts stores a row.
        assertEquals(0, server.table("respostasFormularios").size());
    }

    @Test
    public void failedSendingClosesTheProgressAndIsTold() {
        loggedIn("123456");
        FormularioActivity form = abre(1);
        vista(R.id.btnDismiss).performClick();
        ((EditText) pergunta(form, 0).findViewById(R.id.edt_resposta)).setText("Mais pontos de apoio");
        ((RadioGroup) pergunta(form, 1).findViewById(R.id.radio_grouppergunta)).getChildAt(0).performClick();
        ((LinearLayout) pergunta(form, 2).findViewById(R.id.checkBoxContainer)).getChildAt(0).performClick();
        for (String resposta : new String[]{null, "null"}) { // an error status, then an empty answer
            // The handler is replaced before each round: null makes it throw, and the text null is
            // returned as the answer.
            server.action("gravaInscricaoRespostas", r -> {
                if (resposta == null) {
                    throw new Exception("x");
                }
                return resposta;
            });
            form.findViewById(R.id.submitButton).performClick();
            vista(R.id.btn_continuar).performClick();
            // The dialog must be showing, since the one from the first round still exists but was
            // dismissed.
            waitUntil(() -> dialogCom("Não foi possível conectar ao servidor!") != null && dialogCom("Não foi possível conectar ao servidor!").isShowing());
            assertNull(mostrando(R.id.image)); // the progress dialog is closed
            AlertDialog erro = dialogCom("Não foi possível conectar ao servidor!");
            erro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> !erro.isShowing()); // its OK dismisses it through the looper
        }
    }

    @Test
    public void formListKeepsItsLabelsWhileScrollingAndOpensAnEventWithoutGuestLimit() {
        loggedIn("123456");
        // A JSON null guest limit must hide the event form's guest button.
        server.table("formularios").get(1).getAsJsonObject().add("numConvidadosPorFunc", JsonNull.INSTANCE);
        // Fifteen copies of the event, each with a new id and name, make the list long enough for
        // scrolling to recycle rows.
        for (int i = 1; i <= 15; i++) {
            JsonObject evento = server.table("formularios").get(1).getAsJsonObject().deepCopy();
            evento.addProperty("numIdFormulario", 100 + i);
            evento.addProperty("strNome", "Evento " + i);
            server.table("formularios").add(evento);
        }
        RecyclerView lista = formularios();
        // Forty steps of 50 pixels scroll 2000 pixels, so rows are recycled and rebound before the
        // label row is checked.
        for (int i = 0; i < 40; i++) {
            lista.scrollBy(0, 50);
        }
        View rotulo = linha(lista, "PESQUISAS");
        assertEquals(View.VISIBLE, rotulo.findViewById(R.id.txtvw_label).getVisibility());
        assertEquals(View.VISIBLE, rotulo.findViewById(R.id.imgvw_pesquisa).getVisibility());
        // A label row shows its label and icon and hides the survey name.
        assertEquals(View.GONE, rotulo.findViewById(R.id.txtvw_pesquisa).getVisibility());
        assertFalse(rotulo.hasOnClickListeners()); // a label opens nothing

        lista.scrollToPosition(0);
        // After scrolling back to the top, queued layout work runs so the event row is laid out
        // again before the search.
        waitUntil(() -> true);
        linha(lista, "Corrida da limpeza").performClick();
        Intent[] aberto = new Intent[1];
        waitUntil(() -> (aberto[0] = nextStarted()) != null);
        FormularioActivity form = start(FormularioActivity.class, aberto[0]);
        assertEquals("Corrida da limpeza", texto(form.findViewById(R.id.textvw_title)));
        // With no guest limit, the event form keeps its guest button hidden.
        assertEquals(View.GONE, form.findViewById(R.id.flt_btn_convidado).getVisibility());
    }
}
