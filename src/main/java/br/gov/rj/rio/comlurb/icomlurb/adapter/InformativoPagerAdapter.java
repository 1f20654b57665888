/*
 * Shows the images of one informativo as pages of a ViewPager2, one PhotoView per page, loaded
 * with Glide from each image's URL. InformativoAdapter creates it for each image row, and a
 * progress bar on each page stays visible until the load ends.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.InformativoImagem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class InformativoPagerAdapter extends RecyclerView.Adapter<InformativoPagerAdapter.ViewHolder> {
    private final List<InformativoImagem> images;
    private final Context context;

    /**
     * The list is kept by reference, so the page count follows its current size.
     */
    public InformativoPagerAdapter(List<InformativoImagem> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_informativo_pager_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads the image's URL into the PhotoView; the placeholder image is shown while it
        // loads, if it fails, and if the URL is null.
        InformativoImagem imagem = images.get(position);
        Glide.with(context)
                .load(imagem.getStrUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Hides the progress bar when loading fails; returning false lets Glide
                        // still apply its error image.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the progress bar once the image is ready; returning false lets
                        // Glide set the image in the view itself.
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .placeholder(R.drawable.place_holder_img)
                .error(R.drawable.place_holder_img)
                .fallback(R.drawable.place_holder_img)
                .into(holder.foto_post);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    /**
     * Holds the zoomable image and the progress bar of one page.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        PhotoView foto_post;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            foto_post = itemView.findViewById(R.id.media_post2);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
