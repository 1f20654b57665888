/*
 * Tests the home screen opened through HomeTestBase's home, which logs in and starts MainActivity.
 * It checks the user's name, the default photo and the exact order of the tiles. It checks that
 * each tapped tile starts its screen, with the category and type extras for the three news tiles.
 * It also covers the first-login privacy dialog, the periodic exam reminder and the course
 * enrolment dialogs. The exame and inscricao helpers edit the server's tables before home is
 * called, so each new home screen reflects the changed data.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.jogoDoLixo.Game;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

public class MainActivityTest extends HomeTestBase {

    @Test
    public void homeShowsTheServersTilesAndOpensTheirScreens() {
        MainActivity main = home("123456");

        assertEquals("MARIA APARECIDA", ((TextView) main.findViewById(R.id.nome_main)).getText().toString());
        ImageView foto = main.findViewById(R.id.foto_main);
        assertEquals(R.drawable.user, shadowOf(foto.getDrawable()).getCreatedFromResId());
        // The tiles must appear in exactly this order, and the same labels are used below to tap
        // them.
        assertEquals(Arrays.asList("Painel", "Contracheque", "Saúde", "Programa de Integridade", "Pesquisas e Eventos",
                "Fala Presidente", "Clipping", "Agenda", "Ordem de Serviço", "Conexão Comlurb", "Canal de Informação",
                "Canal de Denúncia", "Com Desconto", "VT / Ticket", "Universidade Comlurb", "Game do Lixo"), tiles(main));

        // A LinkedHashMap keeps insertion order, so the tiles are tapped and their started screens
        // checked in a fixed order.
        Map<String, Class<?>> telas = new LinkedHashMap<>();
        telas.put("Painel", PainelActivity.class);
        telas.put("Canal de Informação", AtendimentoActivity.class);
        telas.put("Canal de Denúncia", CanalDenunciaActivity.class);
        telas.put("Com Desconto", ComDescontoActivity.class);
        telas.put("VT / Ticket", ValeTicketActivity.class);
        telas.put("Universidade Comlurb", UniversidadeCorporativaActivity.class);
        telas.put("Game do Lixo", Game.class);
        for (Map.Entry<String, Class<?>> tela : telas.entrySet()) {
            tapTile(main, tela.getKey());
            started(tela.getValue());
        }
        informativos(main, "Fala Presidente", 1, 3);
        informativos(main, "Clipping", 5, 1);
        informativos(main, "Conexão Comlurb", 4, 1);
    }

    /**
     * These three tiles all start InformativoActivity and differ only in their extras; the default
     * 0 makes a missing extra fail the check.
     */
    private void informativos(MainActivity main, String tile, int categoria, int tipo) {
        tapTile(main, tile);
        Intent informativo = started(InformativoActivity.class);
        assertEquals(categoria, informativo.getIntExtra("categoria", 0));
        assertEquals(tipo, informativo.getIntExtra("tipo", 0));
    }

    @Test
    public void tilesAnsweredWithAnErrorCloseTheProgressAndSaySo() {
        // The menu action throws, so the screen gets an error instead of its tile list.
        server.action("retornaItensMenu20", r -> { throw new Exception("x"); });
        loggedIn("123456");
        start(MainActivity.class);
        assertEquals("Não foi possível conectar ao Servidor, tente mais tarde!", mensagemAposProgresso());
    }

    @Test
    public void privacyDialogShowsOnTheFirstLoginOnly() {
        // With the first-login flag set, the privacy dialog shows, and its button opens the URL
        // from Versao.getPoliticaPrivacidade.
        GerenciadorSessao.setFirstLogin(app);
        home("654321");
        click(dialogWith(R.id.abrirPolitica), R.id.abrirPolitica);
        Intent politica = nextStarted();
        assertEquals(Intent.ACTION_VIEW, politica.getAction());
        assertEquals(Versao.getPoliticaPrivacidade(), politica.getDataString());

        // Setting the flag again does not bring the dialog back for the same registration.
        GerenciadorSessao.setFirstLogin(app);
        home("654321");
        assertTrue(showing(R.id.abrirPolitica).isEmpty());
    }

    /** An exam done two years ago and, after it in the data, the pending one in emDias days. */
    private void exame(String matricula, int emDias) {
        // Removes the registration's earlier exam rows, so each call replaces them instead of
        // adding to them. The earlier exam is dated 730 days back, that is 730 × 86,400,000 ms.
        server.table("examesPeriodicos").asList().removeAll(server.rows("examesPeriodicos", "matricula", matricula));
        JsonObject anterior = new JsonObject();
        anterior.addProperty("matricula", matricula);
        anterior.addProperty("data", new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 730L * 86_400_000)));
        anterior.addProperty("pendente", "NAO");
        server.table("examesPeriodicos").add(anterior);
        // The pending exam is dated emDias days from today; with 5 the reminder shows "5".
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, emDias);
        JsonObject exame = new JsonObject();
        exame.addProperty("matricula", matricula);
        exame.addProperty("data", new SimpleDateFormat("dd/MM/yyyy").format(dia.getTime()));
        exame.addProperty("pendente", "SIM");
        exame.addProperty("clinica", "Clínica Centro");
        exame.addProperty("endereco", "Rua do Lavradio, 10");
        exame.addProperty("email", "clinica@example.com");
        server.table("examesPeriodicos").add(exame);
    }

    @Test
    public void examReminderShowsUntilDismissedAndAgainForALaterExam() {
        exame("654321", 20);
        home("654321");
        // An exam 20 days away shows no reminder.
        assertTrue(showing(R.id.cancel_aviso).isEmpty());

        exame("654321", 5);
        home("654321");
        Dialog aviso = dialogWith(R.id.cancel_aviso);
        assertEquals("5", ((TextView) aviso.findViewById(R.id.dias_restantes)).getText().toString());
        assertEquals("Clínica Centro", ((TextView) aviso.findViewById(R.id.clinica)).getText().toString());
        // Dismissing the reminder keeps it away on the next home screen for the same exam.
        click(aviso, R.id.cancel_aviso);
        home("654321");
        assertTrue(showing(R.id.cancel_aviso).isEmpty());

        // For a new exam 8 days away, the first home screen shows no reminder and the next one
        // shows it with 8 days left.
        exame("654321", 8);
        home("654321");
        assertTrue(showing(R.id.cancel_aviso).isEmpty());
        home("654321");
        assertEquals("8", ((TextView) dialogWith(R.id.cancel_aviso).findViewById(R.id.dias_restantes)).getText().toString());
    }

    private void inscricao(int id, String curso, String permitido) {
        JsonObject i = new JsonObject();
        i.addProperty("NumIdInteresseCurso", id);
        i.addProperty("NumMatricula", 654321);
        i.addProperty("StrNome", "JOSE CARLOS PEREIRA");
        i.addProperty("StrNomeCurso", curso);
        i.addProperty("StrPermitido", permitido);
        i.addProperty("StrLido", "N");
        server.table("interessesCurso").add(i);
    }

    @Test
    public void eachEnrolmentOutcomeShowsOnceAndIsMarkedRead() {
        // Adds two unread outcomes: "S" shows as confirmed and "N" as not confirmed.
        inscricao(11, "Segurança do trabalho", "S");
        inscricao(12, "Primeiros socorros", "N");
        home("654321");
        assertEquals(2, showing(R.id.permissao).size());
        Set<String> vistos = new HashSet<>();
        for (Dialog d : showing(R.id.permissao)) {
            vistos.add(((TextView) d.findViewById(R.id.nomeCurso)).getText() + ": " + ((TextView) d.findViewById(R.id.permissao)).getText());
            d.findViewById(R.id.close_dialog_pedido_permissao).performClick();
        }
        assertEquals(new HashSet<>(Arrays.asList("Segurança do trabalho: INSCRIÇÃO CONFIRMADA",
                "Primeiros socorros: INSCRIÇÃO NÃO CONFIRMADA")), vistos);
        // Closing each dialog marks its row read. That makes three read rows: the two closed here,
        // plus at least one row that was already marked read, since these two were added unread.
        assertEquals(3, server.rows("interessesCurso", "StrLido", "S").size());

        // With nothing left unread, the next home screen shows no enrolment dialog.
        home("654321");
        assertTrue(showing(R.id.permissao).isEmpty());
    }
}
