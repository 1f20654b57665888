/*
 * Shows the user's dental-plan cards in a vertical list. onCreate records the access, sends the
 * request with the session user's matrícula and opens a progress dialog. The response text reaches
 * onPostExecute, which builds one CarteirinhaOdonto from each element of the "dados" array.
 * popularCampos then either shows the not-found views or hands the list to the adapter. An empty
 * response string goes straight to the not-found views. Text that cannot be parsed closes the
 * dialog and shows an alert that leads to MainActivity.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.PlanoOdontoAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.CarteirinhaOdonto;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanoOdontoActivity extends AppCompatActivity implements RestClient.OnPostExecuteListener {

    private final Context context = this;
    private final RestClient.OnPostExecuteListener onPost = this;
    private DialogProgresso dialogProgresso;
    private RecyclerView recyclerView;
    private ImageView imageviewNotFound;
    private TextView txtvwDescNotFound;
    /**
     * Rebuilt on every response. preencheCarteirinha gives this field to the adapter, so it must
     * be filled before that call.
     */
    private List<CarteirinhaOdonto> listCarteirinhaOdonto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plano_odonto);
        inicializaComponentes();

        RegistraAcesso registraAcesso = new RegistraAcesso();
        // Records the screen access under the name "PlanoOdonto" before fetching the data.
        registraAcesso.enviaAcesso("PlanoOdonto", context);

        // The response comes back through onPost to onPostExecute, which uses the views found just
        // above.
        ServicoRestFul.recuperaPlanoOdonto(GerenciadorSessao.getUsuario(context).getMatricula(), context, onPost);
        dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);
    }

    /**
     * Método que inicializa os componentes visuais da tela
     */
    private void inicializaComponentes() {
        recyclerView = findViewById(R.id.id_recycler_odonto);
        imageviewNotFound = findViewById(R.id.image_not_found);
        txtvwDescNotFound = findViewById(R.id.txtvw_desc_not_found);
    }

    /**
     * Método que captura o retorno da requisição
     * @param result String
     */
    @Override
    public void onPostExecute(String result) {
        try {
            Log.e("result", result);
            // A new list on each response, so entries from an earlier response are never carried
            // over.
            listCarteirinhaOdonto = new ArrayList<>();

            // An empty body is read as "no card" and never reaches the JSON parser.
            if ("".equals(result)) {
                msgCarteirnhaNaoEcontrada();
            } else {
                try {
                    // The expected shape is an object whose "dados" array holds objects with nome,
                    // tipo and codCarteirinha. A missing key or malformed text throws, and the
                    // inner catch closes the dialog and shows the alert.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("dados");

                    // Array order is kept. For example, a "dados" array with two objects gives a
                    // list of two cards in the same order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CarteirinhaOdonto carteirinhaOdonto = new CarteirinhaOdonto();
                        JSONObject jsonObjeto = jsonArray.getJSONObject(i);

                        carteirinhaOdonto.setNome(jsonObjeto.getString("nome"));
                        carteirinhaOdonto.setTipo(jsonObjeto.getString("tipo"));
                        carteirinhaOdonto.setCodCarteirinha(jsonObjeto.getString("codCarteirinha"));

                        listCarteirinhaOdonto.add(carteirinhaOdonto);
                    }
                    popularCampos(listCarteirinhaOdonto);
                    dialogProgresso.fecharDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialogProgresso.fecharDialog();
        }

    }

    /**
     * Método que realiza a validação do retorno e chama o método para inicializar a lista
     * @param carteirinhaOdonto List - CarteirinhaOdonto
     */
    private void popularCampos(List<CarteirinhaOdonto> carteirinhaOdonto) {
        try {
            // A "dados" array of length 0 shows the not-found views, and any other list goes to
            // the adapter.
            if (carteirinhaOdonto != null && carteirinhaOdonto.size() == 0) {
                msgCarteirnhaNaoEcontrada();
            } else {
                preencheCarteirinha();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Método que apresenta mensagem para o usuário quando a carteirinha não for encontrada.
     */
    private void msgCarteirnhaNaoEcontrada() {
        recyclerView.setVisibility(View.GONE);
        imageviewNotFound.setVisibility(View.VISIBLE);
        txtvwDescNotFound.setVisibility(View.VISIBLE);
    }

    /**
     * Método que inicializa o recyclerView e faz a atribuição do adaptador
     */
    private void preencheCarteirinha() {
        // The adapter reads the field itself, which is the same list that onPostExecute just
        // passed to popularCampos.
        PlanoOdontoAdapter planoOdontoAdapter = new PlanoOdontoAdapter(listCarteirinhaOdonto, this);
        recyclerView.setAdapter(planoOdontoAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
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
