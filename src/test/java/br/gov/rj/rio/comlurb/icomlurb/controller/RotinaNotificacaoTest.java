/*
 * Checks how MainActivity registers a logged-in user for push notifications and reports failures
 * from the server. In the first test, starting the home screen asks for the notification
 * permission with request code 22. The test then grants it and replays the result, and expects a
 * token row for the user holding the SDK's subscription id, the user's sector and origin
 * AppAndroid. The second test makes the menu action and the token action answer "null". It then
 * waits for two dialogs showing the connection error.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

/**
 * Push registration after login (MainActivity → RotinaNotificacao, with the real OneSignal SDK,
 * whose servers are out of reach here: its subscription id stays "").
 */
public class RotinaNotificacaoTest extends StandInTestBase {

    /**
     * The same array is granted on the shadow application and handed to the result callback, so
     * both agree on the permission.
     */
    private static final String[] NOTIFICACOES = {Manifest.permission.POST_NOTIFICATIONS};

    @Test
    public void subscriptionIdIsSentOnceNotificationsAreAllowed() {
        loggedIn("123456");
        MainActivity home = start(MainActivity.class);
        // With nothing granted yet, starting home must ask; 22 is the code the callback below is
        // fed.
        assertEquals(22, shadowOf(home).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(NOTIFICACOES);
        home.onRequestPermissionsResult(22, NOTIFICACOES, new int[]{PackageManager.PERMISSION_GRANTED});
        // The token is sent after the callback returns, so the test polls until a row for this
        // matricula exists.
        waitUntil(() -> !server.rows("tokensNotificacao", "matricula", "123456").isEmpty());
        JsonObject token = server.rows("tokensNotificacao", "matricula", "123456").get(0);
        assertEquals(OneSignal.getUser().getPushSubscription().getId(), token.get("token").getAsString());
        // The SDK cannot reach its servers here, so the id sent is the empty string.
        assertEquals("", token.get("token").getAsString());
        assertEquals("GERENCIA DE TECNOLOGIA DA INFORMACAO", token.get("setor").getAsString());
        assertEquals("AppAndroid", token.get("origem").getAsString());
    }

    @Test
    public void emptyServerAnswersAfterLoginShowTheErrorDialog() {
        server.action("retornaItensMenu20", r -> "null");
        server.action("gravaTokenNotificacao", r -> "null");
        // Granted before start, so this test never calls onRequestPermissionsResult itself.
        shadowOf(app).grantPermissions(NOTIFICACOES);
        loggedIn("123456");
        start(MainActivity.class);
        // Only dialogs with a message view showing this exact text are counted, and there must be
        // exactly two, matching the two actions forced to answer null.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(android.R.id.message) != null
                && ((TextView) d.findViewById(android.R.id.message)).getText().toString()
                .equals("Não foi possível conectar ao Servidor, tente mais tarde!")).count() == 2);
    }
}
