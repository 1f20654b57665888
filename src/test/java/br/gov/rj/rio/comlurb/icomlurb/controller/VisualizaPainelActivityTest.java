/*
 * Starts VisualizaPainelActivity with a ListaPainel passed as the "painel" extra. It checks that
 * the WebView loads the panel's page, and that the WebView client hands a mailto link to another
 * app through an ACTION_VIEW intent.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.model.ListaPainel;

public class VisualizaPainelActivityTest extends StandInTestBase {

    @Test
    public void loadsTheReportPageOfThePanelItWasGiven() {
        loggedIn("123456");
        String pagina = "https://app.powerbi.com/view?r=painelColeta2025";
        // The page URL, given as the second argument, is what the WebView must load, unchanged.
        ListaPainel painel = new ListaPainel("Coleta domiciliar", pagina, "1", "ADMINISTRADOR", null, null, null);
        VisualizaPainelActivity activity = start(VisualizaPainelActivity.class,
                new Intent(app, VisualizaPainelActivity.class).putExtra("painel", painel));

        WebView webView = activity.findViewById(R.id.webview);
        assertEquals(pagina, shadowOf(webView).getLastLoadedUrl());

        // a mail link in the report has no host: it goes to the mail app
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:ti@example.org"));
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:ti@example.org", mail.getDataString());
    }
}
