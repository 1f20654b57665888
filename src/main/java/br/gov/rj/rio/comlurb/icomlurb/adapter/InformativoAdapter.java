/*
 * Binds a paged, endless list of informativo items into RecyclerView rows, each shown in one of
 * two layouts inside the same item view. Items with tipo 5 show a plain title, date and text
 * block. All other items show an image carousel (an InformativoPagerAdapter in a ViewPager2 with a
 * TabLayout), a collapsible text, a like button and an optional link. Binding the last row asks
 * the host screen for the next page, and the host's results come back through add or addAll, which
 * append to the shared list. The like state for the row being handled is kept in the adapter-wide
 * curtido field, which the bind code and onClickLikeButton both read and write.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.controller.InformativoActivity;
import br.gov.rj.rio.comlurb.icomlurb.fragments.FragmentInformativoTab;
import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;
import br.gov.rj.rio.comlurb.icomlurb.model.InformativoImagem;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RespostaRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.MyBounceInterpolator;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows use a raw RecyclerView.Adapter and cast each holder back to InformativoViewHolder in
 * onBindViewHolder.
 */
public class InformativoAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Backing list, held by reference; add appends to it in place, so its size is also the item
     * count.
     */
    private final List<Informativo> listInformativo;
    private final RespostaRetrofit respostaRetrofit;
    /**
     * Page number sent with the next-page request; it is advanced after each request.
     */
    private int page;
    private final int categoria;
    private final int tipo;
    /**
     * Holds the image list of the row bound most recently; it is replaced on every non-tipo-5
     * bind.
     */
    private ArrayList<InformativoImagem> informativoImagems = new ArrayList<>();
    private final Lifecycle lifecyle;
    /**
     * Set from the item's like state on each bind and on each tap, then flipped by
     * onClickLikeButton; the tap writes the new state back into the item.
     */
    private boolean curtido = false;
    /**
     * Chooses which host screen loads the next page: InformativoActivity when true,
     * FragmentInformativoTab when false.
     */
    private boolean origemInformativoActivity;

    public InformativoAdapter(Context context, List<Informativo> listInformativo, RespostaRetrofit respostaRetrofit, int page, int categoria, int tipo, Lifecycle lifecyle, boolean origemInformativoActivity) {
        this.context = context;
        this.lifecyle = lifecyle;
        this.listInformativo = listInformativo;
        this.respostaRetrofit = respostaRetrofit;
        this.page = page;
        this.categoria = categoria;
        this.tipo = tipo;
        this.origemInformativoActivity = origemInformativoActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_informativo_recycler, parent, false);
        return new InformativoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InformativoViewHolder viewHolder = (InformativoViewHolder) holder;
        Informativo informativo = listInformativo.get(position);

        // Tipo 5 hides every view of the image layout and shows only the text block in
        // linearLayout.
        if (informativo.getTipo() == 5) {
            viewHolder.txtTitulo.setVisibility(View.GONE);
            viewHolder.txtDataInformativo.setVisibility(View.GONE);
            viewHolder.relativeLayout.setVisibility(View.GONE);
            viewHolder.btnLike.setVisibility(View.GONE);
            viewHolder.txtvwTexto.setVisibility(View.GONE);
            viewHolder.txtLink.setVisibility(View.GONE);
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.txtTituloOSNormativa.setVisibility(View.VISIBLE);
            viewHolder.txtDataOSNormativa.setVisibility(View.VISIBLE);
            viewHolder.txtOSNormativa.setVisibility(View.VISIBLE);
            viewHolder.txtTituloOSNormativa.setText(informativo.getTitulo());
            viewHolder.txtDataOSNormativa.setText(Utils.dataPublicacao(informativo.getDtInclusao()));

            String textoOriginal = "";
            if (informativo.getTexto() != null) {
                // Turns each literal "<br/>" tag into a newline; a null text leaves an empty
                // string rather than failing.
                textoOriginal = informativo.getTexto().replaceAll("<br/>", "\n");
            }
            viewHolder.txtOSNormativa.setText(textoOriginal);

            if (informativo.getLink() != null && !informativo.getLink().equals("https://") && informativo.getLink().length() > 10) {
                viewHolder.txtLinkOSNormativa.setVisibility(View.VISIBLE);
                viewHolder.txtLink.setVisibility(View.GONE);
                viewHolder.txtLinkOSNormativa.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(informativo.getLink()));
                        context.startActivity(browserIntent);
                    }
                });
            }
        } else {
            //Adapter InformativoPagerAdapter
            informativoImagems = (ArrayList<InformativoImagem>) informativo.getListInformativoImagens();
            // An item with no gallery images falls back to a single image built from its own url,
            // so the pager always has at least one page.
            if (informativoImagems.size() == 0) {
                InformativoImagem imagem = new InformativoImagem(0, informativo.getId(), informativo.getUrl());
                informativoImagems.add(imagem);
            }
            InformativoPagerAdapter pagerAdapter = new InformativoPagerAdapter(informativoImagems, context);
            viewHolder.viewPager2.setAdapter(pagerAdapter);
            viewHolder.viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
            // The tab strip is tied to the pager with an empty tab setup, so tabs carry no text
            // and only mark the current page.
            new TabLayoutMediator(viewHolder.tabLayout, viewHolder.viewPager2, true, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {

                }
            }).attach();
            // With one page there is nothing to switch between, so the tabs are hidden; INVISIBLE
            // keeps their space in the layout.
            if (informativoImagems.size() == 1 || informativoImagems.size() == 0) {
                viewHolder.tabLayout.setVisibility(View.INVISIBLE);
            }
            /**Fim Adapter InformativoPagerAdapter*/

            viewHolder.txtTitulo.setText(informativo.getTitulo());
            viewHolder.txtDataInformativo.setText(Utils.dataPublicacao(informativo.getDtInclusao()));

            String textoOriginal = "";
            if (informativo.getTexto() != null) {
                textoOriginal = informativo.getTexto().replaceAll("<br/>", "\n");
            }
            // Keeps the full text for the "ver mais" click before the next check can blank it.
            String finalTextoOriginal = textoOriginal;
            // Text containing "Clique na imagem" is not shown at all.
            if (textoOriginal.contains("Clique na imagem")) {
                textoOriginal = "";
            }

            // Longer than 70 characters is collapsed: a 100-character text shows its first 70
            // characters, then "..." and "ver mais".
            if (textoOriginal.length() > 70) {
                // Html.fromHtml reads the italic and font markup, and toString keeps only the
                // plain characters.
                String textoResumido = Html.fromHtml(textoOriginal.substring(0, 70) + "...<i><font size=\"40px\">ver mais</font></i>").toString();
                SpannableString ss = new SpannableString(textoResumido);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        viewHolder.txtvwTexto.setText(finalTextoOriginal);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }
                };
                // The clickable span runs from "ver mais" to the end of the string; tapping it
                // swaps in the full text.
                int i = textoResumido.indexOf("ver mais");
                ss.setSpan(clickableSpan, i, textoResumido.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.txtvwTexto.setText(ss);
                viewHolder.txtvwTexto.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.txtvwTexto.setHighlightColor(Color.BLACK);
            } else {
                viewHolder.txtvwTexto.setText(textoOriginal);
            }

            // A null dataLike means the item is not liked, and the heart icon and curtido are set
            // to match.
            if (informativo.getDataLike() == null) {
                viewHolder.btnLike.setImageResource(R.drawable.ic_heart_border);
                curtido = false;
            } else {
                viewHolder.btnLike.setImageResource(R.drawable.ic_heart_favorite_liked);
                curtido = true;
            }
            // On tap, curtido is reread from the item, because another row's bind may have
            // overwritten the shared field.
            viewHolder.btnLike.setOnClickListener(view -> {
                curtido = informativo.getDataLike() != null;
                onClickLikeButton(viewHolder.btnLike, context, informativo.getId());
                // After the toggle, a liked item stores an empty string in dataLike and an unliked
                // one stores null, so a later bind draws the right heart.
                informativo.setDataLike(curtido ? "" : null);
            });

            if (informativo.getLink() != null && !informativo.getLink().equals("https://") && informativo.getLink().length() > 10) {
                viewHolder.txtLink.setVisibility(View.VISIBLE);
                viewHolder.txtLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the link access for this item before the browser is opened.
                        new RequisicoesRetrofit(context).registraAcessoLinkInformativo(informativo.getId());
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(informativo.getLink()));
                        context.startActivity(browserIntent);
                    }
                });
            }

        }
        // Runs on every bind, so a row that scrolls back into view is reported again.
        new RequisicoesRetrofit(context, null).registraAcessoPorMatricula(informativo.getId());
        /**requisita a próxima pagina*/
        if (listInformativo.size() - 1 == position) {//-1 por que o array começa em 0
            if (origemInformativoActivity) {
                InformativoActivity.requestNextPage(context, respostaRetrofit, page++, categoria, tipo);
            } else {
                // The fragment path sends the item's own categoria and the id of the last item,
                // not the adapter's categoria and tipo.
                int idInformativoDetail = listInformativo.get(position).getId();
                FragmentInformativoTab.requestNextPage(context, respostaRetrofit, page++, informativo.getCategoria(), idInformativoDetail);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listInformativo.size();
    }

    /**
     * Toggles curtido, sends the new state to the server, and swaps the heart icon; only the
     * liking path plays the bounce animation.
     */
    public void onClickLikeButton(ImageView btnLike, Context context, int id_informativo) {
        if (curtido) {
            curtido = false;
            RequisicoesRetrofit requisicoesRetrofit = new RequisicoesRetrofit(context);
            requisicoesRetrofit.registraLikeInformativo(id_informativo, curtido);
            btnLike.setImageResource(R.drawable.ic_heart_border);
        } else {
            curtido = true;
            RequisicoesRetrofit requisicoesRetrofit = new RequisicoesRetrofit(context);
            Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            btnLike.setImageResource(R.drawable.ic_heart_favorite_liked);
            btnLike.startAnimation(myAnim);
            requisicoesRetrofit.registraLikeInformativo(id_informativo, curtido);
        }
    } //onClickLikeButton();

    /**
     * Appends one item and notifies its insertion at the new last index.
     */
    public void add(Informativo informativo) {
        listInformativo.add(informativo);
        notifyItemInserted(listInformativo.size() - 1);
    }

    /**
     * Notifies each appended item on its own, one insertion at a time.
     */
    public void addAll(List<Informativo> informativoList) {
        for (Informativo informativo : informativoList) {
            add(informativo);
        }
    }

    /**
     * Uses the position as the item id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a held view is only reused at
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up the views of both layouts once; onBindViewHolder decides which group is visible.
     */
    class InformativoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        TextView txtTitulo;
        TextView txtvwTexto;
        TextView txtDataInformativo;
        ViewPager2 viewPager2;
        TabLayout tabLayout;
        TextView txtLink;
        ImageView btnLike;
        TextView txtTituloOSNormativa;
        TextView txtDataOSNormativa;
        LinearLayout linearLayout;
        TextView txtOSNormativa;
        TextView txtLinkOSNormativa;

        public InformativoViewHolder(@NonNull View itemView) {
            super(itemView);

            relativeLayout = itemView.findViewById(R.id.relative_viewer_pager);
            btnLike = itemView.findViewById(R.id.heart_outline);
            txtTitulo = itemView.findViewById(R.id.txt_titulo);
            txtvwTexto = itemView.findViewById(R.id.txtvw_texto);
            txtDataInformativo = itemView.findViewById(R.id.txt_data_informativo);
            txtLink = itemView.findViewById(R.id.txtvw_link);
            viewPager2 = itemView.findViewById(R.id.pager);
            tabLayout = itemView.findViewById(R.id.tab_layout);

            linearLayout = itemView.findViewById(R.id.ll_noticia_os);
            txtTituloOSNormativa = itemView.findViewById(R.id.title_texto_os);
            txtDataOSNormativa = itemView.findViewById(R.id.data_texto_os);
            txtOSNormativa = itemView.findViewById(R.id.text_texto_os);
            txtLinkOSNormativa = itemView.findViewById(R.id.txtvw_link_os);
        }
    } //ViewHolder

}//final InformativoAdapter
