/*
 * Shows the logged-in user's periodic medical exams as a list of cards. onCreate builds the
 * toolbar, navigation drawer and header, logs the access, reads the user's matricula from the
 * session and passes it to ServicoRestFul.examePeriodico with this activity as the reply listener.
 * onPostExecute parses the JSON reply into ExamePeriodico objects and hands each to populaCampos,
 * which inflates a card, colours it by status and appends it to the container. listaLayout and
 * inflater are set in onCreate before the request, because the reply handling depends on both.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.ExamePeriodico;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamePeriodicoActivity extends BasicActivity implements RestClient.OnPostExecuteListener{

    private final Context context = this;
    /**
     * Same object as this, typed as the listener; it is handed to the service call so the JSON
     * reply arrives in onPostExecute below.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    /**
     * Replaced by the freshly parsed list on every reply.
     */
    private List<ExamePeriodico> examesPeriodicos;
    private String matricula;
    private LinearLayout listaLayout;
    private LayoutInflater inflater;

    /**
     * The version label is built by string concatenation, which this lint suppression allows.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exame_periodico);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle keeps the toolbar's drawer icon in step with the drawer; syncState is called
        // after it is attached so the icon matches the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        final View hView = navigationView.getHeaderView(0);
        final TextView txt_nav_versionNumber = hView.findViewById(R.id.txt_versao_header);
        final Button btSair = hView.findViewById(R.id.sair);
        txt_nav_versionNumber.setText("Versão " + Versao.getVersionName(context));

        btSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sairIntent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // With CLEAR_TOP, if AutenticacaoActivity is already in the back stack, the
                // activities above it are removed instead of a new copy being stacked on top.
                sairIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(sairIntent);
            }
        });
        RegistraAcesso registra = new RegistraAcesso();
        registra.enviaAcesso("ExamePeriodico", context);
        // Both views must exist before the request is sent, since populaCampos uses them when the
        // reply comes back.
        this.listaLayout = this.findViewById(R.id.containerPeriodico);
        this.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        ServicoRestFul.examePeriodico(matricula,this.context,onPost);
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onPostExecute(String json) {
        // Old cards are cleared so a repeated reply does not duplicate the list.
        this.listaLayout.removeAllViews();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ExamePeriodico objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<ExamePeriodico>>(){}.getType();
        this.examesPeriodicos = new Gson().fromJson(json,listType);
        // An empty JSON array such as [] yields a zero-size list and only the toast is shown.
        if(this.examesPeriodicos.size() == 0){
            Toast.makeText(context,"Nenhum exame registrado!",Toast.LENGTH_LONG).show();
        }
        else {
            for(ExamePeriodico exame : this.examesPeriodicos){
                this.populaCampos(exame);
            }
        }
    }

    /**
     * Builds one card per exam with three outcomes. A pending exam dated 01/03/2024, viewed on
     * 02/03/2024, gets a red border and "PRAZO PERDIDO". The same exam viewed on 01/03/2024 gets
     * orange and "PENDENTE". A non-pending exam gets blue and "REALIZADO". The card is inflated
     * with no parent and only attached to listaLayout at the end.
     */
    public void populaCampos(ExamePeriodico exame){
        View frame = this.inflater.inflate(R.layout.template_exame_periodico, null);
        LinearLayout template = frame.findViewById(R.id.template_periodico);
        LinearLayout frameAfastamento = frame.findViewById(R.id.frameAfastamento);
        LinearLayout frameTempPres = frame.findViewById(R.id.frameTempPres);

        TextView dt = (TextView)frame.findViewById(R.id.dt_atendimento);
        TextView pendente = frame.findViewById(R.id.pendente);
        TextView temp = (TextView)frame.findViewById(R.id.temperatura);
        TextView pressao = (TextView)frame.findViewById(R.id.pressao);
        TextView af = (TextView)frame.findViewById(R.id.afastamento);
        TextView dias = (TextView)frame.findViewById(R.id.diasAfastamento);
        TextView tipo = (TextView)frame.findViewById(R.id.tipoAfastamento);
        TextView clinica = (TextView)frame.findViewById(R.id.clinica);
        TextView endereco = (TextView)frame.findViewById(R.id.endereco);
        TextView email = (TextView)frame.findViewById(R.id.email);

        dt.setText(exame.getData());
        temp.setText(exame.getTemperatura());
        pressao.setText(exame.getPressao());
        af.setText(exame.getAfastamento());
        dias.setText(exame.getDiasAfastamento());
        tipo.setText(exame.getTipoAfastamento());
        clinica.setText(exame.getClinica());
        endereco.setText(exame.getEndereco());
        email.setText(exame.getEmail());

        // The match is exact and case-sensitive, so any value other than "SIM" hides the absence
        // details.
        if(!exame.getAfastamento().equals("SIM")){
            frameAfastamento.setVisibility(View.GONE);
        }
        else{
            frameAfastamento.setVisibility(View.VISIBLE);
        }

        if(exame.getPendente().equals("SIM")){
            pendente.setText("PENDENTE");
        }
        else{
            pendente.setText("REALIZADO");
        }

        if(exame.getPendente().equals("SIM")) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // The pattern has no time part, so the date parses to midnight at the start of
                // that day; it is compared with today's midnight, so a pending exam dated today
                // is still on time and only earlier days show "PRAZO PERDIDO".
                if(sdf.parse(exame.getData()).before(sdf.parse(sdf.format(new Date())))){
                    template.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_button_red));
                    pendente.setText("PRAZO PERDIDO");
                }
                else {
                    template.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_button_orange));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                template.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_button_blue));
            }

            // Only exams that are not pending show the temperature and pressure frame.
            frameTempPres.setVisibility(View.GONE);
        }
        else{
            template.setBackgroundDrawable(getResources().getDrawable(R.drawable.bordered_button_blue));
            frameTempPres.setVisibility(View.VISIBLE);
        }
        // Cards are appended in the order the list was parsed.
        this.listaLayout.addView(frame);
    }

}
