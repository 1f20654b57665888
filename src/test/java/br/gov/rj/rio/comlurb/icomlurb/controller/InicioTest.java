/*
 * Starts the app the way the launcher does and checks that the login form becomes usable. The
 * package's launch intent must point at AutenticacaoActivity, and the class is loaded by name from
 * that intent, so the test follows whatever the manifest declares. The first dialog shown is the
 * version gate, and the form is only checked after that dialog closes.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

/** The app's start, as the README's start command runs it: the launcher against the stand-in server. */
public class InicioTest extends StandInTestBase {

    @Test
    public void launcherOpensTheLoginFormOnceTheVersionGatePasses() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AutenticacaoActivity.class.getName(), launch.getComponent().getClassName());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first dialog shown is the version gate; the form is checked only once it has closed.
        Dialog gate = ShadowDialog.getShownDialogs().get(0);
        waitUntil(() -> !gate.isShowing());

        EditText usuario = activity.findViewById(R.id.txtUsuario);
        EditText senha = activity.findViewById(R.id.txtSenha);
        Button entrar = activity.findViewById(R.id.btnAutenticacao);
        assertTrue(usuario.isShown() && senha.isShown() && entrar.isShown());
        assertTrue(usuario.isEnabled() && senha.isEnabled() && entrar.isEnabled());
        // Once the gate closes, any dialog still open must be the one that has a btnDismiss view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(!d.isShowing() || d.findViewById(R.id.btnDismiss) != null); // only the first-login welcome is up
        }
    }
}
