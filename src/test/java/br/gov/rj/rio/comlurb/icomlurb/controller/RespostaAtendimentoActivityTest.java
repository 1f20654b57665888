/*
 * Drives the answer screen of help topic 1, "Contracheque", for logged-in user 123456. abreTopico
 * starts the activity with the topic id and description as extras and waits for its answer rows.
 * One test expands the second answer, then presses back and works through the "was it helpful"
 * dialog: sending with no choice gives a toast, while choosing yes finishes the screen, shows a
 * thanks toast and stores S for topic 1 on the server. The other test expands the first answer and
 * checks that its chat button starts ChatActivity on the same topic and finishes the screen.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class RespostaAtendimentoActivityTest extends StandInTestBase {

    /** The screen as a tap on the topic "Contracheque" opens it. */
    private RespostaAtendimentoActivity abreTopico() {
        loggedIn("123456");
        RespostaAtendimentoActivity activity = start(RespostaAtendimentoActivity.class,
                new Intent(app, RespostaAtendimentoActivity.class).putExtra("idAtendimento", 1).putExtra("descAtendimento", "Contracheque"));
        LinearLayout lista = activity.findViewById(R.id.container);
        // The rows are not there as soon as start returns, so this polls until exactly two are
        // present; the tests read children 0 and 1 directly.
        waitUntil(() -> lista.getChildCount() == 2);
        return activity;
    }

    @Test
    public void answersOpenAndBackSendsWhetherTheUserWasHelped() {
        RespostaAtendimentoActivity activity = abreTopico();
        // Index 1 is the second answer; the chat test uses index 0.
        View resposta = ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(1);
        assertEquals("Como ver contracheques antigos?", ((TextView) resposta.findViewById(R.id.subtopico)).getText().toString());
        // Tapping the subtopic title expands its content block, which the next two asserts read.
        resposta.findViewById(R.id.subtopico).performClick();
        assertEquals(View.VISIBLE, resposta.findViewById(R.id.containerConteudo).getVisibility());
        assertEquals("Escolha o mês na tela de contracheque.", ((TextView) resposta.findViewById(R.id.conteudo)).getText().toString());

        activity.onBackPressed();
        Dialog foiAtendido = ShadowDialog.getLatestDialog();
        // Sending before choosing yes or no is refused with a toast, and the same dialog is used
        // again below.
        foiAtendido.findViewById(R.id.enviarAvaliacao).performClick();
        assertEquals("Selecione pelo menos uma opção, se foi atendido ou não!", ShadowToast.getTextOfLatestToast());
        foiAtendido.findViewById(R.id.radioButtonSim).performClick();
        foiAtendido.findViewById(R.id.enviarAvaliacao).performClick();
        assertTrue(activity.isFinishing());

        // The thanks toast comes after the server replies, when the activity is already finishing,
        // so it is awaited rather than read at once.
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Obrigado"));
        assertEquals("Obrigado! Que bom que o tópico Contracheque ajudou.", ShadowToast.getTextOfLatestToast());
        // The row written for this user carries the choice as S and the topic id taken from the
        // intent extra, 1.
        JsonObject registro = server.rows("teveAjuda", "NumMatricula", "123456").get(0);
        assertEquals("S", registro.get("StrAtendido").getAsString());
        assertEquals("1", registro.get("NumIdTopico").getAsString());
    }

    @Test
    public void chatButtonOpensTheChatOnTheTopic() {
        RespostaAtendimentoActivity activity = abreTopico();
        View resposta = ((LinearLayout) activity.findViewById(R.id.container)).getChildAt(0);
        resposta.findViewById(R.id.subtopico).performClick();
        resposta.findViewById(R.id.btnChat).performClick();

        // The chat intent gets the topic's id and its description, both taken from the extras
        // abreTopico passed in.
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, chat.getIntExtra("idTopico", 0));
        assertEquals("Contracheque", chat.getStringExtra("topico"));
        assertTrue(activity.isFinishing());
    }
}
