/*
 * Follows a logged-in user from the Universidade Corporativa screen into UnicomWebActivity and
 * plays each WebView step by hand. The test checks that the profile page of matricula 123456 is
 * the URL loaded, reads that page over HTTP itself and calls onPageFinished, after which the
 * latest dialog must be hidden. It then takes the page's first link and sends it through
 * shouldOverrideUrlLoading, which must load it. Next it sends the link through
 * shouldInterceptRequest, which must start UniversidadeCorporativaActivity again.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class UnicomWebActivityTest extends StandInTestBase {

    /** A page request of the WebView (Robolectric's WebView fetches nothing: the test plays it). */
    private static WebResourceRequest pedido(String url) {
        // Only getUrl varies; the request always claims a main-frame GET with a user gesture, not
        // a redirect, and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void unicomWebControlShowsTheUsersProfileAndItsLoginHandsBackToTheUniversidade() throws Exception {
        loggedIn("123456");
        UniversidadeCorporativaActivity uc = start(UniversidadeCorporativaActivity.class);
        FormularioActivityTest.vista(R.id.btnDismiss).performClick(); // the welcome dialog
        uc.findViewById(R.id.unicom_web).performClick();
        uc.findViewById(R.id.btnCursos).performClick();
        UnicomWebActivity activity = start(UnicomWebActivity.class, nextStarted());
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        String perfil = web.getLastLoadedUrl();
        // startsWith allows further query parameters after the matricula; the URL is printed if
        // the check fails.
        assertTrue(perfil, perfil.startsWith(server.baseUrl() + "ws/app_comlurb/perfil_usuario.php?action=getPerfilUsuario&matricula=123456"));

        String html;
        // The page is fetched here because the WebView loads nothing, and the test needs the HTML
        // to find the link.
        try (InputStream in = new URL(perfil).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("MARIA APARECIDA DA SILVA") && html.contains("GERENCIA DE TECNOLOGIA DA INFORMACAO"));
        WebViewClient cliente = web.getWebViewClient();
        cliente.onPageFinished(webView, perfil);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first double-quoted href in the page is taken as the link that leaves the profile,
        // so the check depends on it coming first.
        Matcher sair = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(sair.find());
        cliente.shouldOverrideUrlLoading(webView, sair.group(1));
        // The client does not stop the navigation: it loads the link into the WebView itself.
        assertEquals(sair.group(1), web.getLastLoadedUrl());
        cliente.shouldInterceptRequest(webView, pedido(sair.group(1)));
        // The intercepted request of that link is what sends the user back to the Universidade
        // screen.
        assertEquals(UniversidadeCorporativaActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
