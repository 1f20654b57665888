/*
 * Lists news items of one category in a paged RecyclerView on a navigation-drawer screen. onCreate
 * reads the category and type from the intent, picks the title and endpoint, and starts the first
 * page request through RequisicoesRetrofit. Because this activity is the RespostaRetrofit
 * callback, results come back to onReceiveInformativos. The first response builds the adapter, and
 * later responses, such as those requested through requestNextPage, are appended to it. Each
 * non-empty response also stores the category's item count in the session as the last seen value.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.InformativoAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;
import br.gov.rj.rio.comlurb.icomlurb.model.UltimosVistos;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RespostaRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class InformativoActivity extends BasicActivity implements RespostaRetrofit {

    private final Context context = this;
    /**
     * Passed to each request and to the adapter so that responses return to onReceiveInformativos.
     */
    private final RespostaRetrofit respostaRetrofit = this;
    private final DialogProgresso dialogProgresso = new DialogProgresso(this);
    /**
     * Holds only the most recent page received, not the accumulated list, because it is replaced
     * on every response.
     */
    private List<Informativo> listInformativos = new ArrayList<>();
    private InformativoAdapter informativoAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True until the first response arrives, and decides whether a response builds the adapter or
     * extends it.
     */
    boolean first = true;
    /**
     * Next page number. It starts at 1 for the initial request and rises on every response, so the
     * adapter is created with 2.
     */
    private int page = 1;
    /**
     * Category code from the intent, defaulting to 0. It chooses the title and endpoint and is
     * sent as a string in every request.
     */
    private int CATEGORIA;
    private int TIPO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informativo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.getHeaderView(0);
        TextView txtVersao = header.findViewById(R.id.txt_versao_header);
        txtVersao.setText("Versão " + Versao.getVersionName(context));


        // Returns to AutenticacaoActivity, and FLAG_ACTIVITY_CLEAR_TOP finishes activities above
        // it when it is already in the task.
        Button sair = header.findViewById(R.id.sair);
        sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        Intent intent = getIntent();
        CATEGORIA = intent.getIntExtra("categoria", 0);
        TIPO = intent.getIntExtra("tipo", 0);
        // Stays empty when the category matches no case below, and the action bar then keeps its
        // default title.
        String endPoint = "";

        switch (CATEGORIA) {
            case 1: //"Fala Presidente":
                getSupportActionBar().setTitle("Fala Presidente");
                endPoint = "FalaPresidente";
                break;
            case 4: //"Conexão":
                getSupportActionBar().setTitle("Conexão Comlurb");
                endPoint = "ConexaoComlurb";
                break;
            case 5: //"Na Mídia":
                getSupportActionBar().setTitle("Na Mídia");
                endPoint = "NaMidia";
                break;
            case 7: //"Momento Integridade":
                getSupportActionBar().setTitle("Momento Integridade");
                endPoint = "MomentoIntegridade";
                break;
            case 8: //"LGPD":
                getSupportActionBar().setTitle("LGPD");
                endPoint = "NaMidia";
                break;
            case 9: //"Panorama Mensal":
                getSupportActionBar().setTitle("Panorama Mensal");
                endPoint = "Panomarama";
                break;
            case 10: //"Normativa":
                getSupportActionBar().setTitle("Normativa");
                endPoint = "Normativa";
                break;
        }

        inicializaComponentes();

        // The dialog is shown before the request and handed to it, and onReceiveInformativos
        // closes it on the first response.
        dialogProgresso.showDialog(false);
        new RequisicoesRetrofit(context, respostaRetrofit).
                retornaInformativos(page, String.valueOf(CATEGORIA), TIPO, endPoint, dialogProgresso);

    }

    private void inicializaComponentes() {
        recyclerView = findViewById(R.id.recycler_informativo);
    }

    @Override
    public void onReceiveInformativos(List<Informativo> informativos) {
        // Only this page is kept, and loadNextPage relies on the field holding just the new items.
        listInformativos = informativos;

        if (informativos != null && informativos.size() > 0)
            atualizaUltimoVisto(informativos);

        // Example: the initial request asks for page 1, and its response raises page to 2, closes
        // the dialog and builds the adapter with page 2. Each later response raises page again and
        // appends its items.
        if (first) {
            page++;
            dialogProgresso.fecharDialog();
            populaCampos(listInformativos);
        } else {
            page++;
            loadNextPage();
        }

        first = false;

    }

    public void populaCampos(List<Informativo> listInformativos) {

        Log.e("Entrou no", "populaCampos");
        // The adapter receives the callback, the next page number, the category, the type and the
        // lifecycle, which are the values requestNextPage takes.
        informativoAdapter = new InformativoAdapter(context, listInformativos, respostaRetrofit, page, CATEGORIA, TIPO, this.getLifecycle(), true);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(informativoAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 300 off-screen item views cached instead of rebinding them when scrolled
        // back.
        recyclerView.setItemViewCacheSize(300);

        recyclerView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL);

        recyclerView.addItemDecoration(itemDecoration);

    }


    /**
     * Static, so a page can be requested with only a context and a callback. Unlike the first
     * request, it passes no endpoint and no progress dialog.
     */
    public static void requestNextPage(Context context, RespostaRetrofit respostaRetrofit, int page, int CATEGORIA, int tipo) {
        new RequisicoesRetrofit(context, respostaRetrofit).
                retornaInformativos(page, String.valueOf(CATEGORIA), tipo, null, null);
    }

    private void loadNextPage() {

        // Appends the latest page held in listInformativos to the items the adapter already shows.
        informativoAdapter.addAll(listInformativos);
    }

    private void atualizaUltimoVisto(List<Informativo> informativos) {
        // Needs the session list to hold at least four entries in the fixed order read below.
        // Fewer entries would throw IndexOutOfBoundsException.
        List<UltimosVistos> lUltimosVistos = GerenciadorSessao.retornaUltimosVistos(context);

        UltimosVistos ultFaP = lUltimosVistos.get(0);
        UltimosVistos ultCon = lUltimosVistos.get(1);
        UltimosVistos ultNaM = lUltimosVistos.get(2);
        UltimosVistos ultOrS = lUltimosVistos.get(3);

        // Category and total count are taken from the first item only, and the caller calls this
        // only with a non-empty list.
        int categoria = informativos.get(0).getCategoria();
        int qtdInformativos = informativos.get(0).getQtdInformativos();

        switch (categoria) {
            case 1: //"Fala Presidente":

                // Saves only when the count has grown past the stored value. For example, stored
                // 10 and received 12 saves 12, while a lower or equal count leaves it. Any other
                // category saves nothing.
                if (ultFaP.getUltimoVisto() < qtdInformativos) {
                    GerenciadorSessao.saveFalaPresidente(context, qtdInformativos);
                }

                break;
            case 4: //"Conexão":

                if (ultCon.getUltimoVisto() < qtdInformativos)
                    GerenciadorSessao.saveConexao(context, qtdInformativos);

                break;
            case 5: //"Na Mídia":


                if (ultNaM.getUltimoVisto() < qtdInformativos)
                    GerenciadorSessao.saveClipping(context, qtdInformativos);

                break;
            case 6: //"Ordem de Serviço"

                if (ultOrS.getUltimoVisto() < qtdInformativos)
                    GerenciadorSessao.saveOrdemDeServico(context, qtdInformativos);

                break;
        }

    }
}
