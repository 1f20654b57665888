/*
 * A chat screen where the signed-in user talks with an attendant about the topic passed in the
 * intent. The first sent message creates the conversation, and later ones post to it. Responses to
 * sends and to polls both go through onPostExecute, and flagOnPost tells it which kind of response
 * it has. A CountDownTimer polls for messages 10 seconds after each response and after each
 * resume; pause, stop and destroy cancel it. Each message becomes an inflated row in listaLayout,
 * and chatMsgs keeps the ids already on screen so a poll only adds new ones. Closing the chat or
 * leaving through the drawer asks for a rating first, but only if a message row follows the
 * opening notice.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Chat;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Tela para a realização de chat entre o usuário que está efetuando um
 * atendimento e um atendente.
 */
public class ChatActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, RestClient.OnPostExecuteListener {

    /**
     * Anonymous listeners below use this field because inside them `this` is the listener, not the
     * activity.
     */
    private final Context context = this;
    /**
     * The send and poll listeners set flagOnPost and then forward here; enviaRating is also given
     * this listener directly.
     */
    private final RestClient.OnPostExecuteListener onPost = this;

    private int idTopico;
    /**
     * atendido is "" until the rating dialog's radio group is touched, then "S" or "N".
     */
    private String topico, matricula, nome, atendido;
    /**
     * Holds the message last drawn locally, so onPostExecute can give it the server id once the
     * send reply arrives.
     */
    private Chat chatEnvio;
    /**
     * chatList is the raw result of the last poll; chatMsgs holds every message with a server id
     * that is already on screen.
     */
    private List<Chat> chatList, chatMsgs;
    private CountDownTimer countDownTimer;
    private ImageButton btnMsg;
    private EditText msgEdt;
    private ScrollView scrollView;
    private LayoutInflater inflater;
    private LinearLayout listaLayout;
    /**
     * Either "envio" or "recepcao". Each request's listener sets it just before calling
     * onPostExecute.
     */
    private String flagOnPost;
    /**
     * Zero means no conversation exists yet. The first element of the send reply replaces it.
     */
    private int idAtendimento;
    /**
     * The star value from the rating bar. It is cast to int on submit, so fractions are dropped.
     */
    private float vote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        atendido = "";
        vote = 0.0f;

        chatMsgs = new ArrayList<>();
        chatList = new ArrayList<>();
        idAtendimento = 0;
        showDialogFuncionamento();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list makes the drawer show each menu icon in its own colours instead of a
        // uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        TextView versao = header.findViewById(R.id.txt_versao_header);
        String version = "Versão " + Versao.getVersionName(context);
        versao.setText(version);
        Button btnSair = header.findViewById(R.id.sair);

        // CLEAR_TOP removes any activities above an existing AutenticacaoActivity in the task
        // before showing it.
        btnSair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Intent intTopico = getIntent();

        // Falls back to 0 when the intent has no topic id; topico is null in that case.
        idTopico = intTopico.getIntExtra("idTopico", 0);
        topico = intTopico.getStringExtra("topico");
        matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        nome = GerenciadorSessao.getUsuario(context).getNome();

        scrollView = findViewById(R.id.scrollView);
        listaLayout = findViewById(R.id.containerChat);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        btnMsg = findViewById(R.id.sendMessage);
        msgEdt = findViewById(R.id.message);
        msgEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        msgEdt.setOnKeyListener(new EditText.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event sends, so one press sends once. The key-down event is not
                // consumed and goes on to the field.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    btnMsg.performClick();
                    return true;
                }
                return false;
            }
        });

        btnMsg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String mensagem = msgEdt.getText().toString();

                // Only the exact empty string is rejected; a message of spaces, such as "  ", is
                // still sent.
                if (!mensagem.equals("")) {
                    // onPostExecute reads this flag to tell a send response from a poll response.
                    // Each request's listener sets it when its own response arrives, so a poll
                    // made meanwhile does not change how this response is read.
                    RestClient.OnPostExecuteListener envio = result -> {
                        flagOnPost = "envio";
                        onPost.onPostExecute(result);
                    };
                    // With no conversation yet, the message is sent through criaChat, whose reply
                    // carries the new idAtendimento.
                    if (idAtendimento == 0) {
                        ServicoRestFul.criaChat(matricula, idTopico, topico, mensagem, context, envio);
                    } else {
                        ServicoRestFul.enviaMensagem(idAtendimento, mensagem, context, envio);
                    }
                    // The message is drawn right away with id 0, so populaCampos gives it the
                    // pending icon until the send reply arrives.
                    chatEnvio = new Chat(0, "U", mensagem, nome, null);
                    populaCampos(chatEnvio);
                    msgEdt.setText("");
                } else {
                    Toast.makeText(context, "Escreva um texto para enviar!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // reconsulta o banco para atualizar a lista de mensagens
        countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            // onTick does nothing, so the timer acts as a one-shot 10-second delay. Poll at 10 s,
            // reply at 11 s, restart, next poll near 21 s.
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // A response that arrives after the screen left the foreground restarts this
                // timer; its poll waits until onResume starts the timer again.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    return;
                }
                try {
                    // Before the first send, idAtendimento is still 0 and the poll asks for
                    // conversation 0.
                    ServicoRestFul.recuperaMensagens(idAtendimento, context, result -> {
                        flagOnPost = "recepcao";
                        onPost.onPostExecute(result);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Origin "I" takes the fallback layout in populaCampos and becomes child 0 of listaLayout.
        // A child at index 1 therefore means at least one real message was shown, which is what
        // the close and navigation checks test.
        chatEnvio = new Chat(0, "I", "O conteúdo do atendimento realizado por este " +
                "Chat do APP COMLURB será armazenado em nosso banco de dados.", "", null);

        populaCampos(chatEnvio);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; the close-chat prompt only appears when the drawer is
        // shut.
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Deseja realmente fechar o chat?")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // With a message on screen, the rating dialog opens with a null
                            // intent, so its confirmation just finishes this screen.
                            View comentarioView = listaLayout.getChildAt(1);
                            if (comentarioView != null) {
                                avaliacaoAtendimento(null);
                            } else {
                                finish();
                            }
                        }
                    })
                    .setNegativeButton("Cancelar", null)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chat, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar close action repeats the back-button flow: ask, then rate or finish.
        if (item.getItemId() == R.id.action_close) {
            new AlertDialog.Builder(ChatActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Deseja realmente fechar o chat?")
                    .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            View comentarioView = listaLayout.getChildAt(1);
                            if (comentarioView != null) {
                                avaliacaoAtendimento(null);
                            } else {
                                finish();
                            }
                        }
                    })
                    .setNegativeButton("Cancelar", null)
                    .show();
            return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog para coletar o RATING e se o usuário foi atendido, para efetuar a avaliação do atendimento.
     */
    public void avaliacaoAtendimento(final Intent intent) {
        // The dialog cannot be cancelled, so it closes only through a valid submission.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.template_dialog_avaliacao_atendimento, null);
        builder.setCancelable(false);

        RatingBar ratingBar = dialogView.findViewById(R.id.vote);
        RadioGroup radioGroup = dialogView.findViewById(R.id.radioOption);
        Button enviarAvaliacao = dialogView.findViewById(R.id.enviarAvaliacao);
        final TextView textRating = dialogView.findViewById(R.id.textRating);
        builder.setView(dialogView);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int positionRadio) {
                // Any checked id other than the "Sim" button is recorded as "N".
                if (positionRadio == R.id.radioButtonSim) {
                    atendido = "S";
                } else {
                    atendido = "N";
                }
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean b) {
                vote = rating;
                // Only exact 1 and 2 get their own labels; every other value, such as 1.5, 3 or 0,
                // shows "Bom".
                if (rating == 1) {
                    textRating.setText("Ruim");
                } else if (rating == 2) {
                    textRating.setText("Médio");
                } else {
                    textRating.setText("Bom");
                }
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        enviarAvaliacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Truncation means 0.5 stars becomes 0 and is rejected, while 3.5 stars is sent as
                // 3.
                int rating = (int) vote;

                // The yes/no answer is checked before the rating, so at most one warning shows per
                // tap.
                if (atendido.equals("")) {
                    Toast.makeText(context, "Selecione pelo menos uma opção, " +
                            "se foi atendido ou não!", Toast.LENGTH_SHORT).show();
                } else if (rating == 0) {
                    Toast.makeText(context, "Avaliação não pode ser vazia, preencha" +
                            " pelo menos uma estrela!", Toast.LENGTH_SHORT).show();
                } else {
                    // The thank-you dialog opens at once, without waiting for the rating response.
                    ServicoRestFul.enviaRating(matricula, rating, atendido, context, onPost);
                    confirmationDialog(intent);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Dialog para agradecer ao usuário pela avaliação do atendimento.
     */
    public void confirmationDialog(final Intent intent) {
        // A dialog that cannot be cancelled; its button is the only way out of the screen after
        // rating.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.template_dialog_agradecimento, null);
        builder.setCancelable(false);

        final Button btnDismiss = dialogView.findViewById(R.id.btnDismiss);
        builder.setView(dialogView);

        final AlertDialog alertDialogConfirmation = builder.create();
        alertDialogConfirmation.show();

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogConfirmation.dismiss();
                // A non-null intent comes from the drawer navigation; it opens before this chat
                // finishes.
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
            }
        });
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each item builds its destination intent. If a message row exists, the rating dialog runs
        // first and opens the screen after confirmation. Otherwise the screen opens at once and
        // this chat stays in the back stack.
        int id = item.getItemId();
        if (id == R.id.nav_vale_tkt) {
            Intent intent = new Intent(this, ValeTicketActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_gerais) {
            Intent intent = new Intent(this, MainActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_atendimento) {
            Intent intent = new Intent(this, AtendimentoActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_com_desconto) {
            Intent intent = new Intent(this, ComDescontoActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_contracheque) {
            Intent intent = new Intent(this, ContrachequeMesesActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_adi) {
            Intent intent = new Intent(this, AdiActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_infos_pessoais) {
            Intent intent = new Intent(this, InfosPessoaisActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.nav_ti) {
            Intent intent = new Intent(this, ContactaTIActivity.class);
            View comentarioView = listaLayout.getChildAt(1);
            if (comentarioView != null) {
                avaliacaoAtendimento(intent);
            } else {
                startActivity(intent);
            }
        }

        // The drawer closes for every selection, including ids matched by no branch.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPostExecute(String result) {
        if (flagOnPost.equals("envio")) {   // pós requisição de ENVIO
            try {
                // The send reply must be a JSON int array of [conversation id, message id]; for
                // example [57, 903] sets idAtendimento 57 and message id 903.
                int[] arrayId = new Gson().fromJson(result, int[].class);
                idAtendimento = arrayId[0];
                int idMsg = arrayId[1];
                int quantFilhos = listaLayout.getChildCount();
                // The last row in the list gets the delivered check icon in place of the pending
                // one.
                View lastChild = listaLayout.getChildAt(quantFilhos - 1);
                ImageView iconVisto = lastChild.findViewById(R.id.check);
                iconVisto.setImageDrawable(getDrawable(R.drawable.ic_check));

                // Once it has its server id, the sent message is skipped when a later poll returns
                // it.
                chatEnvio.setId(idMsg);
                chatMsgs.add(chatEnvio);
                // Cancel then start restarts the full 10-second wait from this response.
                countDownTimer.cancel();
                countDownTimer.start();
            } catch (Exception e) {
                // A reply that is not an int array, or has fewer than two elements, ends up here;
                // the timer still restarts so polling goes on.
                e.printStackTrace();
                countDownTimer.cancel();
                countDownTimer.start();
            }
        } else {    // pós requisição de RECEPÇÃO

            try {
                View view = getCurrentFocus();
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Chat>>() {
                }.getType();
                // The poll reply is a JSON list of Chat objects for the whole conversation.
                chatList = gson.fromJson(result, listType);

                // Keeps only polled messages whose id is not yet in chatMsgs. Polled ids 5, 6, 7
                // against known 5, 6 leave only 7 to draw.
                List<Chat> chatAtt = new ArrayList<>(chatList);

                for (Chat ch : chatList) {
                    for (Chat chMsgs : chatMsgs) {
                        if (ch.getId() == chMsgs.getId()) {
                            chatAtt.remove(ch);
                        }
                    }
                }
                // The phone vibrates once per poll that brings anything new, however many messages
                // arrived.
                if (chatAtt.size() > 0) {
                    Vibrar();
                }

                // New messages are recorded before drawing, so the next poll treats them as known.
                chatMsgs.addAll(chatAtt);
                for (Chat chatC : chatAtt) {
                    populaCampos(chatC);
                }
                countDownTimer.cancel();
                countDownTimer.start();

            } catch (Exception e) {
                // A bad or empty reply is logged, and the timer still restarts so the next poll
                // happens.
                e.printStackTrace();
                countDownTimer.cancel();
                countDownTimer.start();
            }
        }
    }

    /**
     * Executa uma rápida vibração indicando que foi recebida uma nova mensagem.
     */
    private void Vibrar() {
        // Vibrates for 50 milliseconds.
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    /**
     * Controla qual o layout a ser utilizado para a construção do objeto "Chat"
     * @param chat objeto do tipo Chat
     */
    public void populaCampos(Chat chat) {
        View childLayout;
        TextView nome, mensagem;
        // "U" uses the user bubble, "A" the attendant bubble, and any other origin the plain
        // notice layout.
        String origem = chat.getOrigem();

        if (origem.equals("U")) {
            childLayout = inflater.inflate(R.layout.template_chat_usuario, null);
            nome = childLayout.findViewById(R.id.nomeUsuario);
            mensagem = childLayout.findViewById(R.id.msgUsuario);

            // Id 0 marks a message not yet confirmed by the server; rows with a server id keep the
            // template's own icon.
            if (chat.getId() == 0) {
                ImageView pendingIcon = childLayout.findViewById(R.id.check);
                pendingIcon.setImageDrawable(getDrawable(R.drawable.ic_pending));
            }

            listaLayout.addView(childLayout);
            nome.setText(chat.getUsuario());
            mensagem.setText(chat.getMensagem());

        } else if (origem.equals("A")) {
            childLayout = inflater.inflate(R.layout.template_chat_atendente, null);
            nome = childLayout.findViewById(R.id.nomeAtendente);
            mensagem = childLayout.findViewById(R.id.msgAtendente);

            listaLayout.addView(childLayout);
            // Attendant rows show the attendant's name; user rows show chat.getUsuario().
            nome.setText(chat.getAtendente());
            mensagem.setText(chat.getMensagem());

        } else {
            childLayout = inflater.inflate(R.layout.template_chat_inicial, null);
            mensagem = childLayout.findViewById(R.id.msgAtendente);

            listaLayout.addView(childLayout);
            mensagem.setText(chat.getMensagem());
        }

        // força a barra de rolagem a sempre mostrar a última mensagem (utilizado junto do método scrollView.post)
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // Posting the scroll runs it after the new row is laid out, so the bottom includes
                // that row.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * "Dialog" mostra as informações sobre o funcionamento do chat.
     */
    public void showDialogFuncionamento() {
        // The builder stays cancellable, so tapping outside also closes this info dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_funcionamento_chat, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        // torna o alertDialog transparente, transformando a view em um Dialog
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button ok = dialogView.findViewById(R.id.btnDismiss);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onPause() {
        // Cancelling on pause stops polls while the screen is not in front.
        super.onPause();
        countDownTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A restart is always followed by onResume, which also starts the timer.
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first poll after the screen returns comes 10 seconds after it resumes.
        countDownTimer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled again on stop and on destroy, so no poll fires once the screen is gone.
        countDownTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
