/*
 * Shows the logged-in user's transport voucher and ticket figures. onCreate sets up the toolbar,
 * the navigation drawer and a logout button, binds the text views, and then asks ServicoRestFul
 * for records for the session user's matricula, with this activity as the listener. onPostExecute
 * parses the JSON reply into ValeTkt objects, and populaCampos writes one object into the views.
 * The views must be bound before the request is made, because populaCampos writes to them when the
 * reply arrives.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.ValeTkt;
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

public class ValeTicketActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    private final Context context = this;
    /**
     * Listener handed to the REST call; its onPostExecute receives the response body.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    /**
     * Last parsed response; it may be null when the reply is empty.
     */
    private List<ValeTkt> valeTkts;
    private TextView mesAno;
    private TextView nome;
    private TextView matricula;
    private TextView diasUteisVT;
    private TextView faltasVT;
    private TextView licencasVT;
    private TextView feriasVT;
    private TextView adicionalVT;
    private TextView ajustesDiasVT;
    private TextView adiantamentoVT;
    private TextView qtdVT;
    private TextView ajustesValorVT;
    private TextView valorRecebidoVT;
    private TextView valorDescontadoVT;
    private TextView tipoTkt;
    private TextView qtdInicialTkt;
    private TextView faltasTkt;
    private TextView ajustesDiasTkt;
    private TextView adicionalTkt;
    private TextView horaCompensTkt;
    private TextView qtdTkt;
    private TextView valorUnitarioTkt;
    private TextView ajustesValorTkt;
    private TextView valorRecebidoTkt;
    private TextView ValorDescontadoTkt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vale_ticket);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // Links the drawer and the toolbar, and syncState shows the toggle icon in its current
        // open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // Drawer item selection is handled by this activity, through the handling it inherits from
        // BasicActivity.
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        TextView textVersao = (TextView) header.findViewById(R.id.txt_versao_header);
        // The navigation header shows the app version next to the logout button.
        textVersao.setText("Versão " + Versao.getVersionName(context));

        Button btnSair = (Button) header.findViewById(R.id.sair);
        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the login screen; CLEAR_TOP removes the activities above an existing
                // instance of it from the stack.
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        // The header fields, the VT (transport voucher) fields and the ticket fields are bound
        // here, before the request that fills them is made.
        mesAno = (TextView) findViewById(R.id.mesAno);
        nome = (TextView) findViewById(R.id.nome);
        matricula = (TextView) findViewById(R.id.matricula);

        diasUteisVT = (TextView) findViewById(R.id.diasUteisVT);
        faltasVT = (TextView) findViewById(R.id.faltasVT);
        licencasVT = (TextView) findViewById(R.id.licencasVT);
        feriasVT = (TextView) findViewById(R.id.feriasVT);
        adicionalVT = (TextView) findViewById(R.id.adicionalExtVT);
        ajustesDiasVT = ( TextView ) findViewById( R.id.ajusteDiasVT );
        adiantamentoVT = (TextView) findViewById(R.id.adiantamentoVT);
        qtdVT = (TextView) findViewById(R.id.qtdVT);
        ajustesValorVT = (TextView) findViewById(R.id.ajustesValorVT);
        valorRecebidoVT = (TextView) findViewById(R.id.valorRecebidoVT);
        valorDescontadoVT = (TextView) findViewById(R.id.valorDescontadoVT);

        tipoTkt = (TextView) findViewById(R.id.tipoTkt);
        qtdInicialTkt = (TextView) findViewById(R.id.qtdInicialTkt);
        faltasTkt = (TextView) findViewById(R.id.faltasTkt);
        ajustesDiasTkt = (TextView) findViewById( R.id.ajustesDiasTkt);
        adicionalTkt = (TextView) findViewById(R.id.adicionalTkt);
        horaCompensTkt = (TextView) findViewById(R.id.horaCompensTkt);
        qtdTkt = (TextView) findViewById(R.id.qtdTkt);
        valorUnitarioTkt = (TextView) findViewById(R.id.valorUnitarioTkt);
        ajustesValorTkt = (TextView) findViewById(R.id.ajustesValorTkt);
        valorRecebidoTkt = (TextView) findViewById(R.id.valorRecebidoTkt);
        ValorDescontadoTkt = (TextView) findViewById(R.id.valorDescontadoTkt);




        // chamada ao servico
        ServicoRestFul.recuperaValeTkt(GerenciadorSessao.getUsuario(context)
                .getMatricula(), context, onPost);

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and only a second back press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostExecute(String result) {
        // TypeToken keeps the generic element type, so Gson builds ValeTkt objects rather than
        // plain maps.
        Type type = new TypeToken<ArrayList<ValeTkt>>(){}.getType();
        // Gson returns null for a null or empty string (a failed request or an empty body), which
        // is told like an empty list.
        valeTkts= new Gson().fromJson(result, type);
        if (valeTkts == null || valeTkts.size() == 0) {
           Toast.makeText(context, "Não existem informações de vale ticket para o seu login!", Toast.LENGTH_LONG).show();
        } else {
            // Every record is written into the same views, so with several records the last one in
            // the list is the one shown.
            for (ValeTkt valeTkt: valeTkts){
                populaCampos(valeTkt);
            }
        }
    }

    public void populaCampos(ValeTkt valeTkt){

        // Joins month and year with a slash after the "Mês: " label.
        mesAno.setText("Mês: " + valeTkt.getMes() + "/" + valeTkt.getAno());
        // String.valueOf makes a null object field show as the text "null".
        nome.setText(String.valueOf(valeTkt.getStrNome()));
        matricula.setText(String.valueOf(valeTkt.getNumero()));

        diasUteisVT.setText(String.valueOf(valeTkt.getNumDiasUteisVT()));
        faltasVT.setText(String.valueOf(valeTkt.getNumFaltasVT()));
        licencasVT.setText(String.valueOf(valeTkt.getNumLicencaVT()));
        feriasVT.setText(String.valueOf(valeTkt.getNumFeriasVT()));
        adicionalVT.setText(String.valueOf(valeTkt.getNumADIExtrVT()));
        ajustesDiasVT.setText( String.valueOf( valeTkt.getNumAjusteDiasVT() ) );
        adiantamentoVT.setText(String.valueOf(valeTkt.getNumAdiantamentoVT()));
        qtdVT.setText(String.valueOf(valeTkt.getNumQtdeValesVT()));
        ajustesValorVT.setText(String.valueOf(valeTkt.getNumAjusteValorVT()));
        valorRecebidoVT.setText(String.valueOf(valeTkt.getNumValorRecebidoVT()));
        valorDescontadoVT.setText(String.valueOf(valeTkt.getNumValorDescontadoVT()));

        tipoTkt.setText(String.valueOf(valeTkt.getStrTipoTkt()));
        qtdInicialTkt.setText(String.valueOf(valeTkt.getNumQuantidadeTkt()));
        faltasTkt.setText(String.valueOf(valeTkt.getNumFalTkt()));
        ajustesDiasTkt.setText(String.valueOf(valeTkt.getNumAjusteDiasTkt()));
        adicionalTkt.setText(String.valueOf(valeTkt.getNumAdicionalTkt()));
        horaCompensTkt.setText(String.valueOf(valeTkt.getNumHoraCompensadaTkt()));
        qtdTkt.setText(String.valueOf(valeTkt.getNumQtdeTkt()));
        valorUnitarioTkt.setText(String.valueOf(valeTkt.getNumValorUnitarioTkt()));
        ajustesValorTkt.setText(String.valueOf(valeTkt.getNumAjusteValorTkt()));
        valorRecebidoTkt.setText(String.valueOf(valeTkt.getNumValorRecebidoTkt()));
        ValorDescontadoTkt.setText(String.valueOf(valeTkt.getNumValorDescontadoTkt()));

    }
}
