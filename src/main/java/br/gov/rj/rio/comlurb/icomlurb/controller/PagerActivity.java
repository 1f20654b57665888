/*
 * Shows the items of one category as a slideshow in a ViewPager that advances by itself, loading
 * them from a REST service one page at a time. onCreate reads the category and type from the
 * intent, loads the titles used for search suggestions and requests page 1. onPostExecute parses
 * each JSON reply, rebuilds the pager items and the dot indicator, and restarts a 10-second
 * CountDownTimer. The timer, the arrow buttons and page swipes all share pagerCount and pagina,
 * and moving past either end of the loaded items changes pagina and requests another page, whose
 * reply comes back through onPostExecute. A menu action pauses or resumes the timer, and a search
 * dialog reloads from page 1 with a query.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.CustomPagerAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;
import br.gov.rj.rio.comlurb.icomlurb.model.ViewerObject;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class PagerActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    /**
     * Fires every 10 seconds with 1-second ticks to move to the next item. It is cancelled
     * whenever the position changes by hand or a page is requested, and restarted once items are
     * shown.
     */
    private CountDownTimer countDownTimer;
    private ProgressBar progressBar;
    /**
     * pagerCount is the index of the current item within the loaded page, pagina is the 1-based
     * page number sent to the service, and total is the number of items on the current page, used
     * for the "x de y" label.
     */
    private int pagerCount, tipo, categoria, pagina, total, tipoConexao;
    private List<String> titulos;
    private String busca;
    private ImageView leftArrow;
    private TextView paginaTextView;
    private final Context context = this;
    private FloatingActionButton fab;
    private ImageView rightArrow;
    private DialogProgresso dialogProgresso;
    private Menu mOptionsMenu;
    private LinearLayout linearLayout, llTitle;
    private final RestClient.OnPostExecuteListener onPost = this;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    /**
     * direita records whether the last move went forward, so an empty reply knows which end to
     * stay on. blockClick is set while a next-page request started by the right arrow is pending,
     * so the timer does not request the same page again.
     */
    private boolean direita, blockClick;
    private List<Informativo> informativos;
    private List<ViewerObject> viewerObjects;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        total = 0;
        busca = "";
        pagina = 1;
        direita = true;
        blockClick = false;

        viewerObjects = new ArrayList<>();
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        inflater = LayoutInflater.from(context);
        linearLayout = (LinearLayout) findViewById(R.id.circles);
        paginaTextView = (TextView) findViewById(R.id.txt_pagina);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);

        Intent intent = getIntent();
        categoria = intent.getIntExtra("categoria", 0);
        tipo = intent.getIntExtra("tipo", 0);

        // Category 5 fetches its titles from the server. Every other category receives them as a
        // JSON string array in the "titulosJson" extra.
        if (categoria == 5) {

            titulos = recuperaTitulos();

        } else {

            String jsonTitulos = intent.getStringExtra("titulosJson");
            Gson gson;
            titulos = new ArrayList<>();
            Type type;
            gson = new Gson();
            type = new TypeToken<ArrayList<String>>() {
            }.getType();
            titulos = gson.fromJson(jsonTitulos, type);

        }

        // Categories without a case here, such as 3, keep the activity's default title.
        switch (categoria) {
            case 1:
                setTitle("Fala Presidente");
                break;
            case 2:
                setTitle("Imagens Enviadas");
                break;
            case 4:
                setTitle("Conexão Comlurb");
                break;
            case 5:
                setTitle("Clipping");
                break;
            case 6:
                setTitle("Ordem de Serviço");
                break;
        }

        progressBar = (ProgressBar) findViewById(R.id.pbPager);

        pagerCount = 0;

        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        tipoConexao = 3;
        // The first request starts at page 1 with an empty search. The reply arrives in
        // onPostExecute, where the pager is filled.
        ServicoRestFul.recuperaInformativosBusca(matricula, categoria, tipo, tipoConexao, pagina, busca, context, onPost);

        NavigationView navigationView;
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View hView = navigationView.getHeaderView(0);

        Button sair = (Button) hView.findViewById(R.id.sair);
        sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // CLEAR_TOP removes the activities above an existing authentication screen, so
                // going back after leaving does not return here.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        countDownTimer = new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts elapsed whole seconds. For example, 7000 ms remaining gives
                // (10000 - 7000) / 1000 = 3.
                int progress = (int) (10 * 1000 - millisUntilFinished) / 1000;
                progressBar.setProgress(progress);
                Log.i("PROGRESSSSSS", String.valueOf(progress));
            }

            @Override
            public void onFinish() {
                try {
                    direita = true;
                    pagerCount++;
                    // Moving past the last item means the page is used up, so the next page is
                    // requested unless the right arrow already requested it. When nothing has
                    // loaded yet, size - 1 is -1, so this branch is also taken.
                    if (pagerCount > viewerObjects.size() - 1) {

                        if (!blockClick) {
                            pagerCount = 0;
                            pagina++;
                            recuperaInformativos();

                        }

                    } else {

                        // Changing the item fires onPageSelected, which restarts the timer for the
                        // new item.
                        viewPager.setCurrentItem(pagerCount);
                        progressBar.setProgress(0);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                direita = true;

                pagerCount++;

                // Past the last item, the next page is requested and blockClick is set until
                // onPostExecute clears it, so the timer's onFinish cannot also advance pagina.
                if (pagerCount > viewerObjects.size() - 1) {

                    pagerCount = 0;
                    pagina++;
                    recuperaInformativos();
                    blockClick = true;

                } else {

                    countDownTimer.cancel();
                    viewPager.setCurrentItem(pagerCount);
                    progressBar.setProgress(0);

                }

            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                direita = false;

                // On the first item of page 1 there is nothing earlier, so pagerCount stays at 0
                // and the else branch simply shows item 0 again.
                if (pagina > 1 || pagerCount > 0) {
                    pagerCount--;
                }

                // Moving before the first item of a later page loads the previous page and aims at
                // its last item. Its index comes from the size of the page on screen now, since
                // the new page has not arrived yet.
                if (pagerCount < 0 && pagina > 0) {

                    pagina--;
                    pagerCount = viewerObjects.size() - 1;
                    recuperaInformativos();

                } else {

                    countDownTimer.cancel();
                    viewPager.setCurrentItem(pagerCount);
                    progressBar.setProgress(0);

                }

            }
        });

    }

    /**
     * Requests the title list asynchronously through Retrofit while a progress dialog is shown.
     * The dialog is closed on every outcome, and a generic connection error dialog is shown on
     * failure.
     */
    private List<String> recuperaTitulos() {

        dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        // A one-element array lets the anonymous callback write to a local variable. The method
        // itself returns the initial empty list, because enqueue returns before any response
        // arrives.
        final List[] retorno = {new ArrayList<>()};

        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DataServiceRetrofit request = retrofit.create(DataServiceRetrofit.class);
        Call<List<String>> call = request.recuperaTitulos("recuperaTitulos");

        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {

                // Logs the request URL that was actually sent.
                Log.e("URL", response.raw().request().url().toString());

                if (response.isSuccessful()) {

                    try {

                        retorno[0] = response.body();
                        // a resposta chega depois do retorno do método, então atualiza a lista aqui
                        if (retorno[0] != null) {
                            titulos = retorno[0];
                        }
                        dialogProgresso.fecharDialog();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", false, null, null);

                    }

                    dialogProgresso.fecharDialog();

                } else {
                    dialogProgresso.fecharDialog();
                    Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", false, null, context);
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

                Log.e("result", "ERRO NA REQUISIÇÃO");
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", false, null, context);
            }
        });

        return retorno[0];

    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open navigation drawer, and only leaves the activity when the
        // drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pager, menu);

        mOptionsMenu = menu;

        // The slideshow starts playing, so the toggle first shows Pause and the title bar is
        // visible.
        mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_pause);
        mOptionsMenu.findItem(R.id.action_settings).setTitle("Pause");

        llTitle.setVisibility(View.VISIBLE);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {

            // The item title holds the play state. "Play" means the slideshow is paused, so
            // choosing it restarts the timer from zero and shows the title bar. Any other title
            // pauses it and hides the title bar.
            if (mOptionsMenu.findItem(R.id.action_settings).getTitle().equals("Play")) {

                mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_pause);
                mOptionsMenu.findItem(R.id.action_settings).setTitle("Pause");
                countDownTimer.cancel();
                progressBar.setProgress(0);
                countDownTimer.start();
                llTitle.setVisibility(View.VISIBLE);

            } else {

                mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_play_arrow);
                mOptionsMenu.findItem(R.id.action_settings).setTitle("Play");

                progressBar.setProgress(0);
                countDownTimer.cancel();
                llTitle.setVisibility(View.GONE);

            }
            return true;

        } else if (id == R.id.action_busca) {

            // The search item falls through to the superclass's handling after the dialog opens.
            showDialogBusca();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostExecute(String result) {

        Log.i("RESULT", result);

        try {

            // Replies of five characters or fewer are ignored and leave the pager as it is. Longer
            // replies are parsed as a JSON array of Informativo.
            if (result.length() > 5) {

                Gson gson;
                List<Informativo> informativoList;
                Type type;
                gson = new Gson();
                type = new TypeToken<ArrayList<Informativo>>() {
                }.getType();

                informativoList = gson.fromJson(result, type);

                if (informativoList.size() > 0) {

                    // The id of the first item is stored in the session through
                    // saveOrdemDeServico. The old pages and viewer objects are cleared only when
                    // the reply has items, so an empty reply keeps the current page on screen.
                    int max = informativoList.get(0).getId();
                    GerenciadorSessao.saveOrdemDeServico(context, max);
                    viewPager.removeAllViews();
                    viewerObjects.clear();
                    total = informativoList.size();

                }

                // An empty page means there is nothing further. pagina is stepped back (never
                // below 1) so the counter matches the page still shown, and pagerCount moves to
                // its last item when going forward or its first item when going back.
                if (informativoList.size() == 0) {

                    Toast.makeText(context, "Não existem mais comunicados a serem carregados!", Toast.LENGTH_LONG).show();

                    if (pagina > 1) {

                        pagina -= 1;

                    }

                    if (direita) {

                        pagerCount = viewerObjects.size() - 1;

                    } else {

                        pagerCount = 0;

                    }

                    countDownTimer.cancel();

                } else {

                    informativos = informativoList;

                    // Every item is read as carrying the same item count, so the first one's count
                    // is stored in the session under the slot for this category.
                    int qtd = informativos.get(0).getQtdInformativos();

                    switch (categoria) {

                        case 1:
                            GerenciadorSessao.saveFalaPresidente(context, qtd);
                            break;

                        case 4:
                            GerenciadorSessao.saveConexao(context, qtd);
                            break;

                        case 5:
                            GerenciadorSessao.saveClipping(context, qtd);
                            break;

                        case 6:
                            GerenciadorSessao.saveOrdemDeServico(context, qtd);
                            break;

                    }

                    for (Informativo informativo : informativos) {
                        inicializaPager(informativo);
                    }

                    countDownTimer.cancel();
                    // The dots start with the first item active. setCurrentItem then moves to
                    // pagerCount, which is 0 after a forward page change or the last index after
                    // going back.
                    geraPaginacao(0);
                    viewPager.setCurrentItem(pagerCount);
                    // The requested page has arrived, so the timer may request pages again.
                    blockClick = false;
                    countDownTimer.start();


                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the dot indicator with one dot per loaded item, making only the dot at posicao
     * active. A posicao outside the list leaves all dots inactive.
     */
    private void geraPaginacao(int posicao) {

        linearLayout.removeAllViews();

        int cont = 0;

        for (Informativo info : informativos) {

            // Each dot is inflated from its own template and only its ImageView is added to the
            // row.
            View view = inflater.inflate(R.layout.template_circle, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.circle);

            if (cont == posicao) {
                imageView.setImageDrawable(getDrawable(R.drawable.ic_circle_active));
            } else {
                imageView.setImageDrawable(getDrawable(R.drawable.ic_circle_inative));
            }

            linearLayout.addView(imageView);

            cont++;

        }


    }

    private void inicializaPager(Informativo informativo) {

        int pagerLayout;

        // The item type picks the page layout: 1 photo, 2 video, 3 news, 4 YouTube, and anything
        // else plain text.
        if (informativo.getTipo() == 1) {

            pagerLayout = R.layout.pager_foto;

        } else if (informativo.getTipo() == 2) {

            pagerLayout = R.layout.pager_video;

        } else if (informativo.getTipo() == 3) {

            pagerLayout = R.layout.pager_noticia;

        } else if (informativo.getTipo() == 4) {

            pagerLayout = R.layout.pager_youtube;

        } else {

            pagerLayout = R.layout.pager_texto;

        }


        // Resets the label to the first position of the current page, for example "1 de 10" on
        // page 1.
        paginaTextView.setText(calculaPagina(pagina, 1));

        ViewerObject viewerObject = new ViewerObject(pagerLayout, informativo.getTitulo(), informativo.getTipo(), informativo.getUrl(), informativo.getTexto(), informativo.getDtInclusao(), informativo.getLink(), informativo.getId(), informativo.getDataLike());

        viewerObjects.add(viewerObject);

        // A new adapter over the growing list is set for each added item. It receives the menu,
        // timer, progress bar and title bar so that pages can control playback.
        viewPager.setAdapter(new CustomPagerAdapter(this, viewerObjects, mOptionsMenu, countDownTimer, progressBar, llTitle));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                try {
                    // Looks up the item for this position. An index outside informativos throws,
                    // and the catch below skips the rest of the update.
                    Informativo informativo = informativos.get(position);

                    paginaTextView.setText(calculaPagina(pagina, (position + 1)));

                    // Any page change puts the slideshow back in the playing state and restarts
                    // the 10-second count for the new item.
                    mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_pause);
                    mOptionsMenu.findItem(R.id.action_settings).setTitle("Pause");
                    llTitle.setVisibility(View.VISIBLE);

                    countDownTimer.cancel();
                    progressBar.setProgress(0);
                    // Keeps pagerCount in step with swipes, so the arrows and the timer continue
                    // from the page the user is on.
                    pagerCount = position;
                    countDownTimer.start();

                    geraPaginacao(position);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Stops the timer and requests page pagina with the current search text. The timer starts
     * again only when onPostExecute receives a non-empty page.
     */
    public void recuperaInformativos() {

        countDownTimer.cancel();
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        tipoConexao = 3;
        ServicoRestFul.recuperaInformativosBusca(matricula, categoria, tipo, tipoConexao, pagina, busca, context, onPost);

    }

    public void showDialogBusca() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View mainView = getLayoutInflater().inflate(R.layout.template_dialog_busca, null);
        builder.setView(mainView);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Suggestions come from titulos, which for category 5 is filled only once the asynchronous
        // title request has answered.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titulos);

        final AutoCompleteTextView editText = (AutoCompleteTextView) mainView.findViewById(R.id.buscaEdt);
        editText.setAdapter(adapter);
        // A threshold of 1 shows suggestions after the first typed character.
        editText.setThreshold(1);

        Button buscaBtn = (Button) mainView.findViewById(R.id.buscaBtn);
        buscaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                busca = editText.getText().toString();

                // A new search always starts from the first item of its first page.
                pagina = 1;
                pagerCount = 0;

                // The request reuses the current category and type, and sets tipoConexao to 3
                // within the call. The reply replaces the pager in onPostExecute.
                ServicoRestFul.recuperaInformativosBusca(GerenciadorSessao.getUsuario(context).getMatricula(), categoria, tipo, tipoConexao = 3, pagina, busca, context, onPost);
                dialog.dismiss();
            }
        });


    }

    // cada página traz 10 informativos
    public String calculaPagina(int pagina, int pos) {

        // Later pages are offset by 10 items for each earlier page. For example, pagina 3, pos 2
        // and total 10 give pagCalc 20 and the label "22 de 30".
        if (pagina == 1) {
            return pos + " de " + total;
        } else {

            int pagCalc = (10 * (pagina - 1));

            return (pos + pagCalc) + " de " + (total + pagCalc);

        }

    }

    @Override
    protected void onStop() {

        // Stops auto-advance while the activity is not visible, so it does not request pages in
        // the background.
        countDownTimer.cancel();
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Pausing also cancels the timer. onResume starts it again from a full 10 seconds.
        countDownTimer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // This also runs at first launch, before the first reply has filled viewerObjects, so the
        // first timer cycle can start with no items loaded.
        countDownTimer.start();
        super.onResume();
    }


}
