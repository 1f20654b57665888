/*
 * Lets the signed-in user find discount offers, narrowed step by step by specialty, municipality
 * and neighbourhood. On creation it asks ServicoRestFul for the specialty list, keyed by the
 * user's matricula. Choosing a specialty fetches municipalities with their neighbourhoods through
 * Retrofit, and choosing a municipality fills the neighbourhood spinner. The search button then
 * asks ServicoRestFul for matching offers, which are inflated as cards into a vertical container.
 * Both ServicoRestFul replies come back through onPostExecute, so the flag field must name the
 * pending request before its reply is handled.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.ComDesconto;
import br.gov.rj.rio.comlurb.icomlurb.model.ComDescontoBairro;
import br.gov.rj.rio.comlurb.icomlurb.model.ComDescontoMunicipio;
import br.gov.rj.rio.comlurb.icomlurb.model.EspecialidadeComDesconto;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ComDescontoActivity extends BasicActivity implements RestClient.OnPostExecuteListener{

    /**
     * The activity itself is the listener; this alias and the context alias below let the
     * anonymous listeners pass it without writing ComDescontoActivity.this.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    private final Context context = this;

    private Spinner spinnerEspecialidade;
    private Spinner spinnerMunicipio;
    private Spinner spinnerBairro;
    private Button btnBusca;
    private LinearLayout listaLayout;
    /**
     * Holds "especialidades" or "comDesconto" and decides how onPostExecute parses the next reply;
     * it is written right after each request is started.
     */
    private String flag;
    private LayoutInflater inflater;

    private String spinnerEspecialidadeDesc;
    private int spinnerEspecialidadeId;

    private String spinnerBairroDesc;
    private int spinnerBairroId;

    /**
     * Each list keeps the same order as its spinner's entries, because the adapters are built from
     * these lists in order, so a spinner position indexes straight into the matching list.
     */
    private List<EspecialidadeComDesconto> especialidades;
    private List<ComDesconto> comDescontoList;
    private List<ComDescontoMunicipio> municipios;
    private List<ComDescontoBairro> bairros;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_desconto);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spinnerEspecialidade = findViewById(R.id.spinnerEspecialidade);
        spinnerMunicipio     = findViewById(R.id.spinner_municipio);
        spinnerBairro        = findViewById(R.id.spinnerBairro);
        btnBusca             = findViewById(R.id.btnBusca);
        listaLayout          = findViewById(R.id.containerComDesconto);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Picking a specialty clears old result cards and reloads the locations for it; if
        // especialidades is not loaded yet the lookup throws and the catch only prints the stack
        // trace.
        spinnerEspecialidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try{
                    listaLayout.removeAllViews();
                    spinnerEspecialidadeDesc = especialidades.get(position).getDescricao();
                    spinnerEspecialidadeId = especialidades.get(position).getId();
                    // The selected id is kept in a field because the search button reads it later.
                    retornaLocais(context, spinnerEspecialidadeId);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerMunicipio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try{

                    // Position i first picks the municipality, then i is reset and reused as the
                    // write index for the names; a municipality with neighbourhoods A and B gives
                    // the array {A, B}, shown in that order.
                    bairros = municipios.get(i).getBairros();
                    String[] strings = new String[bairros.size()];
                    i = 0;
                    for(ComDescontoBairro dt : bairros){
                        strings[i] = dt.getStrBairro();
                        i++;
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, strings);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // bairros and this adapter are replaced together, which keeps neighbourhood
                    // spinner positions matching the current list.
                    spinnerBairro.setAdapter(adapter);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Searches with the stored specialty id and the neighbourhood chosen now; with no
        // neighbourhoods loaded the click does nothing.
        btnBusca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    if(bairros != null && bairros.size() > 0){
                        // The spinner position indexes bairros directly because the neighbourhood
                        // adapter was built from this list in order.
                        spinnerBairroDesc = bairros.get(spinnerBairro.getSelectedItemPosition()).getStrBairro();
                        spinnerBairroId = bairros.get(spinnerBairro.getSelectedItemPosition()).getIdBairro();
                        ServicoRestFul.recuperaComDescontoNovo(spinnerEspecialidadeId, spinnerBairroId,"", context, onPost);
                        // Set after the call so onPostExecute reads the reply as a list of offers.
                        flag = "comDesconto";
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


        // First request of the screen; its reply fills the specialty spinner, which in turn starts
        // the location load.
        ServicoRestFul.recuperaEspecialidadesComDesconto(GerenciadorSessao.getUsuario(context).getMatricula(), context, onPost);
        flag = "especialidades";

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View navView = navigationView.getHeaderView(0);
        Button btnSair = navView.findViewById(R.id.sair);

        // Starting the login screen with FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
        // existing instance of it in the task.
        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Back closes the navigation drawer first when it is open, and only otherwise leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on flag: the specialty reply becomes spinner text, and any other reply is read as
     * offers and drawn as cards.
     */
    @Override
    public void onPostExecute(String result) {
        if(flag.equals("especialidades")){
            Type type = new TypeToken<ArrayList<EspecialidadeComDesconto>>() {
            }.getType();
            // The TypeToken keeps the generic element type so Gson builds EspecialidadeComDesconto
            // objects; the name array is then filled in list order.
            especialidades = new Gson().fromJson(result, type);
            String[] strings = new String[especialidades.size()];
            int i = 0;
            for(EspecialidadeComDesconto dt : especialidades){
                strings[i] = dt.getDescricao();
                i++;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, strings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Setting the adapter makes the spinner report its first item as selected, which runs
            // the specialty listener and loads locations without user action.
            spinnerEspecialidade.setAdapter(adapter);

        }else{
            // Old cards are removed first so a repeated search replaces rather than appends
            // results; offers appear in the order the server sent them.
            listaLayout.removeAllViews();
            Type type = new TypeToken<ArrayList<ComDesconto>>() {
            }.getType();
            comDescontoList = new Gson().fromJson(result, type);

            for(ComDesconto cd : comDescontoList){
                populaCampos(cd);
            }
        }
    }

    /**
     * Inflates one card from the template, copies the offer's title, address, phone, e-mail, site
     * and discount text into it, and appends it to the container.
     */
    public void populaCampos(ComDesconto cd){

        // With a null parent the template root's layout attributes are not applied; addView gives
        // the card the container's default layout params.
        View inflated_layout = inflater.inflate(R.layout.template_com_desconto, null);

        TextView txt_titulo             = (TextView) inflated_layout.findViewById(R.id.txt_titulo);
        TextView txt_ComDesconto_endereco = (TextView) inflated_layout.findViewById(R.id.txt_ComDesconto_endereco);
        TextView txt_ComDesconto_telefone = (TextView) inflated_layout.findViewById(R.id.txt_ComDesconto_telefone);
        TextView txt_ComDesconto_email    = (TextView) inflated_layout.findViewById(R.id.txt_ComDesconto_email);
        TextView txt_ComDesconto_site     = (TextView) inflated_layout.findViewById(R.id.txt_ComDesconto_site);
        TextView txt_ComDesconto_desconto = (TextView) inflated_layout.findViewById(R.id.txt_ComDesconto_desconto);

        txt_titulo.setText(cd.getTitulo());
        txt_ComDesconto_endereco.setText(cd.getEndereco());
        txt_ComDesconto_telefone.setText(cd.getTelefone());
        txt_ComDesconto_email.setText(cd.getEmail());
        txt_ComDesconto_site.setText(cd.getSite());

        txt_ComDesconto_desconto.setText(cd.getDescricaoDesconto());

        listaLayout.addView(inflated_layout);

    }

    /**
     * Loads municipalities, each carrying its neighbourhoods, for a specialty id through Retrofit
     * rather than ServicoRestFul, so the reply goes to its own callback and never touches flag. A
     * progress dialog stays up until one of the callback paths closes it.
     */
    private void retornaLocais (Context context, int id) {

        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        final DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);
        Call<List<ComDescontoMunicipio>> call = service.retornaLocaisComDesconto("recuperaLocaisComDesconto", id);

        // Every branch below closes the dialog: success, an exception while filling spinners, a
        // non-success HTTP status, and a transport failure.
        call.enqueue(new Callback<List<ComDescontoMunicipio>>() {
            @Override
            public void onResponse(Call<List<ComDescontoMunicipio>> call, Response<List<ComDescontoMunicipio>> response) {
                Log.e("URL", response.raw().request().url().toString());
                if(response.isSuccessful()){
                    try {
                        municipios = response.body();
                        // With results, only the municipality spinner is filled here; its
                        // selection listener then fills the neighbourhoods.
                        if (municipios.size() > 0) {
                            cerregaSpinnerLocais(municipios);
                        } else {
                            // An empty result gives both spinners one shared empty adapter, so no
                            // names from an earlier specialty stay visible.
                            String[] strings = new String[]{};
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, strings);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerBairro.setAdapter(adapter);
                            spinnerMunicipio.setAdapter(adapter);

                        }
                        dialogProgresso.fecharDialog();

                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProgresso.fecharDialog();
                        Utils.erroNaRequisicao(context);
                    }
                } else {
                    // A non-success status is handled like an exception: the dialog closes and
                    // Utils.erroNaRequisicao is called.
                    dialogProgresso.fecharDialog();
                    Utils.erroNaRequisicao(context);
                }

            }

            @Override
            public void onFailure(Call<List<ComDescontoMunicipio>> call, Throwable t) {
                Log.e("result","ERRO NA REQUISIÇÃO - recuperaLocaisComDesconto");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                Utils.erroNaRequisicao(context);
            }
        });
    }

    /**
     * Copies municipality names into an array in list order, so spinner positions match indexes of
     * municipios for the selection listener.
     */
    private void cerregaSpinnerLocais (List<ComDescontoMunicipio> data) {
        String[] strings = new String[data.size()];
        int i = 0;
        for(ComDescontoMunicipio cdm : data){
            strings[i] = cdm.getStrMunicipio();
            i++;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, strings);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMunicipio.setAdapter(adapter);
    }

}
