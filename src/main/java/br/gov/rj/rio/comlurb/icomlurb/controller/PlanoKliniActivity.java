/*
 * Shows the user's health-plan cards in a vertical list. onCreate finds the views, sets the title
 * and opens a progress dialog. It then makes an asynchronous Retrofit call, sending the action
 * name and the session user's matrícula. The callback stores the body in listCarteirinha and then
 * does one of three things. It fills the RecyclerView, shows the not-found image and text when the
 * list is empty or absent, or shows an alert whose OK button goes to MainActivity when the request
 * fails. The progress dialog is closed on each of these paths.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.PlanoKliniAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.CarteirinhaKlini;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlanoKliniActivity extends AppCompatActivity {

    private final Context context = this;
    private DialogProgresso dialogProgresso;
    private RecyclerView recyclerView;
    private ImageView imageviewNotFound;
    private TextView txtvwDescNotFound;
    /**
     * Set only by the response callback. preencheCarteirinha reads it, so that method must run
     * only after a non-empty list has been stored here.
     */
    private List<CarteirinhaKlini> listCarteirinha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plano_klini);
        inicializaComponentes();

        // requireNonNull throws at once if the theme provides no action bar, instead of failing
        // later on setTitle.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Plano de Saúde");
        dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);
        // The request is started after the views and the dialog exist, because the callbacks use
        // both.
        retornaDadosCarteirinha();
    }

    /**
     * Método que inicializa os componentes visuais da tela
     */
    private void inicializaComponentes() {
        recyclerView = findViewById(R.id.recycler_klini);
        imageviewNotFound = findViewById(R.id.image_not_found);
        txtvwDescNotFound = findViewById(R.id.txtvw_desc_not_found);
    }

    /**
     * Método que inicializa o recyclerView e faz a atribuição do adaptador
     */
    private void preencheCarteirinha() {
        PlanoKliniAdapter planoKliniAdapter = new PlanoKliniAdapter(context, listCarteirinha);
        recyclerView.setAdapter(planoKliniAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Makes the view cache as large as the list, so every card stays bound once created. For
        // example, 3 cards give a cache of 3, and scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(listCarteirinha.size());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Método responsável por recuperar os dados da carteirinha do kliniplan
     */
    private void retornaDadosCarteirinha() {
        DataServiceRetrofit service = RequisicoesRetrofit.montaRequisicao().create(DataServiceRetrofit.class);
        // The first argument selects the server action. The second is the matrícula of the user
        // stored in the session.
        Call<List<CarteirinhaKlini>> call = service.retornaDadosCarteirinha("getCarteirinhaKlini", GerenciadorSessao.getUsuario(context).getMatricula());

        // enqueue runs the call in the background. Retrofit on Android delivers onResponse and
        // onFailure on the main thread, which is why they may touch views directly.
        call.enqueue(new Callback<List<CarteirinhaKlini>>() {
            @Override
            public void onResponse(@NonNull Call<List<CarteirinhaKlini>> call, @NonNull Response<List<CarteirinhaKlini>> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    listCarteirinha = response.body();

                    Log.e("result", "sucesso");
                    // An empty or absent list shows the not-found views. Any other body goes to
                    // the adapter.
                    if (listCarteirinha == null || listCarteirinha.size() == 0) {
                        msgCarteirnhaNaoEcontrada();
                    } else {
                        preencheCarteirinha();
                    }
                    dialogProgresso.fecharDialog();

                } else {
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<CarteirinhaKlini>> call, @NonNull Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO");
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                erroNaRequisicao();
            }
        });
    }

    /**
     * Método que monta o menu na toolbar
     * @param menu Menu
     * @return boolean
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_klini_activity, menu);
        return true;
    }

    /**
     * Método que recupera o evento de clique do menu da toolbar
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Starts a new MainActivity; this activity itself is not finished here.
        if (id == R.id.action_back) {
            startActivity(new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Método que apresenta mensagem para o usuário quando a carteirinha não for encontrada.
     */
    private void msgCarteirnhaNaoEcontrada() {
        // Hides the list and shows the not-found image and text in its place.
        recyclerView.setVisibility(View.GONE);
        imageviewNotFound.setVisibility(View.VISIBLE);
        txtvwDescNotFound.setVisibility(View.VISIBLE);
    }

    /**
     * Mensagem de erro
     */
    private void erroNaRequisicao() {
        // The alert has only an OK button, and pressing it opens MainActivity.
        new AlertDialog.Builder(context)
                .setTitle("Atenção!")
                .setIcon(R.drawable.ic_attention)
                .setMessage("Não foi possível acessar os dados da sua carteirinha.\nVerifique sua conexão e tente novamente mais tarde.")
                .setPositiveButton("OK", (dialog, which) -> startActivity(new Intent(this, MainActivity.class)))
                .show();
    }
}
