/*
 * Lets an employee add guests to an event form, each with a CPF and a full name, before going back
 * to the form. The form, its guest list and its answer list arrive as Serializable extras. Guests
 * are appended to listaInscricao, the same list object the ListaConvidadoAdapter displays, and
 * removerConvidadoDaLista drops entries from it. Each add is checked against the form's guest
 * limit, and a label shows the count against that limit. Confirming, and also pressing back, sends
 * both lists and the form to a new FormularioActivity.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.ListaConvidadoAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.FormInscricaoEvento;
import br.gov.rj.rio.comlurb.icomlurb.model.FormPerguntasRespostas;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Mask;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConvidadoEventoActivity extends AppCompatActivity {
    private Button btnCadastrar;
    private Button btnConfirmar;
    private TextInputEditText editTextCpf;
    private TextInputEditText editTextNome;
    private TextView txtVwLabelQtd;
    private Context context = this;
    private String matricula;
    private CardView cardRecycler;
    private RecyclerView recyclerConvidados;
    private ListaConvidadoAdapter listaConvidadoAdapter;
    /**
     * Replaced in onCreate by the list from the Intent. That same object goes to the adapter, so
     * adds and removes made here are what the recycler shows.
     */
    private List<FormInscricaoEvento> listaInscricao = new ArrayList<>();
    private List<FormPerguntasRespostas> listaDeRespostas = new ArrayList<>();
    private int numConvidadosPorFunc;
    /**
     * Copied into every FormInscricaoEvento created in adicionaConvidado.
     */
    private int idFormulario;
    private Formulario formulario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convidado_evento);
        Intent intent = getIntent();
        // The casts are unchecked. The formulario extra must be present, because its id is read
        // right below.
        listaInscricao = (List<FormInscricaoEvento>) intent.getSerializableExtra("lista_inscricao");
        listaDeRespostas = (List<FormPerguntasRespostas>) intent.getSerializableExtra("lista_respostas");
        formulario = (Formulario) intent.getSerializableExtra("formulario");
        idFormulario = formulario.getNumIdFormulario();
        numConvidadosPorFunc = formulario.getNumIdFormulario();

        // This must run before configuraListaConvidados, which uses the recycler view looked up here.
        inicializaComponentes();

        configuraListaConvidados();

        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adicionaConvidado();
            }
        });

        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmaConvidados();
            }
        });
    }

    private void inicializaComponentes() {
        btnCadastrar = (Button) findViewById(R.id.btn_cadastra_convidado);
        btnConfirmar = (Button) findViewById(R.id.btn_confirma_convidados);

        txtVwLabelQtd = (TextView) findViewById(R.id.txtvw_label_qtd);

        editTextCpf = findViewById(R.id.edtinput_cpf_convidado);
        editTextNome = findViewById(R.id.edtinput_nome_convidado);

        editTextCpf.addTextChangedListener(Mask.mask("###.###.###-##", editTextCpf));

        recyclerConvidados = findViewById(R.id.recycler_convidados);

        cardRecycler = findViewById(R.id.card_recycler);

        matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        // Shows the guest card only when guests already exist; nothing in this class hides it
        // again.
        if (listaInscricao != null) {
            if (listaInscricao.size() > 0) {
                cardRecycler.setVisibility(View.VISIBLE);
            }
        }

        setLabelQtdConvidados(listaInscricao.size());
    }


    private void configuraListaConvidados() {
        listaConvidadoAdapter = new ListaConvidadoAdapter(context, listaInscricao, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerConvidados.setLayoutManager(layoutManager);
        recyclerConvidados.setAdapter(listaConvidadoAdapter);
        recyclerConvidados.setItemAnimator(new DefaultItemAnimator());
        recyclerConvidados.setHasFixedSize(true);

    }

    /**
     * Checks run in this order: the CPF must be non-empty and at least 11 characters long, then
     * the name must be at least 5 characters and contain a space, then the guest limit is checked.
     * Example: with a limit of 3 and two guests listed, a valid entry becomes the third guest and
     * clears both fields, and a fourth attempt gets the limit snackbar.
     */
    private void adicionaConvidado() {
        String strCPF = editTextCpf.getText().toString();
        String strNome = editTextNome.getText().toString();

        if (!"".equals(strCPF) && strCPF.length() >= 11) {
            if (!"".equals(strNome) && strNome.length() >= 5 && strNome.contains(" ")) {

                // The add is refused once the list holds the form's limit or more.
                if (listaInscricao.size() >= formulario.getNumConvidadosPorFunc()) {

                    //atingiu o numero de convidados, nao deixa mais adicionar
                    Snackbar.make((ScrollView) findViewById(R.id.scrollview_convidado_evento_activity), "Você já cadastrou o número máximo de convidados.", Snackbar.LENGTH_INDEFINITE)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .show();

                } else {
                    listaInscricao.add(
                            new FormInscricaoEvento(matricula, idFormulario, strCPF, strNome)
                    );

                    // Notifies only the new last position, so the recycler animates one insertion
                    // instead of rebinding the whole list.
                    listaConvidadoAdapter.notifyItemInserted(listaInscricao.size() - 1);

                    editTextCpf.getText().clear();
                    editTextNome.getText().clear();

                    //fecha o teclado virtual
                    Utils.hideSoftKeyboard(this);
                }
            } else {
                editTextNome.requestFocus();
                snackErro("Insira o nome completo do convidado");
            }
        } else {
            editTextCpf.requestFocus();
            snackErro("Insira um CPF válido");
        }

        // Runs after every attempt, valid or not, so the card visibility and the counter always
        // follow the list.
        if (listaInscricao.size() > 0) {
            cardRecycler.setVisibility(View.VISIBLE);
        }

        setLabelQtdConvidados(listaInscricao.size());
    }

    /**
     * Shows a long snackbar on the content root with a red OK action that only dismisses it.
     */
    private void snackErro(String mensagem) {
        Snackbar.make(findViewById(android.R.id.content), mensagem, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * Opens a new FormularioActivity carrying the current guest and answer lists, with
     * se_primeiro_acesso set to "0". CLEAR_TOP closes the form screen this one came from and this
     * one, so the new form takes their place in the back stack.
     */
    private void confirmaConvidados() {

        Intent i = new Intent(this, FormularioActivity.class);
        i.putExtra("lista_inscricao", (Serializable) listaInscricao);
        i.putExtra("lista_respostas", (Serializable) listaDeRespostas);
        i.putExtra("formulario", formulario);
        i.putExtra("se_primeiro_acesso", "0");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(i);
    }


    /**
     * Caps the displayed number at the form's limit. With a limit of 3 and four guests in the
     * list, the label reads 3/3. The cap compares listaInscricao's size, which is also what
     * callers pass as qtd.
     */
    public void setLabelQtdConvidados(int qtd) {
        int qtdMostrada = qtd;

        if (listaInscricao != null) {
            if (listaInscricao.size() > formulario.getNumConvidadosPorFunc()) {
                qtdMostrada = formulario.getNumConvidadosPorFunc();
            }
        }

        txtVwLabelQtd.setText("Número de convidados: " + qtdMostrada + "/" + formulario.getNumConvidadosPorFunc());
    }

    /**
     * Back reopens the form with the current lists, exactly as confirming does, rather than just
     * finishing this screen.
     */
    @Override
    public void onBackPressed() {
        //ao voltar definir se primeir acesso como 0 e atualizar a lista de
        //convidados, removendo aqueles que foram removidos.
        confirmaConvidados();
    }

    /**
     * List.remove drops only the first element equal to objeto. Callers must refresh the adapter
     * and the label themselves.
     */
    public void removerConvidadoDaLista(FormInscricaoEvento objeto) {
        listaInscricao.remove(objeto);
    }
}
