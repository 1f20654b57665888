/*
 * Builds the home screen for the user held by GerenciadorSessao: a drawer with the app version and
 * an exit button, the user's photo and short name, and a two-column grid of menu tiles fetched
 * over Retrofit. At start it also runs a chain of RestClient requests whose replies all arrive in
 * onPostExecute, which reads the shared flag field to decide how to parse each one. The
 * periodic-exam check leads into the course-enrolment check, and dialogs and tiles set flag around
 * their own requests. Because one field routes every reply, a new request should only start after
 * the previous one has answered. Notification setup runs last, behind the POST_NOTIFICATIONS
 * permission where the platform requires it.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.ItensMainAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.ExamePeriodico;
import br.gov.rj.rio.comlurb.icomlurb.model.InteresseCurso;
import br.gov.rj.rio.comlurb.icomlurb.model.ItemTelaPrincipal;
import br.gov.rj.rio.comlurb.icomlurb.model.UltimosVistos;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RotinaNotificacao;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Acts as its own RestClient listener, so every ServicoRestFul call passes onPost and the reply
 * comes back to onPostExecute on this instance.
 */
public class MainActivity extends BasicActivity
        implements RestClient.OnPostExecuteListener {

    /**
     * Aliases of this kept as fields so the anonymous listeners and callbacks below can pass the
     * activity without writing MainActivity.this.
     */
    private final Context context = this;
    private final RestClient.OnPostExecuteListener onPost = this;

    /**
     * Created in recuperaItensTela and closed from the Retrofit callback, so the callback relies
     * on this field already being set when it runs.
     */
    private DialogProgresso dialogProgresso;

    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerMain;

    /**
     * Names the request whose reply onPostExecute gets next: "exame", "permissao", "titulos",
     * "testaData" or "leitura". It is overwritten just before or just after each request.
     */
    private String flag;
    private int countLogin;
    private int countEasterEgg;

    /**
     * Holds the intent from abreOrdemDeServico until the titles arrive in the "titulos" branch.
     */
    private Intent intentPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countEasterEgg = 0;

        // A count of 1 or less brings up the privacy-policy dialog before the rest of the screen
        // is filled.
        countLogin = GerenciadorSessao.verifyFirstLogin(context);
        if (countLogin <= 1) {
            showDialogPoliticaFirstLogin();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);

        TextView versaoTItle = (TextView) headerView.findViewById(R.id.txt_versao_header);
        versaoTItle.setText("Versão " + Versao.getVersionName(context));

        Button sair = headerView.findViewById(R.id.sair);
        sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an AutenticacaoActivity
                // already in the task, so logging out returns to it instead of stacking a new
                // login screen over this one.
                Intent i = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // Starts the asynchronous tile request; the grid is only filled later, in its callback.
        recuperaItensTela();

        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        String nomeCompleto = GerenciadorSessao.getUsuario(context).getNome();

        String uri;
        // Numbers of six characters or fewer get the three-character prefix and longer ones the
        // one-character prefix. For example, a six-character number yields nine characters before
        // ".jpg" and a seven-character one yields eight. The query part is literal text, not a
        // formatted date.
        if (matricula.length() <= 6) {
            uri = "https://fotos.example/extranet/FOTOS/empregados/014" + matricula + ".jpg?date(\"Y-m-d H:i:s\")";
        } else {
            uri = "https://fotos.example/extranet/FOTOS/empregados/0" + matricula + ".jpg?date(\"Y-m-d H:i:s\")";
        }


        ImageView foto = findViewById(R.id.foto_main);
        // Glide loads in the background, shows the user drawable until the image arrives, and
        // crops the picture to a circle.
        Glide.with(context).load(uri).circleCrop().placeholder(R.drawable.user).into(foto);

        TextView nome = findViewById(R.id.nome_main);
        // Names of three or more words are cut to the first two, e.g. "Ana Maria Souza" shows "Ana
        // Maria". The split is on single spaces, so a double space produces an empty word that
        // counts toward the three.
        String[] split = nomeCompleto.split(" ");
        if (split.length > 2) {
            nomeCompleto = split[0] + " " + split[1];
        }
        nome.setText(nomeCompleto);

        try {
            // Set before the call so the exam reply is read by the "exame" branch, which then
            // chains the enrolment request.
            flag = "exame";
            ServicoRestFul.examePeriodico(GerenciadorSessao.getUsuario(context).getMatricula(), context, onPost);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rodaConfigNotificacao();
    }

    /**
     * Shows a progress dialog, sends the registration number and the last-seen counters of four
     * areas to the "retornaItensMenu20" action, and hands the returned tiles to chamaRecyclerView.
     * The non-success and network-failure paths close the dialog and show the server error with an
     * AutenticacaoActivity intent.
     */
    private void recuperaItensTela() {
        dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        // Each area defaults to 0 when the session has no entry for it.
        int conexao = 0;
        int fala_presidente = 0;
        int clipado = 0;
        int ordem_de_servico = 0;

        List<UltimosVistos> ultimosVistos = GerenciadorSessao.retornaUltimosVistos(context);
        // Areas other than these four are ignored, and when an area appears twice the later entry
        // wins.
        for (UltimosVistos result : ultimosVistos) {
            switch (result.getArea()) {
                case "clipado":
                    clipado = result.getUltimoVisto();
                    break;
                case "ordem_de_servico":
                    ordem_de_servico = result.getUltimoVisto();
                    break;
                case "conexao":
                    conexao = result.getUltimoVisto();
                    break;
                case "fala_presidente":
                    fala_presidente = result.getUltimoVisto();
                    break;
            }
        }

        DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

        Call<List<ItemTelaPrincipal>> call = service.retornaItensMenu("retornaItensMenu20", matricula, fala_presidente, conexao, clipado, ordem_de_servico);
        call.enqueue(new Callback<List<ItemTelaPrincipal>>() {

            @Override
            public void onResponse(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Response<List<ItemTelaPrincipal>> response) {

                Log.e("URL", response.raw().request().url().toString());

                // An unsuccessful HTTP response closes the progress dialog and shows the same
                // error as a network failure; the grid stays empty.
                if (response.isSuccessful()) {

                    try {

                        //noinspection ConstantConditions
                        List<ItemTelaPrincipal> result = response.body();
                        // A null body makes the loop in chamaRecyclerView throw, which falls into
                        // the catch below. That shows the error dialog without the
                        // AutenticacaoActivity intent.
                        chamaRecyclerView(result);
                        dialogProgresso.fecharDialog();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", false, null, context);
                    }

                    dialogProgresso.fecharDialog();
                } else {
                    dialogProgresso.fecharDialog();
                    Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", true, (new Intent(MainActivity.this, AutenticacaoActivity.class)), context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Throwable t) {

                Log.e("result", "ERRO NA REQUISIÇÃO: " + "retornaItensMenu");
                Log.e("URL", String.valueOf(call.request().url()));
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", true, (new Intent(MainActivity.this, AutenticacaoActivity.class)), context);
            }
        });
    }

    /**
     * The "ORDEM DE SERVIÇO" tile: the titles for PagerActivity's search come first, and the
     * "titulos" branch of onPostExecute then starts the pager with them.
     */
    public void abreOrdemDeServico(Intent intent) {
        intentPager = intent;
        // Set before the call so the titles reply reaches the "titulos" branch rather than the
        // exam or enrolment handling.
        flag = "titulos";
        ServicoRestFul.recuperaTitulos(context, onPost);
    }

    /**
     * Keeps only tiles marked isEmExibicao, in server order, and lays them out two per row. For
     * example, 5 tiles with 3 shown give two rows, the second holding one tile. Each call replaces
     * the adapter and layout manager with new ones.
     */
    private void chamaRecyclerView(List<ItemTelaPrincipal> result) {

        Log.e("Entroun no", "chamaRecyclerView");
        List<ItemTelaPrincipal> newlista = new ArrayList<>();

        for (ItemTelaPrincipal results : result) {

            if (results.isEmExibicao()) {
                newlista.add(results);
            }
        }

        recyclerMain = (RecyclerView) findViewById(R.id.recycler_main);
        ItensMainAdapter adapter = new ItensMainAdapter(MainActivity.this, newlista);
        gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerMain.setLayoutManager(gridLayoutManager);
        recyclerMain.setAdapter(adapter);
        recyclerMain.setItemAnimator(new DefaultItemAnimator());
        recyclerMain.setHasFixedSize(true);

    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only with the drawer closed does it ask whether to
        // leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {

            drawer.closeDrawer(GravityCompat.START);

        } else {

            new AlertDialog.Builder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Sair do App Urbano")
                    .setMessage("Deseja realmente sair do aplicativo?")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Leaving opens AutenticacaoActivity and finishes this screen, so
                            // pressing back from the login screen does not come back to this
                            // instance.
                            Intent intent = new Intent(MainActivity.this, AutenticacaoActivity.class);
                            startActivity(intent);

                            finish();
                        }
                    })
                    .setNegativeButton("Não", null)
                    .show();

        }
    }

    @Override
    public void onPostExecute(String resultado) {

        Gson gson = new Gson();
        if (flag.equals("exame")) {

            try {
                Type type = new TypeToken<ArrayList<ExamePeriodico>>() {
                }.getType();

                //noinspection ConstantConditions
                List<ExamePeriodico> result = new Gson().fromJson(resultado, type);

                // Only the first record is examined. The dialog is considered only when its
                // pendente field is exactly "SIM".
                if (result.size() > 0) {

                    ExamePeriodico eP = result.get(0);

                    if (eP.getPendente().equals("SIM")) {

                        showDialogPeriodico(eP);
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // The enrolment request goes out even after a JsonSyntaxException above. flag then
            // switches so its reply lands in the "permissao" branch.
            ServicoRestFul.recuperaInscricaoPermitida(GerenciadorSessao.getUsuario(this).getMatricula(), context, onPost);
            flag = "permissao";

        } else if (flag.equals("permissao")) {

            try {

                Type type = new TypeToken<ArrayList<InteresseCurso>>() {
                }.getType();

                //noinspection ConstantConditions
                List<InteresseCurso> result = new Gson().fromJson(resultado, type);

                // Each record opens its own non-cancelable dialog, so two records stack two
                // dialogs, and an empty list shows none.
                for (InteresseCurso permissao : result) {
                    showDialogPermissao(permissao);
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

        } else if (flag.equals("titulos")) {

            // The titles are passed on as unparsed JSON text under "titulosJson".
            intentPager.putExtra("titulosJson", resultado);
            startActivity(intentPager);

        } else if (flag.equals("permissao")) {

            Toast.makeText(context, resultado, Toast.LENGTH_SHORT).show();

        } else if (flag.equals("testaData")) {

            // Only "pesquisaEncerrada" gets its own message; any other reply is logged and shown
            // as a generic access error.
            switch (resultado) {

                case "pesquisaEncerrada":
                    Toast.makeText(context, "O periodo de pesquisa encerrou, aguarde novidades.", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Log.e("Testa data erro", resultado);
                    Toast.makeText(context, "Não foi possível acessar a pesquisa.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Fills the exam dialog and decides whether to show it. It is shown only when no
     * dismissed-exam date is stored and the exam is more than 0 and at most 10 days away. The
     * cancel-notice button stores this exam's date so that later checks skip it.
     */
    public void showDialogPeriodico(final ExamePeriodico examePeriodico) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.template_dialog_exame_periodico, null);
        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();

        //add background transparente
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView tvDtAtendimento = (TextView) convertView.findViewById(R.id.dt_atendimento);
        TextView tvDiasRestantes = (TextView) convertView.findViewById(R.id.dias_restantes);
        TextView tvClinica = (TextView) convertView.findViewById(R.id.clinica);
        TextView tvEndereco = (TextView) convertView.findViewById(R.id.endereco);
        TextView tvEmail = convertView.findViewById(R.id.email);

        Button fechar = (Button) convertView.findViewById(R.id.fechar);
        Button cancelarAviso = (Button) convertView.findViewById(R.id.cancel_aviso);

        fechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        cancelarAviso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GerenciadorSessao.saveExame(context, examePeriodico.getData());
                alertDialog.dismiss();
            }
        });

        try {
            Date dataExame = null;
            Date dataAtual = new Date();
            double milissegundos = 0;
            double dias = 0;

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            dataExame = dateFormat.parse(examePeriodico.getData());

            milissegundos = dataExame.getTime() - dataAtual.getTime();

            // The date parses to midnight local time, and 86400000 ms is one day, so dias is the
            // fractional number of days from now. For example, an exam 3.4 days away gives dias
            // 3.4 and a label of 4 days left.
            dias = milissegundos / (86400000D);
            int diasRestantes;
            // Any gap below one day, including a past exam, shows 1. An exam dated today parses to
            // a midnight already behind now, so dias is negative and the dialog is not shown.
            if (dias < 1) {
                diasRestantes = 1;
            } else {
                diasRestantes = (int) dias + 1;
            }

            tvDtAtendimento.setText(examePeriodico.getData());
            tvDiasRestantes.setText(String.valueOf(diasRestantes));
            tvClinica.setText(examePeriodico.getClinica());
            tvEndereco.setText(examePeriodico.getEndereco());
            tvEmail.setText(examePeriodico.getEmail());

            Date date = GerenciadorSessao.getExame(context);

            if (date != null) {

                // A stored date earlier than this exam (an exam dismissed before) is cleared, so
                // this later exam is shown from the next launch on. The dialog is still not shown
                // on this launch, because the else-if is skipped whenever a date was stored.
                if (date.before(dataExame)) {

                    GerenciadorSessao.saveExame(context, null);

                }

            } else if (dias > 0 && dias <= 10) {
                // dias of exactly 10.0 still shows and 10.2 does not; 9.5 shows with a label of 10
                // days left.
                alertDialog.show();
            }

        } catch (ParseException e) {
            // A date not in dd/MM/yyyy form ends here, so the dialog never appears and its fields
            // stay empty.
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate when countLogin is 1 or less. The dialog is cancelable, and the link
     * button opens the address from Versao.getPoliticaPrivacidade in whatever app handles
     * ACTION_VIEW, then closes the dialog.
     */
    private void showDialogPoliticaFirstLogin() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.template_dialog_first_politicaprivacidade, null);
        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button abrirPoliticaPrivacidade;
        abrirPoliticaPrivacidade = convertView.findViewById(R.id.abrirPolitica);

        ImageView closeDialog;
        closeDialog = convertView.findViewById(R.id.close_dialog_first_politicaprivacidade);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        abrirPoliticaPrivacidade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent abrirPolitica = new Intent(Intent.ACTION_VIEW, Uri.parse(Versao.getPoliticaPrivacidade()));
                startActivity(abrirPolitica);
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Lets the session user approve ("S") or refuse ("N") an enrolment. Both buttons send the
     * employee's data, the session user's name and registration as nomeGerente and
     * matriculaGerente, and the record id. They then set flag so the reply is parsed like an
     * enrolment list.
     */
    public void showDialogCursoUCGerente(final InteresseCurso permissao) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.template_dialog_validacao, null);
        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Copied into a final local so both click listeners can capture it.
        final int id = permissao.getIdInteresseCurso();

        TextView tvNomeFunc = (TextView) convertView.findViewById(R.id.nomeFunc);
        TextView tvMatricula = (TextView) convertView.findViewById(R.id.matricula);
        TextView tvSetor = (TextView) convertView.findViewById(R.id.setor);
        TextView tvNomeCurso = (TextView) convertView.findViewById(R.id.nomeCurso);
        TextView tvTipo = (TextView) convertView.findViewById(R.id.tipo);
        TextView tvData = (TextView) convertView.findViewById(R.id.data);
        TextView tvTurma = (TextView) convertView.findViewById(R.id.turma);

        tvNomeFunc.setText(permissao.getNome());
        tvMatricula.setText(String.valueOf(permissao.getMatricula()));
        tvSetor.setText(permissao.getSetor());
        tvNomeCurso.setText(permissao.getNomeCurso());
        tvTipo.setText(permissao.getTipo());
        tvData.setText(permissao.getData());
        tvTurma.setText(permissao.getTurma());

        ImageView closeDialog;
        closeDialog = convertView.findViewById(R.id.close_dialog_validacao);

        Button autorizar = (Button) convertView.findViewById(R.id.autorizar);
        Button recusar = (Button) convertView.findViewById(R.id.recusar);

        closeDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alertDialog.dismiss();

            }
        });

        final String nomeGerente = GerenciadorSessao.getUsuario(context).getNome();
        final String matriculaGerente = GerenciadorSessao.getUsuario(context).getMatricula();

        autorizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ServicoRestFul.alterarPermissao("S",
                        permissao.getNome(),
                        permissao.getMatricula(),
                        permissao.getSetor(),
                        permissao.getNomeCurso(),
                        permissao.getTurma(),
                        nomeGerente,
                        matriculaGerente,
                        id,
                        context,
                        onPost);

                // Set just after the call. The reply is read by the "permissao" branch, which
                // expects a JSON list of InteresseCurso.
                flag = "permissao";
                alertDialog.cancel();
            }
        });

        recusar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ServicoRestFul.alterarPermissao("N",
                        permissao.getNome(),
                        permissao.getMatricula(),
                        permissao.getSetor(),
                        permissao.getNomeCurso(),
                        permissao.getTurma(),
                        nomeGerente,
                        matriculaGerente,
                        id,
                        context,
                        onPost);

                flag = "permissao";
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Shows the outcome of one enrolment, green for permitido "S" and red for any other value.
     * Back presses and outside taps do not close it, so the close icon is the only way out.
     * Closing reports the record as read through alterarLeitura.
     */
    public void showDialogPermissao(final InteresseCurso permissao) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View convertView = getLayoutInflater().inflate(R.layout.template_dialog_permissao, null);
        builder.setView(convertView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final int id = permissao.getIdInteresseCurso();

        TextView tvNomeFunc = (TextView) convertView.findViewById(R.id.nomeFunc);
        TextView tvMatricula = (TextView) convertView.findViewById(R.id.matricula);
        TextView tvSetor = (TextView) convertView.findViewById(R.id.setor);
        TextView tvNomeCurso = (TextView) convertView.findViewById(R.id.nomeCurso);
        TextView tvTipo = (TextView) convertView.findViewById(R.id.tipo);
        TextView tvData = (TextView) convertView.findViewById(R.id.data);
        TextView tvPermissao = (TextView) convertView.findViewById(R.id.permissao);
        TextView tvTurma = (TextView) convertView.findViewById(R.id.turma);

        tvNomeFunc.setText(permissao.getNome());
        tvMatricula.setText(String.valueOf(permissao.getMatricula()));
        tvSetor.setText(permissao.getSetor());
        tvNomeCurso.setText(permissao.getNomeCurso());
        tvTipo.setText(permissao.getTipo());
        tvData.setText(permissao.getData());
        tvTurma.setText(permissao.getTurma());

        ImageView fechar = (ImageView) convertView.findViewById(R.id.close_dialog_pedido_permissao);

        fechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                ServicoRestFul.alterarLeitura(id, context, onPost);
                // No branch of onPostExecute matches "leitura", so this reply is not acted on.
                flag = "leitura";
            }
        });

        if (permissao.getPermitido().equals("S")) {
            tvPermissao.setText("INSCRIÇÃO CONFIRMADA");
            tvPermissao.setTextColor(Color.parseColor("#00ff00"));
        } else {
            tvPermissao.setText("INSCRIÇÃO NÃO CONFIRMADA");
            tvPermissao.setTextColor(Color.parseColor("#ff0000"));
        }
        alertDialog.show();
    }

    /**
     * On API 33 and later, posting notifications needs a runtime permission. Without it, the
     * request with code 22 is shown and setup waits for onRequestPermissionsResult. With it, or on
     * older versions, RotinaNotificacao is configured at once.
     */
    private void rodaConfigNotificacao() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // This is only necessary for API level >= 33 (TIRAMISU)
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Solicitar a permissão
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 22);
            } else {
                RotinaNotificacao rotinaNotificacao = new RotinaNotificacao();
                rotinaNotificacao.configNotificacao(context);
            }
        } else {
            Log.e("VERSION", String.valueOf(Build.VERSION.SDK_INT));
            Log.e("NOTIFICACAO", "Pulou o requestPermissions");
            RotinaNotificacao rotinaNotificacao = new RotinaNotificacao();
            rotinaNotificacao.configNotificacao(context);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 22 matches the code used in rodaConfigNotificacao. An empty grantResults, which an
        // interrupted request produces, counts as a denial and leaves notifications unconfigured
        // until the next onCreate asks again.
        if (requestCode == 22) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("Permission", "POST_NOTIFICATIONS permission granted");
                RotinaNotificacao rotinaNotificacao = new RotinaNotificacao();
                rotinaNotificacao.configNotificacao(context);
            } else {
                Log.e("Permission", "POST_NOTIFICATIONS permission denied");
            }
        }
    }
}
