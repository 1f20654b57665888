/*
 * Runs a multi-step report form: a five-field text report, an optional hand-off to
 * CanalFileUploadActivity for up to two image attachments, an identification choice, and then a
 * chain of server calls. The flow is carried through the shared fields denuncia, seIdentificar,
 * listAnexos and idDenuncia, which successive dialogs and callbacks fill in. After confirmation
 * the report is saved first, its returned id is then used to name and upload any attachments, and
 * only then is the notification email triggered. Both server calls report back through the same
 * onPostExecute(String), which tells the two replies apart by the words they contain.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.AnexosDenuncia;
import br.gov.rj.rio.comlurb.icomlurb.model.Denuncia;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DoFileUploadCanal;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that the REST calls and the file upload report back to
 * this same activity, which then drives the next step of the send sequence.
 */
public class CanalDenunciaActivity extends BasicActivity implements RestClient.OnPostExecuteListener, DoFileUploadCanal.OnPostExecuteListener {

    /**
     * Holds this activity so that anonymous listeners, where this means the inner class, can still
     * pass the activity as a Context.
     */
    private final Context context = this;
    private EditText edtxtDescricao, edtxtQuem, edtxOndeQuando, edtxFatoIsoladoFrequencia, edtxAlguemPresenciou;
    private final int idCategoriaDenuncia = 4;
    private Button btnEnviarDenuncia;
    /**
     * origem is set only from the launching intent; idDenuncia stays null until a save reply
     * containing "sucesso" is parsed, and the attachment file names and the email call use it.
     */
    private String origem,  idDenuncia;
    /**
     * Built in incluirAnexo from the form, or restored from the intent when returning from the
     * upload screen; the identification and confirmation dialogs then update it in place.
     */
    private Denuncia denuncia;
    /**
     * Set by the radio buttons in the identification dialog and read later when the contact fields
     * and the registration value are chosen; it stays false if no radio is ever touched.
     */
    private boolean seIdentificar = false;
    /**
     * Filled only in onCreate from the intent extras, so an empty list means the report is sent
     * without attachments.
     */
    private final List<AnexosDenuncia> listAnexos = new ArrayList<AnexosDenuncia>();
    /**
     * Same object as this, typed as each listener so it can be handed over from inside anonymous
     * classes.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    private final DoFileUploadCanal.OnPostExecuteListener onPostFileUpload = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canal_denuncia);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);

        // The drawer header shows the version string obtained from Versao for this context.
        TextView text = (TextView) header.findViewById(R.id.txt_versao_header);
        text.setText("Versão " + Versao.getVersionName(context));

        Button btn = (Button) header.findViewById(R.id.sair);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP makes the system remove the activities above an existing
                // authentication screen in the task instead of stacking a new one on top.
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        inicializaComponentes();

        Intent msgIntent = getIntent();
        // A String extra read through getSerializableExtra, which works because String is
        // Serializable; when it is absent, the introductory dialog is shown instead.
        origem = (String) msgIntent.getSerializableExtra("origem");

        if(origem != null && origem.equals("CanalFileUploadActivity")){

            // Any failure while restoring, for example a failed cast, is only printed, leaving the
            // form empty and showing no dialog at all.
            try{
                AnexosDenuncia anexo1 = (AnexosDenuncia) msgIntent.getSerializableExtra("anexo1");
                AnexosDenuncia anexo2 = (AnexosDenuncia) msgIntent.getSerializableExtra("anexo2");
                denuncia = (Denuncia) msgIntent.getSerializableExtra("denuncia");
                // Each attachment is added only if present, so with anexo1 absent and anexo2
                // present, anexo2 takes index 0 and is later uploaded as "<id>_1.jpg".
                if (anexo1 != null){
                    listAnexos.add(anexo1);
                }
                if (anexo2 != null){
                    listAnexos.add(anexo2);
                }
                preencheDadosDenuncia();
                // The attachment question has already been answered on this path, so the flow goes
                // straight to identification.
                showDialogSeIdentificar();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        } else {
            showDialogDenuncia();
        }

        btnEnviarDenuncia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incluirAnexo();
            }
        });
    }

    private void inicializaComponentes() {
        btnEnviarDenuncia = findViewById(R.id.enviar_denuncia);
        edtxtDescricao = findViewById(R.id.edtinput_descricao);
        edtxtQuem = findViewById(R.id.edtinput_quem);
        edtxOndeQuando = findViewById(R.id.edtinput_quando);
        edtxFatoIsoladoFrequencia = findViewById(R.id.edtinput_frequencia);
        edtxAlguemPresenciou = findViewById(R.id.edtinput_alguem_presenciou);
    }

    private void preencheDadosDenuncia(){
        edtxtDescricao.setText(denuncia.getDescricao());
        edtxtQuem.setText(denuncia.getQuem());
        edtxOndeQuando.setText(denuncia.getOndeQuando());
        edtxFatoIsoladoFrequencia.setText(denuncia.getFrequencia());
        edtxAlguemPresenciou.setText(denuncia.getAlguemPresenciou());
    }

    public void showDialogDenuncia(){
        AlertDialog.Builder builder = new AlertDialog.Builder(CanalDenunciaActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.template_dialog_canal_de_denuncia, null);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own background
        // visible; the same is done for every custom dialog here.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnDismiss = dialogLayout.findViewById(R.id.btnDismiss);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Non-cancelable, so back or outside taps do not close it; only btnDismiss does.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void incluirAnexo(){

        // Length limits are 200 characters for the description and 110 for each other field; a
        // 201-character description moves focus to that field and returns, and no dialog or
        // message appears.
        if(edtxtDescricao.getText().length() > 200){
            edtxtDescricao.requestFocus();
            return;
        } else if(edtxtQuem.getText().toString().length() > 110){
            edtxtQuem.requestFocus();
            return;
        } else if(edtxOndeQuando.getText().toString().length() > 110){
            edtxOndeQuando.requestFocus();
            return;
        } else if(edtxFatoIsoladoFrequencia.getText().toString().length() > 110){
            edtxFatoIsoladoFrequencia.requestFocus();
            return;
        }else if(edtxAlguemPresenciou.getText().toString().length() > 110){
            edtxAlguemPresenciou.requestFocus();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(CanalDenunciaActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogLayout = inflater.inflate(R.layout.template_dialog_canal_de_denuncia_anexo, null);
        builder.setView(dialogLayout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnAnexo  = dialogLayout.findViewById(R.id.btn_simanexo);
        Button btnIdentifica  = dialogLayout.findViewById(R.id.btn_naoanexo);

        // The Denuncia is built before either button is pressed, so both branches work from the
        // text as it was when the send button was tapped.
        denuncia = new Denuncia(edtxtDescricao.getText().toString(), edtxtQuem.getText().toString(),
                edtxOndeQuando.getText().toString(), edtxFatoIsoladoFrequencia.getText().toString(),
                edtxAlguemPresenciou.getText().toString());

        btnAnexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent it = new Intent(CanalDenunciaActivity.this, CanalFileUploadActivity.class);
                // The report travels to the upload screen as an extra, and it is expected to come
                // back under "denuncia" with origem set to "CanalFileUploadActivity".
                it.putExtra("denuncia", denuncia);
                startActivity(it);

            }
        });
        btnIdentifica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                showDialogSeIdentificar();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public void showDialogSeIdentificar(){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(CanalDenunciaActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.template_dialog_canal_de_denuncia_identificacao, null);
            builder.setView(dialogLayout);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final LinearLayout layoutIdentificacao = dialogLayout.findViewById(R.id.layout_identificacao);
            RadioGroup radioGroup = dialogLayout.findViewById(R.id.radioGroup);
            RadioButton radioSim = dialogLayout.findViewById(R.id.option1);
            RadioButton radioNao = dialogLayout.findViewById(R.id.option2);
            final EditText edtEmail = dialogLayout.findViewById(R.id.textfield_emailcontato);
            final EditText edtTelefone = dialogLayout.findViewById(R.id.textfield_telefonecontato);

            // The contact layout appears only for the "yes" option, and the choice is stored in
            // the field rather than the dialog so that enviaDenuncia can read it later.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (radioSim.isChecked()) {
                        layoutIdentificacao.setVisibility(View.VISIBLE);
                        seIdentificar = true;

                    } else if (radioNao.isChecked()) {
                        layoutIdentificacao.setVisibility(View.GONE);
                        seIdentificar = false;
                    }
                }
            });

            Button btnDismiss = dialogLayout.findViewById(R.id.btnDismiss);
            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without identification the contact values are overwritten with empty
                    // strings, so text typed before switching to "no" is not sent.
                    if(seIdentificar){
                        denuncia.setEmailContato(edtEmail.getText().toString());
                        denuncia.setTelContato(edtTelefone.getText().toString());


                    } else {

                        denuncia.setEmailContato("");
                        denuncia.setTelContato("");
                    }
                    // Opens the confirmation dialog before this one is dismissed; nothing is sent
                    // until that dialog is confirmed.
                    enviaDenuncia();
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void enviaDenuncia() {

        try {
            Log.e("Log 0", "Entrou no enviaDenuncia()");

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Deseja confirmar o envio da denúncia?")
                    .setCancelable(false)
                    .setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // With identification, the registration value comes from the session
                            // user held by GerenciadorSessao.
                            if (seIdentificar){
                                denuncia.setMatricula(GerenciadorSessao.getUsuario(context).getMatricula());
                            } else {
                                // Matrícula fixa usada para denúncias anônimas
                                denuncia.setMatricula("4n0n1m0");
                            }
                            // The fields are read again at confirmation time, so edits made after
                            // the Denuncia was first built or restored are what gets sent.
                            denuncia.setDescricao(edtxtDescricao.getText().toString());
                            denuncia.setQuem(edtxtQuem.getText().toString());
                            denuncia.setOndeQuando(edtxOndeQuando.getText().toString());
                            denuncia.setFrequencia(edtxFatoIsoladoFrequencia.getText().toString());
                            denuncia.setAlguemPresenciou(edtxAlguemPresenciou.getText().toString());

                            // The report is refused only when all five fields are exactly empty; a
                            // single space in any field counts as content and lets it through.
                            if(edtxtDescricao.getText().toString().equals("") && edtxtQuem.getText().toString().equals("") && edtxOndeQuando.getText().toString().equals("")
                                    && edtxFatoIsoladoFrequencia.getText().toString().equals("") && edtxAlguemPresenciou.getText().toString().equals("")){
                                msgDenunciaVazia();
                            } else {
                                // The reply arrives in onPostExecute(String), where it starts the
                                // attachment step.
                                ServicoRestFul.gravaDenuncia(denuncia, context, onPost);
                            }
                        }
                    })
                    .setNegativeButton("Cancelar", null);

            AlertDialog alert = builder.create();
            alert.show();
            // getButton returns the buttons only after show() has created them, which is why the
            // colours are set after show().
            alert.getButton(alert.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
            alert.getButton(alert.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void msgDenunciaVazia(){
        Toast.makeText(getApplicationContext(),"Ops! Sua denúncia esta vazia.", Toast.LENGTH_SHORT).show();
    }
    private boolean validaEmailFormat(String email) {
        // Returns true only if the whole string matches the platform's e-mail pattern, not just a
        // substring.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    private boolean validaTelefoneFormat(String cellphone) {
        // An optional two-digit area code, with or without parentheses and followed by one
        // whitespace, then four or five digits, a hyphen and four digits: "(11) 1234-5678" and
        // "12345-6789" match, while "1234567890" does not.
        String regexCellphone = "(\\(?\\d{2}\\)?\\s)?(\\d{4,5}\\-\\d{4})";
        return  cellphone.matches(regexCellphone);
    }
    @Override
    public void onPostExecute(String result) {
        Log.e("result String", result);
        // Handles both the save reply and the email reply; a reply containing both "sucesso" and
        // "emailEnviado" takes this first branch.
        if(result.contains("sucesso")){
            try {
                JSONObject jObj = new JSONObject(result);
                // optString gives an empty string when the key is missing, so the attachment names
                // would then start with "_".
                idDenuncia= jObj.optString("idDenuncia");
                // Runs only on a successful parse; a JSONException stops the chain here and no
                // email is triggered.
                enviaAnexos();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(result.contains("emailEnviado")){
            AlertDialog.Builder builder = new AlertDialog.Builder(CanalDenunciaActivity.this);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogLayout = inflater.inflate(R.layout.template_dialog_canal_de_denuncia_enviada, null);
            builder.setView(dialogLayout);
            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button btnDismiss = dialogLayout.findViewById(R.id.btnDismiss);
            // This dialog is left cancelable, so closing it with back skips the move to
            // MainActivity.
            btnDismiss.setOnClickListener(v -> {
                alertDialog.dismiss();
                Intent intent =  new Intent(this, MainActivity.class);
                startActivity(intent);
            });

            alertDialog.show();
        }
    }

    private void enviaAnexos() {

        // Attachments are named from the server id plus their position, so id 57 with two
        // attachments gives "57_1.jpg" and "57_2.jpg", both sent in one upload task.
        if(listAnexos.size() == 1){
            DoFileUploadCanal upload = new DoFileUploadCanal("ws/app_comlurb/canaldenunciaFileUpload.php", listAnexos.get(0).getImagepath(),
                    null, null, context, idDenuncia + "_1.jpg", null,null, onPostFileUpload);
            upload.execute();
        }else if(listAnexos.size() == 2) {
            DoFileUploadCanal upload = new DoFileUploadCanal("ws/app_comlurb/canaldenunciaFileUpload.php", listAnexos.get(0).getImagepath(),
                    listAnexos.get(1).getImagepath(), null, context, idDenuncia + "_1.jpg", idDenuncia + "_2.jpg",null, onPostFileUpload);
            upload.execute();
        } else {
            // With no attachments the upload step is skipped and the email is requested at once.
            disparaEmail();
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        Log.e("result Boolean", result.toString());
        disparaEmail();
    }

    private void disparaEmail(){
        // Reuses onPost, so the reply comes back into onPostExecute(String), where "emailEnviado"
        // shows the final dialog.
        ServicoRestFul.disparaEmailDenuncia(denuncia,idDenuncia, context, onPost);
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes priority; back only closes it, and a second back press asks whether
        // to leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new AlertDialog.Builder(CanalDenunciaActivity.this)
                    .setTitle("Atenção!")
                    .setMessage("Deseja voltar para a tela principal?")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // Confirming starts MainActivity; the report in progress is not saved
                        // anywhere.
                        Intent it = new Intent(CanalDenunciaActivity.this, MainActivity.class);
                        startActivity(it);
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) ->
                            dialog.dismiss()).show();
        }
    }
}
