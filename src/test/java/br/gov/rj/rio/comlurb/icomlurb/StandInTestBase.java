package br.gov.rj.rio.comlurb.icomlurb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioPassaporte;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import standin.StandInServer;

/**
 * Starts the stand-in server on a free loopback port for each test, with a fresh copy of the
 * sample data, and points the app at it (system property icomlurb.servidor).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected StandInServer server;
    protected Application app;

    @Before
    public void startStandIn() throws Exception {
        server = new StandInServer(0, Paths.get("stubs/server/dados.json"));
        System.setProperty("icomlurb.servidor", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopStandIn() {
        server.stop();
        System.clearProperty("icomlurb.servidor");
    }

    /** The session the login screen leaves for this employee of the sample data. */
    protected void loggedIn(String matricula) {
        JsonObject e = server.employee(matricula);
        GerenciadorSessao.createLoginSession(app, new UsuarioPassaporte(matricula,
                e.get("nome").getAsString(), e.get("perfil").getAsString(), e.get("setor").getAsString()));
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app, activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The app's requests run on background threads and answer on the main looper: run it until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Waits for the snackbar the activity shows and gives its text, then taps its OK as the user
     * does. Material keeps its snackbar queue across tests and holds a snackbar that waits for the
     * one before it only weakly, so one shown while another is still up (from this test or the
     * last) could be collected and never appear.
     */
    public static String aviso(Activity activity) {
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        String texto = ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitUntil(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) == null);
        return texto;
    }
}
