package br.gov.rj.rio.comlurb.icomlurb.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.model.Visita;

public class ProgramacaoAdapterTest extends StandInTestBase {

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static List<String> atividades(View linha) {
        Dialog anterior = ShadowDialog.getLatestDialog();
        linha.findViewById(R.id.linear_layout_do_cardview).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != anterior
                && ShadowDialog.getLatestDialog().findViewById(R.id.linear_layout_dialog) != null);
        LinearLayout lista = ShadowDialog.getLatestDialog().findViewById(R.id.linear_layout_dialog);
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (lista.getChildAt(i) instanceof TextView) {
                textos.add(((TextView) lista.getChildAt(i)).getText().toString());
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        return textos;
    }

    @Test
    public void visitsShowTheirSpecialistAndHoursAndATapListsTheirActivities() {
        // No screen of the app hosts the adapter: a plain screen shows the stand-in's visits with it.
        AppCompatActivity tela = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Visita> visitas = new Gson().fromJson(server.table("visitas"), new TypeToken<List<Visita>>() {}.getType());
        RecyclerView lista = new RecyclerView(tela);
        lista.setLayoutManager(new LinearLayoutManager(tela));
        lista.setAdapter(new ProgramacaoAdapter(visitas, tela));
        tela.setContentView(lista);
        waitUntil(() -> lista.getChildCount() == 2);

        View medica = lista.getChildAt(0);
        View tecnico = lista.getChildAt(1);
        assertEquals(R.mipmap.medico, shadowOf(((ImageView) medica.findViewById(R.id.recycler_imagem_especialidade)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.tecnico_trabalho, shadowOf(((ImageView) tecnico.findViewById(R.id.recycler_imagem_especialidade)).getDrawable()).getCreatedFromResId());
        assertEquals("Médico do Trabalho", texto(medica, R.id.recycler_especialidade));
        assertEquals("Gerência de Coleta", texto(medica, R.id.recycler_gerencia));
        assertEquals("Dra. Helena Castro", texto(medica, R.id.recycler_nome_especialista));
        assertEquals("08:00 às 12:00", texto(medica, R.id.recycler_horario_especialista));
        assertEquals("13:30 às 16:00", texto(tecnico, R.id.recycler_horario_especialista));

        assertEquals(List.of("»  Avaliação de postos de trabalho", "»  Palestra sobre ergonomia"), atividades(medica));
        assertEquals(List.of("Não foi localizada atividade para a visita selecionada!"), atividades(tecnico));
    }
}
