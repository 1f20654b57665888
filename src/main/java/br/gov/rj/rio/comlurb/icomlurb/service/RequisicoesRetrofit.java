/*
 * Sends the app's Retrofit requests built from DataServiceRetrofit, filling in the logged-in
 * user's registration number from GerenciadorSessao, fixed action strings and app version values,
 * so screens pass only ids and flags. Every request is enqueued asynchronously. Access, like and
 * term-acceptance calls only log the outcome, while informativo lists go to the RespostaRetrofit
 * listener given at construction and ADI data goes to a per-call CallbackAdi. The base URL comes
 * from Versao, and whether the custom 30-second timeouts apply depends on the system id and on
 * which constructor or factory builds the instance.
 */
package br.gov.rj.rio.comlurb.icomlurb.service;

import android.content.Context;
import android.util.Log;

import br.gov.rj.rio.comlurb.icomlurb.model.Adi;
import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequisicoesRetrofit {

    /**
     * Read on every request to look up the current user's registration number through
     * GerenciadorSessao.
     */
    private final Context context;
    private final Retrofit retrofit;
    /**
     * Only the two-argument constructor sets this; retornaInformativos and novoRetornaInformativos
     * call it on a successful reply, so they need an instance built with a listener.
     */
    private RespostaRetrofit respostaRetrofit;

    /**
     * Receives the outcome of recuperaAdi: onSuccess with the parsed list on a 2xx reply, and
     * onError with a Throwable for error statuses and network failures.
     */
    public interface CallbackAdi {
        void onSuccess(List<Adi> chamadas);

        void onError(Throwable erro);
    }

    public RequisicoesRetrofit(Context context) {
        this.context = context;
        // When the system id is "81" the builder gets no client, so Retrofit uses its own default
        // OkHttp client; any other id gets the 30-second timeouts from getOkHttpClient. Retrofit
        // requires the base URL to end in a slash, and the relative paths in DataServiceRetrofit
        // resolve against it.
        if ("81".equals(Versao.getIdSistema())) {
            this.retrofit =
                    new Retrofit.Builder()
                            .baseUrl(Versao.getServerPreURL())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        } else {
            this.retrofit =
                    new Retrofit.Builder()
                            .baseUrl(Versao.getServerPreURL())
                            .client(getOkHttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
    }

    public RequisicoesRetrofit(Context context, RespostaRetrofit respostaRetrofit) {
        this.context = context;
        this.respostaRetrofit = respostaRetrofit;
        // Neither branch here attaches getOkHttpClient, so instances made with a listener use
        // Retrofit's default client whatever the system id.
        if ("81".equals(Versao.getIdSistema())) {
            this.retrofit =
                    new Retrofit.Builder()
                            .baseUrl(Versao.getServerPreURL())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        } else {
            this.retrofit =
                    new Retrofit.Builder()
                            .baseUrl(Versao.getServerPreURL())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
        }
    }

    /**
     * Builds a fresh Retrofit on each call, following the same system-id rule as the one-argument
     * constructor; static requests that have no instance use it.
     */
    public static Retrofit montaRequisicao() {
        if ("81".equals(Versao.getIdSistema())) {
            return new Retrofit.Builder()
                    .baseUrl(Versao.getServerPreURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        } else {
            return new Retrofit.Builder()
                    .baseUrl(Versao.getServerPreURL())
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }

    /**
     * Sends idInformativo as text because the interface declares it as a String, so 42 goes out as
     * idInformativo=42; the reply has no body, and success or failure is only logged.
     */
    public void registraAcessoPorMatricula(int idInformativo) {
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        retrofit.create(DataServiceRetrofit.class).registraAcessoPorMatricula(
            "registraAcessoPorMatricula", String.valueOf(idInformativo), matricula)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // response.raw() gives the underlying OkHttp response, whose request carries
                    // the final URL with all query parameters encoded.
                    Log.e("URL", response.raw().request().url().toString());
                    if (response.isSuccessful()) {
                        Log.e("result", "sucesso");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO");
                    t.printStackTrace();
                }
            });
    }

    /**
     * Maps the like flag to the integer the endpoint expects: true sends curtido=1 and false sends
     * curtido=0.
     */
    public void registraLikeInformativo(int idInformativo, boolean curtido) {
        String idInformativoSt = String.valueOf(idInformativo);
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        retrofit.create(DataServiceRetrofit.class).registraLikeInformativo(
                "registraLikeInformativo", idInformativoSt, matricula, (curtido ? 1 : 0))
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        Log.e("URL", response.raw().request().url().toString());
                        if (response.isSuccessful()) {
                            Log.e("result", "sucesso");
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.e("result", "ERRO NA REQUISIÇÃO");
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Unlike registraAcessoPorMatricula, the id goes out as an int, but the resulting query text
     * is the same.
     */
    public void registraAcessoLinkInformativo(int idInformativo) {
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        retrofit.create(DataServiceRetrofit.class).registraAcessoLinkInformativo(
            "registraAcessoLinkInformativo", idInformativo, matricula)
            .enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    Log.e("URL", response.raw().request().url().toString());
                    if (response.isSuccessful()) {
                        Log.e("result", "sucesso");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO");
                    t.printStackTrace();
                }
            });
    }

    /**
     * Requests one page of informativos. Apart from the page, category, type and area, this method
     * fixes the action, an empty search, connection types "1, 3", origin "APPComlurb" and the
     * version from Versao.getNameECode.
     */
    public void retornaInformativos(int pagina, String idCategoria, int idTipo, String area,
                                    final DialogProgresso dialogProgresso) {

        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        String versao = Versao.getNameECode(context);
        retrofit.create(DataServiceRetrofit.class).retornaInformativos(
            "popularListaBuscaNovo", matricula, idCategoria, idTipo, pagina,
                "", "1, 3","APPComlurb", area, versao)
            .enqueue(new Callback<List<Informativo>>() {
                @Override
                public void onResponse(Call<List<Informativo>> call, Response<List<Informativo>> response) {
                    Log.e("URL", response.raw().request().url().toString());
                    // Only a 2xx reply reaches the listener; other status codes skip it and only
                    // close the dialog.
                    if (response.isSuccessful()) {
                        respostaRetrofit.onReceiveInformativos(response.body());

                        // The dialog is closed on every path (success, error status and failure),
                        // and the null check lets callers run without one.
                        if (dialogProgresso != null && dialogProgresso.isShowing()) {
                            dialogProgresso.fecharDialog();
                        }
                    } else if (dialogProgresso != null && dialogProgresso.isShowing()) {
                        dialogProgresso.fecharDialog();
                    }
                }

                @Override
                public void onFailure(Call<List<Informativo>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO :: retornaInformativos");
                    Log.e("URL ERRO", String.valueOf(call.request().url()));
                    t.printStackTrace();
                    if (dialogProgresso != null && dialogProgresso.isShowing()) {
                        dialogProgresso.fecharDialog();
                    }
                }
            });
    }

    /**
     * A paged variant keyed by the smallest informativo id already loaded. It sends no origin,
     * area or version, and delivers results through the same listener and dialog handling as
     * retornaInformativos.
     */
    public void novoRetornaInformativos(int pagina, String idCategoria, int menorIdCarregado,
                                        final DialogProgresso dialogProgresso) {
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        retrofit.create(DataServiceRetrofit.class).novoRetornaInformativos(
                "novoRetornaInformativos", matricula, idCategoria,
                pagina, "", menorIdCarregado)
                .enqueue(new Callback<List<Informativo>>() {
                    @Override
                    public void onResponse(Call<List<Informativo>> call, Response<List<Informativo>> response) {
                        Log.e("URL", response.raw().request().url().toString());
                        if (response.isSuccessful()) {
                            respostaRetrofit.onReceiveInformativos(response.body());

                            if (dialogProgresso != null && dialogProgresso.isShowing()) {
                                dialogProgresso.fecharDialog();
                            }
                        } else if (dialogProgresso != null && dialogProgresso.isShowing()) {
                            dialogProgresso.fecharDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Informativo>> call, Throwable t) {
                        Log.e("result", "ERRO NA REQUISIÇÃO :: retornaInformativos");
                        t.printStackTrace();
                        if (dialogProgresso != null && dialogProgresso.isShowing()) {
                            dialogProgresso.fecharDialog();
                        }
                    }
                });
    }

    /**
     * Static, so it can run without an instance or listener; it builds its own Retrofit through
     * montaRequisicao and reports through the given callback instead of RespostaRetrofit. It sends
     * the version from Versao.getVersionName, not getNameECode as retornaInformativos does.
     */
    public static void recuperaAdi(Context context, final CallbackAdi callback) {
        Retrofit retrofit = montaRequisicao();

        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        String versao = Versao.getVersionName(context);
        retrofit.create(DataServiceRetrofit.class).recuperaAdi(
            "recuperaAdi20", matricula,"APPComlurb","ADI", versao)
            .enqueue(new Callback<List<Adi>>() {
                @Override
                public void onResponse(Call<List<Adi>> call, Response<List<Adi>> response) {
                    Log.e("URL", response.raw().request().url().toString());
                    if (response.isSuccessful()) {
                        // Because the callback is wrapped here, an exception thrown inside
                        // onSuccess is passed to onError, so a callback can see onSuccess followed
                        // by onError for the same reply.
                        try {
                            List<Adi> data = response.body();
                            callback.onSuccess(data);
                        } catch (Exception erro) {
                            erro.printStackTrace();
                            callback.onError(erro);
                        }
                    } else {
                        // Error statuses carry no detail: the callback gets a generic exception,
                        // and the status code and body are not passed on.
                        callback.onError(new Exception("Response not successful"));
                    }
                }

                @Override
                public void onFailure(Call<List<Adi>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - recuperaAdi");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();
                    // Network or conversion failures pass the original Throwable, so callers can
                    // tell them apart from the generic error-status exception.
                    callback.onError(t);
                }
            });
    }
    
    /**
     * isSelected is sent as the text true or false; the String reply is ignored and the outcome is
     * only logged.
     */
    public void registraAceiteTermo(int idFormulario, boolean isSelected) {
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        retrofit.create(DataServiceRetrofit.class).registraAceiteTermo(
            "registraAceiteTermo", idFormulario, matricula, isSelected)
            .enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("URL", response.raw().request().url().toString());
                    if (response.isSuccessful()) {
                        Log.e("result", "sucesso");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("URL", call.request().url().toString());
                    Log.e("result", "ERRO NA REQUISIÇÃO");
                    t.printStackTrace();
                }
            });
    }

    /**
     * Sets the connect, write and read timeouts to 30 seconds each, so each phase may wait that
     * long instead of OkHttp's 10-second default.
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(30, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            // Any exception from building the client is rethrown unchecked, so it surfaces in the
            // constructor or in montaRequisicao, whichever called this.
            throw new RuntimeException(e);
        }
    }
}
