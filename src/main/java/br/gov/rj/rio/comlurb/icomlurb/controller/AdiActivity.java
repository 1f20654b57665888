/*
 * Shows the logged-in employee's evaluation for a chosen cycle. On creation it sets up the
 * toolbar, drawer and header, then asks RequisicoesRetrofit for the evaluations. An empty answer
 * or an error hides the card and shows the no-result panel. Otherwise the evaluations with a cycle
 * fill a spinner, and each selection fills the card with the evaluated name, the session user's
 * registration number, five factor scores placed by their order, the final concept with a matching
 * card colour, and a photo loaded through Glide.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Adi;
import br.gov.rj.rio.comlurb.icomlurb.model.AdiConceito;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

public class AdiActivity extends BasicActivity {

    /**
     * Kept as a field so the anonymous callbacks and listeners can reach the activity as a
     * Context.
     */
    private final Context context = this;
    private CardView cardvwAdi;
    private LinearLayout llNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        TextView txtVersao = headerView.findViewById(R.id.txt_versao_header);
        txtVersao.setText("Versão " + Versao.getVersionName(context));

        Button sair = headerView.findViewById(R.id.sair);
        // The exit button opens the login screen with CLEAR_TOP, so if that screen is already in
        // the task, the activities above it are closed rather than stacking a new copy on top.
        sair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The views must be looked up before the request is made, because both callbacks hide and
        // show them.
        inicializaComponentes();
        recuperaAdi();
    }

    private void inicializaComponentes() {

        cardvwAdi = findViewById(R.id.cardvw_adi);
        llNoResult = findViewById(R.id.ll_no_result);
    }

    private void recuperaAdi() {

        RequisicoesRetrofit.recuperaAdi(context, new RequisicoesRetrofit.CallbackAdi() {

            @Override
            public void onSuccess(List<Adi> listaADIs) {

                // A null or empty answer is handled like a failed request: the card is hidden and
                // the no-result panel shown.
                if (listaADIs == null || listaADIs.isEmpty()) {
                    cardvwAdi.setVisibility(View.GONE);
                    llNoResult.setVisibility(View.VISIBLE);
                } else {
                    carregaCombo(listaADIs);
                }
            }

            @Override
            public void onError(Throwable t) {
                cardvwAdi.setVisibility(View.GONE);
                llNoResult.setVisibility(View.VISIBLE);
            }
        });
    }

    private void carregaCombo(final List<Adi> listaADIs) {

        List<String> listCiclos = new ArrayList<>();
        final List<Adi> listaComCiclo = new ArrayList<>();
        // The two lists grow together, so a spinner position is also an index into listaComCiclo,
        // and evaluations without a cycle are dropped from both. With three evaluations where only
        // the second has no cycle, the spinner shows two entries and position 1 selects the third
        // evaluation.
        for (Adi adi: listaADIs) {

            if (adi.getCiclo() == null) continue;

            listCiclos.add(adi.getCiclo());
            listaComCiclo.add(adi);
        }

        ArrayAdapter<String> comboAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listCiclos);
        comboAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinnerCiclo = findViewById(R.id.spinner_ciclo);
        spinnerCiclo.setPrompt("Selecione ");
        // If no evaluation has a cycle, the spinner is empty and carregaCard is never called. Once
        // laid out with items, the spinner reports its first item as selected, so the first cycle
        // fills the card without any user action.
        spinnerCiclo.setAdapter(comboAdapter);
        spinnerCiclo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The spinner position indexes the evaluations that have a cycle, as listed.
                carregaCard(listaComCiclo.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fills the evaluation card for one cycle; each spinner selection calls it again, and it
     * overwrites the same views.
     */
    private void carregaCard(final Adi adi) {

        TextView textCiclo = findViewById(R.id.ciclo);
        final ImageView imgFotoAdi = findViewById(R.id.imgvw_foto_adi);
        TextView txtNomeAdi = findViewById(R.id.txtvw_nome_adi);
        TextView txtMatriculaAdi = findViewById(R.id.txtvw_matricula_adi);
        final TextView labelAssiduidade = findViewById(R.id.txtvw_label_assiduidade);
        final TextView txtAssiduidade = findViewById(R.id.txtvw_assiduidade);
        final TextView labelComportamento = findViewById(R.id.txtvw_label_comportamento);
        final TextView txtComportamento = findViewById(R.id.txtvw_comportamento);
        final TextView labelConhecimento = findViewById(R.id.txtvw_label_conhecimento);
        final TextView txtConhecimento = findViewById(R.id.txtvw_conhecimento);
        final TextView labelProducao = findViewById(R.id.txtvw_label_producao);
        final TextView txtProducao = findViewById(R.id.txtvw_producao);
        final TextView labelQualidade = findViewById(R.id.txtvw_label_qualidade);
        final TextView txtQualidade = findViewById(R.id.txtvw_qualidade);

        textCiclo.setText(adi.getCiclo());
        txtNomeAdi.setText(adi.getNomeAvaliado());
        // The registration number comes from the session user, not from the evaluation being
        // shown.
        txtMatriculaAdi.setText(GerenciadorSessao.getUsuario(context).getMatricula());

        // Each concept goes by its order, 1 to 5, into a fixed label and score pair. Orders
        // outside that range are ignored, and a repeated order overwrites the earlier text. Pairs
        // with no matching concept keep the text they already had.
        for (AdiConceito conceito: adi.getListConceitos()) {

            switch (conceito.getOrdem()) {
                case 1:
                    labelAssiduidade.setText(conceito.getNomeFator());
                    txtAssiduidade.setText(conceito.getNotaConceito());
                    break;
                case 2:
                    labelComportamento.setText(conceito.getNomeFator());
                    txtComportamento.setText(conceito.getNotaConceito());
                    break;
                case 3:
                    labelConhecimento.setText(conceito.getNomeFator());
                    txtConhecimento.setText(conceito.getNotaConceito());
                    break;
                case 4:
                    labelProducao.setText(conceito.getNomeFator());
                    txtProducao.setText(conceito.getNotaConceito());
                    break;
                case 5:
                    labelQualidade.setText(conceito.getNomeFator());
                    txtQualidade.setText(conceito.getNotaConceito());
                    break;
            }
        }

        CardView cardExpect = findViewById(R.id.card_expect);

        TextView txtConceito = findViewById(R.id.textvw_conceito);
        txtConceito.setText(adi.getStrConceitoFinal());
        // Any text other than these four, or none, leaves the card colour unchanged.
        try {
            // A null final concept is mapped to an empty string, because switching on a null
            // String throws a NullPointerException.
            switch (adi.getStrConceitoFinal() == null ? "" : adi.getStrConceitoFinal()) {
                case "Atende as expectativas":
                    cardExpect.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bootstrap_info));
                    break;
                case "Supera as expectativas":
                    cardExpect.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bootstrap_success));
                    break;
                case "Atende parcialmente":
                    cardExpect.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bootstrap_warning));
                    break;
                case "Não atende as expectativas":
                    cardExpect.setCardBackgroundColor(ContextCompat.getColor(context, R.color.bootstrap_danger));
                    break;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        /*Carrega foto do ADI*/
        String enderecoWS = Versao.getEnderecoFoto(context);

        // Glide ties the request to the image view; the user drawable shows while the photo loads,
        // when the load fails, and when the address is null.
        Glide.with(imgFotoAdi)
                .load(enderecoWS)
                .centerCrop()
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .fallback(R.drawable.user)
                .into(imgFotoAdi);
    }
}
