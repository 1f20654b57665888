/*
 * Runs a staff transport-voucher re-registration form. It loads the employee header and the latest
 * yearly request status through two chained Retrofit calls, then collects home and work addresses,
 * a yes/no choice, an itinerary list and up to three attachments. Attachments are picked in
 * VTFileUploadActivity, which receives the form, the itineraries as Gson JSON and the attachments
 * as intent extras; when this screen starts with origem set to that activity's name, onCreate
 * restores them. Submitting is a chain: the last inserted id, file names, a confirmation, a terms
 * dialog, the record post, then the upload. Both ServicoRestFul replies arrive in
 * onPostExecute(String), routed by the shared field flag.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.RecadastramentoVTAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.AnexosDenuncia;
import br.gov.rj.rio.comlurb.icomlurb.model.Funcionario;
import br.gov.rj.rio.comlurb.icomlurb.model.Itinerario;
import br.gov.rj.rio.comlurb.icomlurb.model.RecadastraTransporte;
import br.gov.rj.rio.comlurb.icomlurb.model.SolicitacaoAnualVT;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.DoFileUploadCanal;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Mask;
import br.gov.rj.rio.comlurb.icomlurb.utils.MoneyMask;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RecadastramentoVTActivity extends AppCompatActivity implements RestClient.OnPostExecuteListener, DoFileUploadCanal.OnPostExecuteListener {

    /**
     * Aliases of this, so anonymous listeners below can pass the activity as a Context or callback
     * without writing RecadastramentoVTActivity.this.
     */
    private final Context context = this;
    private final RestClient.OnPostExecuteListener onPost = this;
    private final DoFileUploadCanal.OnPostExecuteListener onPostFileUpload = this;
    private int qtdFotosSincronizadas = 0;
    /**
     * Travel direction of the itinerary being typed: 0 none chosen, 1 ida, 2 volta, 3 ida e volta.
     * validaMeioTransporte rejects 0, and adicionaTransporte resets it to 0 after each add.
     */
    private int chekItinerario = 0;
    /**
     * Names the ServicoRestFul request whose reply is pending. onPostExecute(String) reads it to
     * decide how to parse the reply, so it must be set before each call is made.
     */
    private String flag = "";
    private String matricula;
    /**
     * Request object built up in stages: identity from preencheDadosFuncionario, address fields
     * from preencheSolicitacao, attachment names from the id reply, and itineraries when the final
     * terms are accepted. On restore it is replaced by the copy carried in the intent.
     */
    private RecadastraTransporte recadastraTransporte = new RecadastraTransporte();
    private Funcionario funcionario = null;
    /**
     * List shared with the RecyclerView adapter. Restoring reassigns the reference, so an adapter
     * must be rebuilt around the new list before notifyDataSetChanged can show it.
     */
    private List<Itinerario> itinerarios = new ArrayList<>();
    /**
     * Attachments in the order they came back from the upload screen. A size of 1, 2 or 3 maps to
     * the file suffixes _1, _2 and _3 both when naming files and when uploading.
     */
    private final List<AnexosDenuncia> listAnexos = new ArrayList<>();

    private TextView txtvwLinhasCadastradas;
    private DialogProgresso dialogProgresso;

    private RoundedImageView imageUser;
    private Button btnAdicionaComprovante;
    private Button btnAdicionaTrajeto;
    private Button btnSubmit;
    private RadioButton rbSim;
    private RadioButton rbNao;

    private TextView labelResidencial;
    private TextView labelTrabalho;

    private TextView txtvwFuncionario;
    private TextView txtvwMatricula;
    private TextView txtvwFuncao;
    private TextView txtvwSetor;

    private EditText edttxtResidEndereco;
    private EditText edttxtResidNumero;
    private EditText edttxtResidBairro;
    private EditText edttxtResidComplemnt;
    private EditText edttxtResidCidade;
    private EditText edttxtResidCep;
    private EditText edttxtResidTelefone;

    private EditText edttxtTrabEndereco;
    private EditText edttxtTrabNumero;
    private EditText edttxtTrabBairro;
    private EditText edttxtTrabComplemnt;
    private EditText edttxtTrabCep;
    private EditText edttxtTrabTelefone;
    private EditText edtxtValor;
    private EditText edtxtEmpresa;
    private EditText edtxtLinha;
    private EditText edtxtNomeLinha;

    private Spinner spinnerTransporte;
    private Spinner spinnerPerimetro;

    private LinearLayout layoutResidencial;
    private LinearLayout layoutTrabalho;
    private LinearLayout layoutTransporte;
    private RadioGroup radioGroupCheckItinerario;

    private RecyclerView recyclerView;
    private RecadastramentoVTAdapter vtAdapter;

    /**
     * Set once the first terms dialog has been shown, so choosing "sim" again in the same activity
     * instance does not reopen it.
     */
    private boolean lidoTermoCompromisso = false;
    /**
     * True until the first itinerary is added; that first add also reveals the list label and the
     * RecyclerView.
     */
    private boolean primeiroItem = true;
    /**
     * Lets the status dialog appear only on the first status reply. The restore path clears it so
     * returning from the upload screen skips the dialog.
     */
    private boolean primeiroAcesso = true;

    private String origem;
    /**
     * "S" or "N"; it starts as "S" and is copied into the request by preencheSolicitacao.
     */
    private String aceitaVale = "S";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recadastramento_vt);
        getSupportActionBar().hide();

        // The session user's registration number is the query value for both Retrofit calls and is
        // also written into the request.
        matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        // Views must be bound here, before the restore branch below writes into them.
        inicializaComponentes();

        dialogProgresso = new DialogProgresso(context);
        // The progress dialog stays up until getSolicitacaoAnual answers or either request fails;
        // those callbacks close it.
        dialogProgresso.showDialog(false);

        Intent intentRecebida = getIntent();

        origem = (String) intentRecebida.getSerializableExtra("origem");
        // Restore branch for a return from the attachment screen. It runs before any listener
        // below is registered.
        if (origem != null && origem.equals("VTFileUploadActivity")) {

            try {
                // Any of the three extras may be absent. Each one present is appended in slot
                // order, so positions in listAnexos match the anexo1..anexo3 keys used when
                // leaving.
                AnexosDenuncia anexo1 = (AnexosDenuncia) intentRecebida.getSerializableExtra("anexo1");
                AnexosDenuncia anexo2 = (AnexosDenuncia) intentRecebida.getSerializableExtra("anexo2");
                AnexosDenuncia anexo3 = (AnexosDenuncia) intentRecebida.getSerializableExtra("anexo3");

                recadastraTransporte = (RecadastraTransporte) intentRecebida.getSerializableExtra("recadastraTransporte");

                String listItinerario = getIntent().getStringExtra("listItinerario");
                Type type = new TypeToken<List<Itinerario>>() {
                }.getType();

                // The list is replaced by the JSON copy, so the adapter built in
                // inicializaComponentes still holds the old list. That is why
                // inicializaRecyclerView runs again here.
                this.itinerarios.clear();
                this.itinerarios = new Gson().fromJson(listItinerario, type);
                layoutTransporte.setVisibility(View.VISIBLE);
                txtvwLinhasCadastradas.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                inicializaRecyclerView(this.itinerarios);

                if (anexo1 != null) {

                    Log.e("anexo1 getFname", anexo1.getFname());
                    Log.e("anexo1 getImagepath", anexo1.getImagepath());

                    listAnexos.add(anexo1);
                    btnAdicionaComprovante.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_light_green, 0, 0, 0);
                }
                if (anexo2 != null) {

                    Log.e("anexo2 getFname", anexo2.getFname());
                    Log.e("anexo2 getImagepath", anexo2.getImagepath());

                    listAnexos.add(anexo2);
                    btnAdicionaComprovante.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_light_green, 0, 0, 0);
                }
                if (anexo3 != null) {

                    Log.e("anexo3 getFname", anexo3.getFname());
                    Log.e("anexo3 getImagepath", anexo3.getImagepath());

                    listAnexos.add(anexo3);
                    btnAdicionaComprovante.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle_light_green, 0, 0, 0);
                }

                // Restores the yes/no choice from the request so a later preencheSolicitacao
                // writes it back unchanged.
                aceitaVale = recadastraTransporte.getStrAceitaVale();

                // Prevents testaSolicitacaoEmAberto from showing the status dialog again when the
                // status reply arrives for this restored screen.
                primeiroAcesso = false;

                preencheTela();

                if (itinerarios != null && itinerarios.size() > 0) {
                    layoutTransporte.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Tapping the header collapses or expands the home-address card with an animated
        // transition and swaps the arrow drawable.
        labelResidencial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutResidencial.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(layoutResidencial, new AutoTransition());
                    layoutResidencial.setVisibility(View.GONE);
                    labelResidencial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_preenchido_down, 0);
                } else {
                    TransitionManager.beginDelayedTransition(layoutResidencial, new AutoTransition());
                    layoutResidencial.setVisibility(View.VISIBLE);
                    labelResidencial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_preenchido_up, 0);
                }
            }
        });

        // Same collapse and expand toggle for the work-address card.
        labelTrabalho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutTrabalho.getVisibility() == View.VISIBLE) {
                    TransitionManager.beginDelayedTransition(layoutTrabalho, new AutoTransition());
                    layoutTrabalho.setVisibility(View.GONE);
                    labelTrabalho.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_preenchido_up, 0);
                } else {
                    TransitionManager.beginDelayedTransition(layoutTrabalho, new AutoTransition());
                    layoutTrabalho.setVisibility(View.VISIBLE);
                    labelTrabalho.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_preenchido_down, 0);
                }
            }
        });

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rdiogrup_deseja);
        // The yes/no choice only takes effect when both address sections validate. Otherwise both
        // buttons are unchecked and a toast asks for the missing fields.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                Utils.hideSoftKeyboard(RecadastramentoVTActivity.this);
                if (!validaEnderecoResidencial()) {
                    rbSim.setChecked(false);
                    rbNao.setChecked(false);
                    Toast.makeText(context, "Por favor, preencha todos os campos", Toast.LENGTH_LONG).show();
                } else if (!validaEnderecoTrabalho()) {
                    rbSim.setChecked(false);
                    rbNao.setChecked(false);
                    // When the work section is the one failing and its card is hidden, the home
                    // card is closed and the work card opened, so the field just marked with an
                    // error is on screen.
                    if (layoutTrabalho.getVisibility() == View.GONE) {
                        layoutResidencial.setVisibility(View.GONE);
                        layoutTrabalho.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(context, "Por favor, preencha todos os campos", Toast.LENGTH_LONG).show();
                } else {
                    onRadioButtonClicked(checkedId);
                    radioGroup.requestFocus();
                }
            }
        });

        // Maps each direction radio id to 1, 2 or 3. clearCheck reports -1, which matches none of
        // the branches and leaves chekItinerario unchanged; adicionaTransporte sets it to 0 before
        // clearing for that reason.
        radioGroupCheckItinerario.setOnCheckedChangeListener((group, checkId) -> {if(checkId == R.id.radio_ida){chekItinerario = 1;} else if(checkId==R.id.radio_volta){chekItinerario = 2;} else if(checkId==R.id.radio_ida_e_volta){chekItinerario = 3;}});

        // Spinner click listener
        spinnerTransporte.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if ("Trem".equals(adapterView.getSelectedItem().toString())) {
                    edtxtEmpresa.setText("SUPERVIA");
                    edtxtEmpresa.setEnabled(false);
                } else if ("Metro".equals(adapterView.getSelectedItem().toString())) {
                    edtxtEmpresa.setText("MetrôRio");
                    edtxtEmpresa.setEnabled(false);
                } else if ("Barca".equals(adapterView.getSelectedItem().toString())) {
                    edtxtEmpresa.setText("CCR Barcas");
                    edtxtEmpresa.setEnabled(false);
                } else {
                    edtxtEmpresa.setText("");
                    edtxtEmpresa.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAdicionaTrajeto.setOnClickListener(view ->
                adicionaTransporte());

        // Leaving for the attachment screen requires valid addresses. The form is copied into the
        // request first, because the request travels as an extra and comes back through the
        // restore branch in onCreate.
        btnAdicionaComprovante.setOnClickListener(view ->{
                    if (validaEnderecoResidencial() && validaEnderecoTrabalho()) {
                        String listItinerario = new Gson().toJson(itinerarios);
                        preencheSolicitacao(true);
                        Intent intent = new Intent(RecadastramentoVTActivity.this, VTFileUploadActivity.class);
                        intent.putExtra("recadastraTransporte", recadastraTransporte);
                        intent.putExtra("listItinerario", listItinerario);
                        // Existing attachments are sent back under anexo1..anexo3 by list
                        // position, so the other screen receives what is already held.
                        if(listAnexos.size()>=1) {
                            intent.putExtra("anexo1", listAnexos.get(0));
                        }
                        if(listAnexos.size()>=2) {
                            intent.putExtra("anexo2", listAnexos.get(1));
                        }
                        if(listAnexos.size()>=3) {
                            intent.putExtra("anexo3", listAnexos.get(2));
                        }
                        startActivity(intent);
                    }
        }
        );



        // Starts the submit chain. Setting flag first makes onPostExecute(String) treat the reply
        // as the last-id lookup.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag= "getUltimoIdInserted";
                ServicoRestFul.getUltimoVtInserted(context,onPost);
            }
        });

        // Starts the first of the two chained requests; the status request starts only from its
        // success path.
        getUsuarioInfo();
    }

    /**
     * Binds every view, fills both spinners from array resources, gives the RecyclerView its
     * initial adapter, and attaches input masks.
     */
    private void inicializaComponentes() {
        imageUser = (RoundedImageView) findViewById(R.id.imageview_user);
        labelResidencial = (TextView) findViewById(R.id.label_residencial);
        labelTrabalho = (TextView) findViewById(R.id.label_trabalho);
        layoutResidencial = (LinearLayout) findViewById(R.id.card_residencial);
        layoutTrabalho = (LinearLayout) findViewById(R.id.card_trabalho);
        layoutTransporte = (LinearLayout) findViewById(R.id.layout_transporte);
        rbSim = (RadioButton) findViewById(R.id.radio_sim);
        rbNao = (RadioButton) findViewById(R.id.radio_nao);
        btnAdicionaComprovante = (Button) findViewById(R.id.btn_adiciona_comprovante);
        btnSubmit = (Button) findViewById(R.id.btn_enviar);

        edttxtResidEndereco = (EditText) findViewById(R.id.edtxt_res_endereco);
        edttxtResidNumero = (EditText) findViewById(R.id.edtxt_res_numero);
        edttxtResidBairro = (EditText) findViewById(R.id.edtxt_res_bairro);
        edttxtResidComplemnt = (EditText) findViewById(R.id.edtxt_res_comple);
        edttxtResidCidade = (EditText) findViewById(R.id.edtxt_res_cidade);
        edttxtResidCep = (EditText) findViewById(R.id.edtxt_res_cep);
        edttxtResidTelefone = (EditText) findViewById(R.id.edtxt_res_telefone);

        edttxtTrabEndereco = (EditText) findViewById(R.id.edtxt_trab_endereco);
        edttxtTrabNumero = (EditText) findViewById(R.id.edtxt_trab_numero);
        edttxtTrabBairro = (EditText) findViewById(R.id.edtxt_trab_bairro);
        edttxtTrabComplemnt = (EditText) findViewById(R.id.edtxt_trab_comple);
        edttxtTrabCep = (EditText) findViewById(R.id.edtxt_trab_cep);
        edttxtTrabTelefone = (EditText) findViewById(R.id.edtxt_trab_telefone);

        edtxtNomeLinha = (EditText) findViewById(R.id.edtxt_nome_linha);
        edtxtLinha = (EditText) findViewById(R.id.edtxt_linha);
        edtxtValor = (EditText) findViewById(R.id.edtxt_valor);
        edtxtEmpresa = (EditText) findViewById(R.id.edtxt_empresa);
        spinnerTransporte = (Spinner) findViewById(R.id.spinnr_meiotrasprte);
        spinnerPerimetro = (Spinner) findViewById(R.id.spinner_perimetro);
        btnAdicionaTrajeto = (Button) findViewById(R.id.btn_adiciona_trajeto);
        txtvwLinhasCadastradas = (TextView) findViewById(R.id.txt_linhas_cadastradas);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_vt);
        radioGroupCheckItinerario = findViewById(R.id.rdiogrup_idavolta);


        RadioButton rbtnIda = findViewById(R.id.radio_ida);

        // setSelected changes only the view's selected state, not its checked state.
        // chekItinerario therefore stays 0 until a direction is actually checked.
        rbtnIda.setSelected(true);


        txtvwFuncionario = (TextView) findViewById(R.id.textvw_nome);
        txtvwMatricula = (TextView) findViewById(R.id.txtvw_matricula);
        txtvwFuncao = (TextView) findViewById(R.id.textvw_cargo);
        txtvwSetor = (TextView) findViewById(R.id.textvw_setor);

        // Entries come from array resources. validaMeioTransporte rejects the selections whose
        // text equals the "Selecione ..." prompt strings.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.array_meio_transportes, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTransporte.setAdapter(spinnerAdapter);

        ArrayAdapter<CharSequence> spinnerAdapterPerimetro = ArrayAdapter.createFromResource(this, R.array.array_perimetro_transportes, android.R.layout.simple_spinner_item);
        spinnerAdapterPerimetro.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPerimetro.setAdapter(spinnerAdapterPerimetro);

        // Binds an adapter to the still-empty list, so adicionaTransporte can notify it later.
        inicializaRecyclerView(itinerarios);

        edtxtValor.addTextChangedListener(new MoneyMask(edtxtValor));
        edttxtResidTelefone.addTextChangedListener(Mask.mask("(##)#####-####", edttxtResidTelefone));
        edttxtTrabTelefone.addTextChangedListener(Mask.mask("(##)#####-####", edttxtTrabTelefone));
        // The CEP pattern "#####-###" is 9 characters long, the same minimum length the address
        // validators require for the CEP fields.
        edttxtResidCep.addTextChangedListener(Mask.mask("#####-###", edttxtResidCep));
        edttxtTrabCep.addTextChangedListener(Mask.mask("#####-###", edttxtTrabCep));
    }

    /**
     * Creates a new adapter around the given list reference. The item view cache size is taken
     * from the list size at the time of the call.
     */
    private void inicializaRecyclerView(List<Itinerario> itinerarios) {
        vtAdapter = new RecadastramentoVTAdapter(context, itinerarios);
        recyclerView.setAdapter(vtAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setItemViewCacheSize(itinerarios.size());
        recyclerView.setLayoutManager(llm);
    }

    /**
     * Fills the header from the employee record and copies the identity fields into the request.
     * getSolicitacaoAnual is called last, so it runs only if every earlier step completes without
     * an exception.
     */
    private void preencheDadosFuncionario(Funcionario func) {
        try {
            // Glide loads the photo address and shows the user drawable if loading fails.
            Glide.with(context)
                    .load(func.getEnderecoFoto())
                    .error(R.drawable.user)
                    .into(imageUser);
            txtvwFuncionario.setText(func.getNome());
            txtvwMatricula.setText(func.getMatricula());
            txtvwFuncao.setText(func.getFuncao().trim());
            txtvwSetor.setText(func.getSetor());

            recadastraTransporte.setNumMatricula(matricula);
            recadastraTransporte.setStrNome(func.getNome());
            recadastraTransporte.setStrCargo(func.getFuncao());
            recadastraTransporte.setStrSetor(func.getSetor());

            getSolicitacaoAnual();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostExecute(String json) {

        if ("gravaRecadastramento".equals(flag)) {

            Log.e("result", json);

            // Success is detected by the substring "sucesso". The reply is then read as a JSON
            // array whose first object carries idRecadastramento, and that id names the uploaded
            // files. If parsing fails, the error is logged and nothing more happens.
            if (json.contains("sucesso")) {
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    JSONObject jsonObj = jsonArray.getJSONObject(0);

                    String idRegistro = jsonObj.getString("idRecadastramento");

                    Log.e("idRegistro",idRegistro);

                    enviaAnexos(idRegistro);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if("erro_registro_temp".equals(json)){

                // remove o último itinerário marcado como temporário
                int index = 0;
                boolean entrou = false;
                int i = 0;

                // Records the index of every matching entry, so index ends at the last match. An
                // entry matches when its transport mode or its operator equals "temp".
                for (Itinerario dados :
                      itinerarios) {
                    if (dados.getMeioTransporte().equals("temp")||"temp".equals(dados.getEmpresa())) {
                        index = i;
                        entrou = true;
                    }
                    i++;
                }
                // For example, with matches at positions 1 and 3, only position 3 is removed. With
                // no match, entrou stays false and index 0 is left alone.
                if (entrou) {
                    itinerarios.remove(index);
                }
            }
        } else if("getUltimoIdInserted".equals(flag)){
            try {
                // An empty reply means no earlier record exists, so id stays 0 and the increment
                // below makes it 1.
                int id = 0;

                if (!"".equals(json)){
                    JSONArray jsonArray = new JSONArray(json);
                    JSONObject jsonObj = jsonArray.getJSONObject(0);

                    id = Integer.parseInt(jsonObj.getString("NumIdRecadastramento"));
                }
                // o próximo id compõe os nomes dos arquivos anexados
                id+=1;

                // For example, a reply of "41" gives id 42; with two attachments the request gets
                // "42_1.jpg|42_2.jpg". With no attachments no case matches and no name is set.
                switch (listAnexos.size()) {
                    case 1:
                        recadastraTransporte.setNomeArquivo(id+"_1.jpg");
                        break;
                    case 2:
                        recadastraTransporte.setNomeArquivo(id+"_1.jpg|"+id+"_2.jpg");
                        break;
                    case 3:
                        recadastraTransporte.setNomeArquivo(id+"_1.jpg|"+id+"_2.jpg|"+id+"_3.jpg");
                        break;
                }

                // The confirmation step runs only if parsing succeeds; a JSONException ends the
                // chain here after logging.
                preparaEnvioSolicitacao();

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("ENTROU","NO CATCH");
            }

        }
        }

    /**
     * Only the first record returned is examined. The status dialog appears only while
     * primeiroAcesso is still true. A failed call or an error status sends the user back to the
     * main screen after a warning.
     */
    private void getSolicitacaoAnual() {

        // A Retrofit client is built for each call against the server prefix from Versao; the
        // Service interface at the end of the class supplies the query.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Versao.getServerPreURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Service service = retrofit.create(Service.class);

        Call<List<SolicitacaoAnualVT>> reqSolicitacaoAnual = service.solicitacaoAnual("getSolicitacaoAnualMobile", matricula);
        reqSolicitacaoAnual.enqueue(new Callback<List<SolicitacaoAnualVT>>() {

            @Override
            public void onResponse(Call<List<SolicitacaoAnualVT>> call, Response<List<SolicitacaoAnualVT>> response) {

                Log.e("URL", response.raw().request().url().toString());

                if (response.isSuccessful()) {
                    // The progress dialog closes on any successful HTTP reply. An empty or null
                    // body shows no status dialog and leaves the form usable.
                    dialogProgresso.fecharDialog();
                    List<SolicitacaoAnualVT> vt = response.body();

                    if(vt != null && vt.size()>0){
                        SolicitacaoAnualVT dadosSolictAnualVT = vt.get(0);

                        if(primeiroAcesso){
                            primeiroAcesso=false;
                            testaSolicitacaoEmAberto(dadosSolictAnualVT);
                        }
                    }


                } else {
                    // Non-2xx replies go through onFailure with a synthetic IOException, so both
                    // failure kinds share the same warning and navigation.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<SolicitacaoAnualVT>> call, Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO :: getSolicitacaoAnualMobile()");
                Log.e("url", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                Intent intent = new Intent(RecadastramentoVTActivity.this, MainActivity.class);

                // voltaMenu is true, so pressing OK starts MainActivity.
                dialogGenerico("Não foi possível acessar os dados referentes ao Recadastramento de VT. Verifique a sua conexão e tente novamente.","OK", true, intent);
            }

        });

    }

    /**
     * Turns the latest request's validation text and insertion year into a modal status dialog. If
     * the calendar message is "liberado", no dialog is shown and the form stays open.
     */
    private void testaSolicitacaoEmAberto(SolicitacaoAnualVT dadosSolictAnualVT) {

        // The year arrives as text and is parsed here, before the try block.
        int anoInsercao = Integer.parseInt(dadosSolictAnualVT.getAnoInsercao());
        String strValidacao = dadosSolictAnualVT.getStrValidacao();
        String strObs = dadosSolictAnualVT.getStrObs();
        int anoAtual;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RecadastramentoVTActivity.this);
        View v = getLayoutInflater().inflate(R.layout.template_dialog_status_vt, null);

        alertDialogBuilder.setView(v);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Calendar c = Calendar.getInstance();
        anoAtual= c.get(Calendar.YEAR);

        String msgUser = "";
        int imgUser = 0;
        int bgColor = 0;
        boolean liberado = false;
        String msgObs = "";

        // The observation is appended after two line breaks, and only the rejected message uses
        // it.
        if(strObs!=null){
            msgObs+="\n\n";
            msgObs = msgObs + strObs;
        }

        ImageView imgvwDialog = (ImageView) v.findViewById(R.id.imgvw_dialog_vt);
        ImageView imgvwFechar = (ImageView) v.findViewById(R.id.imgvw_fechar_vt);
        Button btnRecadastra = (Button) v.findViewById(R.id.btn_recadastra_vt);
        TextView txtvwDialog = (TextView) v.findViewById(R.id.txtvw_dialog_vt);
        LinearLayout llayoutCardMsg = (LinearLayout) v.findViewById(R.id.llayout_card_msg);

        try{

            // The branches are tested in order. A null validation, or the literal text "null" in
            // the current year, counts as under review. Approval or rejection counts only when
            // inserted in the current year. An older approved request falls through to the
            // calendar-message checks.
            if(strValidacao==null || ("null".equals(strValidacao) && anoInsercao == anoAtual)){

                msgUser="Sua solicitação está em análise, e o andamento estará disponível aqui em breve.";
                imgUser=R.drawable.vt_ampulheta;
                bgColor = R.drawable.bordered_button_vt_blue;

            } else if (anoInsercao == anoAtual && "Deferido".equals(strValidacao)){
                imgUser = R.drawable.vt_positive;
                msgUser = "Parabéns sua solicitação foi aprovada.";
                bgColor = R.drawable.bordered_button_vt_green;

            } else if (anoInsercao == anoAtual && "Indeferido".equals(strValidacao)){
                imgUser = R.drawable.vt_excluir;
                msgUser = "Infelizmente sua solicitação foi reprovada. " + msgObs;
                bgColor = R.drawable.bordered_button_vt_red;
                btnRecadastra.setVisibility(View.VISIBLE);

            } else if("liberado".equals(dadosSolictAnualVT.getMensagemCalendario())){
                liberado=true;

            }else {
                msgUser = dadosSolictAnualVT.getMensagemCalendario();
                imgUser=R.drawable.vt_ampulheta;
                bgColor = R.drawable.bordered_button_white;
                txtvwDialog.setTextColor(Color.BLACK);
            }

            // The dialog is made non-cancelable, so the close icon and, in the rejected case, the
            // re-register button are the only ways out.
            if(!liberado) {
                Glide.with(context).load(imgUser).into(imgvwDialog);
                txtvwDialog.setText(msgUser);
                llayoutCardMsg.setBackgroundResource(bgColor);

                alertDialog.setCancelable(false);
                alertDialog.show();
            }

            imgvwFechar.setOnClickListener(view -> startActivity(new Intent(RecadastramentoVTActivity.this, MainActivity.class)));

            // The re-register button is visible only in the rejected branch; it dismisses the
            // dialog so the user can fill in the form again.
            btnRecadastra.setOnClickListener(view -> alertDialog.dismiss());


        } catch (Exception e){
           e.printStackTrace();
        }


    }

    /**
     * "sim" records "S", restyles both buttons, shows the terms dialog the first time only, and
     * reveals the transport section. "não" records "N" and hides that section.
     */
    public void onRadioButtonClicked(int id) {
        if (rbSim.getId() == id) {

            aceitaVale = "S";
            rbSim.setBackgroundResource(R.drawable.bordered_button_light_blue);
            rbSim.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            rbNao.setBackgroundResource(R.drawable.bordered_card);
            rbNao.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black_overlay)));

            if (!lidoTermoCompromisso) {
                showDialogTermoCompromisso();
            }
            TransitionManager.beginDelayedTransition(layoutTransporte, new AutoTransition());
            layoutTransporte.setVisibility(View.VISIBLE);
        } else

        if (rbNao.getId() == id) {
            aceitaVale = "N";
            rbNao.setBackgroundResource(R.drawable.bordered_button_light_blue);
            rbNao.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)));
            rbSim.setBackgroundResource(R.drawable.bordered_card);
            rbSim.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.black_overlay)));

            TransitionManager.beginDelayedTransition(layoutTransporte, new AutoTransition());
            layoutTransporte.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the transport inputs, builds one Itinerario from them, appends it to the shared list,
     * refreshes the adapter and clears the inputs for the next entry.
     */
    public void adicionaTransporte() {
        try {
            Utils.hideSoftKeyboard(RecadastramentoVTActivity.this);
            Itinerario dadosItinerario = new Itinerario();

            if (validaMeioTransporte()) {
                dadosItinerario.setLinha(edtxtLinha.getText().toString());
                dadosItinerario.setNomeLinha(edtxtNomeLinha.getText().toString());
                dadosItinerario.setMeioTransporte(spinnerTransporte.getSelectedItem().toString());
                dadosItinerario.setPerimetro(spinnerPerimetro.getSelectedItem().toString());
                dadosItinerario.setEmpresa(edtxtEmpresa.getText().toString());
                // The "R$" prefix is added to whatever text the money mask left in the field.
                dadosItinerario.setValorUnitario("R$" + edtxtValor.getText().toString());
                dadosItinerario.setChekItinerario(chekItinerario);

                if (primeiroItem) {
                    itinerarios.add(dadosItinerario);
                    txtvwLinhasCadastradas.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    primeiroItem= false;
                } else{
                    itinerarios.add(dadosItinerario);
                }
                // This works because the adapter holds the same list object that was just appended
                // to.
                vtAdapter.notifyDataSetChanged();

                edtxtLinha.getText().clear();
                edtxtNomeLinha.getText().clear();
                // Resetting the transport spinner to position 0 may trigger its listener, which
                // can also clear or change the operator field.
                spinnerTransporte.setSelection(0);
                spinnerPerimetro.setSelection(0);
                edtxtEmpresa.getText().clear();
                edtxtValor.getText().clear();
                // Reset before clearCheck, because the direction listener ignores the -1 that
                // clearCheck reports.
                chekItinerario = 0;
                radioGroupCheckItinerario.clearCheck();

                btnAdicionaComprovante.requestFocus();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks fields in order and stops at the first failure, marking that field with an error and
     * focusing it. Minimum lengths: street 2, number 1, district 3, city 3, CEP 9, phone 10; the
     * complement is not checked. On success it collapses the card and shows a check icon, so every
     * caller also gets these UI changes.
     */
    private boolean validaEnderecoResidencial() {
        if (edttxtResidEndereco.getText().toString().isEmpty() || !(edttxtResidEndereco.getText().toString().length() >= 2)) {

            edttxtResidEndereco.setError("Campo Obrigatório");
            edttxtResidEndereco.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            return false;
        }

        if (edttxtResidNumero.getText().toString().isEmpty() || !(edttxtResidNumero.getText().toString().length() != 0)) {
            edttxtResidNumero.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtResidNumero.setError("Campo Obrigatório");
            return false;
        }

        // For example, a district of two letters fails because more than 2 characters are
        // required.
        if (edttxtResidBairro.getText().toString().isEmpty() || !(edttxtResidBairro.getText().toString().length() > 2)) {
            edttxtResidBairro.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtResidBairro.setError("Campo Obrigatório");
            return false;
        }


        if (edttxtResidCidade.getText().toString().isEmpty() || !(edttxtResidCidade.getText().toString().length() > 2)) {
            edttxtResidCidade.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtResidCidade.setError("Campo Obrigatório");
            return false;
        }

        if (edttxtResidCep.getText().toString().isEmpty() || !(edttxtResidCep.getText().toString().length() >= 9)) {
            edttxtResidCep.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtResidCep.setError("Campo Obrigatório");
            return false;
        }

        if (edttxtResidTelefone.getText().toString().isEmpty() || !(edttxtResidTelefone.getText().toString().length() >= 10)) {
            edttxtResidTelefone.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtResidTelefone.setError("Campo Obrigatório");
            return false;
        }
        layoutResidencial.setVisibility(View.GONE);
        labelResidencial.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_light_green, 0);
        return true;
    }

    /**
     * Same ordered checks for the work address, covering street, number, district and CEP only.
     * City and state are fixed later by preencheSolicitacao, and the phone is not checked.
     */
    private boolean validaEnderecoTrabalho() {
        if (edttxtTrabEndereco.getText().toString().isEmpty() || !(edttxtTrabEndereco.getText().toString().length() >= 2)) {
            edttxtTrabEndereco.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtTrabEndereco.setError("Campo Obrigatório");
            return false;
        }

        if (edttxtTrabNumero.getText().toString().isEmpty() || !(edttxtTrabNumero.getText().toString().length() != 0)) {
            edttxtTrabNumero.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtTrabNumero.setError("Campo Obrigatório");
            return false;
        }
        if (edttxtTrabBairro.getText().toString().isEmpty() || !(edttxtTrabBairro.getText().toString().length() > 2)) {
            edttxtTrabBairro.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtTrabBairro.setError("Campo Obrigatório");
            return false;
        }

        if (edttxtTrabCep.getText().toString().isEmpty() || !(edttxtTrabCep.getText().toString().length() >= 9)) {
            edttxtTrabCep.requestFocus();
            rbSim.setSelected(false);
            rbNao.setSelected(false);
            edttxtTrabCep.setError("Campo Obrigatório");
            return false;
        }
        layoutTrabalho.setVisibility(View.GONE);
        labelTrabalho.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_circle_light_green, 0);
        return true;
    }

    /**
     * Checks the itinerary inputs in this order: mode prompt, line name longer than 2, a line
     * number of at least 3 only when the mode is "Onibus", value longer than 2, perimeter prompt,
     * operator of at least 3, and a chosen direction.
     */
    private boolean validaMeioTransporte() {
        if ("Selecione um meio de transporte".equals(spinnerTransporte.getSelectedItem().toString())) {
            // The selected spinner view is a TextView, because the spinners use
            // simple_spinner_item. The error marker and red text are drawn on the visible
            // selection.
            TextView errorText = (TextView) spinnerTransporte.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            edtxtNomeLinha.requestFocus();
            return false;
        }

        if (edtxtNomeLinha.getText().toString().isEmpty() || !(edtxtNomeLinha.getText().toString().length() > 2)) {
            edtxtNomeLinha.setError("Campo Obrigatório");
            edtxtNomeLinha.requestFocus();
            return false;
        }
        if("Onibus".equals(spinnerTransporte.getSelectedItem().toString()) && (edtxtLinha.getText().toString().isEmpty() || !(edtxtLinha.getText().toString().length() >= 3))) {
            edtxtLinha.setError("Campo Obrigatório");
            edtxtLinha.requestFocus();
            return false;
        }
            // The length counts the characters left by the money mask, not a numeric amount.
            if (edtxtValor.getText().toString().isEmpty() || !(edtxtValor.getText().toString().length() > 2)) {
                edtxtValor.setError("Campo Obrigatório");
                edtxtValor.requestFocus();
                return false;
            }

            if ("Selecione o perímetro do transporte".equals(spinnerPerimetro.getSelectedItem().toString())) {
                TextView errorText = (TextView) spinnerPerimetro.getSelectedView();
                errorText.setError("");
                errorText.setTextColor(Color.RED);
                edtxtValor.requestFocus();
                return false;
            }


            if (edtxtEmpresa.getText().toString().isEmpty() || !(edtxtEmpresa.getText().toString().length() >= 3)) {
                edtxtEmpresa.setError("Campo Obrigatório");
                edtxtEmpresa.requestFocus();
                return false;
            }

        if(chekItinerario==0){
            radioGroupCheckItinerario.requestFocus();
            Toast.makeText(this, "Selecione um trajeto.", Toast.LENGTH_LONG).show();
            return false;
        }



        return true;
    }

    /**
     * Asks for confirmation before submitting. Confirm first copies the form into the request,
     * then validates according to the yes/no choice. Any failed check shows a warning and keeps
     * the user on the form; success opens the final terms dialog.
     */
    public void preparaEnvioSolicitacao() {

        AlertDialog alerta = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Deseja confirmar o envio da solicitação?")
                    .setCancelable(true)
                    .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            preencheSolicitacao(true);
                            // "S" needs valid addresses, at least one itinerary and at least one
                            // attachment. "N" skips the itinerary requirement.
                            if("S".equals(aceitaVale)) {
                                if (validaEnderecoResidencial() && validaEnderecoTrabalho()) {

                                    if (itinerarios != null && itinerarios.size() >= 1) {
                                        if (listAnexos != null && listAnexos.size() >= 1) {

                                            dialog.dismiss();
                                            showDialogTermoCompromissoFinal();

                                        } else {
                                            dialogGenerico("É obrigatório adicionar um Comprovante!", "OK", false, null);
                                        }

                                    } else {
                                        dialogGenerico("Não foi registrado nenhum transporte e/ou itinerário.", "OK", false, null);
                                    }

                                } else {
                                    dialogGenerico("Existem campos não preenchidos na sua solicitação.", "OK", false, null);
                                }

                            } else {

                                // Choosing "não" empties the shared list, so the itineraries later
                                // placed on the request in showDialogTermoCompromissoFinal are
                                // empty.
                                itinerarios.clear();

                                if (validaEnderecoResidencial() && validaEnderecoTrabalho()) {
                                    if (listAnexos != null && listAnexos.size() >= 1) {

                                        dialog.dismiss();
                                        showDialogTermoCompromissoFinal();

                                    } else {
                                        dialogGenerico("É obrigatório adicionar um Comprovante!", "OK", false, null);
                                    }

                                } else {
                                    dialogGenerico("Existem campos não preenchidos na sua solicitação.", "OK", false, null);
                                }

                            }

                        }
                    })
                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            alerta = builder.create();
            alerta.show();

            // AlertDialog buttons exist only after show(), so their text colours are set here
            // rather than on the builder.
            Button btnConfirmar = alerta.getButton(DialogInterface.BUTTON_POSITIVE);
            btnConfirmar.setTextColor(getResources().getColor(R.color.black));

            Button btnCancelar = alerta.getButton(DialogInterface.BUTTON_NEGATIVE);
            btnCancelar.setTextColor(getResources().getColor(R.color.black));
        } catch (Exception e) {
            if (alerta != null && alerta.isShowing()) {
                alerta.dismiss();
            }
            e.printStackTrace();
        }
    }

    /**
     * Starts one DoFileUploadCanal with up to three image paths and their target names; unused
     * slots are passed as null. For example, id "57" with two attachments uploads "57_1.jpg" and
     * "57_2.jpg". With an empty list no upload starts, so onPostExecute(Boolean) never runs.
     */
    private void enviaAnexos(String idRegistro){

        switch (listAnexos.size()) {
            case 1:
                new DoFileUploadCanal("ws/app_comlurb/uploadVT.php", listAnexos.get(0).getImagepath(), null, null, context,idRegistro+"_1.jpg",null,null, onPostFileUpload).execute();
                break;
            case 2:
                new DoFileUploadCanal("ws/app_comlurb/uploadVT.php", listAnexos.get(0).getImagepath(),listAnexos.get(1).getImagepath(), null, context,idRegistro+"_1.jpg",idRegistro+"_2.jpg", null, onPostFileUpload).execute();
                break;
            case 3:
                new DoFileUploadCanal("ws/app_comlurb/uploadVT.php", listAnexos.get(0).getImagepath(),listAnexos.get(1).getImagepath(),listAnexos.get(2).getImagepath(), context,idRegistro+"_1.jpg",idRegistro+"_2.jpg",idRegistro+"_3.jpg", onPostFileUpload).execute();
                break;
        }
    }

    /**
     * Copies the form text into the request. The state is fixed to "RJ" for both addresses and the
     * work city is fixed as well.
     */
    private void preencheSolicitacao(boolean enviaItinerario) {
        recadastraTransporte.setStrEndereco(edttxtResidEndereco.getText().toString());
        recadastraTransporte.setNumNumero(edttxtResidNumero.getText().toString());
        recadastraTransporte.setStrComplemento(edttxtResidComplemnt.getText().toString());
        recadastraTransporte.setStrBairro(edttxtResidBairro.getText().toString());
        recadastraTransporte.setStrCidade(edttxtResidCidade.getText().toString());
        recadastraTransporte.setStrEstado("RJ");
        recadastraTransporte.setNumCEP(edttxtResidCep.getText().toString());
        recadastraTransporte.setStrTelefone(edttxtResidTelefone.getText().toString());

        recadastraTransporte.setStrEnderecoTrabalho(edttxtTrabEndereco.getText().toString());
        recadastraTransporte.setNumNumeroTrabalho(edttxtTrabNumero.getText().toString());
        recadastraTransporte.setStrComplementoTrabalho(edttxtTrabComplemnt.getText().toString());
        recadastraTransporte.setStrBairroTrabalho(edttxtTrabBairro.getText().toString());
        recadastraTransporte.setStrCidadeTrabalho("Rio de Janeiro");
        recadastraTransporte.setStrEstadoTrabalho("RJ");
        recadastraTransporte.setStrCEPTrabalho(edttxtTrabCep.getText().toString());
        recadastraTransporte.setNumTelefoneTrabalho(edttxtTrabTelefone.getText().toString());
        recadastraTransporte.setStrAceitaVale(aceitaVale);
    }

    /**
     * Writes the restored request back into the form, then reruns both address validators.
     */
    private void preencheTela() {

        edttxtResidEndereco.setText(recadastraTransporte.getStrEndereco());
        edttxtResidNumero.setText(recadastraTransporte.getNumNumero());
        edttxtResidBairro.setText(recadastraTransporte.getStrBairro());
        edttxtResidComplemnt.setText(recadastraTransporte.getStrComplemento());
        edttxtResidCidade.setText(recadastraTransporte.getStrCidade());
        edttxtResidCep.setText(recadastraTransporte.getNumCEP());
        edttxtResidTelefone.setText(recadastraTransporte.getStrTelefone());

        edttxtTrabEndereco.setText(recadastraTransporte.getStrEnderecoTrabalho());
        edttxtTrabNumero.setText(recadastraTransporte.getNumNumeroTrabalho());
        edttxtTrabBairro.setText(recadastraTransporte.getStrBairroTrabalho());
        edttxtTrabComplemnt.setText(recadastraTransporte.getStrComplementoTrabalho());
        edttxtTrabCep.setText(recadastraTransporte.getStrCEPTrabalho());
        edttxtTrabTelefone.setText(recadastraTransporte.getNumTelefoneTrabalho());

        // This runs inside onCreate before the yes/no group listener is attached, so checking a
        // button here does not trigger validation or onRadioButtonClicked; the transport layout is
        // set directly instead.
        if("S".equals(recadastraTransporte.getStrAceitaVale())){
            rbSim.setChecked(true);
            rbSim.setSelected(true);
            layoutTransporte.setVisibility(View.VISIBLE);
        } else {
            rbNao.setChecked(true);
            rbNao.setSelected(true);
        }

        if (itinerarios.size() >0) {
            vtAdapter = new RecadastramentoVTAdapter(context, itinerarios);
            recyclerView.setAdapter(vtAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setItemViewCacheSize(itinerarios.size());
            recyclerView.setLayoutManager(llm);
        }
        layoutResidencial.setVisibility(View.GONE);

        if (itinerarios == null || (itinerarios != null && itinerarios.size() == 0)) {
            layoutTransporte.setVisibility(View.GONE);
        }

        // Called for their side effects: valid cards collapse with a check icon, and the first
        // missing field is marked with an error.
        validaEnderecoResidencial();
        validaEnderecoTrabalho();
        btnAdicionaComprovante.requestFocus();
        // Runs after the restore branch in onCreate, so this icon replaces the green check set
        // there for each attachment.
        btnAdicionaComprovante.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_circle, 0, 0, 0);
    }

    /**
     * Shows the terms layout with a single dismiss button. lidoTermoCompromisso is set when the
     * dialog is shown, not when it is dismissed.
     */
    public void showDialogTermoCompromisso() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View v = getLayoutInflater().inflate(R.layout.template_dialog_recadastramento_vt, null);

        alertDialogBuilder.setView(v);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = (Button) v.findViewById(R.id.btnDismiss);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        lidoTermoCompromisso = true;
    }

    /**
     * The final terms dialog has three exits. Accept attaches the itinerary list, sets flag and
     * posts the record. Refuse asks whether to leave for MainActivity. Review only closes the
     * dialog, leaving the form as it is.
     */
    public void showDialogTermoCompromissoFinal() {

        try{

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            View v = getLayoutInflater().inflate(R.layout.template_dialog_final_recadastramento_vt, null);

            alertDialogBuilder.setView(v);

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }

            Button btnOk = (Button) v.findViewById(R.id.btn_dismiss_final);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Itineraries are attached at accept time, so the list posted is whatever the
                    // shared list holds at that moment.
                    recadastraTransporte.setItinerarios(itinerarios);
                    alertDialog.dismiss();

                    // Setting flag before the call routes the reply to the id-parsing branch that
                    // then starts enviaAnexos.
                    flag = "gravaRecadastramento";
                    ServicoRestFul.gravaRecadastramento(recadastraTransporte, context, onPost);
                }
            });

            Button btnRecusar = (Button) v.findViewById(R.id.btnRecusar);
            btnRecusar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    new AlertDialog.Builder(context)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle("Atenção!")
                            .setMessage("Deseja cancelar o registro e voltar para a tela inicial?.")
                            .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(RecadastramentoVTActivity.this, MainActivity.class);

                                    startActivity(intent);
                                }

                            }).setNegativeButton("Não", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setCancelable(false).show();
                }
            });

            Button btnRevisar = (Button) v.findViewById(R.id.btnRevisar);
            btnRevisar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

         }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPostExecute(Boolean aBoolean) {
        Log.e("onPostExecute FOTO", String.valueOf(aBoolean));
        if(aBoolean){
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Registro realizado com sucesso!")
                    .setMessage("Sua solicitação será encaminhada para a GGP para análise.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(RecadastramentoVTActivity.this, MainActivity.class);
                            startActivity(intent);
                        }

                    }).setCancelable(false).show();
        } else {
            dialogGenerico("Sua solicitação foi registrada, mas não foi possível enviar os comprovantes.", "OK", true,
                    new Intent(RecadastramentoVTActivity.this, MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Atenção")
                .setMessage("Deseja cancelar o preechimento do formulário?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RecadastramentoVTActivity.this, MainActivity.class);

                        startActivity(intent);
                    }

                }).setNegativeButton("Não", null).show();
    }

    /**
     * Shows a warning with one button. Only when voltaMenu is true does that button start the
     * given intent, so callers pass null otherwise. The dialog keeps the default cancelable
     * setting, so dismissing it by back or an outside tap skips the navigation.
     */
    public void dialogGenerico(String mensagem, String btnOK, boolean voltaMenu, Intent intent){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Atenção!")
                .setMessage(mensagem)
                .setPositiveButton(btnOK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if(voltaMenu){
                            startActivity(intent);
                        }
                    }

                }).show();
    }

    /**
     * The first request. A successful non-null body fills the header and then triggers the status
     * request. Any other answer is handled as a failed call.
     */
    private void getUsuarioInfo() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Versao.getServerPreURL())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Service service = retrofit.create(Service.class);

        // Requests the employee record with the "getDadosUsuario" action and the session
        // registration number.
        Call<Funcionario> reqFuncionario = service.retornaFuncionario("getDadosUsuario", matricula);
        reqFuncionario.enqueue(new Callback<Funcionario>() {

            @Override
            public void onResponse(Call<Funcionario> call, Response<Funcionario> response) {

                Log.e("URL", response.raw().request().url().toString());

                if (response.isSuccessful()) {
                    funcionario = response.body();

                    if (funcionario != null) {
                        preencheDadosFuncionario(funcionario);
                        // Returning here keeps the shared failure call below for non-2xx replies
                        // and null bodies.
                        return;
                    }

                }
                onFailure(call, new IOException("HTTP " + response.code()));
            }

            @Override
            public void onFailure(Call<Funcionario> call, Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO :: getUsuarioInfo()");
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                Intent intent = new Intent(RecadastramentoVTActivity.this, MainActivity.class);

                dialogGenerico("Não foi possível acessar os dados referentes ao Recadastramento de VT. Verifique a sua conexão e tente novamente.","OK", true, intent);
            }

        });

    }

    /**
     * Both calls hit the same endpoint. The action query value picks the server operation and
     * matricula identifies the employee; Gson converts the replies into the model types.
     */
    interface Service {
        @GET("ws/app_comlurb/informativo.php")
        Call<Funcionario> retornaFuncionario(@Query("action") String action, @Query("matricula") String matricula);

        @GET("ws/app_comlurb/informativo.php")
        Call<List<SolicitacaoAnualVT>> solicitacaoAnual(@Query("action") String action, @Query("matricula") String matricula);
    }
}
