/*
 * Shows an employee's annual income statement for a year the user picks from a modal dialog.
 * onCreate sets up the toolbar, drawer and navigation header, binds the views, then opens the year
 * dialog. Confirming the dialog shows a progress dialog and starts an asynchronous Retrofit call
 * keyed by the session user's registration number and the chosen year. A successful response fills
 * the fixed fields and inflates one row per dependent and per pensioner; an HTTP error or a
 * network failure hides the statement and shows the not-available text. The field ano is shared
 * state: the dialog writes it, and the header fill and the PDF export read it.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Dependente;
import br.gov.rj.rio.comlurb.icomlurb.model.InformeRendimentos;
import br.gov.rj.rio.comlurb.icomlurb.model.Pensionista;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity passes itself to the NavigationView as its item-selected listener, so it must
 * satisfy that listener type through BasicActivity.
 */
public class InformeRendimentoActivity extends BasicActivity {

    /**
     * Patterns passed to Utils.addMask when showing the registration number, CPF and CNPJ.
     */
    public static final String MASK_MATRICULA = "#####-#";
    public static final String MASK_CPF = "###.###.###-##";
    public static final String MASK_CNPJ = "##.###.###/####-##";
    /**
     * The activity itself, kept as a field so the anonymous listeners and callbacks below can use
     * it without qualifying this.
     */
    private final Context context = InformeRendimentoActivity.this;
    private InformeRendimentos informeRendimentos;

    /*Variavel menipulada pelo dialog para escolha do ano*/
    Calendar cal = GregorianCalendar.getInstance();
    /**
     * Starts as the previous year, is set to the current year when the year dialog is built, and
     * then to the year confirmed in it; populaCampos and exportar read it.
     */
    public int ano = cal.get(Calendar.YEAR) - 1;
    private Button export;
    private DialogProgresso dialogProgresso;
    private LinearLayout llInforme;
    private TextView naoDisponivel;
    /**
     * Bound once in inicializaComponentes and written only by populaCampos.
     */
    private TextView txCabecalho,
            txTnomeFontePagadora,
            txTcnpjFontePagadora,
            txTnome,
            txTcpf,
            txTmatricula,
            txTnaturezaRendimento,
            txTsetor,
            txTcentroCusto,
            txTtotalRendimentos,
            txTcontribuicaoPrevidencia,
            txTpensaoAlimenticia,
            txTimpostoRetidoFonte,
            txTdiariasAjudaCusto,
            txTindenizacoes,
            txTabono,
            txTfgts,
            txTdecimoTerceiro,
            txTimpostoSobreDecimo,
            txTplr,
            txTimpostoSobrePlr,
            txTtotalPlanoSaude,
            txTtotalPlanoKlini,
            txTresponsavel,
            txTdataResponsavel;
    /**
     * Both inflaters come from the same system service; one builds dependent rows and the other
     * pensioner rows.
     */
    private LayoutInflater inflaterDependentes;
    private LayoutInflater inflaterPensionista;
    private LinearLayout listaDependentesLayout;
    private LinearLayout listaPensionistaLayout;
    /**
     * The two health plan sections are shown or hidden by the selected year in populaCampos.
     */
    private LinearLayout llDadosPlanoKlini;
    private LinearLayout llDadosPlanoAssim;
    private TextView duvidaImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informe_rendimento);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Keeps the toolbar's drawer icon in step with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the menu icons show their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        TextView txtVersao = header.findViewById(R.id.txt_versao_header);
        txtVersao.setText("Versão " + Versao.getVersionName(context));

        //finalizar sessao
        Button sair = header.findViewById(R.id.sair);
        // Logs out by returning to the login screen; FLAG_ACTIVITY_CLEAR_TOP removes any
        // activities above an existing instance of it in the task.
        sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Must run before the listeners below, because export and duvidaImg stay null until views
        // are bound, and before the dialog, whose callbacks touch bound views.
        inicializaComponentes();
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportar();
            }
        });
        // The year dialog opens as soon as the screen is created, so no data loads until a year is
        // confirmed.
        carregaDialog();
        duvidaImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDuvidaImg();
            }
        });
    }

    private void inicializaComponentes() {
        txCabecalho = findViewById(R.id.cabecalho);
        txTnomeFontePagadora = findViewById(R.id.nome_fonte_pagadora);
        txTcnpjFontePagadora = findViewById(R.id.cnpj_fonte_pagadora);
        txTnome = findViewById(R.id.nome);
        txTcpf = findViewById(R.id.cpf);
        txTmatricula = findViewById(R.id.matricula);
        txTnaturezaRendimento = findViewById(R.id.natureza_rendimento);
        txTsetor = findViewById(R.id.setor);
        txTcentroCusto = findViewById(R.id.centro_custo);
        txTtotalRendimentos = findViewById(R.id.total_rendimentos);
        txTcontribuicaoPrevidencia = findViewById(R.id.contribuicao_previdencia_oficial);
        txTpensaoAlimenticia = findViewById(R.id.pensao_alimenticia);
        txTimpostoRetidoFonte = findViewById(R.id.imposto_retido_fonte);
        txTdiariasAjudaCusto = findViewById(R.id.diarias_ajuda_custo);
        txTindenizacoes = findViewById(R.id.indenizacoes);
        txTabono = findViewById(R.id.abono);
        txTfgts = findViewById(R.id.fgts);
        txTdecimoTerceiro = findViewById(R.id.decimo_terceiro);
        txTimpostoSobreDecimo = findViewById(R.id.imposto_sobre_decimo);
        txTplr = findViewById(R.id.plr);
        txTimpostoSobrePlr = findViewById(R.id.imposto_sobre_plr);
        txTtotalPlanoSaude = findViewById(R.id.total_plano_saude);
        txTtotalPlanoKlini = findViewById(R.id.total_plano_klini);
        txTresponsavel = findViewById(R.id.responsavel);
        txTdataResponsavel = findViewById(R.id.data_responsavel);
        naoDisponivel = findViewById(R.id.naoDisponivel);
        listaDependentesLayout = findViewById(R.id.linear_layout_dependentes);
        inflaterDependentes = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listaPensionistaLayout = findViewById(R.id.linear_layout_pensionistas);
        inflaterPensionista = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        llDadosPlanoAssim = findViewById(R.id.ll_dados_assim);
        llDadosPlanoKlini = findViewById(R.id.ll_dados_klini);
        llInforme = findViewById(R.id.llInforme);
        export = (Button) findViewById(R.id.export);
        duvidaImg = (TextView) findViewById(R.id.duvidaImg);
    }

    /**
     * Builds the non-cancelable year picker; its confirm button is the only path that starts a
     * request.
     */
    private void carregaDialog() {
        final Dialog dialogMensal = new Dialog(context);
        // With cancelling disabled, back presses and outside taps cannot close the dialog, so the
        // user must confirm a year.
        dialogMensal.setCancelable(false);
        dialogMensal.setContentView(R.layout.custom_dialog_seleciona_data_informe);

        final Spinner spinnerAno = dialogMensal.findViewById(R.id.spinner_ano);
        Button dialog_button = dialogMensal.findViewById(R.id.dialog_btn_confirma);


        //TRAZ ANO CORRENTE DO SISTEMA
        Date date = new Date();
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // Sets ano to the current year only so the list below can be computed; the confirm handler
        // overwrites it.
        ano = gc.get(GregorianCalendar.YEAR);
        List ListaAnos = new ArrayList();
        // Offers the five years before the current one, newest first: for a current year Y the
        // items are Y-1, Y-2, Y-3, Y-4 and Y-5, so the current year is never offered.
        ListaAnos.add(String.valueOf(ano - 1));
        ListaAnos.add(String.valueOf(ano - 2));
        ListaAnos.add(String.valueOf(ano - 3));
        ListaAnos.add(String.valueOf(ano - 4));
        ListaAnos.add(String.valueOf(ano - 5));


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_custom, ListaAnos);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAno.setAdapter(dataAdapter);

        dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is never empty, so a selection always exists, and each item came from
                // String.valueOf, so parseInt cannot fail here.
                String item = spinnerAno.getSelectedItem().toString();
                ano = Integer.parseInt(item);

                // Created before retornaInforme so the response callbacks always find a dialog to
                // close.
                dialogProgresso = new DialogProgresso(context);
                dialogProgresso.showDialog(false);

                retornaInforme(String.valueOf(ano));
                dialogMensal.dismiss();

            }
        });
        dialogMensal.show();
    }

    /**
     * Builds a Retrofit client for the server prefix with Gson conversion and asks for the
     * statement of the session user for the given year.
     */
    private void retornaInforme(String anoReferencia) {
        Retrofit retrofit;

        if ("81".equals(Versao.getIdSistema())) {
            retrofit = new Retrofit.Builder().baseUrl(Versao.getServerPreURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            retrofit = new Retrofit.Builder().baseUrl(Versao.getServerPreURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }


        DataServiceRetrofit dataServiceRetrofit = retrofit.create(DataServiceRetrofit.class);
        // Sends the registration number, the year as text, a fixed application label and the app
        // version from Versao.
        Call<InformeRendimentos> callInforme = dataServiceRetrofit.retornaInforme(GerenciadorSessao.getUsuario(context).getMatricula(),
                anoReferencia, "APPComlurb", Versao.getNameECode(context));
        // enqueue runs the request off the main thread; on Android, Retrofit delivers these
        // callbacks on the main thread, which is why they can change views directly.
        callInforme.enqueue(new Callback<InformeRendimentos>() {

            @Override
            public void onResponse(Call<InformeRendimentos> call, Response<InformeRendimentos> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    InformeRendimentos informeRendimentos = response.body();
                    // A successful response with an empty body closes the progress dialog but
                    // leaves the statement layout unfilled.
                    if (informeRendimentos != null) {
                        populaCampos(informeRendimentos);

                    }
                    dialogProgresso.fecharDialog();
                } else {
                    // Any non-2xx status hides the statement and the export button and shows the
                    // not-available text instead.
                    dialogProgresso.fecharDialog();
                    llInforme.setVisibility(View.GONE);
                    export.setVisibility(View.GONE);
                    naoDisponivel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<InformeRendimentos> call, Throwable t) {
                // Network or conversion failures get the same not-available screen as an HTTP
                // error, after logging the request URL and the stack trace.
                Log.e("result", "ERRO NA REQUISIÇÃO - retornaInforme");
                Log.e("URL", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                llInforme.setVisibility(View.GONE);
                export.setVisibility(View.GONE);
                naoDisponivel.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Copies the response fields into the bound views, hides a plan section by year, then appends
     * dependent and pensioner rows to their containers.
     */
    private void populaCampos(InformeRendimentos informe) {
        String nome = String.valueOf(txCabecalho.getText());
        // Keeps the header's current text and appends the selected year to it, so the label from
        // the layout ends with, say, 2022.
        txCabecalho.setText(String.format("%s%s", nome, ano));

        txTcnpjFontePagadora.setText("CNPJ  " + Utils.addMask(informe.getCNPJ(), MASK_CNPJ));
        txTnome.setText(informe.getNOME());
        // The CPF is trimmed before masking so padding from the server does not enter the mask.
        txTcpf.setText(Utils.addMask(informe.getCPF().trim(), MASK_CPF));
        // The numeric registration number becomes text before masking.
        txTmatricula.setText(Utils.addMask(String.valueOf(informe.getNUMFUNC()), MASK_MATRICULA));
        txTnaturezaRendimento.setText(informe.getNATUREZA());
        txTsetor.setText(informe.getSETOR());
        txTcentroCusto.setText(informe.getCENTRO_CUSTO());
        txTtotalRendimentos.setText(informe.getTOTAL_RENDIM());
        txTcontribuicaoPrevidencia.setText(informe.getCONTRIB_PREVID());
        txTpensaoAlimenticia.setText(informe.getPENSAO_ALIM());
        txTimpostoRetidoFonte.setText(informe.getIMPOSTO_FONTE());
        txTdiariasAjudaCusto.setText(informe.getDIARIAS());
        txTindenizacoes.setText(informe.getINDENIZACOES());
        txTabono.setText(informe.getABONO_PECUNIARIO());
        txTfgts.setText(informe.getFGTS_RESCISAO());
        txTdecimoTerceiro.setText(informe.getDECIMO_TERCEIRO());
        txTimpostoSobreDecimo.setText(informe.getIMPOSTO_DECIMO_TERCEIRO());
        txTplr.setText(informe.getOUTROS());
        txTimpostoSobrePlr.setText(informe.getIR_PLR());
        txTtotalPlanoSaude.setText(informe.getPLANO_SAUDE_EMPREG());
        txTtotalPlanoKlini.setText(informe.getPlano_saude_klini());
        txTresponsavel.setText(informe.getRESPONSAVEL());
        txTdataResponsavel.setText(informe.getDATA());


        //Esconde os dados do plano Assim para anos posteriores a 2021
        if (ano > 2021) {
            llDadosPlanoAssim.setVisibility(View.GONE);
        }

        //Esconde os dados do plano Klini para anos anteriores a 2021
        if (ano < 2021) {
            // Traced through both checks: 2021 keeps both plan sections, 2022 hides only Assim,
            // and 2020 hides only Klini.
            llDadosPlanoKlini.setVisibility(View.GONE);
        }


        List<Dependente> dependentes = informe.getDependente_ps();
        List<Pensionista> pensionistas = informe.getDependente_pa();


        // One inflated row is added per dependent; the lists must be non-null, since isEmpty is
        // called on them directly.
        if (!dependentes.isEmpty()) {
            for (Dependente dep : dependentes) {

                // Inflating with a null parent ignores the template root's layout parameters, and
                // addView then applies the container's defaults.
                View addView = inflaterDependentes.inflate(R.layout.template_informe_dependente, null);
                TextView nomeDep = (TextView) addView.findViewById(R.id.nomeDependente);
                TextView planoDep = (TextView) addView.findViewById(R.id.planoDependente);
                TextView totalDep = (TextView) addView.findViewById(R.id.totalDependente);

                nomeDep.setText(dep.getDEPENDENTE());
                planoDep.setText(dep.getPLANO());
                totalDep.setText(dep.getTOTAL());

                listaDependentesLayout.addView(addView);
            }

        } else if (dependentes.isEmpty()) {
            // With no dependents, one row of single spaces is added so the section still shows a
            // blank line instead of nothing.
            View addView = inflaterDependentes.inflate(R.layout.template_informe_dependente, null);

            TextView nomeDep = (TextView) addView.findViewById(R.id.nomeDependente);
            TextView planoDep = (TextView) addView.findViewById(R.id.planoDependente);
            TextView totalDep = (TextView) addView.findViewById(R.id.totalDependente);

            nomeDep.setText(" ");
            planoDep.setText(" ");
            totalDep.setText(" ");

            listaDependentesLayout.addView(addView);
        }

        // Pensioner rows follow the same pattern as the dependents, including a blank placeholder
        // row when the list is empty.
        if (!pensionistas.isEmpty()) {
            for (Pensionista pens : pensionistas) {

                View addView = inflaterPensionista.inflate(R.layout.template_informe_pensionista, null);
                TextView nomePen = (TextView) addView.findViewById(R.id.nomePensionista);
                TextView cpfPen = (TextView) addView.findViewById(R.id.cpfPensionista);
                TextView totalPen = (TextView) addView.findViewById(R.id.totalPensionista);

                nomePen.setText(pens.getNOME());
                cpfPen.setText(pens.getCPF());
                totalPen.setText(pens.getTOTAL());

                listaPensionistaLayout.addView(addView);
            }


        } else if (pensionistas.isEmpty()) {
            View addView = inflaterPensionista.inflate(R.layout.template_informe_pensionista, null);

            TextView nomePen = (TextView) addView.findViewById(R.id.nomePensionista);
            TextView cpfPen = (TextView) addView.findViewById(R.id.cpfPensionista);
            TextView totalPen = (TextView) addView.findViewById(R.id.totalPensionista);

            nomePen.setText(" ");
            cpfPen.setText(" ");
            totalPen.setText(" ");

            listaPensionistaLayout.addView(addView);

        }
    }

    /**
     * Opens the PDF endpoint for the session user's registration number and the selected year in
     * whatever app handles the URI.
     */
    private void exportar() {
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        Uri uri = Uri.parse(Versao.getServerPreURL() +
                "ws/app_comlurb/informePDF.php?matricula=" + matricula + "&ano=" + ano);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The notice dialog is shown first, and the viewer is started right after it without
        // waiting for OK.
        Utils.dialogGenerico("O arquivo com seu Informe de Rendimentos será armazenado na pasta downloads do seu SmartPhone!",
                "OK", false, null, context);
        context.startActivity(intent);
    }


    /**
     * Finishes this screen for every result; for request code 111 it starts it again with the same
     * intent, and the zero transitions make the restart look seamless.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();

        if (requestCode == 111) {
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);

        }
    }

    /**
     * Back navigation opens MainActivity instead of the default behavior; this activity is not
     * finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    /**
     * Shows a help dialog that greets the user by first name and offers a link to an external
     * page.
     */
    public void showDuvidaImg() {
        //DIALOG
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_duvida_img, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        // A transparent window background leaves only the inflated layout's own shape visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //NOME DO USUÁRIO
        TextView txtNomeUsuario = (TextView) dialogView.findViewById(R.id.nomeUsuario);
        String nomeUsuario = GerenciadorSessao.getUsuario(context).getNome();
        // The first name is the text before the first space; a name with no space is used whole,
        // so for "X Y Z" the greeting shows "X".
        int fimPrimeiroNome = nomeUsuario.indexOf(' ');
        String primeiroNome = fimPrimeiroNome < 0 ? nomeUsuario : nomeUsuario.substring(0, fimPrimeiroNome);
        txtNomeUsuario.setText("Olá " + primeiroNome + "\nBom ter você aqui conosco,");

        //FECHA DIALOG
        Button btnFechar = (Button) dialogView.findViewById(R.id.close_dialog_duvida);
        Button btnQueroConhecer = (Button) dialogView.findViewById(R.id.queroConhecer);

        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Opens the external page in a browser and then closes the dialog.
        btnQueroConhecer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/extranet/novoPassaporte/view/modulos/login/"));
                startActivity(i);
                alertDialog.dismiss();


            }
        });

        alertDialog.show();

    }

    /**
     * Pointer capture changes need no handling on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
