/*
 * Shows health plan cards, one row for each CarteirinhaKlini in the given list. Each row shows the
 * card code, the beneficiary name, the birth date, the inclusion date and the plan name. Binding
 * copies the model strings as they are, with no formatting and no click handling.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.CarteirinhaKlini;

import java.util.List;

public class PlanoKliniAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Rows map one-to-one to this list in order, and getItemCount reads its size each time.
     */
    private final List<CarteirinhaKlini> listCarteirinha;

    public PlanoKliniAdapter(Context context, List<CarteirinhaKlini> listCarteirinha) {

        this.context = context;
        this.listCarteirinha = listCarteirinha;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_carteirinha_klini_recycler, parent, false);
        return new PlanoKliniViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final PlanoKliniViewHolder viewHolder = (PlanoKliniViewHolder) holder;
        final CarteirinhaKlini carteirinhaKlini = listCarteirinha.get(position);

        // The dates are shown exactly as the model returns them, so any formatting must happen
        // before they reach the adapter.
        viewHolder.txtNumCarteirinha.setText(carteirinhaKlini.getStrCodBeneficiario());
        viewHolder.txtNomeBeneficiario.setText(carteirinhaKlini.getStrNomeBeneficiario());
        viewHolder.txtDtNascimento.setText(carteirinhaKlini.getDtnascimento());
        // The inclusion date from the model fills the field with the start-of-coverage view id.
        viewHolder.txtDtInicioVigencia.setText(carteirinhaKlini.getDtInclusao());
        viewHolder.txtPlano.setText(carteirinhaKlini.getStrPlano());
    }

    @Override
    public int getItemCount() {
        return listCarteirinha.size();
    }

    /**
     * Looks up the six text views once per inflated row, so binding only sets text.
     */
    class PlanoKliniViewHolder extends RecyclerView.ViewHolder {

        TextView txtNumCarteirinha;
        TextView txtNomeBeneficiario;
        TextView txtDtNascimento;
        TextView txtDtInicioVigencia;
        TextView txtPlano;
        TextView txtSegmentacao;

        public PlanoKliniViewHolder(@NonNull View itemView) {
            super(itemView);

            txtNumCarteirinha = itemView.findViewById(R.id.txtvw_num_carteirinha);
            txtNomeBeneficiario = itemView.findViewById(R.id.txtvw_nome_beneficiario);
            txtDtNascimento = itemView.findViewById(R.id.txtvw_dt_nascimento_klini);
            txtDtInicioVigencia = itemView.findViewById(R.id.txtvw_dt_inicio_klini);
            txtPlano = itemView.findViewById(R.id.txtvw_plano_klini);
            txtSegmentacao = itemView.findViewById(R.id.txtvw_segmentacao_klini);
        }
    }
}
