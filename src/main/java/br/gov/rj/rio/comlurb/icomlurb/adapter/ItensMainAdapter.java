/*
 * Binds the main-screen menu items to tiles, each showing an icon loaded from the server and a
 * label, and turns a tap on a tile into navigation. The item's constName picks the branch. Most
 * branches start an activity directly, sometimes with categoria and tipo extras. The saúde,
 * contracheque, pesquisa da integridade and programa de integridade tiles first fetch a list over
 * Retrofit using the logged-in user's matricula, then build a dialog from it. Every fetch shows a
 * progress dialog, closes it on every outcome and falls back to one shared error dialog. The
 * adapter's Context is used for inflation, image loading, dialogs and activity starts, so it must
 * be one that can show dialogs.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.controller.AtendimentoActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.CanalDenunciaActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.ComDescontoActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.ContrachequeMesesActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.InformativoActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.MainActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.PagerActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.PainelActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.PlanoKliniActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.PlanoOdontoActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.ProgramacaoVisitaActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.UniversidadeCorporativaActivity;
import br.gov.rj.rio.comlurb.icomlurb.controller.ValeTicketActivity;
import br.gov.rj.rio.comlurb.icomlurb.jogoDoLixo.Game;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;
import br.gov.rj.rio.comlurb.icomlurb.model.ItemTelaPrincipal;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder casts each holder back to
 * ItensMainViewHolder. That cast holds because onCreateViewHolder only ever creates that one
 * holder type.
 */
public class ItensMainAdapter extends RecyclerView.Adapter {

    /**
     * Keys compared against ItemTelaPrincipal.getConstName() in the click switch. They must match
     * the item's constName exactly, including case and accents such as the Ç in SERVIÇO. An item
     * whose constName matches no case does nothing when tapped.
     */
    private static final String ORDEM_DE_SERVICO = "ORDEM DE SERVIÇO";
    private static final String AGENDA = "AGENDA";
    private static final String COM_DESCONTO = "COM DESCONTO";
    private static final String CANAL_DE_DENUNCIA = "CANAL DE DENÚNCIA";
    private static final String UNIVERSIDADE_COMLURB = "UNIVERSIDADE COMLURB";
    private static final String VTTIQUETE = "VTTIQUETE";
    private static final String CANAL_DE_INFORMACAO = "CANAL DE INFORMAÇÃO";
    private static final String SAUDE = "SAÚDE";
    private static final String CONTRACHEQUE = "CONTRACHEQUE";
    private static final String PROGRAMA_DE_INTEGRIDADE = "PROGRAMA DE INTEGRIDADE";
    private static final String PESQUISA_DA_INTEGRIDADE = "PESQUISA DA INTEGRIDADE";
    private static final String PESQUISA = "PESQUISA";
    private static final String CONEXAO_COMLURB = "CONEXÃO COMLURB";
    private static final String FALA_PRESIDENTE = "FALA PRESIDENTE";
    private static final String CLIPADO = "CLIPADO";
    private static final String PAINEL = "PAINEL";

    private static final String GAME_DO_LIXO = "GAME DO LIXO";
    /**
     * Categoria and tipo pairs sent as extras to InformativoActivity by the three news-style
     * tiles: CONEXAO uses 4 and 1, FALA_PRESIDENTE uses 1 and 3, and CLIPADO uses 5 and 1.
     */
    private static final int CATEGORIA_CONEXAO_COMLURB = 4;
    private static final int TIPO_CONEXAO_COMLURB = 1;

    private static final int CATEGORIA_FALA_PRESIDENTE = 1;
    private static final int TIPO_FALA_PRESIDENTE = 3;

    private static final int CATEGORIA_CLIPADO = 5;
    private static final int TIPO_CLIPADO = 1;

    /**
     * Categories for the four informative buttons of the programa de integridade dialog. Each is
     * sent together with tipo 1.
     */
    private static final int CATEGORIA_MOMENTO_INTEGRIDADE = 7;
    private static final int CATEGORIA_LGPD = 8;
    private static final int CATEGORIA_PANORAMA_MENSAL = 9;
    private static final int CATEGORIA_NORMATIVA = 10;

    /**
     * Items in display order. Position n in the RecyclerView binds listaItens.get(n), and
     * getItemCount reports the list's size, so the list must not change without the adapter being
     * notified.
     */
    private final List<ItemTelaPrincipal> listaItens;
    /**
     * Serves as the single context for layout inflation, Glide, dialogs and startActivity. The
     * ordem de serviço branch also casts it to MainActivity.
     */
    private final Context aContext;



    public ItensMainAdapter(Context aContext, List<ItemTelaPrincipal> listaItens) {

        this.listaItens = listaItens;
        this.aContext = aContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row's layout params from item_main
        // apply. The RecyclerView attaches the row itself later.
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(aContext).inflate(R.layout.item_main, parent, false);
        return new ItensMainViewHolder(view);
    }

    @SuppressLint({"CheckResult", "WrongConstant"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ItensMainViewHolder itemHolder = (ItensMainViewHolder) holder;
        // itemTela is captured by the click listener below. Each rebind installs a new listener,
        // so a recycled row never acts on the item it showed before.
        ItemTelaPrincipal itemTela = listaItens.get(position);

        itemHolder.textVwMain.setText(itemTela.getTxtIcone());

        // The icon URL is the server prefix from Versao plus a fixed image path plus the item's
        // file name. For example, a getSrcImageView of x.png gives a URL ending in
        // ws/app_comlurb/image/x.png.
        String url = Versao.getServerPreURL() + "ws/app_comlurb/image/" + itemTela.getSrcImageView();

        // Target.SIZE_ORIGINAL asks Glide to decode the image at its own pixel size instead of
        // scaling it down to the ImageView's bounds.
        Glide.with(aContext).load(url).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new RequestListener<Drawable>() {
            // Both callbacks return false, which leaves Glide's normal handling in place, so the
            // target is still updated on success and on failure. The listener only adds a stack
            // trace when a load fails.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                e.printStackTrace();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(itemHolder.imageViewMain);

        itemHolder.linearLayoutMain.setOnClickListener(new View.OnClickListener() {
            // The intent is a field of this per-row listener and is shared by the branches. Every
            // branch that uses it assigns a fresh Intent first, so no extras carry over between
            // taps.
            Intent intent;

            @Override
            public void onClick(View v) {

                // A String switch throws NullPointerException on a null constName. A value that
                // matches no case simply leaves the tap without effect.
                switch (itemTela.getConstName()) {
                    case PAINEL:
                        intent = new Intent(aContext, PainelActivity.class);
                        aContext.startActivity(intent);
                        break;
                    case CONEXAO_COMLURB:
                        intent = new Intent(aContext, InformativoActivity.class);
                        intent.putExtra("categoria", CATEGORIA_CONEXAO_COMLURB);
                        intent.putExtra("tipo", TIPO_CONEXAO_COMLURB);
                        aContext.startActivity(intent);
                        break;
                    case FALA_PRESIDENTE:
                        intent = new Intent(aContext, InformativoActivity.class);
                        intent.putExtra("categoria", CATEGORIA_FALA_PRESIDENTE);
                        intent.putExtra("tipo", TIPO_FALA_PRESIDENTE);

                        aContext.startActivity(intent);
                        break;
                    case CLIPADO:
                        intent = new Intent(aContext, InformativoActivity.class);
                        intent.putExtra("categoria", CATEGORIA_CLIPADO);
                        intent.putExtra("tipo", TIPO_CLIPADO);

                        aContext.startActivity(intent);
                        break;
                    case COM_DESCONTO:
                        intent = new Intent(aContext, ComDescontoActivity.class);
                        aContext.startActivity(intent);
                        break;
                    // This branch uses hard-coded categoria 6 and tipo 5 for PagerActivity. Unlike
                    // the other branches, it hands the intent to MainActivity.abreOrdemDeServico
                    // instead of starting it. The cast therefore requires the adapter's context to
                    // be a MainActivity, or it throws ClassCastException.
                    case ORDEM_DE_SERVICO:
                        intent = new Intent(aContext, PagerActivity.class);
                        intent.putExtra("categoria", 6);
                        intent.putExtra("tipo", 5);
                        ((MainActivity) aContext).abreOrdemDeServico(intent);
                        break;
                    case AGENDA:
                        intent = new Intent(aContext, ProgramacaoVisitaActivity.class);
                        aContext.startActivity(intent);
                        break;
                    case VTTIQUETE:
                        intent = new Intent(aContext, ValeTicketActivity.class);
                        aContext.startActivity(intent);
                        break;
                    case UNIVERSIDADE_COMLURB:
                        intent = new Intent(aContext, UniversidadeCorporativaActivity.class);
                        aContext.startActivity(intent);
                        break;
                    case CANAL_DE_INFORMACAO:
                        intent = new Intent(aContext, AtendimentoActivity.class);
                        aContext.startActivity(intent);
                        break;
                    case CANAL_DE_DENUNCIA:
                        intent = new Intent(aContext, CanalDenunciaActivity.class);
                        aContext.startActivity(intent);

                        break;
                    // The next four branches only start a network request. Their dialog appears
                    // later, from the Retrofit callback, once a response arrives.
                    case SAUDE:
                        retornaItensSaude(aContext);
                        break;
                    case CONTRACHEQUE:
                        retornaItensContraCheque(aContext);
                        break;
                    case PESQUISA_DA_INTEGRIDADE:

                        retornaFormularios(aContext);

                        break;

                    case PROGRAMA_DE_INTEGRIDADE:

                        retornaItensProgramaIntegridade(aContext);

                        break;

                    case GAME_DO_LIXO:
                        intent = new Intent(aContext, Game.class);
                        aContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaItens.size();
    }

    /**
     * Looks up the row's three views once when the holder is created, so binding a recycled row
     * does not repeat findViewById.
     */
    public class ItensMainViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayoutMain;
        ImageView imageViewMain;
        TextView textVwMain;

        public ItensMainViewHolder(View itemView) {
            super(itemView);

            linearLayoutMain = itemView.findViewById(R.id.linear_layout_main);
            imageViewMain = itemView.findViewById(R.id.img_view_main);
            textVwMain = itemView.findViewById(R.id.txt_vw_main);
        }
    }

    /**
     * Builds the form list as sections and shows it in a dialog. For input [P (PESQUISA), E
     * (EVENTO), X (any other type)] the result is [EVENTOS, E, X, PESQUISAS, P]. With no survey
     * types, neither the PESQUISAS header nor any survey is added. With no event types, the
     * non-survey forms start the list with no header.
     */
    private void carregaFormularios(List<Formulario> formularios) {

        List<Formulario> formulariosOrdenados = new ArrayList<>();
        List<Formulario> pesquisas = new ArrayList<>();

        // Adds one EVENTOS header if at least one form is EVENTO or EVENTO COM PERGUNTAS E
        // RESPOSTAS. The break stops at the first match, so the header is never duplicated.
        for (Formulario f : formularios) {
            if ("EVENTO".equals(f.getStrTipoFormulario()) || "EVENTO COM PERGUNTAS E RESPOSTAS".equals(f.getStrTipoFormulario())) {
                formulariosOrdenados.add(new Formulario("EVENTOS"));
                break;
            }
        }

        // This loop must run after the EVENTOS check and before the PESQUISAS check, so that each
        // header lands at the start of its section. Surveys are held in pesquisas until the
        // end.
        for (Formulario f : formularios) {

            if ("PESQUISA".equals(f.getStrTipoFormulario()) || "PESQUISA ANONIMA".equals(f.getStrTipoFormulario()) || "ENTREVISTA".equals(f.getStrTipoFormulario())) {
                pesquisas.add(f);
            } else {
                // Any type that is neither a survey nor an event also lands here, keeping its
                // order from the response. Such forms therefore sit under the EVENTOS header
                // whenever that header exists.
                formulariosOrdenados.add(f);
            }
        }

        // Checks the same three survey types as the loop above, in a different order, so the
        // PESQUISAS header appears exactly when pesquisas is non-empty.
        for (Formulario f : formularios) {

            if ("PESQUISA".equals(f.getStrTipoFormulario()) || "ENTREVISTA".equals(f.getStrTipoFormulario()) || "PESQUISA ANONIMA".equals(f.getStrTipoFormulario())) {
                formulariosOrdenados.add(new Formulario("PESQUISAS"));
                break;
            }
        }

        // The surveys follow their header in the same relative order they had in the response.
        formulariosOrdenados.addAll(pesquisas);

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(aContext)
                .inflate(R.layout.template_dialog_formularios, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // A transparent window background leaves only the inflated layout's own styling visible.
        // The same step is repeated for every dialog in this class.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RegistraAcesso registraAcesso = new RegistraAcesso();
        // Passes the label Pesquisas to RegistraAcesso.enviaAcesso each time the form list opens.
        registraAcesso.enviaAcesso("Pesquisas", aContext);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_formularios);

        // formulariosOrdenados now holds headers and forms in display order, and the list adapter receives
        // it in that order.
        ListaFormulariosAdapter adapter = new ListaFormulariosAdapter(aContext, formulariosOrdenados);

        recyclerView.setLayoutManager(new LinearLayoutManager(aContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that its own size does not depend on adapter
        // content. The list is set only once here anyway.
        recyclerView.setHasFixedSize(true);

        // The dialog is shown only after the adapter is attached, so it opens with its rows
        // already in place.
        dialog.show();

    }

    /**
     * Shows the briefing layout with its default text. Its button opens a fixed web form through
     * ACTION_VIEW in whatever app handles the address, and then dismisses the dialog.
     */
    private void showDialogPesquisaIntegridade(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.template_dialog_briefing_pesquisa, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnDismiss = view.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/1FAIpQLSdYPkBvt8h6p3rGEAolL_YE-C20LIrae4vHfrXSzwcvOiaDeQ/viewform"));
            context.startActivity(browserIntent);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Uses the same briefing layout as showDialogPesquisaIntegridade, but replaces its text with
     * txt_briefing_pesquisa_coleta, and its button opens a different fixed web form.
     */
    private void showDialogPesquisa(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.template_dialog_briefing_pesquisa, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTexto = view.findViewById(R.id.txtvw_texto_pesquisa);
        txtTexto.setText(R.string.txt_briefing_pesquisa_coleta);

        Button btnDismiss = view.findViewById(R.id.btnDismiss);

        btnDismiss.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/1FAIpQLSe5VuTkj6_jzHgqJm9lsAThsaQZy7T-HuIIylsv-GD5p_xzJw/viewform"));
            context.startActivity(browserIntent);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Matches buttons by list position, not by constName: entry 0 controls plano de saúde, entry 1
     * the odontológico plan and entry 2 the rede credenciada. The list therefore needs at least
     * three entries, in that order.
     */
    public void showDialogCarteirinhas(final Context context, List<ItemTelaPrincipal> listaItens) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.template_dialog_carteirinhas, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RegistraAcesso registraAcesso = new RegistraAcesso();
        // Records the Saude access as soon as the dialog opens, before the user picks any option.
        registraAcesso.enviaAcesso("Saude", context);

        LinearLayout btnPlanoSaude = view.findViewById(R.id.btn_plano_saude);
        LinearLayout btnPlanoOdonto = view.findViewById(R.id.btn_plano_odontologico);
        LinearLayout btnRedeCredenciada = view.findViewById(R.id.btn_rede_credenciada);

        // A hidden button is set to GONE, so it takes no layout space. Its click listener is still
        // attached below but cannot be reached.
        if (!listaItens.get(0).isEmExibicao())
            btnPlanoSaude.setVisibility(View.GONE);

        if (!listaItens.get(1).isEmExibicao())
            btnPlanoOdonto.setVisibility(View.GONE);

        if (!listaItens.get(2).isEmExibicao())
            btnRedeCredenciada.setVisibility(View.GONE);

        btnPlanoSaude.setOnClickListener(v -> {
            context.startActivity(new Intent(context, PlanoKliniActivity.class));
            dialog.dismiss();
        });

        btnPlanoOdonto.setOnClickListener(v -> {
            context.startActivity(new Intent(context, PlanoOdontoActivity.class));
            dialog.dismiss();
        });

        // Opens a second dialog on top of the first, which stays open. Each of its five buttons
        // opens a fixed PDF address through ACTION_VIEW and closes only this second dialog.
        btnRedeCredenciada.setOnClickListener(v -> {
            AlertDialog.Builder builderCredenciada = new AlertDialog.Builder(context);
            View viewCredenciada = LayoutInflater.from(context).inflate(R.layout.template_dialog_saude, null);

            builderCredenciada.setView(viewCredenciada);
            final AlertDialog dialogCredenciada = builderCredenciada.create();
            dialogCredenciada.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Button btnClinicasImagem = viewCredenciada.findViewById(R.id.btn_clinicas_de_imagem);
            btnClinicasImagem.setOnClickListener(v1 -> {

                Uri dataUri = Uri.parse("https://portal.example/extranet/download/arquivosKlini/Clínicas de Imagem.pdf");
                context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                dialogCredenciada.dismiss();
            });

            Button btnClinicasCons = viewCredenciada.findViewById(R.id.btn_clinicas_e_consultorios);
            btnClinicasCons.setOnClickListener(v1 -> {
                Uri dataUri = Uri.parse("https://portal.example/extranet/download/arquivosKlini/Clínicas e Consultórios.pdf");
                context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                dialogCredenciada.dismiss();
            });

            Button btnEmergencias = viewCredenciada.findViewById(R.id.btn_emergencias);
            btnEmergencias.setOnClickListener(v1 -> {
                Uri dataUri = Uri.parse("https://portal.example/extranet/download/arquivosKlini/Emergências.pdf");
                context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                dialogCredenciada.dismiss();
            });

            Button btnHosp = viewCredenciada.findViewById(R.id.btn_hospital_eletivo);
            btnHosp.setOnClickListener(v1 -> {
                Uri dataUri = Uri.parse("https://portal.example/extranet/download/arquivosKlini/Hospital Eletivo.pdf");
                context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                dialogCredenciada.dismiss();
            });

            Button btnLab = viewCredenciada.findViewById(R.id.btn_laboratorios);
            btnLab.setOnClickListener(v1 -> {
                Uri dataUri = Uri.parse("https://portal.example/extranet/download/arquivosKlini/Laboratórios.pdf");
                context.startActivity(new Intent(Intent.ACTION_VIEW, dataUri));
                dialogCredenciada.dismiss();
            });


            dialogCredenciada.show();
        });
        dialog.show();
    }


    /**
     * Static, so it needs no adapter instance, and retornaItensContraCheque calls it by class
     * name. Buttons are matched by constName rather than position, so entries may come in any
     * order or be missing. A button with no matching entry keeps its layout text and stays
     * visible.
     */
    public static void showDialogContracheque(final Context context, List<ItemTelaPrincipal> listaItens) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.template_dialog_opcao_contracheque, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnNormal = view.findViewById(R.id.btnNormal);
        Button btnFerias = view.findViewById(R.id.btnFerias);
        Button btnDecimoTerceiro = view.findViewById(R.id.btn13);
        Button btnSuplementar = view.findViewById(R.id.btnSuplementar);
        Button btnMetas = view.findViewById(R.id.btn_metas);

        // If two entries share a constName, the last one's text wins. A hidden entry leaves its
        // button GONE even if a later duplicate is visible, because nothing sets visibility back.
        for (ItemTelaPrincipal item : listaItens) {

            switch (item.getConstName()) {
                case "contra_cheque_normal":
                    if (!item.isEmExibicao())
                        btnNormal.setVisibility(View.GONE);
                    // The text is set even on a hidden button, which has no visible effect.
                    btnNormal.setText(item.getTxtIcone());
                    break;
                case "contra_cheque_ferias":
                    if (!item.isEmExibicao())
                        btnFerias.setVisibility(View.GONE);
                    btnFerias.setText(item.getTxtIcone());
                    break;
                case "contra_cheque_13salario":
                    if (!item.isEmExibicao())
                        btnDecimoTerceiro.setVisibility(View.GONE);
                    btnDecimoTerceiro.setText(item.getTxtIcone());
                    break;
                case "contra_cheque_suplementar":
                    if (!item.isEmExibicao())
                        btnSuplementar.setVisibility(View.GONE);
                    btnSuplementar.setText(item.getTxtIcone());
                    break;
                case "contra_cheque_metas":
                    if (!item.isEmExibicao())
                        btnMetas.setVisibility(View.GONE);
                    btnMetas.setText(item.getTxtIcone());
                    break;
            }
        }

        // Each button starts ContrachequeMesesActivity with its own tipo extra: normal 1, férias
        // 2, 13º 13, suplementar 4 and metas 5. The activity is started before the dialog is
        // dismissed.
        btnNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContrachequeMesesActivity.class);

                intent.putExtra("tipo", 1);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        btnFerias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContrachequeMesesActivity.class);
                intent.putExtra("tipo", 2);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        btnDecimoTerceiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContrachequeMesesActivity.class);
                intent.putExtra("tipo", 13);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        btnSuplementar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContrachequeMesesActivity.class);
                intent.putExtra("tipo", 4);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        btnMetas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContrachequeMesesActivity.class);
                intent.putExtra("tipo", 5);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Works like showDialogContracheque, matching buttons by constName. Only the cartilha_assedio
     * entry carries data beyond visibility: its strLink, which the cartilha button opens.
     */
    public void showDialogProgramaIntegridade(final Context context, List<ItemTelaPrincipal> listaItens) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context)
                .inflate(R.layout.template_dialog_opcao_program_integridade, null);
        builder.setView(view);
        final AlertDialog dialogIn = builder.create();

        dialogIn.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnMomentoIntegridade = view.findViewById(R.id.btn_momento_integridade);
        Button btnLGPD = view.findViewById(R.id.btn_lgpd);
        Button btnPanorama = view.findViewById(R.id.btn_panorama);
        Button btnNormativa = view.findViewById(R.id.btn_normativa);
        Button btnCartilha = view.findViewById(R.id.btn_cartilha_assedio);
        // Overwritten by each cartilha_assedio entry in turn, so the last such entry's link is the
        // one used.
        String strLink = "";

        for (ItemTelaPrincipal item : listaItens) {

            switch (item.getConstName()) {
                case "momento_integridade":
                    if (!item.isEmExibicao())
                        btnMomentoIntegridade.setVisibility(View.GONE);
                    break;
                case "LGPD":
                    if (!item.isEmExibicao())
                        btnLGPD.setVisibility(View.GONE);
                    break;
                case "panorama_mensal":
                    if (!item.isEmExibicao())
                        btnPanorama.setVisibility(View.GONE);
                    break;
                case "normativa":
                    if (!item.isEmExibicao())
                        btnNormativa.setVisibility(View.GONE);
                    break;
                case "cartilha_assedio":
                    if (!item.isEmExibicao())
                        btnCartilha.setVisibility(View.GONE);
                    strLink = item.getStrLink();
                    break;

            }
        }

        // These four buttons dismiss the dialog first and then start InformativoActivity with
        // categoria 7, 8, 9 or 10 and tipo 1.
        btnMomentoIntegridade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformativoActivity.class);
                intent.putExtra("categoria", CATEGORIA_MOMENTO_INTEGRIDADE);
                intent.putExtra("tipo", 1);
                dialogIn.dismiss();
                context.startActivity(intent);
            }
        });

        btnLGPD.setOnClickListener(v -> {
            Intent intent = new Intent(context, InformativoActivity.class);
            intent.putExtra("categoria", CATEGORIA_LGPD);
            intent.putExtra("tipo", 1);
            dialogIn.dismiss();
            context.startActivity(intent);
        });

        btnPanorama.setOnClickListener(v -> {
            Intent intent = new Intent(context, InformativoActivity.class);
            intent.putExtra("categoria", CATEGORIA_PANORAMA_MENSAL);
            intent.putExtra("tipo", 1);
            dialogIn.dismiss();
            context.startActivity(intent);
        });

        btnNormativa.setOnClickListener(v -> {
            Intent intent = new Intent(context, InformativoActivity.class);
            intent.putExtra("categoria", CATEGORIA_NORMATIVA);
            intent.putExtra("tipo", 1);
            dialogIn.dismiss();
            context.startActivity(intent);
        });

        // The lambda needs an effectively final variable, and strLink is reassigned inside the
        // loop. The copy freezes the value the loop left behind.
        String finalStrLink = strLink;
        btnCartilha.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalStrLink));
            context.startActivity(intent);
            dialogIn.dismiss();
        });

        dialogIn.show();

    }

    /**
     * Fetches the health-menu entries for the logged-in user and hands them to
     * showDialogCarteirinhas. The progress dialog covers the wait and is closed on every path.
     */
    private void retornaItensSaude(final Context context) {

        final Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);
        // Sends the endpoint name retornaItensMenuSaude and the session user's matricula through
        // retornaItensMenu. The contracheque and integridade fetches use the same method with
        // other endpoint names.
        Call<List<ItemTelaPrincipal>> call = retrofit.create(DataServiceRetrofit.class).retornaItensMenu("retornaItensMenuSaude", GerenciadorSessao.getUsuario(context).getMatricula());
        // enqueue runs the request off the main thread. Retrofit on Android delivers the callbacks
        // on the main thread, which is why they can build dialogs directly.
        call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
            @Override
            public void onResponse(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Response<List<ItemTelaPrincipal>> response) {

                // Logs the final request URL at error level on every response, successful or not.
                Log.e("URL", response.raw().request().url().toString());

                // Only a 2xx response builds the dialog. Any exception, such as an empty or short
                // body rejected by showDialogCarteirinhas, goes through the catch below; it and any
                // other status close the progress dialog and show the error, as a failure does.
                if (response.isSuccessful()) {
                    try {
                        List<ItemTelaPrincipal> list = response.body();

                        // ItensMainAdapter.this is needed because this code runs inside the
                        // anonymous Callback, and showDialogCarteirinhas is an instance method.
                        ItensMainAdapter.this.showDialogCarteirinhas(context, list);

                        // The progress dialog closes only after the result dialog has been built
                        // and shown.
                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProgresso.fecharDialog();
                        erroNaRequisicao(context);
                    }
                } else {
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Throwable t) {
                // onFailure covers calls that produced no HTTP response, such as I/O errors or a
                // body that could not be converted.
                Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensMenuSaude");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                erroNaRequisicao(context);
            }
        });
    }

    /**
     * Fetches the open forms for the logged-in user. It shows the sectioned list, an informational
     * dialog when there are none, or the shared error dialog.
     */
    private void retornaFormularios(final Context context) {

        final Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        Call<List<Formulario>> call = retrofit.create(DataServiceRetrofit.class).retornaFormularios("retornaFormularios", matricula);
        call.enqueue(new Callback<List<Formulario>>() {
            @Override
            public void onResponse(@NonNull Call<List<Formulario>> call, @NonNull Response<List<Formulario>> response) {

                Log.e("URL", response.raw().request().url().toString());

                if (response.isSuccessful()) {
                    try {
                        List<Formulario> formularios = response.body();

                        // A null or empty body shows the informational message through
                        // Utils.dialogGenerico instead of opening an empty list dialog.
                        if (formularios == null || formularios.isEmpty()) {
                            Utils.dialogGenerico("Não existem Pesquisas ou Eventos em aberto", "OK", false, null, context);
                        } else {
                            carregaFormularios(formularios);
                        }
                        // Reached on both branches above, so the progress dialog closes whether
                        // the list or the message was shown.
                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProgresso.fecharDialog();
                        erroNaRequisicao(context);
                    }
                } else {
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Formulario>> call, @NonNull Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO - retornaFormularios");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                erroNaRequisicao(context);
            }
        });
    }


    /**
     * Fetches the payslip options for the logged-in user and passes them to the static
     * showDialogContracheque. A null body throws in its loop, and the catch here turns that into
     * the error dialog.
     */
    private void retornaItensContraCheque(final Context context) {

        final Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);
        Call<List<ItemTelaPrincipal>> call = retrofit.create(DataServiceRetrofit.class).retornaItensMenu("retornaItensContraCheque", GerenciadorSessao.getUsuario(context).getMatricula());
        call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
            @Override
            public void onResponse(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Response<List<ItemTelaPrincipal>> response) {

                Log.e("URL", response.raw().request().url().toString());

                if (response.isSuccessful()) {
                    try {
                        List<ItemTelaPrincipal> list = response.body();

                        ItensMainAdapter.showDialogContracheque(context, list);

                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProgresso.fecharDialog();
                        erroNaRequisicao(context);
                    }
                } else {
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensContraCheque");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                erroNaRequisicao(context);
            }
        });
    }

    /**
     * Fetches the integrity-program entries for the logged-in user and builds the dialog from
     * them. The error handling is the same as in the other fetches.
     */
    private void retornaItensProgramaIntegridade(final Context context) {

        final Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();
        DialogProgresso dialogProgresso = new DialogProgresso(context);
        dialogProgresso.showDialog(false);

        Call<List<ItemTelaPrincipal>> call = retrofit.create(DataServiceRetrofit.class).retornaItensMenu("retornaItensProgramaDeIntegridade", GerenciadorSessao.getUsuario(context).getMatricula());
        call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
            @Override
            public void onResponse(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Response<List<ItemTelaPrincipal>> response) {

                Log.e("URL", response.raw().request().url().toString());

                if (response.isSuccessful()) {
                    try {
                        List<ItemTelaPrincipal> list = response.body();

                        ItensMainAdapter.this.showDialogProgramaIntegridade(context, list);

                        dialogProgresso.fecharDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialogProgresso.fecharDialog();
                        erroNaRequisicao(context);
                    }
                } else {
                    dialogProgresso.fecharDialog();
                    erroNaRequisicao(context);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ItemTelaPrincipal>> call, @NonNull Throwable t) {
                Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensProgramaDeIntegridade");
                Log.e("call", call.request().url().toString());
                t.printStackTrace();
                dialogProgresso.fecharDialog();
                erroNaRequisicao(context);
            }
        });
    }

    /**
     * The shared error dialog for every fetch, used for non-2xx statuses, exceptions and failures
     * alike. Because it is not cancelable, back and outside taps cannot close it; only OK can.
     */
    private void erroNaRequisicao(Context context) {

        new AlertDialog.Builder(context)
                .setTitle("Atenção!")
                .setMessage("Não foi possível conectar ao servidor!\n\nPor favor, tente novamente mais tarde.")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
