/*
 * Lets the signed-in user turn fingerprint login on or off. To enable it, the user retypes the
 * password, which is MD5-hashed and sent with the session matricula through
 * ServicoRestFul.autenticacao. The reply comes back in onPostExecute, which opens a
 * BiometricPrompt for a matching user. On a recognised finger, habilitaDigital stores the user and
 * sets the activation flag to 1 in GerenciadorSessao. Disabling asks for confirmation and sets the
 * flag to 0. Both paths end in a dialog that opens MainActivity.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricPrompt;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioBiometria;
import br.gov.rj.rio.comlurb.icomlurb.model.UsuarioPassaporte;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CadastroBiometriaActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    /**
     * Both fields alias the activity itself, so anonymous listeners can pass it as the Context and
     * the REST call can pass it as the callback that receives onPostExecute.
     */
    private final Context context = this;
    private final RestClient.OnPostExecuteListener onPost = this;

    private ImageView imgVwfoto;
    private TextView textViewAbertura;
    private TextView textViewNome;
    private TextView textViewMatricula;
    private EditText edtxtSenha;
    private Button btnHabilitar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_biometria);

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

        View headerview = navigationView.getHeaderView(0);
        TextView versionTextView = headerview.findViewById(R.id.txt_versao_header);
        versionTextView.setText("Versão " + Versao.getVersionName(context));

        Button btnSair = (Button) headerview.findViewById(R.id.sair);
        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // REGISTRA ACESSO DO USUÁRIO AO APP
        new RegistraAcesso().enviaAcesso("Biometria", context);

        // Must run before the click listener and before preencheDados/seHabilitado, since those
        // all use the view fields it assigns; otherwise they would still be null.
        inicializaComponentes();

        // The stored flag is read on every click. A value of exactly 1 leads to the disable
        // dialog. Any other value, including 0, starts the password check that leads to enabling.
        btnHabilitar.setOnClickListener(v -> {
            if (GerenciadorSessao.getAtivacaoBiometria(context) == 1) {
                desabilitaDigital();
            } else {
                onClickLogin();
            }
        });

        preencheDados();
        seHabilitado();
    }

    private void inicializaComponentes() {
        imgVwfoto = (ImageView) findViewById(R.id.foto);
        textViewAbertura = (TextView) findViewById(R.id.txtvw_abertura);
        textViewNome = (TextView) findViewById(R.id.nome);
        textViewMatricula = (TextView) findViewById(R.id.matricula);
        edtxtSenha = (EditText) findViewById(R.id.edttxt_senha);
        btnHabilitar = (Button) findViewById(R.id.btn_on);
    }

    /**
     * Builds the photo URL from the session matricula. Matriculas shorter than six characters are
     * left-padded with zeros, so "1234" becomes "001234". The padded value gets the same prefix as
     * a six-character one, and it is also the number shown on screen. Longer matriculas use a
     * different prefix and are not padded.
     */
    private void preencheDados() {
        String nome = GerenciadorSessao.getUsuario(context).getNome();
        StringBuilder matricula = new StringBuilder(GerenciadorSessao.getUsuario(context).getMatricula());
        String urlFoto;
        if (matricula.length() == 6) {
            urlFoto = "https://intranet.example/extranet/FOTOS/empregados/014" + matricula.toString() + ".jpg";
        } else if (matricula.length() < 6) {
            while (matricula.length() < 6) {
                matricula.insert(0, "0");
            }
            urlFoto = "https://intranet.example/extranet/FOTOS/empregados/014" + matricula.toString() + ".jpg";
        } else {
            urlFoto = "https://intranet.example/extranet/FOTOS/empregados/0" + matricula.toString() + ".jpg";
        }

        // The user drawable is shown while the photo loads, when loading fails, and when the URL
        // is null.
        Glide.with(imgVwfoto)
            .load(urlFoto)
            .centerCrop()
            .transform(new RoundedCornersTransformation(50, 10))
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .fallback(R.drawable.user)
            .into(imgVwfoto);

        textViewNome.setText(nome);
        textViewMatricula.setText(matricula.toString());
    }

    /**
     * Only a flag of 1 changes the screen. It swaps the text and button label and hides the
     * password field, which is not needed to disable. Otherwise the layout's default enabling
     * state stays.
     */
    private void seHabilitado() {
        if (GerenciadorSessao.getAtivacaoBiometria(context) == 1) {
            textViewAbertura.setText(R.string.abertura_cad_biometria_desabilitar);
            btnHabilitar.setText(getString(R.string.desabilitar_biometria).toUpperCase());
            edtxtSenha.setVisibility(View.GONE);
        }
    }

    /**
     * A password that is empty after trimming only shows a toast and sends nothing. Otherwise the
     * hashed password goes to the server, and the result arrives later through onPostExecute.
     */
    private void onClickLogin() throws IllegalArgumentException {
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        String senha = edtxtSenha.getText().toString().trim();

        if (senha.length() == 0) {
            Toast.makeText(context, "Por favor, confirme sua senha!".toUpperCase(), Toast.LENGTH_LONG).show();
        } else {
            ServicoRestFul.autenticacao(matricula, md5(senha), context, onPost);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity; this activity is not finished here.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Known rejection messages are matched by substring before any JSON parsing. Any other reply
     * is read as a list of UsuarioPassaporte, and only the first entry is used. An empty list
     * means the user was not found.
     */
    @Override
    public void onPostExecute(String result) {
        try {
            Log.e("result", result);
            if (result.contains("Senha incorreta!") || result.contains("Senha nao confere")) {
                Toast.makeText(context, "Senha incorreta!".toUpperCase(), Toast.LENGTH_LONG).show();
            } else {
                Type listType = new TypeToken<List<UsuarioPassaporte>>(){}.getType();
                List<UsuarioPassaporte> empregadoPortal = new Gson().fromJson(result, listType);

                if (empregadoPortal.size() == 0) {
                    Toast.makeText(context, "O usuário informado não consta em nossa base de dados. Pedimos que verifique a sua senha, caso o problema persista entre em contato com a equipe de TI da Empresa Exemplo!", Toast.LENGTH_LONG).show();
                } else {
                    confirmarDigital(empregadoPortal.get(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result == null || result.equals("null")) {
                Toast.makeText(context, "Erro ao conectar ao servidor. Tente novamente mais tarde!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, "Erro ao autenticar usuário. Erro: " + result, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void confirmarDigital(UsuarioPassaporte usuarioPassaporte) {
        // The prompt's callbacks run on this single background thread, not the UI thread. That is
        // why habilitaDigital and showDialogConfirmacao post their UI work with runOnUiThread.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        final BiometricPrompt biometricPrompt = new BiometricPrompt(CadastroBiometriaActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // Cancelar pelo botão negativo não é tratado como erro
                if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
                    Log.e("MainActivity", "An unrecoverable error occurred");
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                Log.e("MainActivity", "DIGITAL RECONHECIDA");
                habilitaDigital(usuarioPassaporte);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.e("MainActivity", "DIGITAL NÃO RECONHECIDA");
            }
        });

        // A negative button text is required when device-credential fallback is not allowed;
        // without it, build() throws.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Acessar APP Empresa Exemplo")
                .setDescription("Toque no sensor de digital e confirme a biometria")
                .setNegativeButtonText("Cancelar")
                .build();

        biometricPrompt.authenticate(promptInfo);
    }

    /**
     * Runs on the biometric executor thread. The user record is saved before the flag is set to 1,
     * so an exception during the first save leaves the flag unchanged. The toast is posted to the
     * UI thread because of that background thread.
     */
    private void habilitaDigital(UsuarioPassaporte usuarioPassaporte) {
        try {
            UsuarioBiometria usuarioBiometria = new UsuarioBiometria(usuarioPassaporte.getMatricula(), usuarioPassaporte.getNome());
            GerenciadorSessao.createUsuarioBiometria(context, usuarioBiometria);
            GerenciadorSessao.createAtivacaoBiometria(context, 1);
            showDialogConfirmacao("Login via autenticação biométrica cadastrado com sucesso!");
        } catch (Exception exc) {
            exc.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Não foi póssível realizar a habilitação. Tente novamente.", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Only "Desativar" writes flag 0; the stored UsuarioBiometria is left in place. The dialog is
     * not cancelable, so the user must pick one of the two buttons.
     */
    private void desabilitaDigital() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("Atenção!")
                        .setMessage("Esta ação desativará o login via digital." + "\n\n" + "Deseja continuar?")
                        .setIcon(R.drawable.ic_like)
                        .setCancelable(false)
                        .setPositiveButton("Desativar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                GerenciadorSessao.createAtivacaoBiometria(context, 0);
                                showDialogConfirmacao("Biometria desativada.");
                            }
                        })
                        .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Returns the digest as lowercase hex. Masking each byte with 0xFF stops sign extension, so
     * byte -1 gives "ff" rather than "ffffffff". Values under 16 are zero-padded, so 0x0a gives
     * "0a" and the result is always 32 characters. getBytes() uses the platform default charset.
     */
    private static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shared by the enable and disable paths. The dialog cannot be cancelled, so OK, which opens
     * MainActivity, is the only way out. It is posted to the UI thread because habilitaDigital
     * calls it from the biometric executor thread.
     */
    private void showDialogConfirmacao(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("Atenção!")
                        .setMessage(message)
                        .setIcon(R.drawable.ic_like)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(CadastroBiometriaActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });
    }
}
