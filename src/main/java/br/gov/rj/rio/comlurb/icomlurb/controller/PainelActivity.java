/*
 * Fetches five control-panel lists one after another and shows them as tabs chosen by the user's
 * profile. Every request reports back to the single onPostExecute listener, and the flag field
 * tells it which response has arrived. Each branch parses the JSON into its list, moves the flag
 * to the next step and fires the next request. After the fifth response, the lists are turned back
 * into JSON strings, passed to their fragments as arguments, and the tabs are attached to the
 * pager.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.TabsPainelAdapter;
import br.gov.rj.rio.comlurb.icomlurb.extras.SlidingTabLayout;
import br.gov.rj.rio.comlurb.icomlurb.fragments.FragmentPainelContracheque13;
import br.gov.rj.rio.comlurb.icomlurb.fragments.FragmentPainelContrachequeFerias;
import br.gov.rj.rio.comlurb.icomlurb.fragments.FragmentPainelContrachequeNormal;
import br.gov.rj.rio.comlurb.icomlurb.fragments.FragmentPainelContrachequeSuplementar;
import br.gov.rj.rio.comlurb.icomlurb.fragments.FragmentVtTicket;
import br.gov.rj.rio.comlurb.icomlurb.model.PainelDeControle;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PainelActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    /**
     * Names the response onPostExecute is waiting for. Each step must set it before firing its
     * request, because the callback has nothing else to tell the five responses apart.
     */
    private String flag = "";
    private final Context context = this;
    /**
     * One listener serves every request in the chain, so all five responses land in onPostExecute.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    private TabsPainelAdapter mSectionsPagerAdapter;

    /**
     * Each list starts empty and is replaced by the parsed result of its own step in
     * onPostExecute.
     */
    private ArrayList<PainelDeControle> listaPainelContracheque = new ArrayList<>();
    private ArrayList<PainelDeControle> listaPainelContrachequeFerias = new ArrayList<>();
    private ArrayList<PainelDeControle> listaPainelContracheque13 = new ArrayList<>();
    private ArrayList<PainelDeControle> listaPainelContrachequeSuplementar = new ArrayList<>();
    private ArrayList<PainelDeControle> listaPainelValetkt = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_painel);

        flag = "recupera_contracheque";
        // Starts the chain. The codes sent are "1", "2", "13" and "4" in that order, followed by
        // the vale/ticket request that takes no code.
        ServicoRestFul.recuperaPainelContracheques("1", onPost);

    }

    @Override
    public void onPostExecute(String result) {
        Log.e("result", result);
        // The order is contracheque, férias, 13, suplementar, then vltkt, and each branch stores
        // its list before advancing. A flag that matches no branch does nothing, so the tabs are
        // built only when the fifth response arrives.
        if("recupera_contracheque".equals(flag)) {
            // The TypeToken keeps the generic element type, so Gson can build an ArrayList of
            // PainelDeControle rather than of raw maps.
            Type tipoListaPainel = new TypeToken<ArrayList<PainelDeControle>>() {}.getType();
            listaPainelContracheque = new Gson().fromJson(result, tipoListaPainel);

            flag = "recupera_ferias";
            ServicoRestFul.recuperaPainelContracheques("2", onPost);
        }else if("recupera_ferias".equals(flag)){
            Type tipoListaPainel = new TypeToken<ArrayList<PainelDeControle>>() {}.getType();
            listaPainelContrachequeFerias = new Gson().fromJson(result, tipoListaPainel);

            flag = "recupera_13";
            ServicoRestFul.recuperaPainelContracheques("13", onPost);

        }else if("recupera_13".equals(flag)) {
            Type tipoListaPainel = new TypeToken<ArrayList<PainelDeControle>>() {}.getType();
            listaPainelContracheque13 = new Gson().fromJson(result, tipoListaPainel);

            flag = "recupera_suplementar";
            ServicoRestFul.recuperaPainelContracheques("4", onPost);

        }else if("recupera_suplementar".equals(flag)) {
            Type tipoListaPainel = new TypeToken<ArrayList<PainelDeControle>>() {}.getType();
            listaPainelContrachequeSuplementar = new Gson().fromJson(result, tipoListaPainel);

            flag = "recupera_vltkt";
            ServicoRestFul.recuperaPainelValetkt(onPost);

        }else if("recupera_vltkt".equals(flag)) {
            Type tipoListaPainel = new TypeToken<ArrayList<PainelDeControle>>() {}.getType();
            listaPainelValetkt = new Gson().fromJson(result, tipoListaPainel);

            // Runs only after all five lists are set, because setupViewPager serializes every one
            // of them.
            initViewPager();
        }
    }

    private void initViewPager() {

        ViewPager viewPager = findViewById(R.id.viewpager);
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        // This runs after setupViewPager has given the pager its adapter, so the tab strip is
        // bound to the pager in its final state.
        SlidingTabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setSelectedIndicatorColors(Color.WHITE);
        tabLayout.setTextColorResId(R.color.white);
        tabLayout.setViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {

        // Each fragment gets its list as a JSON string under its own key and must read that same
        // key to rebuild the list.
        Bundle argumentsContracheque = new Bundle();
        Bundle argumentsFerias = new Bundle();
        Bundle arguments13 = new Bundle();
        Bundle argumentsSuplementar = new Bundle();
        Bundle argumentsValetkt = new Bundle();

        argumentsContracheque.putString("painel_contracheque", new Gson().toJson(listaPainelContracheque));
        argumentsFerias.putString("painel_contracheque_ferias", new Gson().toJson(listaPainelContrachequeFerias));
        arguments13.putString("painel_contracheque_13", new Gson().toJson(listaPainelContracheque13));
        argumentsSuplementar.putString("painel_contracheque_suplementar", new Gson().toJson(listaPainelContrachequeSuplementar));
        argumentsValetkt.putString("painel_vltkt", new Gson().toJson(listaPainelValetkt));

        TabsPainelAdapter tabsPainelAdapter = new TabsPainelAdapter(getSupportFragmentManager());
        // The profile decides which tabs exist. ADMINISTRADOR gets all five: the four payslip
        // tabs, then VT / Ticket. ADM_Contracheque gets only the four payslip tabs, and
        // ADM_Valetkt gets only VT / Ticket. A null or any other profile leaves the adapter with
        // no tabs.
        String perfil = GerenciadorSessao.getUsuario(context).getPerfil();

        if(perfil != null) {
            if(perfil.equals("ADM_Contracheque")  || perfil.equals("ADMINISTRADOR")) {
                FragmentPainelContrachequeNormal fragmentPainelNormal = new FragmentPainelContrachequeNormal();
                fragmentPainelNormal.setArguments(argumentsContracheque);
                tabsPainelAdapter.addFragment(fragmentPainelNormal, "CONTRACHEQUE");

                FragmentPainelContrachequeFerias fragmentPainelFerias = new FragmentPainelContrachequeFerias();
                fragmentPainelFerias.setArguments(argumentsFerias);
                tabsPainelAdapter.addFragment(fragmentPainelFerias, "FÉRIAS");

                FragmentPainelContracheque13 fragmentPainel13 = new FragmentPainelContracheque13();
                fragmentPainel13.setArguments(arguments13);
                tabsPainelAdapter.addFragment(fragmentPainel13, "13º SALÁRIO");

                FragmentPainelContrachequeSuplementar fragmentPainelSuplementar = new FragmentPainelContrachequeSuplementar();
                fragmentPainelSuplementar.setArguments(argumentsSuplementar);
                tabsPainelAdapter.addFragment(fragmentPainelSuplementar, "SUPLEMENTAR");

            }
            // This is a separate if, not an else, so ADMINISTRADOR passes both checks and VT /
            // Ticket is appended after the payslip tabs.
            if(perfil.equals("ADM_Valetkt") || perfil.equals("ADMINISTRADOR")) {
                FragmentVtTicket fragmentPainelVltkt = new FragmentVtTicket();
                fragmentPainelVltkt.setArguments(argumentsValetkt);
                tabsPainelAdapter.addFragment(fragmentPainelVltkt, "VT / Ticket");
            }
        }

        // The adapter is set even when no fragment was added, which gives an empty pager.
        viewPager.setAdapter(tabsPainelAdapter);
    }
}
