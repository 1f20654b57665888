/*
 * Drives the notifications path from the home screen. A server notification row is given today's
 * send date, and the toolbar badge is drawn onto a bitmap so its count can be read. A click on the
 * menu item is then followed into NotificacaoActivity, whose rows and detail dialog are checked
 * against that same server row. The helper texto reads a TextView inside a child that the
 * RecyclerView has already laid out, so it cannot see rows that are off screen.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.utils.NotificationCountDrawable;

public class NotificacaoActivityTest extends HomeTestBase {

    private static String texto(RecyclerView lista, int linha, int id) {
        return ((TextView) lista.getChildAt(linha).findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarItemCountsTheUsersNotificationsAndOpensTheirList() {
        // Formatting today's date as dd/MM/yyyy is what makes this row's date read "hoje" below,
        // while the second row keeps the date the server data gives it.
        server.rows("notificacoes", "numIdNotificacao", "7").get(0).addProperty("dataUltimoEnvio", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        MainActivity main = home("123456");
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notificacoes);
        // The counter layer becomes a NotificationCountDrawable only after the count arrives, so
        // the test polls for it before drawing.
        waitUntil(() -> ((LayerDrawable) item.getIcon()).findDrawableByLayerId(R.id.ic_contador_notificacoes) instanceof NotificationCountDrawable);
        Drawable badge = ((LayerDrawable) item.getIcon()).findDrawableByLayerId(R.id.ic_contador_notificacoes);
        // The badge shows its count only as drawn text, so it is painted on a 48x48 canvas and the
        // Robolectric canvas shadow reports the first string drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(0, 0, 48, 48);
        badge.draw(canvas);
        assertEquals("2", shadowOf(canvas).getDrawnTextEvent(0).text);

        main.findViewById(R.id.action_notificacoes).performClick();
        NotificacaoActivity activity = start(NotificacaoActivity.class, started(NotificacaoActivity.class));
        RecyclerView recycler = activity.findViewById(R.id.recycler_notificacoes);
        assertEquals(2, recycler.getChildCount());
        assertEquals("Aniversário de empresa", texto(recycler, 0, R.id.txtvw_title_notificacao));
        String longa = server.rows("notificacoes", "numIdNotificacao", "7").get(0).get("strMensagem").getAsString();
        // The list row keeps the first 90 characters of a long message and appends "...", while
        // the dialog opened from the row shows the whole text.
        assertEquals(longa.substring(0, 90) + "...", texto(recycler, 0, R.id.txt_msg_notificacao));
        assertEquals("hoje", texto(recycler, 0, R.id.txt_data_envio));
        assertEquals("05/02/2024", texto(recycler, 1, R.id.txt_data_envio));

        recycler.getChildAt(0).findViewById(R.id.llayout_notificacao).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imgvw_card));
        assertEquals("Aniversário de empresa", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtvw_titulo_card)).getText().toString());
        assertEquals(longa, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtvw_msg_card)).getText().toString());
    }
}
