/*
 * Shows the signed-in employee's pay slips as one swipeable tab per slip, titled by its month.
 * onCreate sets up the toolbar, navigation drawer and logout button. It then asks ServicoRestFul
 * for the slip list, sending the session's matricula, the number 5 and the tipo extra. The JSON
 * answer comes back through onPostExecute, which parses it into contracheques and builds a
 * SectionsPagerAdapter of ViewPagerContrachequeFragment pages. A separate Retrofit path fetches a
 * server message, shows it in a non-cancelable dialog, and reports the viewing when the user
 * dismisses it. Back always leads to MainActivity.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.fragments.ViewPagerContrachequeFragment;
import br.gov.rj.rio.comlurb.icomlurb.model.Contracheque;
import br.gov.rj.rio.comlurb.icomlurb.model.MensagemServidor;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ContrachequeMesesActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    /**
     * Built again in setupViewPager each time a list is parsed, with one page per Contracheque.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private Context context = this;
    /**
     * The activity itself, handed to ServicoRestFul so that the slip-list response reaches
     * onPostExecute.
     */
    private RestClient.OnPostExecuteListener onPost = this;
    private DialogProgresso dialogProgresso;
    private Intent intent;
    /**
     * Filled by onPostExecute from the JSON response and read by setupViewPager, so it stays null
     * until the first response is parsed.
     */
    private List<Contracheque> contracheques;
    /**
     * Taken from the Intent's "tipo" extra, or 0 when that extra is absent. It is sent with the
     * list request and passed to every page fragment.
     */
    private int tipo;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contracheque_meses);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        intent = getIntent();

        tipo = intent.getIntExtra("tipo", 0);



        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list makes the menu icons keep their own colours instead of a uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        TextView txtversao = (TextView) headerView.findViewById(R.id.txt_versao_header);
        txtversao.setText("Versão " + Versao.getVersionName(context));

        Button btnSair = (Button) headerView.findViewById(R.id.sair);
        btnSair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // CLEAR_TOP closes any activities above an existing AutenticacaoActivity in the
                // task, so logging out does not leave screens to go back to.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


        // The request is asynchronous, so the pager stays empty until onPostExecute runs with the
        // result.
        ServicoRestFul.recuperaContrachequeList(GerenciadorSessao.getUsuario(context).getMatricula(), 5, tipo, context, onPost);

    }

    /**
     * Shows a progress dialog, then asynchronously asks the server for the pay-slip message for
     * the current matricula. A non-null body opens showDialogMsgContracheque with its title, text
     * and button label.
     */
    private void carregaMsgContracheque() {
        dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        Call<MensagemServidor> callRetrofit = service.retornaMensagemContracheque("retornaMensagemContracheque",
                matricula);

        callRetrofit.enqueue(new Callback<MensagemServidor>() {
            @Override
            public void onResponse(Call<MensagemServidor> call, Response<MensagemServidor> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    try {
                        MensagemServidor mensagemServidor = response.body();

                        dialogProgresso.fecharDialog();

                        if (mensagemServidor != null) {
                            showDialogMsgContracheque(mensagemServidor.getTitulo(), mensagemServidor.getMensagem(),
                                    mensagemServidor.getTextoBotao());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Closes the progress dialog a second time, outside the try, so it is also
                    // hidden when reading the body threw.
                    dialogProgresso.fecharDialog();
                }
            }

            @Override
            public void onFailure(Call<MensagemServidor> call, Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO: retornaMensagemContracheque");
                Log.e("URL", String.valueOf(call.request().url()));
                t.printStackTrace();
            }
        });

    }

    /**
     * Builds a custom dialog that can be left only through its button, labelled with botao. The
     * title view is hidden when titulo is null or empty. Pressing the button dismisses the dialog
     * and then calls sincronizaVisualizacao.
     */
    public void showDialogMsgContracheque(String titulo, String mensagem, String botao) {

        // custom dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.template_dialog_mensagem_contracheque, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show without the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so back presses and outside taps do not close it and every dismissal
        // goes through the button's report call.
        alertDialog.setCancelable(false);

        Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
        TextView txtVwTitulo = (TextView) dialogView.findViewById(R.id.txtvw_titulo_msg_contracheque);
        TextView txtVwMsg = (TextView) dialogView.findViewById(R.id.txtvw_msg_contracheque);

        txtVwTitulo.setVisibility(View.GONE);
        if (titulo != null && !"".equals(titulo)) {
            txtVwTitulo.setVisibility(View.VISIBLE);
            txtVwTitulo.setText(titulo);
        }

        txtVwMsg.setText(mensagem);
        btnDismiss.setText(botao);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                sincronizaVisualizacao();
            }
        });

        alertDialog.show();
    }

    /**
     * Tells the server that this matricula saw the message. The result is only logged, and nothing
     * on screen depends on it.
     */
    private void sincronizaVisualizacao() {
        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        Call<Void> callRetrofitVoid = service.logMsgContracheque("logMsgContracheque", matricula);

        callRetrofitVoid.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    Log.e("sincronizaVisualizacao", "SUCESSO");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO: sincronizaVisualizacao");
                Log.e("URL", String.valueOf(call.request().url()));
                t.printStackTrace();
            }
        });
    }

    /**
     * Starts MainActivity and finishes this screen instead of doing the default back navigation,
     * so this screen does not stay in the stack.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Reads contracheques, so it must run after onPostExecute has parsed them. Pages keep list
     * order: three slips give three tabs, each titled by its getMesAno, in that order.
     */
    private void setupViewPager(ViewPager viewPager) {

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        for (Contracheque contracheque : contracheques) {
            ViewPagerContrachequeFragment fragmentContracheque = ViewPagerContrachequeFragment.newInstance(contracheque, tipo);

            mSectionsPagerAdapter.addFragment(fragmentContracheque, contracheque.getMesAno());
        }

        viewPager.setAdapter(mSectionsPagerAdapter);
    }

    /**
     * Parses resultado as a JSON array of Contracheque. A non-empty list shows the pager and tabs,
     * and an empty list shows the naoDisponivel text. Malformed JSON, or a null list from Gson
     * when the input is empty, raises an exception that lands in the catch, which shows the same
     * not-available text.
     */
    @Override
    public void onPostExecute(String resultado) {

        try {

            TextView naoDisponivel = (TextView) findViewById(R.id.naoDisponivel);
            mViewPager = findViewById(R.id.container);

            Type type = new TypeToken<ArrayList<Contracheque>>() {
            }.getType();
            Gson gson = new Gson();

            contracheques = gson.fromJson(resultado, type);

            if (contracheques.size() > 0) {
                mSectionsPagerAdapter = new ContrachequeMesesActivity.SectionsPagerAdapter(getSupportFragmentManager());
                mViewPager.setVisibility(View.VISIBLE);
                naoDisponivel.setVisibility(View.GONE);

                tabLayout = (TabLayout) findViewById(R.id.tabs);
                setupViewPager(mViewPager);
                // Runs after setupViewPager has set the adapter, so the tabs take their labels
                // from getPageTitle.
                tabLayout.setupWithViewPager(mViewPager);

            } else {
                mViewPager.setVisibility(View.GONE);
                naoDisponivel.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();


            TextView naoDisponivel = (TextView) findViewById(R.id.naoDisponivel);
            // mViewPager is found at the top of the try, before parsing, so it is already set when
            // parsing is what failed.
            mViewPager.setVisibility(View.GONE);
            naoDisponivel.setVisibility(View.VISIBLE);


        }
    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i of
     * each list refers to the same page and getPageTitle(i) matches getItem(i).
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {

            return mFragmentList.size();

        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);

            mFragmentTitleList.add(title);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
