/*
 * Shows a list of forms in which the entries named "PESQUISAS" and "EVENTOS" act as section labels
 * and every other entry is a tappable form. Tapping an "ENTREVISTA" or "PESQUISA ANONIMA" form
 * opens FormularioActivity at once. Any other type first asks the server, through Retrofit,
 * whether the session user's matricula is already registered for that form id. The reply text then
 * decides between opening the form and showing an "already answered" dialog. A progress dialog
 * covers the request and is closed on every path out of the callbacks, and any failure ends in a
 * connection error alert.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivity;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ListaFormulariosAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The adapter keeps the caller's list reference, and positions index straight into it, so any
     * change to that list must be followed by the matching RecyclerView notify call.
     */
    private final List<Formulario> listFormularios;

    public ListaFormulariosAdapter(Context context, List<Formulario> listFormularios) {
        this.context = context;
        this.listFormularios = listFormularios;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_pesquisa_recycler, parent, false);
        // Every view type gets the same holder, which lets onBindViewHolder cast without checking.
        return new ListaFormulariosAdapter.ListaFormulariosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ListaFormulariosViewHolder viewHolder = (ListaFormulariosViewHolder) holder;
        final Formulario formulario = listFormularios.get(position);

        // The clipboard icon is loaded at its original size; the listener only logs failures and
        // returns false, so Glide still handles both outcomes as usual.
        Glide.with(context)
                .load(R.drawable.ic_clipboard)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            e.printStackTrace();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(viewHolder.icPesquisa);

        viewHolder.txtvwPesquisa.setText(formulario.getStrNome());

        // Label rows get the icon and the label text and no click listener, so tapping them does
        // nothing. A holder that showed a form row is reset here when it is recycled for a label.
        if(("PESQUISAS".equals(formulario.getStrNome())) ||
           ("EVENTOS".equals(formulario.getStrNome()))){

            viewHolder.icPesquisa.setVisibility(View.VISIBLE);
            viewHolder.txtvwLabel.setVisibility(View.VISIBLE);
            viewHolder.txtvwPesquisa.setVisibility(View.GONE);
            viewHolder.txtvwLabel.setText(formulario.getStrNome());
            viewHolder.layoutPesquisa.setOnClickListener(null);
        } else{

            // Form rows hide the icon and the label and show only the name, because a holder last
            // used for a label row would otherwise keep its label views visible.
            viewHolder.icPesquisa.setVisibility(View.GONE);
            viewHolder.txtvwLabel.setVisibility(View.GONE);
            viewHolder.txtvwPesquisa.setVisibility(View.VISIBLE);
            viewHolder.txtvwPesquisa.setText(formulario.getStrNome());


            // The listener captures the Formulario bound at this moment; binding the holder again
            // replaces the listener, so a recycled row never opens the previous form.
            viewHolder.layoutPesquisa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only these two types skip the registration check; every other value,
                    // including a null type, goes through verificaInscricao.
                    if(("ENTREVISTA".equals(formulario.getStrTipoFormulario())) ||
                       ("PESQUISA ANONIMA".equals(formulario.getStrTipoFormulario()))){

                        Intent intent = new Intent(context, FormularioActivity.class);
                        intent.putExtra("formulario", formulario);
                        context.startActivity(intent);
                    }else{
                        verificaInscricao(context, formulario);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return listFormularios.size();
    }

    /**
     * Sends the form id and the session user's matricula to the "verificaInscricao" action and
     * waits asynchronously; Retrofit runs these callbacks on the Android main thread, which is why
     * they can open dialogs and activities directly.
     */
    private void verificaInscricao(Context context, Formulario formulario) {

        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        String p_matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        final DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);
        DataServiceRetrofit serverCall = retrofit.create(DataServiceRetrofit.class);
        Call<String> call = serverCall.verificaInscricao("verificaInscricao",
                                                                        formulario.getNumIdFormulario(),
                                                                               p_matricula);
        call.enqueue(new Callback<String>() {

            public void onResponse(Call<String> call, Response<String> response) {

                // Logs the final request URL, so each reply can be matched to the parameters that
                // were sent.
                Log.e("URL", response.raw().request().url().toString());
                if(response.isSuccessful()) {

                    try {

                        // A null body makes the contains call below throw, and the catch then
                        // shows the same connection error as a failed request.
                        String result = response.body();

                        // Either marker means the user is already registered or has already
                        // answered; for example, a body ending in "(1)" shows the dialog, while a
                        // body with neither marker opens the form.
                        if(result.contains("Ja inscrito/respondido") || result.contains("(1)")) {

                            showDialogRespondido(context, formulario, result);
                        } else{

                            Intent intent = new Intent(context, FormularioActivity.class);
                            intent.putExtra("formulario", formulario);
                            context.startActivity(intent);
                        }

                        // The progress dialog is closed only after the next screen or dialog has
                        // been requested, so the user never sees a gap between the two.
                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();

                        dialogProgresso.fecharDialog();
                        erroNaRequisicao(context);
                    }
                } else {

                    // A non-2xx HTTP status is treated the same as a network failure.
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao(context);
                }
            }

            // Reached on transport errors, such as no connection or a timeout, when no HTTP
            // response exists at all.
            public void onFailure(Call<String> call, Throwable t) {

                Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensMenuSaude");
                Log.e("call", call.request().url().toString());

                t.printStackTrace();

                dialogProgresso.fecharDialog();
                erroNaRequisicao(context);
            }
        });
    }

    /**
     * The dialog text is chosen in three ways: a "PESQUISA" form always gets the fixed survey
     * text. Any other type shows the server reply without "(1)" when it contains the digit 1, and
     * the fixed event text otherwise. For example, "Vagas esgotadas (1)" is shown as "Vagas
     * esgotadas ", and "Ja inscrito/respondido" gets the event text.
     */
    private void showDialogRespondido(Context context, Formulario formulario, String result) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.template_dialog_formularios_respondido, null);
        builder.setView(v);
        final AlertDialog alertDialog = builder.create();
        // The window background is made transparent so that only the template's own shape and
        // corners are visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtvwTexto = v.findViewById(R.id.txtvw_texto_respondido);
        Button btnDismiss = v.findViewById(R.id.btn_dismiss_respondido);

        String textoDialog;
        if("PESQUISA".equals(formulario.getStrTipoFormulario())) {

            textoDialog = "Você já respondeu a esta pesquisa. " + "\n\n" + "Se precisar de informações ou assistência, por favor, entre em contato com o setor responsável pela pesquisa!";
        } else{

            if (result.contains("1")) {

                textoDialog = result.replace("(1)", "");
            } else {

                textoDialog = "Você já está na lista de inscritos deste evento. " + "\n\n" + "Se houver algum problema ou dúvida, por favor, não hesite em contatar o setor responsável pelo evento!";
            }
        }

        txtvwTexto.setText(textoDialog);

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The alert cannot be cancelled with back or an outside tap, so the user must press OK, which
     * only dismisses it.
     */
    private void erroNaRequisicao(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Atenção!")
                .setMessage("Não foi possível conectar ao servidor!" + "\n\n" + "Por favor, tente novamente mais tarde.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .show();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their contents.
     */
    class ListaFormulariosViewHolder extends RecyclerView.ViewHolder {

        LinearLayoutCompat layoutPesquisa;
        TextView txtvwPesquisa;
        TextView txtvwLabel;
        ImageView icPesquisa;

        public ListaFormulariosViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutPesquisa = (LinearLayoutCompat) itemView.findViewById(R.id.lllayout_pesquisa);
            txtvwPesquisa = itemView.findViewById(R.id.txtvw_pesquisa);
            txtvwLabel = itemView.findViewById(R.id.txtvw_label);
            icPesquisa = itemView.findViewById(R.id.imgvw_pesquisa);
        }
    }
}
