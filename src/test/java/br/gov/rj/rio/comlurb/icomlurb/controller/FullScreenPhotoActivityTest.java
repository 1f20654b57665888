package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class FullScreenPhotoActivityTest extends StandInTestBase {

    /** Nothing in the app starts it: started here as a caller holding the code's image address would. */
    @Test
    public void showsTheImageOfItsExtra() {
        String imagem = server.record("codigoConduta").get("urlImageCod").getAsString();
        FullScreenPhotoActivity activity = start(FullScreenPhotoActivity.class,
                new Intent(app, FullScreenPhotoActivity.class).putExtra("imageCodConduta", imagem));
        assertEquals(imagem, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
