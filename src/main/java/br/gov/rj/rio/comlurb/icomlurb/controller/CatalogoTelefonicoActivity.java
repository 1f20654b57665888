/*
 * Shows phone directory entries fetched from a REST service for the logged-in user's matricula,
 * and lets the user filter them by sector name. onCreate requests the full list with an empty
 * filter. The search button, or Enter in the search field, repeats the request with the typed
 * text. Each response reaches onPostExecute through this activity as the listener. onPostExecute
 * replaces the list with one inflated row per Catalogo. The screen also sets up the navigation
 * drawer, the version header and an exit button.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Catalogo;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CatalogoTelefonicoActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    private final Context context = this;
    /**
     * Kept in a field so the anonymous click listener can pass this activity as the callback.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    private LinearLayout listaLayout;
    private List<Catalogo> catalogos;
    private LayoutInflater inflater;
    private ImageButton btnBusca;
    private EditText buscaEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogo_telefonico);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Recuperando itens
        ServicoRestFul.recuperaCatalogos(GerenciadorSessao.getUsuario(context).getMatricula(), "", context, onPost);

        //Confgurando menu
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // This class declares no navigation listener itself, so selections go to the one inherited
        // from BasicActivity.
        navigationView.setNavigationItemSelectedListener(this);

        // The header is the first and only header view, at index 0.
        View headerView = navigationView.getHeaderView(0);
        TextView navTxtVersion = headerView.findViewById(R.id.txt_versao_header);
        navTxtVersion.setText("Versão " + Versao.getVersionName(context));

        Button sair = (Button) headerView.findViewById(R.id.sair);
        sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent t = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // With CLEAR_TOP, an AutenticacaoActivity already in the task is brought forward
                // and the activities above it are closed.
                t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(t);
            }
        });

        btnBusca = (ImageButton) findViewById(R.id.btnBusca);

        buscaEdt = (EditText) findViewById(R.id.buscaEdt);
        buscaEdt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is matched, so one Enter press triggers one search rather than
                // one for the key-down and one for the key-up.
                if ((event.getAction() == KeyEvent.ACTION_UP) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) { //keycode_enter
                    btnBusca.performClick();
                    return true;
                }

                return false;
            }
        });

        btnBusca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text can be empty, which repeats the unfiltered request made in onCreate.
                String nomeSetor = buscaEdt.getText().toString();
                ServicoRestFul.recuperaCatalogos(GerenciadorSessao.getUsuario(context).getMatricula(), nomeSetor, context, onPost);
            }
        });

        // onPostExecute relies on listaLayout and inflater, which are assigned here at the end of
        // onCreate.
        listaLayout = (LinearLayout) findViewById(R.id.containerCatalogo);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostExecute(String result) {
        // Old rows are removed first, so each response replaces the list instead of appending to
        // it.
        listaLayout.removeAllViews();

        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

        // The anonymous TypeToken subclass keeps the generic ArrayList<Catalogo> type, so Gson
        // builds Catalogo objects rather than maps.
        Type catalogoList = new TypeToken<ArrayList<Catalogo>>() {
        }.getType();
        catalogos = new Gson().fromJson(result, catalogoList);

        // An empty JSON array gives size 0 and only shows the toast, leaving the cleared list
        // empty.
        if (catalogos.size() == 0) {
            Toast.makeText(context, "Nenhum resultado encontrado para a busca!", Toast.LENGTH_LONG).show();
        } else {
            for (Catalogo c : catalogos) {
                populaCampos(c);
            }
        }
    }

    public void populaCampos(Catalogo c) {
        // With a null parent, the root's layout_* attributes in template_catalogo are not applied.
        // addView then gives the row default parameters.
        View view = inflater.inflate(R.layout.template_catalogo, null);
        TextView txtNome = view.findViewById(R.id.txt_nome);
        TextView txtSetor = view.findViewById(R.id.txt_setor);
        TextView txtTelefone = view.findViewById(R.id.txt_telefone);

        txtNome.setText(c.getNome());
        txtSetor.setText(c.getSetor());
        txtTelefone.setText(c.getTelefone());

        listaLayout.addView(view);
    }
}
