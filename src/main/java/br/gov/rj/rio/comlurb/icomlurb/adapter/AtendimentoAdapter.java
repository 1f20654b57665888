/*
 * Shows each Atendimento in the list as a tappable text item in a RecyclerView. Tapping an item
 * opens RespostaAtendimentoActivity with that item's id and description as extras. The context
 * passed in is used both to inflate item views and to start the activity. The list is held by
 * reference, so the item count is read from it on every call.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.controller.RespostaAtendimentoActivity;
import br.gov.rj.rio.comlurb.icomlurb.model.Atendimento;

import java.util.List;

public class AtendimentoAdapter extends RecyclerView.Adapter {

    private final List<Atendimento> listAtendimento;
    private final Context context;

    public AtendimentoAdapter(List<Atendimento> listAtendimento, Context context) {
        this.listAtendimento = listAtendimento;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_atendimento_recycler, parent, false);
        return new AtendimentoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AtendimentoViewHolder holderAtendimento = (AtendimentoViewHolder) holder;

        // The position comes from RecyclerView and stays below getItemCount, which is the list
        // size, so the lookup stays in range while the list is unchanged between notifications.
        final Atendimento atendimento = listAtendimento.get(position);

        holderAtendimento.textoBotao.setText(atendimento.getDescricao());

        holderAtendimento.textoBotao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int idAtendimento = atendimento.getId();

                String descAtendimento = atendimento.getDescricao();

                // The receiving activity reads the extras under the keys "idAtendimento" and
                // "descAtendimento", so renaming either key here breaks the hand-off.
                Intent intent = new Intent(context, RespostaAtendimentoActivity.class);

                intent.putExtra("idAtendimento", idAtendimento);
                intent.putExtra("descAtendimento", descAtendimento);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listAtendimento.size();
    }
}
