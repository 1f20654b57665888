/*
 * Runs the login screen. It checks for a network connection, fetches control flags and a version
 * code from the server, and then either blocks the screen for an outdated version or, when
 * fingerprint login is enabled, opens a biometric prompt after one second. Password login sends
 * the trimmed registration number and an MD5 hex digest of the password through
 * ServicoRestFul.autenticacao, while biometric login sends only the number through
 * autenticacaoDigital. Both answers come back to onPostExecute through the onPost listener, which
 * maps known error texts to messages or parses a user list, stores the session and opens
 * MainActivity. Fatal conditions (no connection, failed request, declined update) end in dialogs
 * that close the task.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.FlagsControle;
import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioBiometria;
import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioPassaporte;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.KeyboardUtil;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RestClient.OnPostExecuteListener so it can pass itself to both authentication calls
 * and receive their raw string answer in onPostExecute.
 */
public class AutenticacaoActivity extends AppCompatActivity implements RestClient.OnPostExecuteListener {


    private EditText txtMatricula;
    private EditText txtSenha;
    private Button btnLogin;
    private KeyboardUtil keyboardUtil;
    private ImageView imageViewsaudacao;
    private ImageView imageViewBackground;
    private ImageView imageViewFinger;
    private TextView textVwNaoPossuiSenha;
    private DialogProgresso dialogProgresso;
    private ScrollView scrollView ;
    /**
     * Value from GerenciadorSessao.verifyFirstLogin, read once in onCreate. Zero shows the
     * first-login dialog, and the same value is sent with the device key after a successful login.
     */
    private int countLogin;
    /**
     * Field initializers run after the superclass constructor, so this holds the activity itself
     * and lets inner classes and lambdas use it without qualifying this.
     */
    private final Context context = AutenticacaoActivity.this;
    /**
     * The activity seen as the listener type, so anonymous classes can hand it to ServicoRestFul
     * calls.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    /**
     * Counts taps on the greeting image; reaching 7 resets it to 0 and shows the installed
     * version.
     */
    private int countEastrEgg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autenticacao);
        // Read before any login in this session, so it reflects the state saved by earlier
        // sessions; setFirstLogin in onPostExecute changes only the stored value, not this field.
        countLogin = GerenciadorSessao.verifyFirstLogin(context);
        inicializaComponentes();

        // OR-ing in the underline flag keeps the paint flags the text view already had.
        textVwNaoPossuiSenha.setPaintFlags(textVwNaoPossuiSenha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Funcionalidade para a tecla enter
        txtSenha.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is consumed and turned into a click, and the key-down
                // returns false, so one press fires the login once.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // performClick goes through the same empty-field check as a real tap.
                    btnLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        // Ações ao clicar no botão "Login"
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, so input made only of spaces counts as empty and shows
                // the toast instead of reaching the server.
                String usuario = txtMatricula.getText().toString().trim();
                String senha = txtSenha.getText().toString().trim();

                if (usuario.length() == 0 || senha.length() == 0) {
                    Toast.makeText(context, "Preencha todos os campos.", Toast.LENGTH_SHORT).show();
                } else if (view.getId() == R.id.btnAutenticacao) {
                    onClickLogin();
                }
            }
        });

        textVwNaoPossuiSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens registration on top of this screen, which stays on the back stack.
                Intent intent = new Intent(AutenticacaoActivity.this, CadastroNovoPassaporteActivity.class);
                startActivity(intent);
            }
        });

        // The progress dialog is created only when a connection exists. Without one it stays null,
        // and the no-connection alert closes the task on OK.
        if (ServicoRestFul.checkConnection(context)) {
            dialogProgresso = new DialogProgresso(context);
            dialogProgresso.showDialog(false);
            // Asynchronous; the progress dialog is closed from its callbacks.
            recuperaVersionCode();
        } else {
            alertSemConexao();
        }

        imageViewsaudacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countEastrEgg++;
                // The seventh tap resets the counter first, so the next version message needs
                // seven more taps.
                if (countEastrEgg == 7){
                    countEastrEgg = 0;
                    easterEggVersao();
                }
            }
        });

        //ocultar o teclado virtual
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O){
            // Registered only up to API 26. Each focus change builds a new KeyboardUtil for the
            // first child of the content view, enabling it when focus arrives and disabling it
            // when focus leaves.
            txtMatricula.setOnFocusChangeListener((v, hasFocus) -> {
                keyboardUtil = new KeyboardUtil(AutenticacaoActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
                if (!hasFocus)
                    keyboardUtil.disable();
                else
                    keyboardUtil.enable();
            });

            txtSenha.setOnFocusChangeListener((v, hasFocus) -> {
                keyboardUtil = new KeyboardUtil(AutenticacaoActivity.this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
                if (!hasFocus)
                    keyboardUtil.disable();
                else
                    keyboardUtil.enable();
            });

            //ROLAGEM DA TELA
            txtMatricula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on a field calls scrollToBottom, which registers another layout
                    // listener.
                    scrollToBottom();
                }
            });

            txtSenha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToBottom();
                }
            });
        }

        /**
         * Se for o primeiro login do usuário irá exibir o dialog de primeiro login
         */
        if(countLogin == 0 && !isFinishing()){
            // The isFinishing check keeps the dialog off an activity that is already being closed.
            showDialogPrimeiroLogin();
        }
    }

    /**
     * Método responsável pela inicialização dos elementos da
     * tela e componentes que serão utilizados posteriormente
     */
    private void inicializaComponentes() {
        scrollView = (ScrollView) findViewById(R.id.parent_scroll_view);
        txtMatricula = (EditText) findViewById(R.id.txtUsuario);
        txtSenha = (EditText) findViewById(R.id.txtSenha);
        btnLogin = (Button) findViewById(R.id.btnAutenticacao);
        textVwNaoPossuiSenha = (TextView) findViewById(R.id.cadastrarNovo);
        imageViewsaudacao = findViewById(R.id.image_view_saudacao);
        imageViewBackground = findViewById(R.id.imgvw_background);
        imageViewFinger = findViewById(R.id.imgvw_finger);

        // The prefill runs only when the device reports the fingerprint feature and the stored
        // activation flag is 1. It copies the stored registration number into the field, so the
        // match check in onBiometricLogin can pass, and makes the fingerprint icon open the
        // prompt. Any exception here is printed, and the screen continues without the fingerprint
        // shortcut.
        try {
            if (sePossuiFeatureDigital()) {
                if(GerenciadorSessao.getAtivacaoBiometria(context) == 1){
                    UsuarioBiometria userbio = GerenciadorSessao.getUsuarioBiometria(context);
                    txtMatricula.setText(userbio.getMatricula());
                    imageViewFinger.setImageResource(R.mipmap.ic_figerprint );
                    imageViewFinger.setOnClickListener(view -> {
                        loginBiometria();
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Hour 0–23 from the device clock. Hours 5–11 pick the morning image, 12–17 the afternoon
        // image, and every other hour, for example 4 or 20, falls through to the night image.
        int horaDoSistema = Integer.parseInt(new SimpleDateFormat("HH", new Locale("PT", "BR")).format(new Date()));
        if((horaDoSistema > 4 && horaDoSistema < 12)){
            imageViewsaudacao.setImageResource(R.drawable.palavra_bom_dia_laranja);
        }
        else if((horaDoSistema >= 12 && horaDoSistema < 18))
        {
            imageViewsaudacao.setImageResource(R.drawable.palavra_boa_tarde_laranja);
        }
        else{
            imageViewsaudacao.setImageResource(R.drawable.palavra_boa_noite_laranja);
        }
    }

    private void onClickLogin() throws IllegalArgumentException {
        // On this path only the MD5 hex of the trimmed password is sent; the answer returns in
        // onPostExecute through onPost.
        ServicoRestFul.autenticacao(txtMatricula.getText().toString().trim(), md5(txtSenha.getText().toString().trim()), context, onPost);
    }

    private void onBiometricLogin() throws IllegalArgumentException {
        // Runs on the executor thread of the biometric callback, so both the request and the toast
        // are posted to the UI thread.
        String matricula = txtMatricula.getText().toString().trim();
        // The fingerprint check itself carries no identity, so the typed number must equal the one
        // stored at activation; an edited field ends in the mismatch toast instead of a request.
        if (matricula.equals(GerenciadorSessao.getUsuarioBiometria(context).getMatricula())) {
            runOnUiThread(() -> ServicoRestFul.autenticacaoDigital(matricula, context, onPost));
        } else {
            runOnUiThread(() -> Toast.makeText(context, "A Biometria está cadastrada para um usuário diferente!".toUpperCase(), Toast.LENGTH_LONG).show());
        }
    }

    private void loginBiometria() {
        if (sePossuiFeatureDigital()) {
            // A new single-thread executor is made on every call, and BiometricPrompt delivers the
            // callbacks below on it, not on the main thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            BiometricPrompt biometricPrompt = new BiometricPrompt(AutenticacaoActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence mensagem) {
                    super.onAuthenticationError(errorCode, mensagem);
                    // ERROR_NEGATIVE_BUTTON is raised by the Cancel button set below, so a user
                    // cancel is not logged. Other errors are only logged, and password login stays
                    // available.
                    if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                        Log.e("MainActivity", "An unrecoverable error occurred");
                    }
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Log.e("MainActivity", "DIGITAL RECONHECIDA");
                    // Success leads only to the registration-number check and the server request;
                    // no session exists until onPostExecute accepts the answer.
                    onBiometricLogin();
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A single failed attempt leaves the prompt open for another try; only a log
                    // line is written.
                    Log.e("MainActivity", "DIGITAL NÃO RECONHECIDA");
                }
            });
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle("Acessar APP Comlurb")
                    .setDescription("Toque no sensor de digital e confirme a biometria")
                    .setNegativeButtonText("Cancelar")
                    .build();
            // Shows the system prompt; the outcome arrives through the callback above.
            biometricPrompt.authenticate(promptInfo);
        }
    }

    private boolean sePossuiFeatureDigital() {
        PackageManager packageManager = getPackageManager();
        boolean sePossuiFeatureDigital = false;
        // Below API 23 the result stays false, which also disables the fingerprint icon, the
        // automatic prompt and loginBiometria.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sePossuiFeatureDigital = packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
        }
        return sePossuiFeatureDigital;
    }

    @Override
    public void onPostExecute(String result) {
        try {
            // Both password and biometric requests deliver their raw body here.
            Log.e("result", result);
            // The checks run in this order and the first match wins, so an answer containing both
            // "(3)" and "NOVASENHA" shows the blocked message. An answer matching none of the
            // texts is parsed as JSON.
            if (result.contains("Senha incorreta!") || result.contains("Senha nao confere")) {
                // Hides the keyboard before the snackbar so the message is not covered.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                Snackbar.make(findViewById(android.R.id.content), "Senha incorreta!", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                        .show();
            } else if (result.contains("(3)")) {
                Toast.makeText(context, "(3) Usuário esta bloqueado. Verifique seu acesso junto à gerência.", Toast.LENGTH_LONG).show();
            } else if (result.contains("NOVASENHA")) {
                // A reset password opens the dialog that leads to CadastroNovoPassaporteActivity.
                dialogSenhaZerada();
            } else if (result.contains("(4)")) {
                Toast.makeText(context, "(4) Usuário não possui permissão de acesso. Entre em contato com gestor do sistema.".toUpperCase(), Toast.LENGTH_LONG).show();
            } else if (result.contains("Matricula nao encontrada")) {
                Toast.makeText(context, "Matrícula Inválida.".toUpperCase(), Toast.LENGTH_LONG).show();
            } else {
                // The TypeToken keeps the generic element type, so Gson builds UsuarioPassaporte
                // objects instead of maps.
                Type type = new TypeToken<List<UsuarioPassaporte>>() {
                }.getType();
                List<UsuarioPassaporte> user = new Gson().fromJson(result, type);
                // An empty JSON array means the server found no matching user.
                if (user.size() == 0) {
                    Toast.makeText(context, "O usuário informado não consta em nossa base de dados. Pedimos que verifique a sua senha, caso o problema persista entre em contato com a equipe de TI da Comlurb!", Toast.LENGTH_LONG).show();
                } else {
                    // The order is: mark the access, create the session from the first user, send
                    // the stored key with countLogin if a key exists, record the first login, then
                    // start MainActivity. This activity is not finished and stays underneath.
                    ServicoRestFul.marcaAcesso(user.get(0).getMatricula());
                    GerenciadorSessao.createLoginSession(context, user.get(0));
                    String key = GerenciadorSessao.getKey(context);
                    if (key != null)
                        ServicoRestFul.enviaToken(user.get(0).getMatricula(), key, countLogin);
                    GerenciadorSessao.setFirstLogin(context);
                    Intent intent = new Intent(AutenticacaoActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Parse errors and a null result both end here. A null or "null" body shows the
            // connection message; any other text is shown to the user as the error.
            e.printStackTrace();
            if (result != null && !result.equals("null")) {
                Log.e("catch result", result);
                Toast.makeText(context, "Erro ao autenticar usuário. Erro: " + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Erro ao conectar ao servidor. Tente novamente mais tarde!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters, or an empty string if the algorithm
     * is unavailable.
     */
    private static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes without an argument uses the platform default charset, which decides the
            // bytes hashed for non-ASCII passwords.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF stops sign extension: byte -1 gives "ff" instead of
                // "ffffffff". A byte 10 gives "a", which the loop pads to "0a", so each byte
                // yields exactly two characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps each character of the uppercased text to one output character through a logarithm
     * formula, so the output has the same length as the input.
     */
    public String criptContraCheque(String texto) {

        texto = texto.toUpperCase();
        int i;
        String Linha = "";
        String sTexto = "";
        double dTexto = 0;
        String Cod = null;
        int dcod = 0;

        // The position i starts at 1, so the first character uses multiplier 1.
        for (i = 1; i <= texto.length(); i++) {
            sTexto = String.valueOf(texto.charAt(i - 1));
            dTexto = sTexto.charAt(0);
            // Example for 'A' (65) at i = 1: ln 65 ≈ 4.174, (int)4.174 = 4, and 4 − 417.4 =
            // −413.4, which truncates to −413; minus 1 gives −414.
            dcod = (int) ((int) (Math.log(dTexto) * i) - i * Math.log(dTexto) * 100.0) - 1;
            dcod = Math.abs(dcod);
            // abs turns −414 into 414, and the remainder by 126 keeps every code in 0–125; 414 %
            // 126 = 36, which is '$'.
            Cod = String.valueOf((char) (dcod % 126));
            if (Cod == "\'") {
                Cod = "´";
            }
            Linha = Linha + Cod;
        }
        return Linha;
    }

    public void showDialogPrimeiroLogin() {
        // Non-cancelable, so the dismiss button is the only way out; the transparent window
        // background lets the inflated layout's own shape show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.template_dialog_primeiro_login, null);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Objetos do layout do dialog
        Button btnDismiss = view.findViewById(R.id.btnDismiss);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    public void dialogSenhaZerada(){
        // Cancelable by back or an outside tap. The button opens CadastroNovoPassaporteActivity
        // and does not dismiss the dialog itself.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.template_dialog_nova_senha);
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);

        Button btnNovaSenha = (Button) dialog.findViewById(R.id.btn_novasenha);
        btnNovaSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AutenticacaoActivity.this, CadastroNovoPassaporteActivity.class);
                startActivity(intent);
            }
        });

        dialog.show();
    }

    private void recuperaVersionCode() {
        // Builds a Retrofit service and requests the retornaControleExibicao path.
        DataServiceRetrofit dataService = RequisicoesRetrofit.montaRequisicao().create(DataServiceRetrofit.class);
        String urlChamada = "retornaControleExibicao";

        Call<FlagsControle> call = dataService.recuperaVersionCode(urlChamada);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers
        // onResponse and onFailure on the main thread, so both can touch views and dialogs.
        call.enqueue(new Callback<FlagsControle>() {
            @Override
            public void onResponse(Call<FlagsControle> call, Response<FlagsControle> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    try {
                        FlagsControle flagsControle = new FlagsControle();
                        flagsControle = response.body();
                        int versionCode = flagsControle.getVersionCodePlayStore();
                        Log.e("TESTE",""+flagsControle.isCanalDigital());
                        // The digital-channel flag is saved before the version check, so it is
                        // stored even when the version turns out to be outdated.
                        GerenciadorSessao.updateFlagsDeControle(context, flagsControle.isCanalDigital());
                        // A returned version code greater than the literal 98 blocks the login; an
                        // equal or lower value lets the screen continue.
                        if (98 < versionCode) {
                            alertVersaoDesatualizada();
                        } else {
                            UsuarioBiometria usuarioBiometria = GerenciadorSessao.getUsuarioBiometria(context);
                            // The automatic prompt needs the fingerprint feature, a stored
                            // registration number and the activation flag equal to 1.
                            if (sePossuiFeatureDigital() && usuarioBiometria.getMatricula() != null) {
                                if(GerenciadorSessao.getAtivacaoBiometria(context) == 1){
                                    // The Handler binds to the main looper because this callback
                                    // runs there; the prompt opens after 1000 ms.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //chama a autenticacao
                                            loginBiometria();
                                        }
                                    }, 1000);
                                }
                            }
                        }
                        // Reached on both the outdated and the normal branch.
                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while handling the body, such as a missing body, shows the
                        // dialog that closes the task.
                        erroNaRequisicao();
                    }
                } else {
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao();
                }
            }

            @Override
            public void onFailure(Call<FlagsControle> call, Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO" + " - " + "recuperaVersionCode");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                // Network failures close the progress dialog and end in the same closing dialog.
                dialogProgresso.fecharDialog();
                erroNaRequisicao();
            }
        });
    }

    private void alertVersaoDesatualizada() {
        // Disables every input so no login can be sent; the hint in the registration field shows
        // why.
        txtMatricula.setEnabled(false);
        txtSenha.setEnabled(false);
        textVwNaoPossuiSenha.setEnabled(false);
        btnLogin.setEnabled(false);
        txtMatricula.setHint("Versão Desatualizada");
        new AlertDialog.Builder(this)
                .setTitle("Atenção!")
                .setMessage("Sua versão do aplicativo está desatualizada, você deseja atualizar a versão neste momento?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("SIM", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final String appPackageName = getPackageName();
                        try {
                            // Tries the store app through the market scheme first. When no
                            // activity handles that scheme, it falls back to the web page for the
                            // same package name. The inputs stay disabled afterwards.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .setNegativeButton("NÃO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining the update closes the task, so an outdated version cannot be
                        // used.
                        fecharAplicativo();
                    }
                })
                .show();
    }

    private void alertSemConexao() {
        // Non-cancelable; its only button closes the task, since nothing on this screen works
        // without the network.
        new AlertDialog.Builder(this)
                .setTitle("Atenção!")
                .setMessage("Não há conexão com a internet!\n\nPor favor, verifique a sua rede.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fecharAplicativo();
                    }
                })
                .show();
    }

    private void erroNaRequisicao() {
        // Same closing behaviour for a failed or unusable control-flag request.
        new AlertDialog.Builder(this)
                .setTitle("Atenção!")
                .setMessage("Não foi possível conectar ao servidor!\n\nPor favor, tente novamente mais tarde.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fecharAplicativo();
                    }
                })
                .show();


    }

    private void fecharAplicativo() {
        // Finishes the activity and removes its task from the recent-tasks list.
        finishAndRemoveTask();
    }

    private void easterEggVersao(){

        // Shows the version name from Versao in a long snackbar; the OK action has no body and
        // only dismisses it.
        String texto = "Versão instalada: "+ Versao.getVersionName(context);
        Snackbar.make(findViewById(android.R.id.content), texto, Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                .show();
    }

    /**
     * Package-private; called only from the field taps registered for API 26 and lower.
     */
    void scrollToBottom(){
        //Método para rolar a tela até o fim quando o teclado aparecer ou sumir

        final boolean[] isKeyboardShowing = {false};

        // A one-element array lets the anonymous listener change the flag, since captured locals
        // must be effectively final. Each call creates its own flag and adds a separate listener
        // that is never removed.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame excludes the keyboard, so r.bottom moves up when the keyboard
                // opens.
                scrollView.getWindowVisibleDisplayFrame(r);
                int screenHeight = scrollView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or
                // device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                Log.d("FadeMove", "keypadHeight = " + keypadHeight);

                // A gap of more than 15% of the root height counts as an open keyboard. With a
                // 2000 px root and r.bottom at 1200, the 800 px gap exceeds 300, so the keyboard
                // counts as open.
                if (keypadHeight > screenHeight * 0.15) {
                    // keyboard is opened
                    if (!isKeyboardShowing[0]) {
                        // Flipping the flag limits scrolling to one per open or close change,
                        // instead of one on every layout pass.
                        isKeyboardShowing[0] = true;
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                } else {
                    // keyboard is closed
                    if (isKeyboardShowing[0]) {
                        isKeyboardShowing[0] = false;
                        // Scrolls down again after the keyboard closes, so the bottom of the form
                        // stays in view as the layout grows back.
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
            }
        });
    }
}
