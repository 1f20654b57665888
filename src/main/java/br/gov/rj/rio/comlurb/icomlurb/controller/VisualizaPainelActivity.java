package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.ListaPainel;

public class VisualizaPainelActivity extends BasicActivity {

    ListaPainel listaPainel;
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualiza_painel);

        Intent it = getIntent();
        // The "painel" extra must be present; getPaginaModulo() is the page loaded, and is also
        // used for logging and for link handling.
        listaPainel = (ListaPainel) it.getSerializableExtra("painel");
        Log.e("listaPainel.getPaginaModulo()", listaPainel.getPaginaModulo());

        try {
            myWebView = (WebView) findViewById(R.id.webview);
            myWebView.loadUrl(listaPainel.getPaginaModulo());


            // Enable JavaScript
            myWebView.getSettings().setDomStorageEnabled(true);
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.setWebViewClient(new MyWebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Only links whose host equals getPaginaModulo() load in the WebView. Every other link
            // is handed to an external ACTION_VIEW handler.
            if (listaPainel.getPaginaModulo().equals(Uri.parse(url).getHost())) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }
    }

}
