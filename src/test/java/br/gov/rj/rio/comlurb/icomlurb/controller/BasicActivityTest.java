/*
 * Checks the navigation drawer of the home screen. Items hidden by the server's menu rows or by
 * the session flags stay hidden. Every other entry opens its screen, browser link or dialog. Every
 * drawer request that errors or returns too short a list closes the progress and shows the
 * connection message. The Canal Digital dialog can open the transport voucher re-registration and
 * logs the access.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.jogoDoLixo.Game;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

public class BasicActivityTest extends HomeTestBase {

    @Test
    public void drawerHidesWhatTheServerHidesAndOpensEachScreen() {
        // Marks the server's menu row with that icon code as not on display, which must hide the
        // matching drawer item.
        server.rows("itensMenu", "txtIcone", "ADI").get(0).addProperty("emExibicao", false);
        // A fingerprint sensor makes the biometrics entry visible. A false control flag keeps
        // Canal Digital hidden.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        GerenciadorSessao.updateFlagsDeControle(app, false);
        Menu menu = drawer(home("123456"));
        // Visibility changes only after the menu request answers, hence the wait.
        waitUntil(() -> !menu.findItem(R.id.nav_adi).isVisible());
        assertFalse(menu.findItem(R.id.nav_canal_digital).isVisible());

        // Insertion order is kept, so each screen is clicked and then expected as the next start,
        // one at a time.
        Map<Integer, Class<?>> telas = new LinkedHashMap<>();
        telas.put(R.id.nav_gerais, MainActivity.class);
        telas.put(R.id.nav_informe_rendimento, InformeRendimentoActivity.class);
        telas.put(R.id.nav_vale_tkt, ValeTicketActivity.class);
        telas.put(R.id.nav_infos_pessoais, InfosPessoaisActivity.class);
        telas.put(R.id.nav_cracha_virtual, CrachaActivity.class);
        telas.put(R.id.nav_periodico, ExamePeriodicoActivity.class);
        telas.put(R.id.nav_com_desconto, ComDescontoActivity.class);
        telas.put(R.id.nav_uc, UniversidadeCorporativaActivity.class);
        telas.put(R.id.nav_fala_presidente, InformativoActivity.class);
        telas.put(R.id.nav_atendimento, AtendimentoActivity.class);
        telas.put(R.id.nav_ti, ContactaTIActivity.class);
        telas.put(R.id.nav_codigo_conduta, CodigoCondutaActivity.class);
        telas.put(R.id.nav_canal_denuncia, CanalDenunciaActivity.class);
        telas.put(R.id.nav_flappy_garbage, Game.class);
        telas.put(R.id.nav_biometria, CadastroBiometriaActivity.class);
        for (Map.Entry<Integer, Class<?>> tela : telas.entrySet()) {
            assertTrue(menu.findItem(tela.getKey()).isVisible());
            menu.performIdentifierAction(tela.getKey(), 0);
            started(tela.getValue());
        }

        // The privacy policy entry starts no screen of the app; it sends a view intent for the
        // policy address.
        menu.performIdentifierAction(R.id.nav_politica, 0);
        Intent politica = nextStarted();
        assertEquals(Intent.ACTION_VIEW, politica.getAction());
        assertEquals(Versao.getPoliticaPrivacidade(), politica.getDataString());

        // The pay slip and health card entries open dialogs instead of screens. The first is
        // dismissed so it does not hide the second.
        menu.performIdentifierAction(R.id.nav_contracheque, 0);
        dialogWith(R.id.btnNormal).dismiss();
        menu.performIdentifierAction(R.id.nav_carteirinhas, 0);
        dialogWith(R.id.btn_plano_saude);
    }

    @Test
    public void drawerRequestsThatFailCloseTheProgressAndSaySo() {
        // The request for the drawer's options fails as soon as the home screen opens.
        server.action("retornaItensOption", r -> { throw new Exception("x"); });
        Menu menu = drawer(home("123456"));
        assertTrue(mensagemAposProgresso().startsWith("Não foi possível conectar ao servidor!"));
        // an error status, then for the cards and the channel a list too short for their dialogs
        Object[][] portas = {{R.id.nav_contracheque, "retornaItensContraCheque", null}, {R.id.nav_carteirinhas, "retornaItensMenuSaude", null},
                {R.id.nav_canal_digital, "retornaItensCanalDigital", null}, {R.id.nav_carteirinhas, "retornaItensMenuSaude", new JsonArray()},
                {R.id.nav_canal_digital, "retornaItensCanalDigital", new JsonArray()}};
        // Each entry holds a drawer item, the server action it calls, and the reply. A null reply
        // makes the action throw; an empty array is a reply too short for the dialog.
        for (Object[] porta : portas) {
            // The lambda reads this loop's entry, so each round installs a handler for its own
            // action before the click.
            server.action((String) porta[1], r -> {
                if (porta[2] == null) throw new Exception("x");
                return porta[2];
            });
            menu.performIdentifierAction((int) porta[0], 0);
            assertTrue(mensagemAposProgresso().startsWith("Não foi possível conectar ao servidor!"));
        }
    }

    @Test
    public void canalDigitalDialogOpensTheVtReRegistration() {
        // A true control flag shows the Canal Digital entry.
        GerenciadorSessao.updateFlagsDeControle(app, true);
        // Hiding the Bora Correr menu row must leave its button in the dialog as GONE.
        server.rows("itensMenu", "constName", "bora_correr").get(0).addProperty("emExibicao", false);
        Menu menu = drawer(home("123456"));
        assertTrue(menu.findItem(R.id.nav_canal_digital).isVisible());

        menu.performIdentifierAction(R.id.nav_canal_digital, 0);
        Dialog canal = dialogWith(R.id.btn_recadastramento_vale_transporte);
        assertEquals(View.GONE, canal.findViewById(R.id.btn_inscricao_bora_correr).getVisibility());
        click(canal, R.id.btn_recadastramento_vale_transporte);
        started(RecadastramentoVTActivity.class);
        // The access record is sent in the background, so the test waits for exactly one row under
        // the CanalDigital area.
        waitUntil(() -> server.rows("acessos", "area", "CanalDigital").size() == 1);
    }
}
