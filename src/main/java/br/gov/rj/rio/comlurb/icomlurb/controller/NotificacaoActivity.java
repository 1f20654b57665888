/*
 * Shows a vertical list of notifications handed over in the starting intent, drawn edge to edge
 * with the system bar sizes applied as padding to the root view.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.NotificacoesAdapter;
import br.gov.rj.rio.comlurb.icomlurb.model.Notificacoes;

import java.util.List;

public class NotificacaoActivity extends AppCompatActivity {

    private List<Notificacoes> listaNotificacoes;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_notificacao);
        // Without this padding, EdgeToEdge lets content draw under the status and navigation bars.
        // The insets are returned so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Intent intent = getIntent();
        // The sender must put a Serializable List of Notificacoes under "lista_notificacoes". The
        // cast is unchecked, and a missing extra yields null, which goes straight to the adapter.
        listaNotificacoes = (List<Notificacoes>) intent.getSerializableExtra("lista_notificacoes");
        carregaNotificacoes(listaNotificacoes);
    }

    private void carregaNotificacoes(List<Notificacoes> listaNotificacoes) {
        RecyclerView recyclerView = findViewById(R.id.recycler_notificacoes);
        NotificacoesAdapter notificacoesAdapter = new NotificacoesAdapter(context, listaNotificacoes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(notificacoesAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize fits here because the list is set once and never changed afterwards.
        recyclerView.setHasFixedSize(true);
    }
}
