/*
 * The schedule is requested as soon as the screen is created, and the list is built only in the
 * reply callback. Until onPostExecute runs, the RecyclerView has no layout manager or adapter and
 * shows nothing. The session user's matricula selects whose schedule ServicoRestFul fetches, and
 * the JSON reply is turned into ProgramacaoVisita days before their visits are merged.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.ProgramacaoAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.ProgramacaoVisita;
import br.gov.rj.rio.comlurb.icomlurb.model.Visita;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's visit schedule, opened by the home's AGENDA tile: the visits of every date, in one
 * list shown by ProgramacaoAdapter. A tap on a visit lists its activities.
 */
public class ProgramacaoVisitaActivity extends AppCompatActivity implements RestClient.OnPostExecuteListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programacao_visita);

        // This activity is passed twice; since it implements RestClient.OnPostExecuteListener, the
        // reply body comes back to onPostExecute below.
        ServicoRestFul.recuperaCronogramaVisitas(GerenciadorSessao.getUsuario(this).getMatricula(), this, this);
    }

    @Override
    public void onPostExecute(String result) {
        // The anonymous TypeToken subclass keeps the generic List<ProgramacaoVisita> type for
        // Gson. An empty JSON array gives an empty list and so an empty screen.
        List<ProgramacaoVisita> programacao = new Gson().fromJson(result, new TypeToken<List<ProgramacaoVisita>>() {
        }.getType());

        List<Visita> visitas = new ArrayList<>();
        // Order is kept: days in reply order, each day's visits in their own order, e.g. days with
        // 2 and 3 visits give one list of 5.
        for (ProgramacaoVisita dia : programacao) {
            visitas.addAll(dia.getListVisitas());
        }

        // The layout manager and adapter are set here rather than in onCreate because the visit
        // list exists only once the reply has been parsed.
        RecyclerView recyclerView = findViewById(R.id.recycler_programacao);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ProgramacaoAdapter(visitas, this));
    }
}
