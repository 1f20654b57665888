/*
 * Lists dental plan cards, with the beneficiary name and the card number on each row. Tapping the
 * card number copies the shown number to the system clipboard and confirms with a short toast.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.CarteirinhaOdonto;

import java.util.List;

public class PlanoOdontoAdapter extends RecyclerView.Adapter {


    private final List<CarteirinhaOdonto> listCarteirinhaOdonto;
    private final Context context;

    /**
     * Unlike the other adapters, this constructor takes the list first and the context second.
     */
    public PlanoOdontoAdapter(List<CarteirinhaOdonto> listCarteirinhaOdonto, Context context) {
        this.listCarteirinhaOdonto = listCarteirinhaOdonto;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlanoOdontoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plano_odonto_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {

        final PlanoOdontoViewHolder holder = (PlanoOdontoViewHolder) baseHolder;

        final CarteirinhaOdonto carteirinhaOdonto = listCarteirinhaOdonto.get(position);

        holder.nome.setText(carteirinhaOdonto.getNome());
        holder.carteirinha.setText(carteirinhaOdonto.getCodCarteirinha());

        // The click reads the text the holder shows at tap time, not the captured model. Because
        // each bind resets that text, a recycled row copies its current number.
        holder.carteirinha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // android.content.ClipboardManager.setText stores plain text only, which is all a
                // card number needs.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setText(holder.carteirinha.getText());

                Toast.makeText(context, "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return listCarteirinhaOdonto.size();
    }

    /**
     * Holds the two text views; the card number view also serves as the copy button.
     */
    public class PlanoOdontoViewHolder extends RecyclerView.ViewHolder{

        TextView nome;
        TextView carteirinha;

        public PlanoOdontoViewHolder(@NonNull View itemView) {
            super(itemView);

            nome = itemView.findViewById(R.id.txtvw_nome_beneficiario);
            carteirinha = itemView.findViewById(R.id.txtvw_num_carteirinha);
        }
    }
}
