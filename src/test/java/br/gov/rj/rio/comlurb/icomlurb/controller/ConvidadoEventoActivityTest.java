/*
 * Tests adding guests to an event and sending the inscription. evento opens the second formularios
 * row in FormularioActivity and closes its briefing. The guest button starts
 * ConvidadoEventoActivity: there convida types a CPF and a name and registers them, remove taps a
 * row's delete icon and answers the confirmation, and convidados reads the list after letting its
 * frames run. Confirming returns to the form through a CLEAR_TOP intent. envia then submits the
 * form, confirms and waits for the result dialog, and the rows in inscricoesEventos are checked.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivityTest.mostrando;
import static br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivityTest.texto;
import static br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivityTest.vista;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;

@Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show both guests
public class ConvidadoEventoActivityTest extends StandInTestBase {

    /** The event "Corrida da limpeza" (2 guests each), opened as the surveys/events dialog opens it. */
    private FormularioActivity evento() {
        loggedIn("123456");
        // Table row 1 is the event. It is read as a Formulario and passed as the extra, as the
        // surveys dialog passes it.
        Formulario f = new Gson().fromJson(server.table("formularios").get(1), Formulario.class);
        FormularioActivity form = start(FormularioActivity.class, new Intent(app, FormularioActivity.class).putExtra("formulario", f));
        // The briefing dialog covers the form, so it is dismissed before any of the form's views
        // are used.
        vista(R.id.btnDismiss).performClick();
        return form;
    }

    private static void convida(ConvidadoEventoActivity tela, String cpf, String nome) {
        ((EditText) tela.findViewById(R.id.edtinput_cpf_convidado)).setText(cpf);
        ((EditText) tela.findViewById(R.id.edtinput_nome_convidado)).setText(nome);
        tela.findViewById(R.id.btn_cadastra_convidado).performClick();
    }

    private static RecyclerView convidados(ConvidadoEventoActivity tela) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's next frames
        return tela.findViewById(R.id.recycler_convidados);
    }

    private static void remove(ConvidadoEventoActivity tela, int linha, int botao) {
        convidados(tela).getChildAt(linha).findViewById(R.id.imgvw_exclusao).performClick();
        // The delete icon asks first. botao is BUTTON_POSITIVE to remove the guest or
        // BUTTON_NEGATIVE to keep them.
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        pergunta.getButton(botao).performClick();
        // An always-true condition is awaited only so that work queued by the answer gets a turn
        // before the list is read.
        waitUntil(() -> true);
    }

    private void envia(FormularioActivity form) {
        form.findViewById(R.id.submitButton).performClick();
        // Submit asks for confirmation, btn_continuar gives it, and the dialog with
        // txtvw_texto_pesquisa is the result.
        vista(R.id.btn_continuar).performClick();
        waitUntil(() -> mostrando(R.id.txtvw_texto_pesquisa) != null);
    }

    @Test
    public void guestsAddedUpToTheLimitAndRemovedOnlyOnConfirmationAreSentWithTheHolder() {
        FormularioActivity form = evento();
        View botao = form.findViewById(R.id.flt_btn_convidado);
        assertEquals(View.VISIBLE, botao.getVisibility());
        botao.performClick();
        botao.performClick();
        ConvidadoEventoActivity tela = start(ConvidadoEventoActivity.class, nextStarted());
        // The counter shows the guests added so far over this event's limit of 2.
        assertEquals("Número de convidados: 0/2", texto(tela.findViewById(R.id.txtvw_label_qtd)));

        // An eight-digit CPF and a one-word name are each refused with their own warning, and
        // neither is added.
        convida(tela, "12345678", "Ana Souza");
        assertEquals("Insira um CPF válido", aviso(tela));
        convida(tela, "12345678901", "Ana");
        assertEquals("Insira o nome completo do convidado", aviso(tela));
        convida(tela, "12345678901", "Ana Souza");
        convida(tela, "98765432100", "Bruno Lima");
        // A third guest is past the limit of 2, so it is refused and two rows remain.
        convida(tela, "11122233344", "Carla Dias");
        assertEquals("Você já cadastrou o número máximo de convidados.", aviso(tela));
        assertEquals(2, convidados(tela).getChildCount());
        // The CPF is typed as plain digits but shown formatted, so 12345678901 appears as
        // 123.456.789-01.
        assertEquals("123.456.789-01", texto(convidados(tela).getChildAt(0).findViewById(R.id.txtvw_cpf)));
        assertEquals("Número de convidados: 2/2", texto(tela.findViewById(R.id.txtvw_label_qtd)));

        // Answering no keeps both guests and the 2/2 count. Answering yes below removes the first
        // guest, which leaves the second at the top and the count at 1/2.
        remove(tela, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, convidados(tela).getAdapter().getItemCount());
        assertEquals("Número de convidados: 2/2", texto(tela.findViewById(R.id.txtvw_label_qtd)));
        remove(tela, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, convidados(tela).getChildCount());
        assertEquals("Bruno Lima", texto(convidados(tela).getChildAt(0).findViewById(R.id.txtvw_nome)));
        assertEquals("Número de convidados: 1/2", texto(tela.findViewById(R.id.txtvw_label_qtd)));

        tela.findViewById(R.id.btn_confirma_convidados).performClick();
        Intent volta = nextStarted();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, volta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP); // replaces the form it came from
        form = start(FormularioActivity.class, volta);
        // The form that comes back shows the guest count it was given, here 1 of 2.
        assertEquals("Adicionar Convidados (1/2)", texto(form.findViewById(R.id.flt_btn_convidado)));
        envia(form);

        assertEquals("Inscrição realizada com sucesso!", texto(vista(R.id.txtvw_texto_pesquisa)));
        List<String> inscritos = new ArrayList<>();
        for (JsonObject i : server.rows("inscricoesEventos", "idFormulario", "2")) {
            assertEquals("123456", i.get("matricula").getAsString());
            inscritos.add(i.get("cpfConvidado").getAsString() + " " + i.get("nomeConvidado").getAsString());
        }
        // One row per remaining guest plus a row for the holder, with titular in both guest
        // fields, are all stored under the holder's matricula. The guest rows come before the
        // holder's.
        assertEquals(List.of("98765432100 Bruno Lima", "titular titular"), inscritos);
    }

    @Test
    public void inscriptionPastTheEventsVacanciesIsRefused() {
        // Limiting the event to one inscription and adding another employee's holder row leaves no
        // vacancies before this user sends.
        server.table("formularios").get(1).getAsJsonObject().addProperty("numMaxInscritos", 1);
        JsonObject outro = new JsonObject();
        outro.addProperty("matricula", "654321");
        outro.addProperty("idFormulario", 2);
        outro.addProperty("cpfConvidado", "titular");
        outro.addProperty("nomeConvidado", "titular");
        server.table("inscricoesEventos").add(outro);

        envia(evento());

        // When refused, the button leads back to the main menu, and only the row added above
        // remains.
        assertEquals("Voltar ao Menu Principal", texto(vista(R.id.btn_continuar)));
        assertEquals("Não há vagas para todos os inscritos. Vagas restantes: 0.", texto(vista(R.id.txtvw_texto_pesquisa)));
        assertEquals(1, server.table("inscricoesEventos").size());
    }
}
