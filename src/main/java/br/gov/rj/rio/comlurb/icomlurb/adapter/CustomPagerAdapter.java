/*
 * Builds the pages of a ViewPager slideshow from a list of ViewerObject items, using each item's
 * type to choose among photo, anúncio and text pages. Pages load remote images with ShowImageTask
 * and register likes and link visits through RequisicoesRetrofit. Touching or tapping content
 * pauses the slideshow through the caller's menu, timer, progress bar and title bar. The first
 * time a page becomes the one shown, an access is reported for it. Like state comes from each
 * item's dataLike, but toggling runs through the single shared curtido flag.
 */
package br.gov.rj.rio.comlurb.icomlurb.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.layout.TouchImageView;
import br.gov.rj.rio.comlurb.icomlurb.model.ViewerObject;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.MyBounceInterpolator;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    /**
     * One like flag for the whole adapter, set from the page's item on each instantiated photo or
     * anúncio page and on each tap, then toggled by onClickLikeButton; the tap writes the new
     * state back into the item.
     */
    private boolean curtido = false;
    private int idInformativo;

    /**
     * The action_settings item in this menu is switched to a Play icon and title whenever a page
     * handler pauses the slideshow.
     */
    private final Menu mOptionsMenu;

    private final Context mContext;

    private final List<ViewerObject> viewerObjects;

    /**
     * The slideshow timer, progress bar and title bar belong to the caller; pause handlers cancel
     * the timer, reset progress to 0 and hide the title bar.
     */
    private final CountDownTimer countDownTimer;
    private final ProgressBar progressBar;
    private final LinearLayout llTitle;

    /**
     * These are reassigned each time a page of the matching type is instantiated, so they refer to
     * the latest such page; each ShowImageTask gets its own reference when it is created.
     */
    private ProgressBar loadingPagerTexto;
    private ProgressBar loadingPagerFoto;
    private ProgressBar loadingPagerVideo;

    private ImageView playButton;


    public CustomPagerAdapter(Context context, List<ViewerObject> viewerObjects, Menu mOptionsMenu, CountDownTimer countDownTimer, ProgressBar progressBar,
                              LinearLayout llTitle) {
        mContext = context;
        this.viewerObjects = viewerObjects;
        this.mOptionsMenu = mOptionsMenu;
        this.countDownTimer = countDownTimer;
        this.progressBar = progressBar;
        this.llTitle = llTitle;
    }

    /**
     * Inflates the item's layout, wires it according to the type, and adds it to the container.
     * The returned layout is also the key that isViewFromObject and destroyItem receive.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final ViewerObject modelObject = viewerObjects.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int type = modelObject.getType();

        // The view is inflated without being attached to the parent, because it is added to the
        // container explicitly before returning.
        ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), container, false);

        // Types 1 (photo), 3 (anúncio) and 5 (text) are wired here; any other type gets its
        // inflated layout added with no wiring.
        switch (type) {

            //Tela Foto
            case 1:

                TouchImageView fotoImageView = layout.findViewById(R.id.img_foto);
                TextView TitleView = layout.findViewById(R.id.title_foto);
                loadingPagerFoto = layout.findViewById(R.id.loadingPagerFoto);

                final ImageView btnLikeFoto = layout.findViewById(R.id.like_button_foto);

                // A null dataLike means the item is not liked, so the outline icon is shown; any
                // other value, including the empty string, counts as liked.
                if (modelObject.getDataLike() == null) {
                    btnLikeFoto.setImageResource(R.drawable.ic_heart_favorite_border_orange);
                    curtido = false;
                } else {
                    btnLikeFoto.setImageResource(R.drawable.ic_heart_favorite_liked);
                    curtido = true;
                }

                btnLikeFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read again from the item at tap time because another page
                        // instantiated later may have overwritten the shared flag. Example:
                        // dataLike is null, so curtido becomes false, onClickLikeButton flips it
                        // to true and sends a like, and dataLike becomes "" so the next tap sees
                        // the item as liked.
                        curtido = modelObject.getDataLike() != null;
                        onClickLikeButton(btnLikeFoto, mContext, modelObject.getId());
                        modelObject.setDataLike(curtido ? "" : null);
                    }
                });

                TitleView.setText(modelObject.getTitle());

                try {

                    // No empty check comes before this, unlike on the anúncio page; a string that
                    // does not parse lands in the catch, which hides the spinner so it does not
                    // keep spinning.
                    URL url = new URL(modelObject.getUrl());
                    new ShowImageTask(fotoImageView, url, mContext, loadingPagerFoto, null).execute();

                } catch (MalformedURLException e) {

                    if (loadingPagerFoto != null) {
                        loadingPagerFoto.setVisibility(View.GONE);
                    }

                    e.printStackTrace();
                }

                // Panning or zooming the photo pauses the slideshow; any exception from the menu,
                // timer or views is printed and ignored.
                fotoImageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                    @Override
                    public void onMove() {

                        try {

                            mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_play_arrow);
                            mOptionsMenu.findItem(R.id.action_settings).setTitle("Play");
                            llTitle.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            countDownTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // A link opens only if it is non-null, differs from the one quoted literal it is
                // compared with, and is longer than 15 characters; for example, a 12-character
                // link is rejected.
                if (modelObject.getLink() != null && !modelObject.getLink().equals("\"https:\\/\\/\"") && modelObject.getLink().length() > 15) {

                    // This exact address is treated like having no link, so the image is not
                    // clickable.
                    if (!modelObject.getLink().equals("https://www.google.com")){

                        fotoImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                // ACTION_VIEW lets the system pick an app for the URI; a failure
                                // such as no app to handle it is printed instead of crashing.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modelObject.getLink()));
                                mContext.startActivity(browserIntent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });

                    }else{
                        fotoImageView.setClickable(false);
                    }

                } else {
                    fotoImageView.setClickable(false);
                }


                break;

            //Tela Anúncio
            case 3:
                TouchImageView anuncioImageView = layout.findViewById(R.id.imagem_anuncio);
                TextView TitleAnuncioView = layout.findViewById(R.id.title_anuncio);
                TextView DataView = layout.findViewById(R.id.data_anuncio);
                TextView textoView = layout.findViewById(R.id.text_anuncio);
                loadingPagerTexto = layout.findViewById(R.id.loadingPagerTexto);
                LinearLayout llNoticia = layout.findViewById(R.id.ll_noticia);
                final ImageView btnLikeAnuncio = layout.findViewById(R.id.like_button_noticia);

                if (modelObject.getDataLike() == null) {
                    btnLikeAnuncio.setImageResource(R.drawable.ic_heart_favorite_border_orange);
                    curtido = false;
                } else {
                    btnLikeAnuncio.setImageResource(R.drawable.ic_heart_favorite_liked);
                    curtido = true;
                }

                btnLikeAnuncio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        curtido = modelObject.getDataLike() != null;
                        onClickLikeButton(btnLikeAnuncio, mContext, modelObject.getId());
                        modelObject.setDataLike(curtido ? "" : null);
                    }
                });

                // Tapping the text area also pauses the slideshow, with the same steps as moving
                // the image.
                llNoticia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_play_arrow);
                            mOptionsMenu.findItem(R.id.action_settings).setTitle("Play");
                            llTitle.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            countDownTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                anuncioImageView.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                    @Override
                    public void onMove() {

                        try {
                            mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_play_arrow);
                            mOptionsMenu.findItem(R.id.action_settings).setTitle("Play");
                            llTitle.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            countDownTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // This uses the same link test as the photo page, but there is no else branch, so
                // a rejected link leaves the image's clickable state as inflated.
                if (modelObject.getLink() != null && !modelObject.getLink().equals("\"https:\\/\\/\"") && modelObject.getLink().length() > 15) {

                    if (!modelObject.getLink().equals("https://www.google.com")) {

                        anuncioImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {

                                    // The link visit is registered for the item's id before the
                                    // browser is started, so it is sent even if starting the
                                    // browser then fails.
                                    RequisicoesRetrofit requisicoesRetrofit = new RequisicoesRetrofit(mContext);

                                    requisicoesRetrofit.registraAcessoLinkInformativo(modelObject.getId());

                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(modelObject.getLink()));
                                    mContext.startActivity(browserIntent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }

                }

                TitleAnuncioView.setText(modelObject.getTitle());
                DataView.setText(modelObject.getDate());
                textoView.setText(modelObject.getText());

                // An image is loaded only for a non-empty URL; without one, the spinner is hidden
                // at once and the image view is left as inflated.
                if (modelObject.getUrl() != null && !modelObject.getUrl().equals("")) {

                    try {

                        URL url = new URL(modelObject.getUrl());

                        // The anúncio spinner goes in the text slot and the photo slot is null, so
                        // onPostExecute hides only this page's bar.
                        new ShowImageTask(anuncioImageView, url, mContext, null, loadingPagerTexto).execute();

                    } catch (MalformedURLException e) {

                        if (loadingPagerTexto != null) {
                            loadingPagerTexto.setVisibility(View.GONE);
                        }

                        e.printStackTrace();
                    }

                } else {

                    if (loadingPagerTexto != null) {
                        loadingPagerTexto.setVisibility(View.GONE);
                    }
                }

                break;

            //Tela Texto
            case 5:
                // The text page has no image or like button; tapping its root layout only pauses
                // the slideshow.
                TextView tituloView = layout.findViewById(R.id.title_texto);
                TextView subtituloView = layout.findViewById(R.id.data_texto);
                TextView descricaoView = layout.findViewById(R.id.text_texto);
                LinearLayout llRoot = layout.findViewById(R.id.ll_noticia);

                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_action_play_arrow);
                            mOptionsMenu.findItem(R.id.action_settings).setTitle("Play");
                            llTitle.setVisibility(View.GONE);
                            progressBar.setProgress(0);
                            countDownTimer.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                tituloView.setText(modelObject.getTitle());
                subtituloView.setText(modelObject.getDate());
                descricaoView.setText(modelObject.getText());

                break;


        }

        container.addView(layout);
        return layout;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Access is recorded when a page is the one shown, once per loaded item: ViewPager also
        // instantiates neighbouring pages before they are shown, and instantiates a page again
        // after it was destroyed.
        ViewerObject modelObject = viewerObjects.get(position);
        // The flag is stored on the ViewerObject, not on the page view, so destroying and
        // re-creating the page does not send a second report. It is set before the requests go
        // out, whatever their outcome.
        if (!modelObject.isAcessoRegistrado()) {
            modelObject.setAcessoRegistrado(true);
            RegistraAcesso registraAcesso = new RegistraAcesso();

            registraAcesso.enviaAcessoInformativo(modelObject.getId(), mContext);
            // Two separate reports are sent for the same item id: one through RegistraAcesso and
            // one by matrícula through RequisicoesRetrofit.
            new RequisicoesRetrofit(mContext, null).registraAcessoPorMatricula(modelObject.getId());
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // The object is the layout that instantiateItem returned, so it can be cast and removed
        // directly.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return viewerObjects.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the layout view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return viewerObjects.get(position).getTitle();
    }


    /**
     * Flips the shared curtido flag, updates the icon and sends the new state for the given id.
     * Unliking sets the outline icon and sends false, returning before any animation. Liking plays
     * a bounce (amplitude 0.2, frequency 20), sets the filled icon and sends true. The context
     * argument is used only to load the animation; the requests use mContext.
     */
    public void onClickLikeButton(ImageView btnLike, Context context, int idInformativo) {

        if (curtido) {

            curtido = false;

            // The request carries the already-flipped value, so the server gets the new state, not
            // the old one.
            new RequisicoesRetrofit(mContext).registraLikeInformativo(idInformativo, curtido);
            btnLike.setImageResource(R.drawable.ic_heart_favorite_border_orange);

            return;

        }

        curtido = true;

        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
        double amplitude = 0.2;
        double frequency = 20;
        MyBounceInterpolator interpolator = new MyBounceInterpolator(amplitude, frequency);
        animation.setInterpolator(interpolator);

        btnLike.setImageResource(R.drawable.ic_heart_favorite_liked);
        btnLike.startAnimation(animation);

        new RequisicoesRetrofit(mContext).registraLikeInformativo(idInformativo, curtido);

    }

    /**
     * Downloads one image off the main thread and shows it in the given view, or a fallback
     * drawable if the download fails. Either loading bar argument may be null, and only the ones
     * given are hidden when the task finishes.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        private final ProgressDialog pd;
        private final ImageView imagem;
        private final URL url;
        private final Context context;
        private final ProgressBar loadingFoto;
        private final ProgressBar loadingTexto;


        public ShowImageTask(ImageView imagem, URL url, Context context, ProgressBar loadingFoto, ProgressBar loadingTexto) {

            this.pd = new ProgressDialog(context);
            this.imagem = imagem;
            this.url = url;
            this.context = context;
            this.loadingFoto = loadingFoto;
            this.loadingTexto = loadingTexto;

            this.pd.setTitle("Aguarde");
            this.pd.setMessage("Carregando...");
            this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }

        @Override
        protected void onPreExecute() {

            if (pd != null) {
                pd.setCancelable(false);
            }

            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... values) {

            Bitmap bitmap = null;

            try {

                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());

            } catch (MalformedURLException e) {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap b) {

            try {
                if (b != null) {

                    imagem.setImageBitmap(b);
                    if (imagem != null) {
                        imagem.setVisibility(View.VISIBLE);
                    }

                } else {

                    Drawable drawable = context.getDrawable(R.drawable.no_image);
                    imagem.setImageDrawable(drawable);
                    imagem.setVisibility(View.VISIBLE);

                }

                if (loadingTexto != null) {
                    loadingTexto.setVisibility(View.GONE);
                }

                if (loadingFoto != null) {
                    loadingFoto.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Toast.makeText(context, "Impossível carregar a imagem por excesso de uso da memória, reinicie a aplicação e tente novamente!", Toast.LENGTH_SHORT).show();
            }

        }
    }//fim-classe

}
