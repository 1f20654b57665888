/*
 * Tests the message-to-IT screen. abre waits until the help topics have loaded, envia fills the
 * message and e-mail fields and taps Enviar, and the tests then check what reached the server's
 * contatosTI table. A valid message is stored with the e-mail in parentheses in front and is
 * answered with a protocol dialog. A blank message or a malformed e-mail only raises a toast. A
 * message containing a topic word first offers that topic's chat.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class ContactaTIActivityTest extends StandInTestBase {

    /** The screen once the help topics have arrived (Enviar works only then). */
    private ContactaTIActivity abre() {
        loggedIn("123456");
        ContactaTIActivity activity = start(ContactaTIActivity.class);
        // Until the topics arrive, Enviar has no click listener and a click would do nothing, so
        // the listener's presence marks the screen as ready.
        waitUntil(() -> activity.findViewById(R.id.enviar).hasOnClickListeners());
        return activity;
    }

    private void envia(ContactaTIActivity activity, String mensagem, String email) {
        ((EditText) activity.findViewById(R.id.mensagem)).setText(mensagem);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        activity.findViewById(R.id.enviar).performClick();
    }

    @Test
    public void messageGoesToTheServerAndItsReplyIsShown() {
        ContactaTIActivity activity = abre();
        envia(activity, "Meu computador travou", "maria@example.org");
        // The reply is the title of a dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle) instanceof TextView
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).length() > 0);

        // The row is looked up by the logged-in NumMatricula. Its StrMensagem holds the e-mail in
        // parentheses, a space, then the text.
        assertEquals("(maria@example.org) Meu computador travou",
                server.rows("contatosTI", "NumMatricula", "123456").get(0).get("StrMensagem").getAsString());
        AlertDialog resposta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Mensagem enviada para a TI. Protocolo nº 1", ((TextView) resposta.findViewById(R.id.alertTitle)).getText().toString());
        // OK on the reply dialog finishes the screen. The main looper is idled so that the posted
        // work runs before isFinishing is checked.
        resposta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrBadInputIsRefusedAndATopicWordOffersTheChat() {
        ContactaTIActivity activity = abre();
        // A message of a single space is refused like an empty one, and nothing is sent.
        envia(activity, " ", "maria@example.org");
        assertEquals("Adicione um texto antes de enviar a mensagem por favor!", ShadowToast.getTextOfLatestToast());
        envia(activity, "Meu computador travou", "maria@");
        assertEquals("Formato de email incorreto, insira um email válido por favor !", ShadowToast.getTextOfLatestToast());

        envia(activity, "Erro no contracheque ???", "maria@example.org"); // "???" is no topic word
        // The word contracheque matches a topic, so the screen shows this chat dialog instead of
        // sending; descChat holds the topic's name.
        Dialog linkChat = ShadowDialog.getLatestDialog();
        assertEquals("Contracheque", ((TextView) linkChat.findViewById(R.id.descChat)).getText().toString());
        // Choosing the chat starts AtendimentoActivity and sends nothing, so contatosTI stays
        // empty.
        linkChat.findViewById(R.id.btnCanalDeInformacao).performClick();
        assertEquals(AtendimentoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(server.table("contatosTI").isEmpty());

        // The forced send closes the dialog and stores the message unchanged, including its
        // question marks.
        linkChat.findViewById(R.id.btnEnviarForcado).performClick();
        assertFalse(linkChat.isShowing());
        waitUntil(() -> !server.table("contatosTI").isEmpty());
        assertEquals("(maria@example.org) Erro no contracheque ???",
                server.table("contatosTI").get(0).getAsJsonObject().get("StrMensagem").getAsString());
    }
}
