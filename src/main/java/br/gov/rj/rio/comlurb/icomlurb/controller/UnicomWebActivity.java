/*
 * Shows the logged-in user's profile web page in a WebView. The address is built from the server
 * base URL and the user's registration number, with JavaScript, DOM storage and cookies enabled. A
 * progress dialog opened in onCreate is closed when a page finishes loading or when an SSL error
 * is reported. myWebClient keeps every navigation inside the WebView and sends the user to
 * UniversidadeCorporativaActivity when a request hits the login page path. MyChrome shows
 * full-screen video over the window decor and restores the orientation and system UI afterwards,
 * and back walks the WebView history before leaving.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

public class UnicomWebActivity extends AppCompatActivity{

    // PROGRESSO DE CARREGAMENTO DA PAGINA
    private DialogProgresso dialogoProgresso;
    private final Context context = this;

    private String matricula;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_web);

        //progress – cria o dialog de progresso
        dialogoProgresso = new DialogProgresso(this.context);
        dialogoProgresso.showDialog(true);

        // Needs a session user: the result of getUsuario is used without a check.
        matricula = GerenciadorSessao.getUsuario(context).getMatricula();

        try {
            webView  = new WebView(context);
            webView = (WebView) findViewById(R.id.webview);
            CookieManager.getInstance().setAcceptCookie(true);
            // Third-party cookies are enabled per WebView, so this call needs the WebView bound on
            // the line above.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new myWebClient());
            webView.setWebChromeClient(new MyChrome());
            // Executa o link do webview com a matricula do usuario logado.
            webView.loadUrl(Versao.getServerPreURL()+"ws/app_comlurb/perfil_usuario.php?action=getPerfilUsuario&matricula="+matricula+"&NumIdSistema=174");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only when no history is left does it start
        // UniversidadeCorporativaActivity, and it does so without finishing this activity.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent intent = new Intent(this, UniversidadeCorporativaActivity.class);
            startActivity(intent);
        }
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // dialog de loading finaliza ao dar loading na pagina web
            dialogoProgresso.fecharDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            Log.e("URL",url);
            return true;

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // problemas de certificado ssl seguem o tratamento padrao da plataforma
            super.onReceivedSslError(view, handler, error);
            // The default handling stops the load, so the progress dialog is closed here as well.
            dialogoProgresso.fecharDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // se cair no login do unicom, volta para a universidade corporativa
            if (request.getUrl().toString().equals(Versao.getServerPreURL()+"NovoPassaporte/view/modulos/login/")) {

                Intent intent = new Intent(UnicomWebActivity.this, UniversidadeCorporativaActivity.class);
                startActivity(intent);
            }

            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Handles full-screen video from the page by placing the WebView's custom view over the whole
     * window. It saves the orientation and system UI flags when the view is shown and restores
     * them when it is hidden.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        @Override
        public Bitmap getDefaultVideoPoster() {
            // A poster is supplied only while a custom view is showing; otherwise null is
            // returned.
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.place_holder_img);
        }

        /**
         * Undoes onShowCustomView: removes the view, restores the saved flags and orientation,
         * tells the WebView the view is hidden, and clears the references so the next show starts
         * fresh.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout)getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View customView, WebChromeClient.CustomViewCallback customViewCallback) {
            // If a custom view is already shown, a second request hides it instead of stacking
            // another one.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = customView;
            // The current UI flags and orientation are saved before being changed, so
            // onHideCustomView can restore them.
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getRequestedOrientation();
            this.mCustomViewCallback = customViewCallback;
            // exibe o video em tela cheia sobre a decor view
            ((FrameLayout)getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            getWindow().getDecorView().setSystemUiVisibility(3846);
        }
    }

}
