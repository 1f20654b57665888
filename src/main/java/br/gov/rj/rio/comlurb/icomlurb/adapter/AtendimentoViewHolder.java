/*
 * Holds the item's text view, looked up once per inflated view so that binding can reuse it.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;

class AtendimentoViewHolder extends RecyclerView.ViewHolder {

    TextView textoBotao;

    public AtendimentoViewHolder(View view) {
        super(view);

        textoBotao = view.findViewById(R.id.text_recycler);
    }
}
