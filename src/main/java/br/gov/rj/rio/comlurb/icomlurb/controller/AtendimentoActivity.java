/*
 * Search screen for service items. A request with an empty term is sent as soon as the screen is
 * created, and the access is registered under "CanalI". The search button and the Enter key then
 * send the typed text. The activity is itself the RestClient listener, so every response arrives
 * in onPostExecute. There it is parsed with Gson into Atendimento objects, which populaCampos
 * shows in the RecyclerView; an empty list only raises a toast. Back closes the navigation drawer
 * before leaving.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.AtendimentoAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.Atendimento;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AtendimentoActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    private final Context context = this;
    /**
     * The activity is held as the listener so the anonymous click listener below can pass it;
     * inside that class this would be the click listener.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    private List<Atendimento> antendimentos;
    private RecyclerView recyclerView;
    private EditText buscaEdt;
    private ImageButton btnBusca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atendimento);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The first request goes out with an empty search term, and its answer, like that of every
        // later search, arrives in onPostExecute.
        ServicoRestFul.recuperaItensAtendimento("", context, onPost);

        RegistraAcesso registraAcesso = new RegistraAcesso();
        registraAcesso.enviaAcesso("CanalI", context);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        TextView txtVersao = headerView.findViewById(R.id.txt_versao_header);
        txtVersao.setText("Versão " + Versao.getVersionName(context));

        Button sair = headerView.findViewById(R.id.sair);
        sair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnBusca = findViewById(R.id.btnBusca);
        buscaEdt = findViewById(R.id.buscaEdt);

        buscaEdt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey is called for both the press and the release of Enter, so only the release
                // triggers a search. Returning true keeps the key from reaching the text field.
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    btnBusca.performClick();
                    return true;
                }
                return false;
            }
        });

        btnBusca.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ServicoRestFul.recuperaItensAtendimento(buscaEdt.getText().toString(), context, onPost);
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_atendimento);
        Utils.hideSoftKeyboard(this);
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if(drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostExecute(String result) {
        Log.e("result", result);
        // The TypeToken keeps the element type, which a plain ArrayList class would lose to
        // erasure, so Gson builds Atendimento objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<Atendimento>>() {}.getType();
        antendimentos = new Gson().fromJson(result, listType);
        // An empty result only shows a toast and leaves the previous results on screen.
        if (antendimentos.size() == 0) {
            Toast.makeText(context, "Nenhum resultado encontrado para a busca!", Toast.LENGTH_LONG).show();
        } else {
            populaCampos(antendimentos);
        }
    }

    public void populaCampos(List<Atendimento> antendimentos) {

        // Each call builds a new adapter and layout manager, replacing the list shown by the
        // previous search.
        AtendimentoAdapter atendimentoAdapter = new AtendimentoAdapter(antendimentos, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(atendimentoAdapter);
    }
}
