/*
 * Exercises the support chat. A message is shown first with a pending icon, and the icon becomes a
 * check once the server answers the send. Periodic polling adds the attendant's replies. Closing
 * the chat asks for a rating before the screen finishes. The second test delays the chat creation
 * until a poll has fallen due, pauses the screen, and counts polls. It checks that the due poll
 * runs once after the send and that no poll is queued until the screen resumes.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class ChatActivityTest extends StandInTestBase {

    private void envia(ChatActivity activity, String texto) {
        ((EditText) activity.findViewById(R.id.message)).setText(texto);
        activity.findViewById(R.id.sendMessage).performClick();
        LinearLayout conversa = activity.findViewById(R.id.containerChat);
        // The message just sent is the last child of the conversation.
        ImageView visto = conversa.getChildAt(conversa.getChildCount() - 1).findViewById(R.id.check);
        // The reply of the server turns the pending icon into the check.
        waitUntil(() -> visto.getDrawable().getConstantState() == activity.getDrawable(R.drawable.ic_check).getConstantState());
    }

    @Test
    public void conversationGetsTheAttendantsReplyAndClosingSendsTheRating() {
        loggedIn("123456");
        ChatActivity activity = start(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("idTopico", 1).putExtra("topico", "Contracheque"));
        LinearLayout conversa = activity.findViewById(R.id.containerChat);
        // An empty message is refused with a toast and sends nothing.
        activity.findViewById(R.id.sendMessage).performClick();
        assertEquals("Escreva um texto para enviar!", ShadowToast.getTextOfLatestToast());

        envia(activity, "Meu contracheque não abriu");
        // The first message creates the chat for this employee and topic.
        JsonObject chat = server.table("chats").get(0).getAsJsonObject();
        assertEquals("123456", chat.get("NumMatricula").getAsString());
        assertEquals("1", chat.get("NumIdTopico").getAsString());

        // Ten seconds on the main looper let the poll run and add the attendant's reply as the
        // third child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> conversa.getChildCount() == 3);
        assertEquals("CARLOS EDUARDO", ((TextView) conversa.getChildAt(2).findViewById(R.id.nomeAtendente)).getText().toString());
        assertEquals("Olá! Sou do RH e já vou verificar o seu contracheque.",
                ((TextView) conversa.getChildAt(2).findViewById(R.id.msgAtendente)).getText().toString());

        envia(activity, "Obrigada");
        // The second message goes into the same chat instead of opening a new one.
        assertEquals(1, server.table("chats").size());
        List<JsonObject> mensagens = server.rows("mensagensChat", "NumIdAtendimento", "1");
        assertEquals("Obrigada", mensagens.get(2).get("StrMensagem").getAsString());

        shadowOf(activity).clickMenuItem(R.id.action_close);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the close opens the rating dialog, which checks the yes/no choice before the
        // stars.
        Dialog avaliacao = ShadowDialog.getLatestDialog();
        avaliacao.findViewById(R.id.enviarAvaliacao).performClick();
        assertEquals("Selecione pelo menos uma opção, se foi atendido ou não!", ShadowToast.getTextOfLatestToast());
        avaliacao.findViewById(R.id.radioButtonSim).performClick();
        avaliacao.findViewById(R.id.enviarAvaliacao).performClick();
        assertEquals("Avaliação não pode ser vazia, preencha pelo menos uma estrela!", ShadowToast.getTextOfLatestToast());
        ((RatingBar) avaliacao.findViewById(R.id.vote)).setRating(4);
        avaliacao.findViewById(R.id.enviarAvaliacao).performClick();

        waitUntil(() -> !server.table("avaliacoesChat").isEmpty());
        JsonObject nota = server.table("avaliacoesChat").get(0).getAsJsonObject();
        assertEquals("4", nota.get("NumRating").getAsString());
        // The yes radio button is sent as "S" with the star count.
        assertEquals("S", nota.get("StrAtendido").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDismiss).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replyAfterAPollFellDueIsReadAsTheSendsAndPollingWaitsWhilePaused() throws Exception {
        loggedIn("123456");
        // A controller is kept so the screen can be paused and resumed mid-conversation.
        ActivityController<ChatActivity> tela = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("idTopico", 1).putExtra("topico", "Contracheque")).setup();
        CountDownLatch resposta = new CountDownLatch(1);
        AtomicInteger consultas = new AtomicInteger();
        // The reply to the chat creation is held until the latch opens, for at most 30 seconds.
        server.action("criaChat", r -> {
            resposta.await(30, TimeUnit.SECONDS);
            return new int[]{9, 90};
        });
        // Each poll is counted and answers with no new messages.
        server.action("recuperaMensagens", r -> {
            consultas.incrementAndGet();
            return new int[0];
        });
        ((EditText) tela.get().findViewById(R.id.message)).setText("Meu contracheque não abriu");
        tela.get().findViewById(R.id.sendMessage).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the poll falls due while the send waits
        // The screen is paused before the held reply is released.
        tela.pause();
        resposta.countDown();
        LinearLayout conversa = tela.get().findViewById(R.id.containerChat);
        ImageView visto = conversa.getChildAt(1).findViewById(R.id.check);
        waitUntil(() -> visto.getDrawable().getConstantState() == tela.get().getDrawable(R.drawable.ic_check).getConstantState());
        // The poll that fell due during the send runs exactly once after it, even though the
        // screen is paused.
        waitUntil(() -> consultas.get() == 1);

        // Twenty more seconds pass while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AtomicBoolean fila = new AtomicBoolean();
        // AsyncTask's serial executor runs tasks in order, so once this marker has run, any poll
        // queued before it has run too. The count then proves none was queued.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> fila.set(true));
        waitUntil(fila::get);
        assertEquals(1, consultas.get());
        // Resuming restarts polling, and the next interval brings the second poll.
        tela.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> consultas.get() == 2);
    }
}
