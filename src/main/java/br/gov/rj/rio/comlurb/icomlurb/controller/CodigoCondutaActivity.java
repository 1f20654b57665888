/*
 * Shows the code of conduct screen: a summary text, two buttons that open the code's image and
 * text links, and a button to the reporting channel screen. onCreate records the access, binds the
 * views, sets the listeners, and then sends one Retrofit request. The request's key-value list
 * fills the summary and both URLs. Every outcome of the request closes the progress dialog, and
 * back navigation reopens MainActivity.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.ItensFormatoString;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CodigoCondutaActivity extends AppCompatActivity {

    /**
     * Kept as a field so callbacks can reach the activity context.
     */
    Context context = this;
    private Button btnConheca, btnDownload, btnCanal;
    private TextView textvwResumo;
    /**
     * All three start as null; only the getDadosCodigo response fills them.
     */
    private String resumoCodConduta, urlImageCodConduta, urlTextoCodConduta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codigo_conduta);

        // Records that the user opened the "CodigoConduta" screen.
        new RegistraAcesso().enviaAcesso("CodigoConduta", context);

        inicializaComponentes();

        // These URLs are filled only by the getDadosCodigo response and stay null until it
        // arrives, so a tap before then (or after a failed request) opens nothing.
        btnConheca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlImageCodConduta != null) {
                    // ACTION_VIEW passes the link to whichever installed app handles it, usually a
                    // browser.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlImageCodConduta));
                    startActivity(i);
                }
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlTextoCodConduta != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTextoCodConduta));
                    startActivity(i);
                }
            }
        });

        btnCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reporting channel button works without waiting for the request.
                Intent i = new Intent(CodigoCondutaActivity.this, CanalDenunciaActivity.class);
                startActivity(i);
            }
        });

        // The request is sent last, after the views and listeners are ready for its result.
        getDadosCodigo();
    }

    /**
     * Inicializando componentes (deve ser colocado logo após setContentView)
     */
    private void inicializaComponentes() {
        textvwResumo = (TextView) findViewById(R.id.text_resumo_codigo);
        btnConheca = (Button) findViewById(R.id.btn_conheca);
        btnDownload = (Button) findViewById(R.id.btn_download);
        btnCanal = (Button) findViewById(R.id.btn_canal);
        textvwResumo = (TextView) findViewById(R.id.text_resumo_codigo);
    }

    private void preencheResumo(String resumo){
        textvwResumo.setText(resumo);
    }

    /**
     * Busca o resumo e as URLs do código de conduta e preenche a tela.
     */
    private void getDadosCodigo() {
        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

        final DialogProgresso dialogProgresso = new DialogProgresso(this);
        dialogProgresso.showDialog(false);
        DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);
        // The string argument picks which data set the service returns.
        Call<List<ItensFormatoString>> call = service.getDadosCodigo("getCodCondutaEUrl");
        call.enqueue(new Callback<List<ItensFormatoString>>() {
            @Override
            public void onResponse(Call<List<ItensFormatoString>> call, Response<List<ItensFormatoString>> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    try {
                        List<ItensFormatoString> resultado = response.body();
                        // Keys other than the three are ignored; if a key repeats, the last value
                        // wins. A null body makes this loop throw, which leads to the catch.
                        for(ItensFormatoString res: resultado){
                            if ("resumoCodigo".equals(res.getKey())) {
                                resumoCodConduta = res.getValue();
                            }else if ("urlImageCod".equals(res.getKey())) {
                                urlImageCodConduta = res.getValue();
                            } else if ("urlCodigo".equals(res.getKey())) {
                                urlTextoCodConduta = res.getValue();
                            }
                        }
                        // If no "resumoCodigo" entry came back, the field is still null when
                        // passed here.
                        preencheResumo(resumoCodConduta);
                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProgresso.fecharDialog();
                        Utils.erroNaRequisicao(context);
                    }
                } else {
                    // A non-2xx status closes the progress dialog and shows the shared
                    // request-error message.
                    dialogProgresso.fecharDialog();
                    Utils.erroNaRequisicao(context);
                }
            }

            @Override
            public void onFailure(Call<List<ItensFormatoString>> call, Throwable t) {
                // Runs on network or conversion failure. The logs record the request URL, then the
                // dialog closes and the error message shows.
                Log.e("result", "ERRO NA REQUISIÇÃO - getDadosCodigo");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();

                Utils.erroNaRequisicao(context);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back action finishes this screen, and the next line then opens MainActivity
        // explicitly.
        super.onBackPressed();
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }
}
