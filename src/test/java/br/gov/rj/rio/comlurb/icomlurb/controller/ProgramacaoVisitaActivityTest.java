/*
 * Follows the Agenda tile into ProgramacaoVisitaActivity and checks its visit cards: the icon
 * picked for each specialty, the names, and the time range built from start and end hours.
 * atividades taps a card, waits for a new activities dialog, collects the TextViews inside it and
 * closes the dialog, so each call leaves nothing open for the next.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;

public class ProgramacaoVisitaActivityTest extends HomeTestBase {

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the card's icon was created from, so it can be compared with the
     * mipmap expected for each specialty.
     */
    private static int imagem(View linha) {
        return shadowOf(((ImageView) linha.findViewById(R.id.recycler_imagem_especialidade)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> atividades(View linha) {
        // Remembering the dialog that was latest before the tap lets the wait tell the new one
        // apart, since an earlier dialog with the same layout would otherwise satisfy it.
        Dialog anterior = ShadowDialog.getLatestDialog();
        linha.findViewById(R.id.linear_layout_do_cardview).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != anterior
                && ShadowDialog.getLatestDialog().findViewById(R.id.linear_layout_dialog) != null);
        LinearLayout lista = ShadowDialog.getLatestDialog().findViewById(R.id.linear_layout_dialog);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            // Only TextView children are collected; any other views in the dialog's list are
            // skipped.
            if (lista.getChildAt(i) instanceof TextView) {
                textos.add(((TextView) lista.getChildAt(i)).getText().toString());
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        return textos;
    }

    @Test
    public void agendaTileListsTheVisitsOfEveryDateAndATapListsTheirActivities() {
        // Gives visit 2 an end hour of just two characters; its card then shows 17:00 as the end
        // rather than 16.
        server.rows("visitas", "id", "2").get(0).addProperty("horaFimVisita", "16");
        MainActivity main = home("123456");
        tapTile(main, "Agenda");
        ProgramacaoVisitaActivity agenda = start(ProgramacaoVisitaActivity.class, started(ProgramacaoVisitaActivity.class));
        RecyclerView lista = agenda.findViewById(R.id.recycler_programacao);
        waitUntil(() -> lista.getChildCount() == 3); // two visits on 10/03, one on 17/03

        View medica = lista.getChildAt(0);
        View tecnico = lista.getChildAt(1);
        View engenheiro = lista.getChildAt(2);
        assertEquals(R.mipmap.medico, imagem(medica));
        assertEquals(R.mipmap.tecnico_trabalho, imagem(tecnico));
        assertEquals(R.mipmap.engenheiro_trabalho, imagem(engenheiro));
        assertEquals("Médico do Trabalho", texto(medica, R.id.recycler_especialidade));
        assertEquals("Gerência de Coleta", texto(medica, R.id.recycler_gerencia));
        assertEquals("Dra. Helena Castro", texto(medica, R.id.recycler_nome_especialista));
        assertEquals("08:00 às 12:00", texto(medica, R.id.recycler_horario_especialista));
        assertEquals("08:00 às 17:00", texto(tecnico, R.id.recycler_horario_especialista)); // "16" is too short
        assertEquals("09:00 às 11:00", texto(engenheiro, R.id.recycler_horario_especialista));
        assertEquals("Marcos Teixeira", texto(engenheiro, R.id.recycler_nome_especialista));

        assertEquals(List.of("»  Avaliação de postos de trabalho", "»  Palestra sobre ergonomia"), atividades(medica));
        // A visit with no activities gets a single line saying none was found.
        assertEquals(List.of("Não foi localizada atividade para a visita selecionada!"), atividades(tecnico));
    }
}
