/*
 * Shows a full-screen web view that loads the address passed in the launching intent's
 * "imageCodConduta" extra.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import br.gov.rj.rio.comlurb.icomlurb.R;

public class FullScreenPhotoActivity extends AppCompatActivity {

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_photo);

        // The extra is read as a Serializable and cast to String, so a value of any other type
        // fails this cast.
        String url = (String) getIntent().getSerializableExtra("imageCodConduta");

        final WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl(url);

    }
}
