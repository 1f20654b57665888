/*
 * Starts the OneSignal push SDK for this device and sends the device's push subscription id to the
 * server along with the signed-in user. configNotificacao initializes the SDK, adds a click
 * listener that only logs, asks for notification permission, then reads the subscription id and
 * hands it to gravaToken. gravaToken takes matricula and setor from the session preferences and
 * sends them with the id through an asynchronous Retrofit call. The answer is only logged, except
 * that a dialog is shown if reading the response body throws.
 */
package br.gov.rj.rio.comlurb.icomlurb.service;

import android.content.Context;
import android.util.Log;

import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;

import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RotinaNotificacao {

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    public void configNotificacao(Context context){

        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);

        OneSignal.initWithContext(context, ONESIGNAL_APP_ID);
        OneSignal.getNotifications().addClickListener(event -> {
            Log.e("HERE I AM", "HERE I AM Rock you like a hurricane");
            Log.v("Tag.LOG_TAG", "INotificationClickListener.onClick fired with event: " + event);
        });

        // The false argument asks without falling back to the system settings screen, and
        // Continue.none() ignores the answer, so the code below runs without waiting for the user
        // to decide.
        OneSignal.getNotifications().requestPermission(false, Continue.none());

        String token = OneSignal.getUser().getPushSubscription().getId();
        Log.e("TOKEN OneSignal", token);

        gravaToken(context, token);
    }

    private void gravaToken(Context context, String token){
        Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

        // Each getUsuario call builds a new user from the stored session entries, so matricula and
        // setor are sent as null when no session was saved.
        String matricula = GerenciadorSessao.getUsuario(context).getMatricula();
        String setor = GerenciadorSessao.getUsuario(context).getSetor();
        String origem = "AppAndroid";

        DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);
        Call<Boolean> call = service.gravaTokenNotificacao("gravaTokenNotificacao",
                matricula,
                token,
                setor,
                origem);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                Log.e("URL", response.raw().request().url().toString());
                if (response.isSuccessful()) {
                    try {
                        Log.e("REQUEST resultado", String.valueOf(response.body().booleanValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.dialogGenerico("Não foi possível conectar ao Servidor, tente mais tarde!", "OK", false, null, context);
                    }
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                String erro = "ERRO NA REQUISIÇÃO: gravaTokenNotificacao";
                Log.e("result", erro);
                Log.e("URL", String.valueOf(call.request().url()));
                t.printStackTrace();
            }
        });
    }
}
