/*
 * Checks how the external registration screen is reached and left. It opens from the new-password
 * dialog of a password login and from the login screen's link. Its button sends a browser intent
 * to the server's registration page and then finishes after a short delay. Back returns to the
 * login screen.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class CadastroNovoPassaporteActivityTest extends StandInTestBase {

    @Test
    public void registrationPageOpensFromTheLoginScreenAndTheNewPasswordDialog() {
        // This employee's password login answers with the dialog asking for a new password, so the
        // test waits until the latest dialog holds that button.
        AutenticacaoActivity login = start(AutenticacaoActivity.class);
        ((EditText) login.findViewById(R.id.txtUsuario)).setText("222222");
        ((EditText) login.findViewById(R.id.txtSenha)).setText("senha123");
        login.findViewById(R.id.btnAutenticacao).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_novasenha) != null);
        Dialog novaSenha = ShadowDialog.getLatestDialog();
        novaSenha.findViewById(R.id.btn_novasenha).performClick();
        assertEquals(CadastroNovoPassaporteActivity.class.getName(), nextStarted().getComponent().getClassName());

        login.findViewById(R.id.cadastrarNovo).performClick();
        Intent cadastro = nextStarted();
        assertEquals(CadastroNovoPassaporteActivity.class.getName(), cadastro.getComponent().getClassName());

        // The screen is started with the very intent the login link produced.
        CadastroNovoPassaporteActivity tela = start(CadastroNovoPassaporteActivity.class, cadastro);
        tela.findViewById(R.id.btnDismiss).performClick();
        Intent navegador = nextStarted();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals(server.baseUrl() + "novopassaporte/view/modulos/login/cadastro.php", navegador.getDataString());
        // The screen finishes from a task posted shortly after the browser intent, so the main
        // looper is run 50 ms ahead before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(tela.isFinishing());

        CadastroNovoPassaporteActivity voltando = start(CadastroNovoPassaporteActivity.class, cadastro);
        // Back starts the login screen explicitly as well as finishing.
        voltando.onBackPressed();
        assertEquals(AutenticacaoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(voltando.isFinishing());
    }
}
