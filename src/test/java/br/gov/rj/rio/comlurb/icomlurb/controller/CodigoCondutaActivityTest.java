package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class CodigoCondutaActivityTest extends StandInTestBase {

    @Test
    public void showsTheSummaryAndOpensTheCodeItsFileAndTheCanal() {
        loggedIn("123456");
        CodigoCondutaActivity activity = start(CodigoCondutaActivity.class);
        TextView resumo = activity.findViewById(R.id.text_resumo_codigo);
        waitUntil(() -> resumo.length() > 0);
        JsonObject codigo = server.record("codigoConduta");
        assertEquals(codigo.get("resumoCodigo").getAsString(), resumo.getText().toString());

        activity.findViewById(R.id.btn_conheca).performClick();
        Intent conheca = nextStarted();
        assertEquals(Intent.ACTION_VIEW, conheca.getAction());
        assertEquals(codigo.get("urlImageCod").getAsString(), conheca.getDataString());
        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(codigo.get("urlCodigo").getAsString(), nextStarted().getDataString());
        activity.findViewById(R.id.btn_canal).performClick();
        assertEquals(CanalDenunciaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
