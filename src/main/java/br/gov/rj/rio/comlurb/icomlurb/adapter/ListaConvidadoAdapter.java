/*
 * Lists the guests entered for an event registration, each row showing the guest's name and CPF
 * and a remove button. Removal asks for confirmation first. When the user confirms,
 * ConvidadoEventoActivity updates its guest-count label and drops the guest from the list, and the
 * adapter then animates the row away. The adapter and the activity share the same list, so the
 * item count follows the activity's changes.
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
import br.gov.rj.rio.comlurb.icomlurb.controller.ConvidadoEventoActivity;
import br.gov.rj.rio.comlurb.icomlurb.model.FormInscricaoEvento;

import java.util.List;

/**
 * Rows use a raw RecyclerView.Adapter and cast each holder back to ListaConvidadoViewHolder on
 * bind.
 */
public class ListaConvidadoAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<FormInscricaoEvento> listConvidados;
    private final ConvidadoEventoActivity activity;

    /**
     * The activity is kept to update the guest count and to remove guests when a removal is
     * confirmed.
     */
    public ListaConvidadoAdapter(Context context, List<FormInscricaoEvento> listConvidados, ConvidadoEventoActivity activity) {
        this.context = context;
        this.listConvidados = listConvidados;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_convidado_recycler, parent, false);
        return new ListaConvidadoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListaConvidadoViewHolder viewHolder = (ListaConvidadoViewHolder) holder;
        FormInscricaoEvento convidado = listConvidados.get(position);
        viewHolder.txtvwNome.setText(convidado.getNomeConvidado());
        viewHolder.txtvwCpf.setText(convidado.getCpfConvidado());

        // The listener keeps the guest object bound here, so removal is done by object and not by
        // the row's original index.
        viewHolder.btnRemover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(convidado, viewHolder);
            }
        });

    }//final onBindViewHolder

    /**
     * The guest is removed only when the user confirms. At that point the guest is still in the
     * list, so size() - 1 is the count expected after removal.
     */
    private void removeItem(FormInscricaoEvento convidato, ListaConvidadoViewHolder view) {
        new AlertDialog.Builder(context)
                .setTitle("Atenção!")
                .setIcon(R.drawable.ic_atencao)
                .setMessage("Deseja realmente remover o convidado?")
                .setNegativeButton("Não", (dialog, whichButton) -> {
                    // Cancelling only closes the dialog; the list and the count label stay as they
                    // were.
                    dialog.cancel();
                })
                .setPositiveButton("Sim", (dialog, whichButton) -> {
                    // Removes by object equality (the list is the activity's) and then notifies
                    // the position that the row's holder reports when the user confirms.
                    activity.setLabelQtdConvidados(listConvidados.size() - 1);
                    activity.removerConvidadoDaLista(convidato);
                    notifyItemRemoved(view.getAdapterPosition());
                })
                .show();
    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so a guest removed by the activity is no longer
        // counted.
        return listConvidados.size();
    }

    /**
     * Looks up the name, CPF and remove-button views of one guest row once, when the row is
     * created.
     */
    class ListaConvidadoViewHolder extends RecyclerView.ViewHolder {
        TextView txtvwNome;
        TextView txtvwCpf;
        ImageView btnRemover;

        public ListaConvidadoViewHolder(@NonNull View itemView) {
            super(itemView);

            txtvwNome = itemView.findViewById(R.id.txtvw_nome);
            txtvwCpf = itemView.findViewById(R.id.txtvw_cpf);
            btnRemover = itemView.findViewById(R.id.imgvw_exclusao);
        }
    } //ViewHolder
}
