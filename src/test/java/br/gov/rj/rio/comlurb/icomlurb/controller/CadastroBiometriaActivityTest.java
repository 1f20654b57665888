/*
 * Drives fingerprint login through Robolectric's biometric prompt. The helpers touch the sensor
 * once a prompt exists and fetch the next started intent. The first test confirms the password,
 * enables biometrics, logs in by fingerprint after another employee used a password, and turns
 * biometrics off again. The second test covers a missing password, a wrong password, and a finger
 * for a different user. The session flag read through the session manager is 1 while enabled and 0
 * otherwise.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static br.gov.rj.rio.comlurb.icomlurb.controller.AutenticacaoActivityTest.dialogCom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

/** The fingerprint sensor is Robolectric's BiometricPrompt shadow: the finger touches it through authenticateCurrentSessionSuccessfully. */
public class CadastroBiometriaActivityTest extends StandInTestBase {

    /**
     * Without this feature the screens would not offer fingerprint login at all.
     */
    @Before
    public void sensor() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    }

    private static void dedoNoSensor() {
        // The prompt is created only after the asynchronous step before it, so a touch before then
        // would find no session.
        waitUntil(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    }

    private Intent proxima() {
        // A one-slot array lets the lambda store the intent it polled. The loop runs until some
        // start has happened.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void fingerprintLoginIsEnabledUsedAndDisabled() {
        loggedIn("123456");
        // The password field must hold the password before the on button is pressed, or the sensor
        // is never asked.
        CadastroBiometriaActivity cadastro = start(CadastroBiometriaActivity.class);
        ((EditText) cadastro.findViewById(R.id.edttxt_senha)).setText("senha123");
        cadastro.findViewById(R.id.btn_on).performClick();
        dedoNoSensor();
        waitUntil(() -> dialogCom("Login via autenticação biométrica cadastrado") != null);
        dialogCom("Login via autenticação biométrica cadastrado").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), proxima().getComponent().getClassName());
        assertEquals(1, GerenciadorSessao.getAtivacaoBiometria(app));

        // A password login by someone else must not move the biometric registration, as the
        // prefilled user below shows.
        AutenticacaoActivity outro = start(AutenticacaoActivity.class); // another employee logs in with a password
        ((EditText) outro.findViewById(R.id.txtUsuario)).setText("654321");
        ((EditText) outro.findViewById(R.id.txtSenha)).setText("senha123");
        outro.findViewById(R.id.btnAutenticacao).performClick();
        assertEquals(MainActivity.class.getName(), proxima().getComponent().getClassName());

        AutenticacaoActivity login = start(AutenticacaoActivity.class);
        assertEquals("123456", ((EditText) login.findViewById(R.id.txtUsuario)).getText().toString());
        // The fingerprint logs in the registered employee, not the one who last typed a password.
        login.findViewById(R.id.imgvw_finger).performClick();
        dedoNoSensor();
        assertEquals(MainActivity.class.getName(), proxima().getComponent().getClassName());
        waitUntil(() -> server.rows("acessos", "NumMatricula", "123456").size() == 1); // sent as the home opens
        assertEquals("123456", GerenciadorSessao.getUsuario(app).getMatricula());

        // While biometrics is on, the same button turns it off and no password is asked, so the
        // field is hidden.
        CadastroBiometriaActivity desliga = start(CadastroBiometriaActivity.class);
        Button botao = desliga.findViewById(R.id.btn_on);
        assertEquals("DESABILITAR BIOMETRIA", botao.getText().toString());
        assertEquals(View.GONE, desliga.findViewById(R.id.edttxt_senha).getVisibility());
        botao.performClick();
        dialogCom("Esta ação desativará o login via digital").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> dialogCom("Biometria desativada.") != null);
        assertEquals(0, GerenciadorSessao.getAtivacaoBiometria(app));
        AutenticacaoActivity semDigital = start(AutenticacaoActivity.class);
        // Once disabled, the finger image on the login screen has no click listener.
        assertNull(shadowOf((View) semDigital.findViewById(R.id.imgvw_finger)).getOnClickListener());
        // By the end of enabling, fingerprint login and disabling, two accesses under the
        // Biometria area have been recorded.
        waitUntil(() -> server.rows("acessos", "area", "Biometria").size() == 2);
    }

    @Test
    public void fingerprintFailuresAreTold() {
        loggedIn("123456");
        CadastroBiometriaActivity cadastro = start(CadastroBiometriaActivity.class);
        // An empty password is refused at once with a toast, before any server call.
        cadastro.findViewById(R.id.btn_on).performClick();
        assertEquals("POR FAVOR, CONFIRME SUA SENHA!", ShadowToast.getTextOfLatestToast());
        ((EditText) cadastro.findViewById(R.id.edttxt_senha)).setText("errada");
        cadastro.findViewById(R.id.btn_on).performClick();
        // The wrong password is checked on the server, so the test waits for a second toast rather
        // than reading it at once.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("SENHA INCORRETA!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertEquals(0, GerenciadorSessao.getAtivacaoBiometria(app));

        // Biometrics is switched on directly for the logged-in employee. A different number is
        // then typed on the login screen.
        GerenciadorSessao.createAtivacaoBiometria(app, 1);
        AutenticacaoActivity login = start(AutenticacaoActivity.class);
        ((EditText) login.findViewById(R.id.txtUsuario)).setText("654321");
        login.findViewById(R.id.imgvw_finger).performClick();
        dedoNoSensor();
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("A BIOMETRIA ESTÁ CADASTRADA PARA UM USUÁRIO DIFERENTE!", ShadowToast.getTextOfLatestToast());
        // The mismatch starts no screen.
        assertNull(nextStarted());
    }
}
