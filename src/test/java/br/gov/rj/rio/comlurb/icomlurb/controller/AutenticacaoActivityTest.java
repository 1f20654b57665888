/*
 * Covers the login screen in four parts: the version gate shown on start, start failures that
 * close the app, a correct login that saves the session and logs an access, and the message for
 * each rejected login. The helpers do separate jobs: login types and taps without waiting, abre
 * waits out the start request, toastDoLogin waits for a new toast, and dialogCom finds an alert by
 * its text.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

public class AutenticacaoActivityTest extends StandInTestBase {

    /**
     * The method does not wait for the outcome; each caller waits for the result it expects.
     */
    private AutenticacaoActivity login(String matricula, String senha) {
        AutenticacaoActivity activity = start(AutenticacaoActivity.class);
        ((EditText) activity.findViewById(R.id.txtUsuario)).setText(matricula);
        ((EditText) activity.findViewById(R.id.txtSenha)).setText(senha);
        activity.findViewById(R.id.btnAutenticacao).performClick();
        return activity;
    }

    /** Opens the login screen and waits for the version gate's answer (its progress dialog closes). */
    private AutenticacaoActivity abre() {
        // The count of dialogs shown before start gives the index of the first dialog this start
        // opens, the progress dialog, even when earlier starts left dialogs in the list.
        int antes = ShadowDialog.getShownDialogs().size();
        AutenticacaoActivity activity = start(AutenticacaoActivity.class);
        Dialog progresso = ShadowDialog.getShownDialogs().get(antes);
        waitUntil(() -> !progresso.isShowing());
        return activity;
    }

    private String toastDoLogin(String matricula, String senha) {
        // Counting toasts first makes the wait end only on a toast that this login produced.
        int antes = ShadowToast.shownToastCount();
        login(matricula, senha);
        waitUntil(() -> ShadowToast.shownToastCount() > antes);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last dialog shown whose message starts with the text, or null. */
    static AlertDialog dialogCom(String texto) {
        AlertDialog achado = null;
        // The loop keeps the last match, so a later start's dialog wins over an earlier one with
        // the same text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView mensagem = dialog.findViewById(android.R.id.message);
            if (mensagem != null && mensagem.getText().toString().startsWith(texto)) {
                achado = (AlertDialog) dialog;
            }
        }
        return achado;
    }

    @Test
    public void updateGateAbove98LocksTheForm() {
        AutenticacaoActivity atual = abre();
        assertTrue(atual.findViewById(R.id.btnAutenticacao).isEnabled());
        assertTrue(atual.findViewById(R.id.txtUsuario).isEnabled());
        // With the sample store version, no update warning is shown and the form stays enabled.
        assertNull(dialogCom("Sua versão do aplicativo está desatualizada"));

        // With the store version set to 99, the gate must show a non-cancelable warning and
        // disable both fields and the button.
        server.record("controleExibicao").addProperty("versionCodePlayStore", 99);
        AutenticacaoActivity antiga = abre();
        Dialog aviso = dialogCom("Sua versão do aplicativo está desatualizada");
        assertTrue(aviso.isShowing());
        assertFalse(shadowOf(aviso).isCancelable());
        assertFalse(antiga.findViewById(R.id.btnAutenticacao).isEnabled());
        assertFalse(antiga.findViewById(R.id.txtUsuario).isEnabled());
        assertFalse(antiga.findViewById(R.id.txtSenha).isEnabled());
    }

    @Test
    public void startFailuresCloseTheApp() {
        ConnectivityManager rede = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ativa = rede.getActiveNetworkInfo();
        // A null active network means no connection. The warning then appears during start,
        // without any server request.
        shadowOf(rede).setActiveNetworkInfo(null);
        AutenticacaoActivity semRede = start(AutenticacaoActivity.class);
        AlertDialog aviso = dialogCom("Não há conexão com a internet!");
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(semRede::isFinishing);

        // The network is restored so that the next two cases reach the request.
        shadowOf(rede).setActiveNetworkInfo(ativa);
        // A failing server action and a stopped server both give the same connection message. In
        // each case, pressing OK finishes the activity.
        server.action("retornaControleExibicao", r -> { throw new Exception("x"); });
        AutenticacaoActivity erroNoServidor = abre();
        dialogCom("Não foi possível conectar ao servidor!").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(erroNoServidor::isFinishing);

        server.stop();
        AutenticacaoActivity semServidor = abre();
        aviso = dialogCom("Não foi possível conectar ao servidor!");
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(semServidor::isFinishing);
    }

    @Test
    public void rightPasswordOpensHomeWithTheSessionSaved() {
        AutenticacaoActivity activity = start(AutenticacaoActivity.class);
        // A first login shows an introduction dialog, which must be dismissed before the form is
        // filled.
        Dialog primeiroLogin = ShadowDialog.getLatestDialog();
        primeiroLogin.findViewById(R.id.btnDismiss).performClick();
        assertFalse(primeiroLogin.isShowing());

        ((EditText) activity.findViewById(R.id.txtUsuario)).setText("123456");
        ((EditText) activity.findViewById(R.id.txtSenha)).setText("senha123");
        activity.findViewById(R.id.btnAutenticacao).performClick();
        Intent[] next = new Intent[1];
        // The intent is stored in an array because a lambda cannot assign a local variable.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("123456", GerenciadorSessao.getUsuario(app).getMatricula());
        assertEquals("GERENCIA DE TECNOLOGIA DA INFORMACAO", GerenciadorSessao.getUsuario(app).getSetor());
        // A successful login logs exactly one access row for the employee.
        assertEquals(1, server.rows("acessos", "NumMatricula", "123456").size());
        assertEquals(1, GerenciadorSessao.verifyFirstLogin(app));
    }

    @Test
    public void loginFailuresAreTold() {
        AutenticacaoActivity errada = login("123456", "errada");
        // A wrong password is reported in a snackbar. The other rejections below are reported in
        // toasts.
        assertEquals("Senha incorreta!", aviso(errada));

        // Each of these sample employees is refused for a different reason, and each message
        // starts with its own text.
        assertTrue(toastDoLogin("111111", "senha123").startsWith("(3) Usuário esta bloqueado"));
        assertTrue(toastDoLogin("333333", "senha123").startsWith("(4) USUÁRIO NÃO POSSUI PERMISSÃO"));
        assertEquals("MATRÍCULA INVÁLIDA.", toastDoLogin("999999", "senha123"));
        assertTrue(toastDoLogin("444444", "senha123").startsWith("O usuário informado não consta"));
        assertEquals("Preencha todos os campos.", toastDoLogin("123456", ""));
        // After all these failures, no activity has been started and no access has been logged.
        assertNull(nextStarted());
        assertTrue(server.table("acessos").isEmpty());
    }
}
