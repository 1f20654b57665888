package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.model.Notificacoes;

public class NotificacaoActivityTest extends StandInTestBase {

    private static String texto(RecyclerView lista, int linha, int id) {
        return ((TextView) lista.getChildAt(linha).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNotificationsAndATapShowsItsCard() {
        String longa = "Parabéns pelos seus 10 anos de empresa! Obrigado por cuidar da cidade todos os dias, faça chuva ou faça sol.";
        ArrayList<Notificacoes> lista = new ArrayList<>();
        lista.add(new Notificacoes("7", "Aniversário de empresa", longa, new SimpleDateFormat("dd/MM/yyyy").format(new Date()), null));
        lista.add(new Notificacoes("3", "Vacinação", "Campanha de vacinação na sua gerência.", "05/02/2024", null));
        NotificacaoActivity activity = start(NotificacaoActivity.class,
                new Intent(app, NotificacaoActivity.class).putExtra("lista_notificacoes", lista));

        RecyclerView recycler = activity.findViewById(R.id.recycler_notificacoes);
        assertEquals(2, recycler.getChildCount());
        assertEquals("Aniversário de empresa", texto(recycler, 0, R.id.txtvw_title_notificacao));
        assertEquals(longa.substring(0, 90) + "...", texto(recycler, 0, R.id.txt_msg_notificacao));
        assertEquals("hoje", texto(recycler, 0, R.id.txt_data_envio));
        assertEquals("05/02/2024", texto(recycler, 1, R.id.txt_data_envio));

        recycler.getChildAt(0).findViewById(R.id.llayout_notificacao).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imgvw_card));
    }
}
