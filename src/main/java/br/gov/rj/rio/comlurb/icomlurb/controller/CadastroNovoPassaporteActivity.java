/*
 * Shows a portrait-only screen whose button opens the server's registration page (built from
 * Versao.getServerPreURL) in an external viewer and then closes itself. Pressing back returns to
 * AutenticacaoActivity instead.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

public class CadastroNovoPassaporteActivity extends AppCompatActivity {

    // Composition
    private final Context context = this;
    private WebView cadastroWV;
    private Button btnOk;

    // Variables
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_novo_passaporte);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        btnOk = findViewById(R.id.btnDismiss);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is the server prefix plus a fixed path. ACTION_VIEW hands it to whatever
                // app handles web links.
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(Versao.getServerPreURL() + "novopassaporte/view/modulos/login/cadastro.php"));
                startActivity(it);
                // finish is posted 50 ms later on a Handler instead of being called at once, so
                // this screen closes after the viewer launch has been issued.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 50);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts the login screen explicitly and finishes this one, so it does not stay in the
        // back stack.
        startActivity(new Intent(this, AutenticacaoActivity.class));
        finish();
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.equals("your_url")) {
            finish();
            return false;
        } else {
            return true;
        }
    }
}
