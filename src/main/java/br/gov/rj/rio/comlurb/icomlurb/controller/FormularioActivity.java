/*
 * Shows a form received in the launching intent (survey, interview or event registration) and
 * builds one view per question as free text, radio group or check boxes. Answers are kept in
 * listaDeRespostas through onSelectedPerguntas, which the question views call as they change.
 * Submitting validates that list, asks for confirmation and posts the event registrations and
 * answers as JSON through Retrofit, then shows the server's message. onCreate reads earlier
 * answers and registrations from the extras before the views are built, so they can prefill them.
 * The guest path sends both lists on to ConvidadoEventoActivity under the same extra keys.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.listener.SelectionListener;
import br.gov.rj.rio.comlurb.icomlurb.model.FormInscricaoEvento;
import br.gov.rj.rio.comlurb.icomlurb.model.FormPergunta;
import br.gov.rj.rio.comlurb.icomlurb.model.FormPerguntasRespostas;
import br.gov.rj.rio.comlurb.icomlurb.model.FormResposta;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;
import br.gov.rj.rio.comlurb.icomlurb.model.MsgResponse;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FormularioActivity extends BasicActivity implements SelectionListener {


    private TextView textvwTitulo;
    private TextView textveDescricao;
    private ImageView imgVwBanner;
    private ExtendedFloatingActionButton floatingActionButton;
    private Button btnEnviaFormulario;
    /**
     * The activity itself, used as the Context for inflating views, dialogs, Glide and the session
     * lookup.
     */
    private final Context context = FormularioActivity.this;
    private Formulario formulario;
    /**
     * Questions shown on screen and checked by validaRespostas. It stays empty for a form named
     * "EVENTOS", so validation then passes with no answers.
     */
    private List<FormPergunta> lista = new ArrayList<>();
    /**
     * Set when the form has a non-empty LGPD URL and sent as a flag with the submission.
     */
    private boolean seLGPD = false;
    /**
     * Controls whether the briefing dialog opens. Only the extra "se_primeiro_acesso" equal to "0"
     * turns it off.
     */
    private boolean sePrimeiroAcesso = true;
    private String matricula;
    /**
     * Shared answer list: filled from the intent, changed by every question callback, validated on
     * submit and serialized for the request.
     */
    private List<FormPerguntasRespostas> listaDeRespostas = new ArrayList<>();
    /**
     * Event registrations (holder and guests), filled from the intent and extended in
     * preparaPerguntas.
     */
    private List<FormInscricaoEvento> listaInscricao = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulario);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        formulario = (Formulario) intent.getSerializableExtra("formulario");
        matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        // Both lists keep their empty defaults when the extras are absent, so later loops never
        // start from null unless a null list is passed explicitly.
        if (intent.getSerializableExtra("lista_inscricao")!=null){
            listaInscricao = (List<FormInscricaoEvento>)intent.getSerializableExtra("lista_inscricao");
        }
        if (intent.getSerializableExtra("lista_respostas")!=null){
            listaDeRespostas = (List<FormPerguntasRespostas>)intent.getSerializableExtra("lista_respostas");
        }
        if (intent.getStringExtra("se_primeiro_acesso")!=null){
            sePrimeiroAcesso = !intent.getStringExtra("se_primeiro_acesso").equals("0");
        }


        // Views must be looked up before carregaComponentes writes to them, and listaDeRespostas
        // must already be loaded so carregaPerguntas can prefill answers.
        inicializaComponentes();
        carregaComponentes(formulario);

        btnEnviaFormulario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission goes on only when every question has an answer. Otherwise
                // validaRespostas has already shown a Snackbar.
                if (validaRespostas()) {
                    preparaPerguntas(true);
                }
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap only expands the collapsed button. A tap on the expanded button
                // opens the guest screen.
                if (!floatingActionButton.isExtended()) {
                    floatingActionButton.extend();
                } else {
                    preparaPerguntas(false);
                }
            }
        });
    }

    private void inicializaComponentes() {
        textvwTitulo = findViewById(R.id.textvw_title);
        textveDescricao = findViewById(R.id.textvw_description);
        imgVwBanner = findViewById(R.id.imagevw_banner);
        btnEnviaFormulario = findViewById(R.id.submitButton);
        floatingActionButton = findViewById(R.id.flt_btn_convidado);


        // Only the exact type "PESQUISA" gets the "ENTREVISTA"-free label "ENVIAR". Every other
        // type keeps the layout's button text.
        if ("PESQUISA".equals(formulario.getStrTipoFormulario())) {
            btnEnviaFormulario.setText("ENVIAR");
        }

        // A null or zero guest limit hides the guest button, so the guest path is reachable only
        // for forms that allow guests.
        if ((formulario.getNumConvidadosPorFunc()==null)
                ||(formulario.getNumConvidadosPorFunc()==0)){
            floatingActionButton.setVisibility(View.GONE);
        }

    }

    private void carregaComponentes(Formulario formulario) {
        textvwTitulo.setText(formulario.getStrNome());
        textveDescricao.setText(formulario.getStrDescricao());
        // A null or empty logo URL hides the whole banner card instead of leaving an empty image.
        if (formulario.getStrUrlLogo() != null && !formulario.getStrUrlLogo().equals("")) {
            try {
                Glide.with(context)
                        .load(formulario.getStrUrlLogo())
                        .transform(new RoundedCornersTransformation(30, 0))
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(imgVwBanner);
            } catch (Exception e) {
                // Only exceptions thrown while building the Glide request reach here, and they are
                // rethrown unchecked. Load failures happen later, inside Glide.
                throw new RuntimeException(e);
            }
        }else{
            ((CardView)findViewById(R.id.cardvw_banner)).setVisibility(View.GONE);
        }

        // Questions are built for every form whose name is not "EVENTOS". Otherwise lista stays
        // empty.
        if (!("EVENTOS".equals(formulario.getStrNome()))){
            carregaPerguntas(formulario);
        }

        if (formulario.getStrUrlLGPD()!=null
                && !"".equals(formulario.getStrUrlLGPD())){
            seLGPD = true;
        }

        // The briefing dialog opens after the questions are built, on top of the filled screen.
        if (sePrimeiroAcesso){
            showDialogPesquisa(formulario);
        }

        // contains matches both "EVENTO" and "EVENTO COM PERGUNTAS E RESPOSTAS", so both get the
        // guest counter on the button.
        if (formulario.getStrTipoFormulario().contains("EVENTO")) {
            String convidadosAdicioonados = "0";
            if (listaInscricao != null){
                convidadosAdicioonados = String.valueOf(listaInscricao.size());
                // The count shown is capped at the limit. For example, 5 registrations with a
                // limit of 3 gives "Adicionar Convidados (3/3)", and 2 with a limit of 3 gives
                // "(2/3)".
                if (formulario.getNumConvidadosPorFunc() != null
                        && listaInscricao.size() > formulario.getNumConvidadosPorFunc()) {
                    convidadosAdicioonados = String.valueOf(formulario.getNumConvidadosPorFunc());
                }
            }


            String textoBotao = "Adicionar Convidados (" +
                    convidadosAdicioonados +
                    "/" +
                    formulario.getNumConvidadosPorFunc() +
                    ")";
            floatingActionButton.setText(textoBotao);

        }
    }

    /**
     * Inflates one item view per question and shows only the input that fits its type code. It
     * checks earlier answers from listaDeRespostas and then attaches the listeners that report
     * changes to onSelectedPerguntas.
     */
    private void carregaPerguntas(Formulario formulario) {
        try {
            // If reading the questions throws, lista keeps its previous value and the loop below
            // runs over that.
            lista = formulario.getListPerguntas();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout ll_container_perguntas = findViewById(R.id.ll_container_perguntas);

        for (FormPergunta pergunta : lista) {
            View perguntaView = LayoutInflater.from(context).inflate(R.layout.item_formulario_recycler, ll_container_perguntas, false);
            TextView textoPergunta = perguntaView.findViewById(R.id.textvw_pergunta);
            EditText editxtResposta = perguntaView.findViewById(R.id.edt_resposta);
            RadioGroup radioBtnPerguntas = perguntaView.findViewById(R.id.radio_grouppergunta);
            LinearLayout checkBOxContainer = perguntaView.findViewById(R.id.checkBoxContainer);
            textoPergunta.setText(pergunta.getStrTextoPergunta());
            // Type code 1 is free text and 3 is a single choice. Every other code falls to the
            // check box branch.
            if (1 == pergunta.getStrTipoPergunta()) {

                checkBOxContainer.setVisibility(View.GONE);
                radioBtnPerguntas.setVisibility(View.GONE);
                editxtResposta.setVisibility(View.VISIBLE);

                // When several stored entries match the question, the last one's text ends up in
                // the field.
                if (listaDeRespostas!=null && listaDeRespostas.size() > 0) {
                    for (FormPerguntasRespostas resposta : listaDeRespostas) {
                        if (pergunta.getNumIdPergunta() == resposta.getNumIdPergunta()) {
                            editxtResposta.setText(resposta.getStrResposta());
                        }
                    }
                }



            } else if (3 == pergunta.getStrTipoPergunta()) {
                // Options become RadioButtons tagged with their answer id. An option is checked
                // when a stored entry for this question has that id.
                checkBOxContainer.setVisibility(View.GONE);
                radioBtnPerguntas.setVisibility(View.VISIBLE);
                editxtResposta.setVisibility(View.GONE);
                radioBtnPerguntas.removeAllViews();
                for (FormResposta opcao : pergunta.getListRespostas()) {
                    RadioButton radioButton = new RadioButton(context);
                    radioButton.setText(opcao.getStrTextoResposta());
                    radioButton.setTag(opcao.getNumIdResposta());
                    radioBtnPerguntas.addView(radioButton);

                    if (listaDeRespostas != null && listaDeRespostas.size() > 0) {
                        for (FormPerguntasRespostas resposta : listaDeRespostas) {
                            if (pergunta.getNumIdPergunta() == resposta.getNumIdPergunta()) {
                                // Stored ids are strings and must parse as integers, or parseInt
                                // throws NumberFormatException and the screen is not built.
                                if (opcao.getNumIdResposta() == Integer.parseInt(resposta.getNumIdResposta())) {
                                    radioButton.setChecked(true);
                                    // The matched entry's text is cleared, so a choice answer
                                    // carries only its option id.
                                    resposta.setStrResposta(null);
                                }
                            }
                        }
                    }

                }
            } else {
                // Check boxes follow the same rule as radio options, except that several options
                // of one question can start checked.
                checkBOxContainer.setVisibility(View.VISIBLE);
                radioBtnPerguntas.setVisibility(View.GONE);
                editxtResposta.setVisibility(View.GONE);
                checkBOxContainer.removeAllViews();
                for (FormResposta opcao : pergunta.getListRespostas()) {
                    CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(opcao.getStrTextoResposta());
                    checkBox.setTag(opcao.getNumIdResposta());
                    checkBOxContainer.addView(checkBox);
                    if (listaDeRespostas != null && listaDeRespostas.size() > 0) {
                        for (FormPerguntasRespostas resposta : listaDeRespostas) {
                            if (pergunta.getNumIdPergunta() == resposta.getNumIdPergunta()) {
                                if (opcao.getNumIdResposta() == Integer.parseInt(resposta.getNumIdResposta())) {
                                    checkBox.setChecked(true);
                                    resposta.setStrResposta(null);
                                }
                            }
                        }
                    }
                }
            }


            // Watchers and check listeners are added only after the prefill above. setText and
            // setChecked during prefill therefore do not call onSelectedPerguntas, and
            // listaDeRespostas is left as it came from the intent.
            editxtResposta.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String textoResposta = editxtResposta.getText().toString();
                    // Only text whose trimmed length is above 2 counts as an answer. Shorter text,
                    // "ab" or an emptied field, replaces the stored answer with none.
                    onSelectedPerguntas(pergunta.getNumIdPergunta(), 0, false, pergunta.getStrTipoPergunta(),
                            textoResposta.trim().length() > 2 ? textoResposta : null);
                }
            });

            // These loops find no children in hidden containers, because removeAllViews ran only
            // for the visible one, so only the question's own input type gets listeners.
            int childCount = radioBtnPerguntas.getChildCount();

            for (int index = 0; index < childCount; index++) {
                View childView = radioBtnPerguntas.getChildAt(index);
                if (childView instanceof RadioButton) {
                    RadioButton radioButton = (RadioButton) childView;
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The tag set during prefill holds the option id, and it is read back
                            // here as an int.
                            int idResposta = (int) radioButton.getTag();
                            onSelectedPerguntas(pergunta.getNumIdPergunta(), idResposta, isChecked, pergunta.getStrTipoPergunta(), null);
                        }
                    });
                }
            }

            int childCountCheckbox = checkBOxContainer.getChildCount();
            for (int index = 0; index < childCountCheckbox; index++) {
                View childView = checkBOxContainer.getChildAt(index);
                if (childView instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) childView;
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int idResposta = (int) checkBox.getTag();
                            onSelectedPerguntas(pergunta.getNumIdPergunta(), idResposta, isChecked, pergunta.getStrTipoPergunta(), null);
                        }
                    });
                }
            }
            // Each item is added at the end, so questions appear in the order of the form's list.
            ll_container_perguntas.addView(perguntaView);
        }
    }


    /**
     * Picks the briefing text from the form type. The LGPD variant keeps the terms link and footer
     * and relabels the button "Aceitar". Types not named in the switch keep the layout's default
     * text.
     */
    private void showDialogPesquisa(Formulario formulario) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.template_dialog_formularios_briefing, null);
        builder.setView(viewDialog);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnOk = viewDialog.findViewById(R.id.btnDismiss);
        TextView txtvwTextoBriefing = viewDialog.findViewById(R.id.txtvw_texto_briefing);
        TextView txtvwLinkTermo = viewDialog.findViewById(R.id.txtvw_link_termo);
        TextView txtvwRodape = viewDialog.findViewById(R.id.txtvw_rodape);

        switch (formulario.getStrTipoFormulario()) {
            case "PESQUISA ANONIMA":
                txtvwTextoBriefing.setText(R.string.txt_form_anonimo);
                txtvwLinkTermo.setVisibility(View.GONE);
                txtvwRodape.setVisibility(View.GONE);
                break;
            case "PESQUISA":
                if (formulario.getStrUrlLGPD()!=null
                        && !"".equals(formulario.getStrUrlLGPD())){
                    txtvwTextoBriefing.setText(R.string.txt_form_lgpd);
                    btnOk.setText("Aceitar");
                }else{
                    txtvwTextoBriefing.setText(R.string.txt_form_pesquisa);
                    txtvwLinkTermo.setVisibility(View.GONE);
                    txtvwRodape.setVisibility(View.GONE);
                    btnOk.setText("OK");
                }

                break;
            case "ENTREVISTA":
                txtvwTextoBriefing.setText(R.string.txt_form_entrevista);
                txtvwLinkTermo.setVisibility(View.GONE);
                txtvwRodape.setVisibility(View.GONE);
                break;
            case "EVENTO": {
                txtvwTextoBriefing.setText(R.string.txt_form_evento);
                txtvwLinkTermo.setVisibility(View.GONE);
                txtvwRodape.setVisibility(View.GONE);
                break;
            }
            case "EVENTO COM PERGUNTAS E RESPOSTAS":
                if (formulario.getStrUrlLGPD()!=null
                        && !"".equals(formulario.getStrUrlLGPD())){
                    txtvwTextoBriefing.setText(R.string.txt_form_lgpd);
                    btnOk.setText("Aceitar");
                } else {
                    txtvwTextoBriefing.setText(R.string.txt_form_evento_com_p);
                    txtvwLinkTermo.setVisibility(View.GONE);
                    txtvwRodape.setVisibility(View.GONE);
                    btnOk.setText("OK");
                }
                break;
        }

        // Closing the dialog is the only action of the button, and the answers are not touched.
        btnOk.setOnClickListener(v -> dialog.dismiss());

        // Opens the LGPD URL in whatever app handles ACTION_VIEW for it.
        txtvwLinkTermo.setOnClickListener(v -> {
            Log.e("getStrUrlLGPD()", formulario.getStrUrlLGPD());
            Uri uri = Uri.parse(formulario.getStrUrlLGPD());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        });

        dialog.show();
    }

    /**
     * true is the submit path (add the holder's registration for events, then confirm), and false
     * is the guest path.
     */
    private void preparaPerguntas(boolean submeterCompleto){



        if (submeterCompleto) {
            if ("EVENTO".equals(formulario.getStrTipoFormulario())
                    || "EVENTO COM PERGUNTAS E RESPOSTAS".equals(formulario.getStrTipoFormulario())
            ) {
                // Holder registration built from the logged-in user's matricula and this form's
                // id.
                FormInscricaoEvento formInscricaoEventoTitular = new FormInscricaoEvento(matricula, formulario.getNumIdFormulario(), "titular", "titular");
                // List.contains uses equals. Tapping submit again after cancelling the
                // confirmation therefore does not add a second equal holder entry.
                if (!listaInscricao.contains(formInscricaoEventoTitular)) {
                    listaInscricao.add(formInscricaoEventoTitular);
                }
            }
            dialogConfirma();


        } else {
            // Goes straight to the guest screen without validating answers.
            cadastrarConvidados();
        }

    }


    /**
     * Keeps listaDeRespostas in step with the question views. Text and radio answers replace the
     * question's single entry. Check boxes add or remove one entry per option id.
     */
    @Override
    public void onSelectedPerguntas(int id, int idResposta, boolean selected, int tipoPergunta, String texto) {
        // The matricula must be numeric, because it is parsed with Integer.parseInt for each new
        // entry.
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        // Types 1 and 3 hold at most one entry per question. Any earlier entry is removed before
        // the new one is added, so the latest text or checked option wins.
        if (tipoPergunta==1){//TEXTO CURTO

            // The scan runs from the end and stops at the first match, removing at most one entry.
            // That is enough because this branch never lets a question hold two.
            for (int i = listaDeRespostas.size()-1; i >= 0; i--) {
                if (listaDeRespostas.get(i).getNumIdPergunta()==id){
                    listaDeRespostas.remove(i);
                    break;
                }
            }

            // Text answers store "0" as their option id. With text "abc" the entry is (matricula,
            // id, "0", "abc"), and with text "ab" the text is null.
            listaDeRespostas.add(new FormPerguntasRespostas(Integer.parseInt(matricula),
                    id,
                    String.valueOf(0),
                    texto));

        } else if (tipoPergunta==3){//RADIO BUTTON

            // The group also calls here for the option it unchecks: only the checked one is kept.
            if (!selected) {
                return;
            }

            // Whichever order the uncheck and check callbacks arrive in, the question ends with
            // exactly one entry, holding the checked option id.
            for (int i = listaDeRespostas.size()-1; i >= 0; i--) {
                if (listaDeRespostas.get(i).getNumIdPergunta()==id){
                    listaDeRespostas.remove(i);
                    break;
                }
            }
            listaDeRespostas.add(new FormPerguntasRespostas(Integer.parseInt(matricula),
                    id,
                    String.valueOf(idResposta),
                    null));
        }else {//CHECK BUTTON

            // The entry is found by option id alone, searched across the whole list, not by
            // question id.
            boolean exists = false;
            for (FormPerguntasRespostas resposta : listaDeRespostas) {
                if (String.valueOf(idResposta).equals(resposta.getNumIdResposta())) {
                    exists = true;
                    if (!selected) {
                        // Removing inside the for-each is followed at once by break, so the
                        // iterator is not advanced after the change. For example, unchecking
                        // option 7 removes the entry with id "7", and checking 7 again adds
                        // (matricula, id, "7", null).
                        listaDeRespostas.remove(resposta);
                    }
                    break;
                }
            }

            // A check on an option already stored adds nothing, so each option id appears at most
            // once.
            if (!exists) {
                listaDeRespostas.add(new FormPerguntasRespostas(Integer.parseInt(matricula),
                        id,
                        String.valueOf(idResposta),
                        null));
            }
        }
    }


    /**
     * Passes the current registrations, answers and form under the keys onCreate reads, so a
     * screen built from these extras can restore this state.
     */
    private void cadastrarConvidados() {
        Intent intent = new Intent(this, ConvidadoEventoActivity.class);
        intent.putExtra("lista_inscricao", (Serializable)listaInscricao);
        intent.putExtra("lista_respostas", (Serializable)listaDeRespostas);
        intent.putExtra("formulario", formulario);
        startActivity(intent);
    }

    /**
     * Confirmation wording depends on the form type. Only "continuar" submits, and cancel leaves
     * all state as it is.
     */
    public void dialogConfirma(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.template_dialog_formularios_acessar, null);
        builder.setView(viewDialog);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textoAcessar = viewDialog.findViewById(R.id.txtvw_texto_confirma);
        if ("EVENTO".equals(formulario.getStrTipoFormulario()) || "EVENTO COM PERGUNTAS E RESPOSTAS".equals(formulario.getStrTipoFormulario())) {
            textoAcessar.setText("Gostaria de finalizar a inscrição no Evento?");
        } else if ("PESQUISA".equals(formulario.getStrTipoFormulario())
                    || "PESQUISA ANONIMA".equals(formulario.getStrTipoFormulario())
                    || "ENTREVISTA".equals(formulario.getStrTipoFormulario())) {
            textoAcessar.setText("Gostaria de finalizar e enviar as respostas?");
        }else{
            textoAcessar.setText("Confirma o envio dos dados?");
        }

        Button btnContinuar = viewDialog.findViewById(R.id.btn_continuar);
        Button btnCancelar = viewDialog.findViewById(R.id.btnCancel);

        btnContinuar.setOnClickListener(v ->{
            dialog.dismiss();
            gravaInscricaoRespostas(context);

        });


        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sends the form id, the LGPD flag and both lists as JSON in one asynchronous call. The
     * progress dialog is closed on every path: success, non-2xx response, exception while handling
     * the body, and network failure.
     */
    private void gravaInscricaoRespostas(Context context){
        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        Gson gson = new Gson();
        String respostasJson = gson.toJson(listaDeRespostas);
        // Registrations are sent with CPFs reduced to digits.
        String inscricaoJson = new Gson().toJson(removePontoETracoCPF(listaInscricao));
        Log.e("listaDeRespostas", respostasJson);
        Log.e("listaInscricao", inscricaoJson);


        retrofit.create(DataServiceRetrofit.class).gravaInscricaoRespostas("gravaInscricaoRespostas",
                        formulario.getNumIdFormulario(), seLGPD, inscricaoJson, respostasJson )
                .enqueue(new Callback<MsgResponse>() {
            @Override
            public void onResponse(Call<MsgResponse> call, Response<MsgResponse> response) {
                Log.e("URL", response.raw().request().url().toString());
                // A 2xx response whose body cannot be shown (for example a null body, which fails
                // when its result is read) drops into the catch and is reported as a request
                // error.
                if (response.isSuccessful()) {

                            try {
                                MsgResponse msgResponse = response.body();
                                Log.e("response.body()", "response.body():  " + response.body());
                                showDialogCadastradoComSucesso(msgResponse);
                                dialogProgresso.fecharDialog();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                dialogProgresso.fecharDialog();
                                Utils.erroNaRequisicao(context);
                            }
                } else {
                    // Non-2xx responses get the same generic error message as network failures.
                    dialogProgresso.fecharDialog();
                    Utils.erroNaRequisicao(context);
                }
            }

            @Override
            public void onFailure(Call<MsgResponse> call, Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO - gravaInscricaoRespostas");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                Utils.erroNaRequisicao(context);
            }
        });
    }

    /**
     * Shows the server's message with an applause image on success and an attention image
     * otherwise. Either way the button goes to MainActivity.
     */
    private void showDialogCadastradoComSucesso(MsgResponse msgResponse){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View viewDialog = LayoutInflater.from(context).inflate(R.layout.template_dialog_formularios_retorno, null);
        builder.setView(viewDialog);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textoPesquisa = viewDialog.findViewById(R.id.txtvw_texto_pesquisa);
        Button btnContinuar = viewDialog.findViewById(R.id.btn_continuar);
        ImageView imgDialog = viewDialog.findViewById(R.id.imgvw_dialog_form);
        int drawable;


        if (msgResponse.getResult()){
            drawable = R.drawable.claps;
        }else{
            drawable = R.drawable.ic_attention;
            btnContinuar.setText("Voltar ao Menu Principal");
        }
        Glide.with(context).load(drawable).into(imgDialog);
        textoPesquisa.setText(msgResponse.getMsgRetorno());

        // The button starts MainActivity without finishing this activity.
        btnContinuar.setOnClickListener(v ->{
            dialog.dismiss();
            Intent welcome_activity = new Intent(FormularioActivity.this, MainActivity.class);
            startActivity(welcome_activity);
        });
        dialog.show();

    }

    /**
     * super.onBackPressed is not called, so Back never closes the screen directly. Leaving goes
     * through Utils.dialogGenerico, which is given an intent to MainActivity.
     */
    @Override
    public void onBackPressed(){
        final Intent sair = new Intent(this, MainActivity.class);
        Utils.dialogGenerico("Deseja retornar ao menu principal?" +
                "\n\nLembre-se que as informações preenchidas serão descartadas.","Sim", true,
                sair,context);

    }

    /**
     * Removes dots and hyphens from each CPF, so "123.456.789-00" becomes "12345678900". Items
     * with a null CPF are dropped from the result.
     */
    private List<FormInscricaoEvento> removePontoETracoCPF(List<FormInscricaoEvento> listaOriginal) {
        List<FormInscricaoEvento> listaResultante = new ArrayList<>();
        for (FormInscricaoEvento item : listaOriginal) {
            if (item.getCpfConvidado() != null) {
                item.setCpfConvidado(item.getCpfConvidado().replaceAll("[.\\-]", ""));
                listaResultante.add(item);
            }
        }

        return listaResultante;
    }

    /**
     * Checks every shown question, in order, for a usable entry in listaDeRespostas. It stops at
     * the first question without one, shows a Snackbar and returns false. With no questions it
     * returns true.
     */
    private boolean validaRespostas(){
        for (FormPergunta unicaPergunta:lista) {
            boolean foundMatchingResposta = false;

            for (FormPerguntasRespostas resposta : listaDeRespostas) {
                if (resposta.getNumIdPergunta() == unicaPergunta.getNumIdPergunta()) {
                    // A text question counts only with non-blank text. An entry whose text was set
                    // to null because it had 2 or fewer characters does not count.
                    if (unicaPergunta.getStrTipoPergunta()==1){
                        if (resposta.getStrResposta() != null
                                && !resposta.getStrResposta().trim().isEmpty()) {
                            foundMatchingResposta = true;
                            break;
                        }
                    }else{
                        // Choice and check box questions count with any entry carrying an option
                        // id, even if other entries for them exist.
                        if (resposta.getNumIdResposta() != null) {
                            foundMatchingResposta = true;
                            break;
                        }
                    }
                }
            }

            if (!foundMatchingResposta) {
                View rootView = findViewById(android.R.id.content);
                // The "OK" action only dismisses the Snackbar.
                Snackbar.make(rootView, "Responda todas as perguntas!", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                        .show();
                return false;
            }
        }

        return true;
    }
}
