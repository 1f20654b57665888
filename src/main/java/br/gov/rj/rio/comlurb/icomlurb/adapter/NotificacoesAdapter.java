/*
 * Lists notifications as cards showing a title, a message cut to 90 characters and a publication
 * date formatted by Utils.dataPublicacao. Tapping a card opens a dialog with the full, uncut
 * message and the same title.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Notificacoes;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class NotificacoesAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The list is used as given, and getItemCount reads its size on every call.
     */
    private final List<Notificacoes> listNotificacoes;

    public NotificacoesAdapter(Context context, List<Notificacoes> listNotificacoes) {
        this.context = context;
        this.listNotificacoes = listNotificacoes;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_notificacao_recycler, parent, false);
        return new NotificacoesAdapter.ListaNotificacoesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ListaNotificacoesViewHolder viewHolder = (ListaNotificacoesViewHolder) holder;
        final Notificacoes notificacao = listNotificacoes.get(position);

        String msg = notificacao.getStrMensagem();
        String resumoMsg = msg;
        // Only messages longer than 90 characters are cut, to their first 90 characters plus
        // "...". A 120-character message therefore shows 93 characters, while one of exactly 90
        // shows unchanged.
        if(msg.length() > 90){

            resumoMsg = msg.substring(0, 90) + "...";
        }

        viewHolder.txtvwTitulo.setText(notificacao.getStrTitulo());
        viewHolder.txtvwMsg.setText(resumoMsg);
        viewHolder.txtvwData.setText(Utils.dataPublicacao(notificacao.getDataUltimoEnvio()));

        // The dialog gets the original message from the model, not resumoMsg, so the full text is
        // visible there.
        viewHolder.layoutNotificacoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNotificacao(context, notificacao.getStrTitulo(), notificacao.getStrMensagem());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listNotificacoes.size();
    }

    /**
     * Builds the card dialog, with the title and the whole message under the card image, on a
     * transparent window so only the template is visible.
     */
    private void showDialogNotificacao(Context context, String titulo, String mensagem) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.template_card_notificacao_simples, null);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imgvwCard = v.findViewById(R.id.imgvw_card);
        ((TextView) v.findViewById(R.id.txtvw_titulo_card)).setText(titulo);
        ((TextView) v.findViewById(R.id.txtvw_msg_card)).setText(mensagem);

        // The card image is always the same drawable, whatever the notification; only the title
        // and message texts change.
        Glide.with(context)
                .load(R.drawable.card_ano_de_empresa)
                .circleCrop()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(80)))
                .into(imgvwCard);

        alertDialog.show();
    }

    /**
     * Looks up the card's views once per inflation; the layout root is the view that receives the
     * tap.
     */
    class ListaNotificacoesViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutNotificacoes;
        TextView txtvwTitulo;
        TextView txtvwMsg;
        TextView txtvwData;
        ImageView icNotificacao;

        public ListaNotificacoesViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutNotificacoes = (LinearLayout) itemView.findViewById(R.id.llayout_notificacao);
            txtvwTitulo = itemView.findViewById(R.id.txtvw_title_notificacao);
            txtvwMsg = itemView.findViewById(R.id.txt_msg_notificacao);
            txtvwData = itemView.findViewById(R.id.txt_data_envio);
            icNotificacao = itemView.findViewById(R.id.imgv_notificacao);
        }
    }
}
