/*
 * Offers a form for sending a message to IT support, first steering the user to a chat channel
 * when the message mentions a known service item. On creation it records the screen access, shows
 * an intro dialog and asks ServicoRestFul for the service items. The flag field tells
 * onPostExecute whether a reply is that item list or the answer to a sent message. Only once the
 * items arrive does the send button get its listener, which validates text and e-mail, matches
 * words against item descriptions, and either opens the chat dialog or sends the message with the
 * e-mail in parentheses in front.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Atendimento;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactaTIActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    private final Context context = this;
    /**
     * "itens" while the item list is pending, "contato" once a message has been sent;
     * onPostExecute reads it to choose how to treat the reply.
     */
    private String flag;

    private EditText mensagem;
    private EditText email;
    private Button enviar;

    private String matricula;

    /**
     * Service items from the server; the words of the message are searched for in their
     * descriptions.
     */
    private List<Atendimento> antedimentos;
    private final RestClient.OnPostExecuteListener onPost = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacta_ti);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        new RegistraAcesso().enviaAcesso("ContactaTI", context);

        // The flag is set right after the request, and the send button has no listener until this
        // reply arrives.
        ServicoRestFul.recuperaItensAtendimento("",context, onPost);
        flag = "itens";
        showDialogContacta();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View navView = navigationView.getHeaderView(0);
        TextView txtVersaoHeader = navView.findViewById(R.id.txt_versao_header);
        txtVersaoHeader.setText("Versão " + Versao.getVersionName(context));
        Button btnSair = navView.findViewById(R.id.sair);
        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        mensagem  = (EditText) findViewById(R.id.mensagem);
        email     = (EditText) findViewById(R.id.email);
        enviar    = (Button)   findViewById(R.id.enviar);
    }

    /**
     * Back closes an open drawer; otherwise it starts MainActivity instead of the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent i = new Intent(ContactaTIActivity.this, MainActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onPostExecute(String result) {
        // The item reply is parsed with a TypeToken so Gson keeps the Atendimento element type,
        // and only then is the send button wired, since its matching needs antedimentos.
        if(flag.equals("itens")){
            Log.i("RESULTTT",result);
            Type type = new TypeToken<ArrayList<Atendimento>>() {
            }.getType();
            antedimentos = new Gson().fromJson(result, type);

            enviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String msg   = mensagem.getText().toString();
                    String mailt = email.getText().toString();

                    // Splitting on single spaces turns two spaces in a row into an empty word,
                    // which the length test below drops.
                    String[] words   = msg.split(" ");
                    List<String> desc = new ArrayList<>();

                    // Words of at least 3 letters that match a service item point the user to the chat channel
                    int itemId = 0;
                    // For each item, the first qualifying word found in its description records
                    // the item and stops, so an item is listed at most once and itemId ends as the
                    // id of the last matched item. For "erro no email" against "Email
                    // corporativo", "no" is too short, "erro" is not in "emailcorporativo", and
                    // "email" matches. A matched item whose id is 0 leaves itemId at 0 and counts
                    // as no match below.
                    for (Atendimento at : antedimentos){
                        for(String word : words) {
                            if (sanitizer(word).length() >= 3) {
                                if (sanitizer(at.getDescricao()).contains(sanitizer(word))) {
                                    itemId = at.getId();
                                    desc.add(at.getDescricao());
                                    break;
                                }
                            }
                        }
                    }

                    String mensagemString = "(" + mailt + ") " + msg;
                    // Checks run in order: empty text, empty e-mail, e-mail format, then item
                    // match; only a message passing all of them with no match is sent directly.
                    if(msg.trim().equals("")){

                        Toast.makeText(context,"Adicione um texto antes de enviar a mensagem por favor!",Toast.LENGTH_LONG).show();

                    }else if(mailt.trim().equals("")){
                        Toast.makeText(context,"Adicione um email antes de enviar a mensagem por favor!",Toast.LENGTH_LONG).show();

                    }else if(!validarEmail(mailt)){
                        Toast.makeText(context,"Formato de email incorreto, insira um email válido por favor !",Toast.LENGTH_LONG).show();

                    }else if(itemId != 0){

                        showLinkChat(desc);
                    }else {

                        ServicoRestFul.contactaTI(matricula, mensagemString, context, onPost);
                        // Switching the flag makes the next onPostExecute call show the server's
                        // answer instead of parsing items.
                        flag = "contato";
                    }
                }
            });
        }else{
            // Any reply other than the item list becomes the dialog title. Ok closes the screen;
            // Reenviar sends the field text again without the e-mail prefix, and flag is still
            // "contato" so that reply comes back here.
            AlertDialog.Builder alerta = new AlertDialog.Builder(this);
            alerta.setIcon(R.drawable.ic_launcher);
            alerta.setTitle(result);
            alerta.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ContactaTIActivity.this.finish();
                }
            });
            alerta.setNegativeButton("Reenviar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    String msg = mensagem.getText().toString();
                    ServicoRestFul.contactaTI(matricula, msg, context, onPost);
                }
            });
            alerta.show();
        }
    }

    /**
     * Shows the intro dialog on a transparent window background so the template's own shape shows;
     * its button only dismisses it.
     */
    public void showDialogContacta(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.template_dialog_contacta_ti, null);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnDismiss = view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Joins the matched descriptions with ", ", so ["Email", "Rede"] becomes "Email, Rede", and
     * shows them in a dialog that cannot be cancelled, so the user must press one of its buttons.
     */
    public void showLinkChat(List<String> desc){
        String descTemp="";
        int i = 0;
        for(String d : desc){
            if(i == 0){
                descTemp = descTemp + d;
            }else{
                descTemp = descTemp + ", " +d;
            }
            i++;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.template_dialog_link_chat, null);
        alert.setView(view);
        final AlertDialog dialog = alert.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView descChat = view.findViewById(R.id.descChat);
        descChat.setText(descTemp);
        // Opens AtendimentoActivity; the dialog is not dismissed by this button.
        Button btnCanalDeInformacao = view.findViewById(R.id.btnCanalDeInformacao);
        btnCanalDeInformacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactaTIActivity.this, AtendimentoActivity.class);
                startActivity(intent);

            }
        });
        Button btnEnviarForcado = view.findViewById(R.id.btnEnviarForcado);
        // Sends the message anyway, in the same "(mail) text" form the send button uses, and then
        // closes the dialog.
        btnEnviarForcado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String msg = mensagem.getText().toString();
                String mailt = email.getText().toString();
                String mensagemString = "(" + mailt + ") " + msg;
                ServicoRestFul.contactaTI(matricula, mensagemString, context, onPost);
                flag = "contato";
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reduces text to a form for comparison: lower case, accents split off by NFD and dropped as
     * non-ASCII, then everything except letters, digits, dots and underscores removed.
     * "Impressão!" becomes "impressao" and "E-mail corporativo" becomes "emailcorporativo".
     */
    public String sanitizer(String string){
        string = string.toLowerCase();
        string = Normalizer.normalize(string, Normalizer.Form.NFD);
        string = string.replaceAll("[^\\p{ASCII}]", "");
        string = string.replaceAll("[^a-zA-Z0-9\\._]+", "");
        return string;
    }

    public static boolean validarEmail(String email) {
        boolean isEmailValido;
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if(matcher.matches())
        {
            isEmailValido = true;
        }
        else
        {
            isEmailValido = false;
        }
        return isEmailValido;
    }
}
