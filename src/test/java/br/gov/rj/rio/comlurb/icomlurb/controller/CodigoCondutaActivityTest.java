/*
 * Checks the code of conduct screen against the server's codigoConduta record. Once the summary
 * has loaded, each of the screen's three buttons must start an intent built from that record or
 * open the report channel. After a failed request, the two link buttons must start nothing. Each
 * test logs in before starting the screen.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class CodigoCondutaActivityTest extends StandInTestBase {

    @Test
    public void showsTheSummaryAndOpensTheCodeItsFileAndTheCanal() {
        loggedIn("123456");
        CodigoCondutaActivity activity = start(CodigoCondutaActivity.class);
        TextView resumo = activity.findViewById(R.id.text_resumo_codigo);
        // The summary arrives after the server replies, so its text is awaited first; reading it
        // at once would find an empty view.
        waitUntil(() -> resumo.length() > 0);
        JsonObject codigo = server.record("codigoConduta");
        assertEquals(codigo.get("resumoCodigo").getAsString(), resumo.getText().toString());

        activity.findViewById(R.id.btn_conheca).performClick();
        Intent conheca = nextStarted();
        assertEquals(Intent.ACTION_VIEW, conheca.getAction());
        // Conheça opens the record's urlImageCod address, while Download below opens urlCodigo, so
        // the two buttons must not be swapped.
        assertEquals(codigo.get("urlImageCod").getAsString(), conheca.getDataString());
        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(codigo.get("urlCodigo").getAsString(), nextStarted().getDataString());
        activity.findViewById(R.id.btn_canal).performClick();
        assertEquals(CanalDenunciaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void afterAFailedRequestTheCodeAndItsFileOpenNothing() {
        // The getCodCondutaEUrl handler throws, so the screen's request fails and it shows an
        // error dialog instead of filling its fields.
        server.action("getCodCondutaEUrl", r -> { throw new Exception("x"); });
        loggedIn("123456");
        CodigoCondutaActivity activity = start(CodigoCondutaActivity.class);
        // Waits for the dialog whose message starts with the failure text; its positive button
        // dismisses it and leaves the screen open for the clicks below.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("Não foi possível"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.findViewById(R.id.btn_conheca).performClick();
        activity.findViewById(R.id.btn_download).performClick();
        // With no addresses loaded, neither button may start an intent, so nextStarted finds none.
        assertNull(nextStarted());
    }
}
