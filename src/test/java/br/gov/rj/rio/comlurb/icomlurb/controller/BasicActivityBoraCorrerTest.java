package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class BasicActivityBoraCorrerTest extends StandInTestBase {

    /** The dialog on screen holding this view, or null. */
    private static Dialog dialogCom(int id) {
        // Scans the dialogs shown so far, oldest first. The list can still hold dismissed ones, so
        // only a dialog that is showing and contains the view counts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Canal Digital from the drawer of a screen that has it, then its Bora Correr button. */
    private static void boraCorrer(BasicActivity tela) {
        ((NavigationView) tela.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_canal_digital, 0);
        // The Canal Digital dialog appears only after its request returns, so the button is looked
        // up once a dialog holds it.
        waitUntil(() -> dialogCom(R.id.btn_inscricao_bora_correr) != null);
        dialogCom(R.id.btn_inscricao_bora_correr).findViewById(R.id.btn_inscricao_bora_correr).performClick();
    }

    @Test
    public void termRequestsThatFailCloseTheProgressAndSaySo() {
        loggedIn("123456");
        BasicActivity tela = start(ExamePeriodicoActivity.class);
        boraCorrer(tela);
        waitUntil(() -> dialogCom(R.id.webview_boracorrer) != null);
        Dialog termo = dialogCom(R.id.webview_boracorrer);
        // Any term send from here on throws on the server side, which the app must report as a
        // connection failure.
        server.action("enviarTermo", r -> { throw new Exception("x"); });
        ((CheckBox) termo.findViewById(R.id.checkbox_boracorrer)).setChecked(true);
        termo.findViewById(R.id.btn_boracorrer).performClick();
        assertTrue(HomeTestBase.mensagemAposProgresso().startsWith("Não foi possível conectar ao servidor!"));

        // The term dialog is dismissed first so the next lookups cannot find the old one.
        termo.dismiss();
        // This time the check for an earlier acceptance fails, before any term dialog opens.
        server.action("verificaTermos", r -> { throw new Exception("x"); });
        boraCorrer(tela);
        assertTrue(HomeTestBase.mensagemAposProgresso().startsWith("Não foi possível conectar ao servidor!"));
    }

    @Test
    public void theTermIsAcceptedOnceThenTheDateOfAcceptanceShows() {
        loggedIn("123456");
        BasicActivity tela = start(ExamePeriodicoActivity.class);
        boraCorrer(tela);
        waitUntil(() -> dialogCom(R.id.webview_boracorrer) != null);
        Dialog termo = dialogCom(R.id.webview_boracorrer);
        assertEquals("https://extranet.example/extranet/WS/app/informativo.php?action=retornaTermoCorrida&matricula=123456",
                shadowOf((WebView) termo.findViewById(R.id.webview_boracorrer)).getLastLoadedUrl());

        // With the box unchecked the click only warns, and no acceptance row may be stored.
        termo.findViewById(R.id.btn_boracorrer).performClick();
        assertEquals("Você precisa aceitar o termo de consentimento.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("termosAceitos", "numMatricula", "123456").isEmpty());

        ((CheckBox) termo.findViewById(R.id.checkbox_boracorrer)).setChecked(true);
        termo.findViewById(R.id.btn_boracorrer).performClick();
        waitUntil(() -> dialogCom(R.id.txtvw_data_termo) != null);
        // The app prints the acceptance day as day/month/year, so today's date is formatted the
        // same way. Only the prefix is compared because a time follows.
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertTrue(((TextView) dialogCom(R.id.txtvw_data_termo).findViewById(R.id.txtvw_data_termo)).getText().toString()
                .startsWith("Você enviou esse termo no dia: " + hoje));
        assertEquals(1, server.rows("termosAceitos", "numMatricula", "123456").size());

        dialogCom(R.id.txtvw_data_termo).dismiss();
        termo.dismiss();
        // This employee already has an acceptance in the server's data, so the app goes straight
        // to the date dialog.
        loggedIn("654321");
        boraCorrer(tela);
        waitUntil(() -> dialogCom(R.id.txtvw_data_termo) != null);
        assertEquals("Você enviou esse termo no dia: 10/03/2024 às 9:15",
                ((TextView) dialogCom(R.id.txtvw_data_termo).findViewById(R.id.txtvw_data_termo)).getText().toString());
        // For an employee who has already accepted, the term's web view must not open at all.
        assertFalse(dialogCom(R.id.webview_boracorrer) != null);
    }
}
