package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.gov.rj.rio.comlurb.icomlurb.R;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void launcherOpensTheLoginForm() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AutenticacaoActivity.class.getName(), launch.getComponent().getClassName());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        EditText usuario = activity.findViewById(R.id.txtUsuario);
        EditText senha = activity.findViewById(R.id.txtSenha);
        Button entrar = activity.findViewById(R.id.btnAutenticacao);
        assertTrue(usuario.isShown() && senha.isShown() && entrar.isShown());
        assertEquals(View.VISIBLE, entrar.getVisibility());
    }
}
