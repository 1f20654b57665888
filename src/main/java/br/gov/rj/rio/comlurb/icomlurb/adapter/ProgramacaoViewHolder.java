package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;

/**
 * Holds the views of one card in the programação list, so each is looked up once per inflated card
 * instead of on every bind.
 */
public class ProgramacaoViewHolder extends RecyclerView.ViewHolder {

    //Elementos pertencentes ao layout que contém os dados que serao exibidos no RecyclerView
    ImageView imagem;
    TextView especialidade;
    TextView gerencia;
    TextView nome;
    TextView horario;
    LinearLayout linearLayoutDoCardView;

    public ProgramacaoViewHolder(View itemView) {
        super(itemView);

        //Linkando os recursos com os elementos que pertencem ao layout do CardView
        imagem = (ImageView) itemView.findViewById(R.id.recycler_imagem_especialidade);
        especialidade = (TextView) itemView.findViewById(R.id.recycler_especialidade);
        gerencia = (TextView) itemView.findViewById(R.id.recycler_gerencia);
        nome = (TextView) itemView.findViewById(R.id.recycler_nome_especialista);
        horario = (TextView) itemView.findViewById(R.id.recycler_horario_especialista);
        linearLayoutDoCardView = (LinearLayout) itemView.findViewById(R.id.linear_layout_do_cardview);
    }
}
