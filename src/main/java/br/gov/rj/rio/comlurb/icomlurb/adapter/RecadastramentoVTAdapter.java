/*
 * Shows a list of transport itineraries as cards and lets the user delete one after a confirmation
 * dialog. The adapter works directly on the list passed to its constructor: add and addAll append
 * to it and announce each insertion, and a confirmed delete removes from it and announces the
 * removal, so the list and what the RecyclerView shows change together. Each bound row wires its
 * delete icon to removeItem, which reads the row's position only when the user confirms.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Itinerario;

import java.util.List;

public class RecadastramentoVTAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * This is the caller's list itself, not a copy, so adds and removals made here also show
     * through the caller's reference.
     */
    private final List<Itinerario> listItinerario;

    public RecadastramentoVTAdapter(Context context, List<Itinerario> listItinerario) {
        this.context = context;
        this.listItinerario = listItinerario;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_meio_transporte_recycler, parent, false);
        return new RecadastramentoVTViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecadastramentoVTViewHolder viewHolder = (RecadastramentoVTViewHolder) holder;
        Itinerario data = listItinerario.get(position);

        viewHolder.txtNumberLinha.setText(data.getLinha());
        viewHolder.txtNomeLinha.setText(data.getNomeLinha());
        viewHolder.txtTipoTransporte.setText(data.getMeioTransporte());
        viewHolder.txtPerimetro.setText(data.getPerimetro());
        viewHolder.txtNomeEmpresa.setText(data.getEmpresa());
        viewHolder.txtValor.setText(data.getValorUnitario());

        // Codes 1, 2 and 3 become the direction text; any other value leaves txtTrajeto with
        // whatever text it already had.
        switch (data.getChekItinerario()) {
            case 1:
                viewHolder.txtTrajeto.setText("Ida");
                break;
            case 2:
                viewHolder.txtTrajeto.setText("Volta");
                break;
            case 3:
                viewHolder.txtTrajeto.setText("Ida e Volta");
                break;
        }

        // The holder, not the position at bind time, is captured, because later insertions or
        // removals can shift the row before the dialog is confirmed.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(viewHolder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItinerario.size();
    }

    public void add(Itinerario itinerario) {
        listItinerario.add(itinerario);
        // The new item was appended, so its index is the new size minus one; with three items
        // before the call it is announced at index 3.
        notifyItemInserted(listItinerario.size() - 1);
    }

    public void addAll(List<Itinerario> itinerarios) {
        // Each item goes through add, so one insertion is announced per item, in order, rather
        // than a single range.
        for (Itinerario itinerario : itinerarios) {
            add(itinerario);
        }
    }

    class RecadastramentoVTViewHolder extends RecyclerView.ViewHolder {

        TextView txtNumberLinha,
                txtNomeLinha,
                txtTipoTransporte,
                txtPerimetro,
                txtNomeEmpresa,
                txtTrajeto,
                txtValor;
        ImageView deleteButton;

        public RecadastramentoVTViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNumberLinha = itemView.findViewById(R.id.txtw_rcclr_linha);
            txtNomeLinha = itemView.findViewById(R.id.txtw_rcclr_nome_linha);
            txtTipoTransporte = itemView.findViewById(R.id.txtw_rcclr_transporte);
            txtPerimetro = itemView.findViewById(R.id.txtw_rcclr_perimetro);
            txtNomeEmpresa = itemView.findViewById(R.id.txtw_rcclr_nome_empresa);
            txtTrajeto = itemView.findViewById(R.id.txtw_rcclr_trajeto);
            txtValor = itemView.findViewById(R.id.txtw_rcclr_valor);

            deleteButton = itemView.findViewById(R.id.imgvw_delete_transporte);
        }
    }

    private void removeItem(RecadastramentoVTViewHolder holder) {
        // Choosing "Não" cancels the dialog and leaves the list as it was.
        new AlertDialog.Builder(context)
                .setTitle("Atenção!")
                .setIcon(R.drawable.ic_attention)
                .setMessage("Deseja remover o transporte registrado?")
                .setNegativeButton(
                        "Não",
                        (dialog, which) -> dialog.cancel())
                .setPositiveButton(
                        "Sim",
                        (dialog, which) -> {

                            // Read before the removal is announced, after which the holder has
                            // no position; a row already removed from another dialog is left.
                            int posicao = holder.getAdapterPosition();
                            if (posicao == RecyclerView.NO_POSITION) return;
                            listItinerario.remove(posicao);
                            notifyItemRemoved(posicao);
                            // The rows from posicao on now hold the items that followed the
                            // removed one, so they are rebound to show their new data.
                            notifyItemRangeChanged(posicao, listItinerario.size());
                        })
                .show();
    }
}
