/*
 * Base activity that wires a navigation drawer and a toolbar menu to a set of server lookups keyed
 * by the logged-in user's matricula. When the options menu is built, it asks the server which
 * drawer entries to hide, fetches notifications for the badge, and hides the biometrics and
 * digital-channel entries depending on the device and a session flag. Drawer taps either start an
 * activity directly or fetch an item list first and then open a dialog built from it. The
 * inscription flow chains verificaTermos, showDialogTermoBoraCorrer, enviarTermo and
 * showDialogInscricaoBoraCorrer. Most requests show a modal progress dialog, close it on every
 * outcome and fall back to erroNaRequisicao.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.adapter.ItensMainAdapter;
import br.gov.rj.rio.comlurb.icomlurb.jogoDoLixo.Game;
import br.gov.rj.rio.comlurb.icomlurb.model.ItemTelaPrincipal;
import br.gov.rj.rio.comlurb.icomlurb.model.Notificacoes;
import br.gov.rj.rio.comlurb.icomlurb.model.TermosLGPD;
import br.gov.rj.rio.comlurb.icomlurb.service.DataServiceRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.service.RequisicoesRetrofit;
import br.gov.rj.rio.comlurb.icomlurb.utils.DialogProgresso;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.NotificationCountDrawable;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

    /**
     * Meant to be extended: any subclass layout must contain views with ids nav_view and
     * drawer_layout, because the menu setup and drawer handling look them up with findViewById and
     * use the result without a null check.
     */
    public class BasicActivity extends AppCompatActivity
            implements NavigationView.OnNavigationItemSelectedListener {

        /**
         * Set only by the notifications callback and replaced on each successful response. It
         * stays null until then, and onOptionsItemSelected checks for that before passing it on.
         */
        private List<Notificacoes> listaNotificacoes;


        /**
         * Runs each time the options menu is created, so every recreation fires the menu and
         * notification requests again.
         */
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            // Inflate the menu; this adds items to the action bar if it is present.

            this.retornaItensMenu();

            getMenuInflater().inflate(R.menu.main, menu);

            // Assumes R.menu.main declares action_settings; if it did not, item would be null and
            // setIcon would throw.
            MenuItem item = menu.findItem(R.id.action_settings);

            item.setIcon(R.drawable.ic_launcher);
            // The notification item is handed over so the async callback can replace its icon once
            // the count arrives.
            retornaNotificacoes(menu.findItem(R.id.action_notificacoes));

            verificaFeatureDigital();
            controlaExibicaoCanalDigital();

            return true;
        }

        /**
         * Hides the biometrics drawer entry unless the device runs API 23 or later and reports a
         * fingerprint feature. Older devices always lose the entry, because the hasSystemFeature
         * check is only reached from API 23 on.
         */
        private void verificaFeatureDigital() {
            NavigationView navigationView = findViewById(R.id.nav_view);
            // The drawer listener is registered here and again in controlaExibicaoCanalDigital;
            // setting it replaces the previous one, so both calls leave this activity as the
            // single listener.
            navigationView.setNavigationItemSelectedListener(this);

            PackageManager packageManager = getPackageManager();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT))
                    navigationView.getMenu().findItem(R.id.nav_biometria).setVisible(false);
            } else{
                navigationView.getMenu().findItem(R.id.nav_biometria).setVisible(false);
            }
        }

        /**
         * Reads a boolean from the session and hides the digital-channel drawer entry when it is
         * false. The entry is never made visible here, so a true flag only leaves the menu's
         * default visibility in place.
         */
        private void controlaExibicaoCanalDigital(){

            boolean exibeCanal = GerenciadorSessao.getFlagsDeControle(getApplicationContext());
            // Logged at error level, so the flag value shows in logcat even with verbose logging
            // filtered out.
            Log.e("exibeCanal", String.valueOf(exibeCanal));

            NavigationView navigationView;

                navigationView = findViewById(R.id.nav_view);
                navigationView.setNavigationItemSelectedListener(this);

                if(!exibeCanal)
                    navigationView.getMenu().findItem(R.id.nav_canal_digital).setVisible(false);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Handle action bar item clicks here.
            int id = item.getItemId();

            // The list arrives with retornaNotificacoes; until then a tap opens nothing.
            if (id == R.id.action_notificacoes && listaNotificacoes != null) {
                Intent intent = new Intent(this, NotificacaoActivity.class);
                // The cast works only if the list object built from the response implements
                // Serializable; a non-serializable list would make putExtra throw at runtime.
                intent.putExtra("lista_notificacoes", (Serializable) listaNotificacoes);
                startActivity(intent);
                return true;
            }

            // Any other id, including a notifications tap before the list has arrived, falls
            // through to the default handling.
            return super.onOptionsItemSelected(item);
        }

        /**
         * Matches the tapped id against a fixed chain. Most branches start an activity, while
         * contracheque, canal digital and carteirinhas first fetch an item list and show a dialog
         * when it returns. An id that matches nothing still closes the drawer.
         */
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            int id = item.getItemId();

            if (id == R.id.nav_vale_tkt) {
                startActivity(new Intent(this, ValeTicketActivity.class));

            } else if (id == R.id.nav_gerais) {
                startActivity(new Intent(this, MainActivity.class));

            } else if (id == R.id.nav_canal_digital) {
                // Passes the activity as context; the dialog opens only after the network callback
                // succeeds.
                retornaItensCanalDigital(this);

            } else if (id == R.id.nav_atendimento) {
                startActivity(new Intent(this, AtendimentoActivity.class));

            } else if (id == R.id.nav_com_desconto) {
                startActivity(new Intent(this, ComDescontoActivity.class));

            } else if (id == R.id.nav_contracheque) {
                retornaItensContraCheque(this);

            }  else if (id == R.id.nav_adi) {
                startActivity(new Intent(this, AdiActivity.class));

            } else if (id == R.id.nav_infos_pessoais) {
                startActivity(new Intent(this, InfosPessoaisActivity.class));

            } else if (id == R.id.nav_ti) {
                startActivity(new Intent(this, ContactaTIActivity.class));

            } else if (id == R.id.nav_catalogo_telefonico) {
                startActivity(new Intent(this, CatalogoTelefonicoActivity.class));

            } else if (id == R.id.nav_periodico) {
                startActivity(new Intent(this, ExamePeriodicoActivity.class));

            } else if (id == R.id.nav_uc) {
                startActivity(new Intent(this, UniversidadeCorporativaActivity.class));

            } else if (id == R.id.nav_fala_presidente) {
                Intent i = new Intent(this, InformativoActivity.class);
                // Extras read by InformativoActivity; the two integers are passed as they stand.
                i.putExtra("categoria", 1);
                i.putExtra("tipo", 3);

                startActivity(i);

            } else if (id == R.id.nav_politica) {
                // Opens the privacy-policy address returned by Versao in whatever app handles
                // ACTION_VIEW for it, outside this app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Versao.getPoliticaPrivacidade())));

            }  else if (id == R.id.nav_informe_rendimento) {
                startActivity(new Intent(this, InformeRendimentoActivity.class));

            } else if (id == R.id.nav_quiz) {
                startActivity(new Intent(this, QuizActivity.class));

            } else if (id == R.id.nav_flappy_garbage) {
                startActivity(new Intent(this, Game.class));

            } else if (id == R.id.nav_biometria) {
                startActivity(new Intent(this, CadastroBiometriaActivity.class));

            } else if (id == R.id.nav_carteirinhas) {
                retornaItensSaude(this);

            } else if (id == R.id.nav_codigo_conduta){
                startActivity(new Intent(this, CodigoCondutaActivity.class));

            } else if (id == R.id.nav_canal_denuncia) {
                startActivity(new Intent(this, CanalDenunciaActivity.class));

            } else if (id == R.id.nav_cracha_virtual) {
                startActivity(new Intent(this, CrachaActivity.class));

            }

            // Done after every branch, even when the branch only queued a request, so the drawer
            // is closed while the progress dialog is up.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

            // Returning true tells NavigationView the selection was handled.
            return true;
        }

        /**
         * Fetches the contracheque item list and hands it to
         * ItensMainAdapter.showDialogContracheque. Unlike the other fetches it builds the progress
         * dialog from the given context instead of this activity.
         */
        private void retornaItensContraCheque(Context context) {


            Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

            final DialogProgresso dialogProgresso = new DialogProgresso(context);
            dialogProgresso.showDialog(false);

            DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

            Call<List<ItemTelaPrincipal>> call = service.retornaItensMenu(
                    "retornaItensContraCheque",
                    GerenciadorSessao.getUsuario(context).getMatricula());

            // enqueue runs the request off the main thread; Retrofit on Android posts onResponse
            // and onFailure back to the main thread, which is why dialogs can be shown from them.
            call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
                @Override
                public void onResponse(Call<List<ItemTelaPrincipal>> call, Response<List<ItemTelaPrincipal>> response) {
                    Log.e("URL", response.raw().request().url().toString());

                    // A non-2xx status goes to the error dialog. A 2xx reply with an empty body
                    // gives null, and any exception while building the dialog is caught below and
                    // handled the same way.
                    if(response.isSuccessful()){
                        try{
                            List<ItemTelaPrincipal> result = response.body();

                            ItensMainAdapter.showDialogContracheque(context, result);

                            // The progress dialog is closed on every path in both callbacks so it
                            // never stays up after the request ends.
                            dialogProgresso.fecharDialog();

                        } catch (Exception e){
                            e.printStackTrace();

                            dialogProgresso.fecharDialog();

                            erroNaRequisicao();
                        }
                    } else {
                        dialogProgresso.fecharDialog();

                        erroNaRequisicao();
                    }
                }

                @Override
                public void onFailure(Call<List<ItemTelaPrincipal>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensContraCheque");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();

                    dialogProgresso.fecharDialog();

                    erroNaRequisicao();
                }
            });

        }

        /**
         * Builds the digital-channel dialog from the server list by position. Entry 0 controls the
         * transport re-registration button and entry 1 the inscription button, so the list needs
         * at least two items. With fewer, get throws inside the caller's try block, and the user
         * sees the error dialog instead.
         */
        public void showDialogCanalDigital(Context context, final List<ItemTelaPrincipal> menuItemCanal) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = getLayoutInflater().inflate(R.layout.template_dialog_canal_digital, null);

            builder.setView(v);

            final AlertDialog alertDialog = builder.create();
            // A transparent window background lets the rounded layout in the template show without
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Records that the digital channel was opened, before any button is tapped.
            new RegistraAcesso().enviaAcesso( "CanalDigital", context);

            Button btnRecadastramento = (Button) v.findViewById(R.id.btn_recadastramento_vale_transporte);
            Button btnInscricao = (Button) v.findViewById(R.id.btn_inscricao_bora_correr);

            // Buttons are only hidden, never shown, so visibility otherwise comes from the layout.
            if(!menuItemCanal.get(0).isEmExibicao())
                btnRecadastramento.setVisibility(View.GONE);

            if(!menuItemCanal.get(1).isEmExibicao())
                btnInscricao.setVisibility(View.GONE);

            btnRecadastramento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, RecadastramentoVTActivity.class);
                    startActivity(intent);

                    alertDialog.dismiss();
                }
            });

            btnInscricao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is dismissed before the terms check starts so the progress dialog
                    // and the next dialog are not stacked on it.
                    alertDialog.dismiss();

                    verificaTermos(context);
                }
            });

            alertDialog.show();
        }

        /**
         * Shows the term text in a WebView loaded from the server for the current matricula, and
         * only sends acceptance when the checkbox is ticked. This dialog is not dismissed on
         * confirm; after a successful send, enviarTermo opens the inscription dialog on top of it.
         */
        public void showDialogTermoBoraCorrer(Context context) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = getLayoutInflater().inflate(R.layout.template_dialog_texto_termo, null);

            builder.setView(v);
            final AlertDialog alertDialog = builder.create();

            WebView webView = (WebView) v.findViewById(R.id.webview_boracorrer);

            String url = "https://extranet.example/extranet/WS/app/informativo.php?action=retornaTermoCorrida&matricula="
                    + GerenciadorSessao.getUsuario(context).getMatricula();

            webView.loadUrl(url);

            final CheckBox checkBoxBoraCorrer = v.findViewById(R.id.checkbox_boracorrer);
            Button btnConfirmarTermo = (Button) v.findViewById(R.id.btn_boracorrer);

            // Shown before the click listener is attached; the order is harmless because no click
            // can be handled before this method returns on the main thread.
            alertDialog.show();

            btnConfirmarTermo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(checkBoxBoraCorrer.isChecked()){

                        enviarTermo();

                    }else {
                        // Uses the application context for the toast so it does not depend on the
                        // dialog's window.
                        Toast.makeText(getApplicationContext(), "Você precisa aceitar o termo de consentimento.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Shows the date the term was accepted and a link to the inscription form. dataTermo must
         * be in the format Utils.datePorExtenso parses; a bad value makes it throw ParseException,
         * which the callers catch and turn into the error dialog.
         */
        public void showDialogInscricaoBoraCorrer(String dataTermo) throws ParseException{

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = getLayoutInflater().inflate(R.layout.template_dialog_termo_preenchido, null);

            builder.setView(v);
            final AlertDialog alertDialog = builder.create();

            // This dialog keeps the default window background, unlike the canal digital and
            // carteirinhas dialogs.
            TextView dataTermoBoraCorrer = (TextView) v.findViewById(R.id.txtvw_data_termo);
            TextView clique = (TextView) v.findViewById(R.id.txtvw_clique);

            //Preenchimento dos campos de data
            dataTermoBoraCorrer.setText(Utils.datePorExtenso(dataTermo));

            clique.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens the external form in a browser via ACTION_VIEW and then closes this
                    // dialog.
                    Uri uri = Uri.parse("https://docs.google.com/forms/d/e/FORM_ID/viewform");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);

                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

        /**
         * Builds the health dialog by position from the server list: entries 0, 1 and 2 control
         * the plan, dental and accredited-network buttons, so the list needs at least three items.
         * A shorter or null list throws inside retornaItensSaude's try block, and the user sees
         * the error dialog.
         */
        public void showDialogCarteirinhas(Context context, List<ItemTelaPrincipal> menuItemCanal) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            View v = getLayoutInflater().inflate(R.layout.template_dialog_carteirinhas, null);
            builder.setView(v);

            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Registers the access under the label Saude each time this dialog is built.
            new RegistraAcesso().enviaAcesso( "Saude", context);

            LinearLayout btnPlanoKlini = v.findViewById(R.id.btn_plano_saude);
            LinearLayout btnPlanoOdonto = v.findViewById(R.id.btn_plano_odontologico);
            LinearLayout btnRedeCredenciada = v.findViewById(R.id.btn_rede_credenciada);


            if(!menuItemCanal.get(0).isEmExibicao())
                btnPlanoKlini.setVisibility(View.GONE);

            if(!menuItemCanal.get(1).isEmExibicao())
                btnPlanoOdonto.setVisibility(View.GONE);

            if(!menuItemCanal.get(2).isEmExibicao())
                btnRedeCredenciada.setVisibility(View.GONE);

            // Each plan button starts its activity and then dismisses this dialog, so going back
            // returns to the screen without it.
            btnPlanoKlini.setOnClickListener(view -> {

                Intent intent = new Intent(context, PlanoKliniActivity.class);
                startActivity(intent);

                alertDialog.dismiss();

            });

            btnPlanoOdonto.setOnClickListener(view -> {

                startActivity(new Intent(context, PlanoOdontoActivity.class));
                alertDialog.dismiss();
            });

            // Opens a second dialog on top of this one; the health dialog stays open underneath
            // while a document is picked.
            btnRedeCredenciada.setOnClickListener(view -> {

                //Exibe dialog
                AlertDialog.Builder builderCredenciada = new AlertDialog.Builder(context);

                View vCredenciada = LayoutInflater.from(context).inflate(R.layout.template_dialog_saude, null);
                builderCredenciada.setView(vCredenciada);

                final AlertDialog alertDialogCredenciada = builderCredenciada.create();
                alertDialogCredenciada.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button btnClinicasDeImagem = vCredenciada.findViewById(R.id.btn_clinicas_de_imagem);
                // Each of the five buttons opens one PDF file from the same server folder through
                // ACTION_VIEW and then closes only the inner dialog.
                btnClinicasDeImagem.setOnClickListener(v1 -> {
                    Uri uri = Uri.parse("https://extranet.example/extranet/download/arquivosKlini/" +
                            "Clínicas de Imagem.pdf");

                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // Started from the passed context rather than this activity; the callers
                    // always pass the activity itself.
                    context.startActivity(it);

                    alertDialogCredenciada.dismiss();
                });

                Button btnClinicasEConsultorios = vCredenciada.findViewById(R.id.btn_clinicas_e_consultorios);
                btnClinicasEConsultorios.setOnClickListener(v1 -> {
                    Uri uri = Uri.parse("https://extranet.example/extranet/download/arquivosKlini/" +
                            "Clínicas e Consultórios.pdf");

                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);

                    alertDialogCredenciada.dismiss();
                });

                Button btnEmergencias = vCredenciada.findViewById(R.id.btn_emergencias);
                btnEmergencias.setOnClickListener(v1 -> {
                    Uri uri = Uri.parse("https://extranet.example/extranet/download/arquivosKlini/" +
                            "Emergências.pdf");

                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);

                    alertDialogCredenciada.dismiss();
                });

                Button btnHospitalEletivo = vCredenciada.findViewById(R.id.btn_hospital_eletivo);
                btnHospitalEletivo.setOnClickListener(v1 -> {
                    Uri uri = Uri.parse("https://extranet.example/extranet/download/arquivosKlini/" +
                            "Hospital Eletivo.pdf");

                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);

                    alertDialogCredenciada.dismiss();
                });

                Button btnLaboratorios = vCredenciada.findViewById(R.id.btn_laboratorios);
                btnLaboratorios.setOnClickListener(v1 -> {
                    Uri uri = Uri.parse("https://extranet.example/extranet/download/arquivosKlini/" +
                            "Laboratórios.pdf");

                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);

                    alertDialogCredenciada.dismiss();
                });

                alertDialogCredenciada.show();

            });

            // The nested dialog is created lazily inside the click handler, so only the outer
            // dialog is shown here.
            alertDialog.show();
        }

        /**
         * Asks the server which drawer entries to hide and applies the answer through
         * controlaItensMenu. Like the other fetches it blocks the screen with a progress dialog
         * until the callback runs.
         */
        private void retornaItensMenu() {

            Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

            final DialogProgresso dialogProgresso = new DialogProgresso(this);
            dialogProgresso.showDialog(false);

            DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

            // The first argument selects the server action; the same service method is reused by
            // contracheque and saude with different action names.
            Call<List<ItemTelaPrincipal>> call = service.retornaItensMenu(
                    "retornaItensOption",
                    GerenciadorSessao.getUsuario(this).getMatricula());

            call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
                @Override
                public void onResponse(Call<List<ItemTelaPrincipal>> call, Response<List<ItemTelaPrincipal>> response) {
                    Log.e("URL", response.raw().request().url().toString());

                    if(response.isSuccessful()){
                        try{
                            List<ItemTelaPrincipal> result = response.body();

                            // A null body makes controlaItensMenu throw when it iterates, which
                            // lands in the catch and shows the error dialog.
                            controlaItensMenu(result);

                            dialogProgresso.fecharDialog();

                        } catch (Exception e){
                            e.printStackTrace();

                            dialogProgresso.fecharDialog();

                            erroNaRequisicao();
                        }
                    } else {
                        dialogProgresso.fecharDialog();

                        erroNaRequisicao();
                    }
                }

                @Override
                public void onFailure(Call<List<ItemTelaPrincipal>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensOption");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();

                    dialogProgresso.fecharDialog();

                    erroNaRequisicao();
                }
            });

        }

        /**
         * Fetches the user's notifications for the toolbar item: their count goes on its badge and
         * the list to NotificacaoActivity when the item is tapped.
         */
        private void retornaNotificacoes(MenuItem item) {

            DataServiceRetrofit service = RequisicoesRetrofit.montaRequisicao().create(DataServiceRetrofit.class);

            Call<List<Notificacoes>> call = service.retornaNotificacoes(
                    "retornaNotificacoes",
                    GerenciadorSessao.getUsuario(this).getMatricula());

            // Has no progress dialog and no error dialog: a failed notifications request only
            // logs, and the icon keeps its badge-less look.
            call.enqueue(new Callback<List<Notificacoes>>() {
                @Override
                public void onResponse(Call<List<Notificacoes>> call, Response<List<Notificacoes>> response) {
                    // A null body is skipped here, so listaNotificacoes keeps its previous value
                    // or stays null.
                    if (response.isSuccessful() && response.body() != null) {
                        listaNotificacoes = response.body();

                        NotificationCountDrawable badge = new NotificationCountDrawable(BasicActivity.this);
                        // The badge shows the list size as text; an empty list gives "0", three
                        // notifications give "3".
                        badge.setCount(String.valueOf(listaNotificacoes.size()));
                        // The menu icon must be a LayerDrawable containing a layer with id
                        // ic_contador_notificacoes, or the cast or the replacement fails. mutate
                        // gives this item its own drawable state, so swapping the layer does not
                        // change other users of the same resource.
                        LayerDrawable icone = (LayerDrawable) item.getIcon().mutate();
                        icone.setDrawableByLayerId(R.id.ic_contador_notificacoes, badge);
                        // Setting the icon again makes the toolbar redraw with the new badge
                        // layer.
                        item.setIcon(icone);
                    }
                }

                @Override
                public void onFailure(Call<List<Notificacoes>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - retornaNotificacoes");
                    t.printStackTrace();
                }
            });
        }

        /**
         * Fetches the health item list with action retornaItensMenuSaude and opens
         * showDialogCarteirinhas with it; the given context is only forwarded to that dialog.
         */
        private void retornaItensSaude(Context context) {

            Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

            final DialogProgresso dialogProgresso = new DialogProgresso(this);
            dialogProgresso.showDialog(false);

            DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

            Call<List<ItemTelaPrincipal>> call = service.retornaItensMenu(
                    "retornaItensMenuSaude",
                    GerenciadorSessao.getUsuario(this).getMatricula());

            call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
                @Override
                public void onResponse(Call<List<ItemTelaPrincipal>> call, Response<List<ItemTelaPrincipal>> response) {
                    Log.e("URL", response.raw().request().url().toString());

                    if(response.isSuccessful()){
                        try{
                            List<ItemTelaPrincipal> result = response.body();

                            showDialogCarteirinhas(context, result);

                            dialogProgresso.fecharDialog();

                        } catch (Exception e){
                            e.printStackTrace();

                            dialogProgresso.fecharDialog();

                            erroNaRequisicao();
                        }
                    } else {
                        dialogProgresso.fecharDialog();

                        erroNaRequisicao();
                    }
                }

                @Override
                public void onFailure(Call<List<ItemTelaPrincipal>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensMenuSaude");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();

                    dialogProgresso.fecharDialog();

                    erroNaRequisicao();
                }
            });

        }

        /**
         * Hides every drawer leaf whose title equals the txtIcone of a server item with emExibicao
         * false. Items missing from the list, or marked as shown, keep their current visibility,
         * because nothing here sets an item visible. For example, an item titled Quiz with
         * emExibicao false hides the Quiz entry, while an unmatched title is left alone.
         */
        private void controlaItensMenu(List<ItemTelaPrincipal> result) {

            NavigationView navigationView;
            navigationView = findViewById(R.id.nav_view);
            Menu menuNav = navigationView.getMenu();
            // Flattened first, so items nested in submenus are matched too.
            List<MenuItem> listaItens = getAllMenuItems(menuNav);

            for(MenuItem item : listaItens){

                for (ItemTelaPrincipal itemTela : result){

                    // Matching is by title string, not by id, so a title change in the menu
                    // resource must be mirrored on the server or the item will no longer be
                    // hidden.
                    if(item.getTitle().equals(itemTela.getTxtIcone())){

                        if(!itemTela.isEmExibicao()){
                            // Looked up again by id on the top-level menu; findItem searches
                            // submenus as well, so nested items are found.
                            menuNav.findItem(item.getItemId()).setVisible(false);
                        }
                    }
                }
            }
        }

        /**
         * Same request pattern as the other fetches, but through service.retornaItensCanalDigital;
         * a successful reply opens showDialogCanalDigital.
         */
        private void retornaItensCanalDigital(Context context) {

            Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

            final DialogProgresso dialogProgresso = new DialogProgresso(this);
            dialogProgresso.showDialog(false);

            DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

            Call<List<ItemTelaPrincipal>> call = service.retornaItensCanalDigital(
                    "retornaItensCanalDigital",
                    GerenciadorSessao.getUsuario(this).getMatricula());

            call.enqueue(new Callback<List<ItemTelaPrincipal>>() {
                @Override
                public void onResponse(Call<List<ItemTelaPrincipal>> call, Response<List<ItemTelaPrincipal>> response) {
                    Log.e("URL", response.raw().request().url().toString());

                    if(response.isSuccessful()){
                        try{
                            List<ItemTelaPrincipal> result = response.body();

                            showDialogCanalDigital(context, result);

                            dialogProgresso.fecharDialog();

                        } catch (Exception e){
                            e.printStackTrace();

                            dialogProgresso.fecharDialog();

                            erroNaRequisicao();
                        }
                    } else {
                        dialogProgresso.fecharDialog();

                        erroNaRequisicao();
                    }
                }

                @Override
                public void onFailure(Call<List<ItemTelaPrincipal>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - retornaItensCanalDigital");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();

                    dialogProgresso.fecharDialog();

                    erroNaRequisicao();
                }
            });

        }

        /**
         * Checks whether the user already has an accepted term for the inscription; the integer
         * passed to the server is sent as it stands. No term leads to the term dialog, and an
         * existing term leads straight to the inscription dialog with its send date.
         */
        private void verificaTermos(Context context) {

            Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

            final DialogProgresso dialogProgresso = new DialogProgresso(this);
            dialogProgresso.showDialog(false);

            DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

            Call<List<TermosLGPD>> call = service.verificaTermos(
                    "verificaTermos",
                    GerenciadorSessao.getUsuario(this).getMatricula(),
                    2);

            call.enqueue(new Callback<List<TermosLGPD>>() {
                @Override
                public void onResponse(Call<List<TermosLGPD>> call, Response<List<TermosLGPD>> response) {
                    Log.e("URL", response.raw().request().url().toString());

                    if(response.isSuccessful()){
                        try{
                            List<TermosLGPD> termos = response.body();

                            // A null body is treated the same as an empty list, so the user is
                            // asked to accept the term.
                            if(termos == null || termos.size() == 0){
                                showDialogTermoBoraCorrer(context);
                            } else {
                                // Only the first term is used; any further entries in the list are
                                // ignored.
                                showDialogInscricaoBoraCorrer(termos.get(0).getDtEnvio());
                            }

                            // The follow-up dialog is shown before the progress dialog closes;
                            // both calls run on the main thread in this callback.
                            dialogProgresso.fecharDialog();

                        } catch (Exception e){
                            e.printStackTrace();

                            dialogProgresso.fecharDialog();

                            erroNaRequisicao();
                        }
                    } else {
                        dialogProgresso.fecharDialog();

                        erroNaRequisicao();
                    }
                }

                @Override
                public void onFailure(Call<List<TermosLGPD>> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - verificaTermos");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();

                    dialogProgresso.fecharDialog();

                    erroNaRequisicao();
                }
            });

        }

        /**
         * Sends the acceptance to the server and, on a true reply, opens the inscription dialog
         * with the device's current time as the acceptance date.
         */
        private void enviarTermo() {

            Retrofit retrofit = RequisicoesRetrofit.montaRequisicao();

            final DialogProgresso dialogProgresso = new DialogProgresso(this);
            dialogProgresso.showDialog(false);

            DataServiceRetrofit service = retrofit.create(DataServiceRetrofit.class);

            Call<Boolean> call = service.enviarTermo(
                    "enviarTermo",
                    GerenciadorSessao.getUsuario(this).getMatricula(),
                    2);

            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                    Log.e("URL", response.raw().request().url().toString());

                    if(response.isSuccessful()){

                        try{
                            Boolean result = response.body();

                            Log.e("Rsult", String.valueOf(result));

                            // A null body throws when unboxed, which is caught and shows the error
                            // dialog. A false reply only closes the progress dialog, so the term
                            // dialog stays on screen for another try.
                            if(result){
                                // This pattern must be one that Utils.datePorExtenso can parse,
                                // since the local time takes the place of the server's date here.
                                // The date comes from the device clock, not from the server.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                                Date data = new Date();

                                String dataEnvio = sdf.format(data);
                                showDialogInscricaoBoraCorrer(dataEnvio);
                            }

                            dialogProgresso.fecharDialog();

                        } catch (Exception e){
                            e.printStackTrace();

                            dialogProgresso.fecharDialog();

                            erroNaRequisicao();
                        }
                    } else {
                        dialogProgresso.fecharDialog();

                        erroNaRequisicao();
                    }
                }

                @Override
                public void onFailure(Call<Boolean> call, Throwable t) {
                    Log.e("result", "ERRO NA REQUISIÇÃO - verificaTermos");
                    Log.e("call", call.request().url().toString());
                    t.printStackTrace();

                    dialogProgresso.fecharDialog();

                    erroNaRequisicao();
                }
            });

        }

        /**
         * Collects only leaf items, recursing into each submenu; an item that owns a submenu is
         * replaced by its children. For a menu with one plain item and one header with two
         * sub-items, the result has three items.
         */
        private List<MenuItem> getAllMenuItems(Menu menu){
            List<MenuItem> list = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++){
                MenuItem item = menu.getItem(i);
                if (item.hasSubMenu()) {
                    list.addAll(getAllMenuItems(item.getSubMenu()));
                } else {
                    list.add(item);
                }
            }
            return list;
        }

        /**
         * Shared failure dialog for the fetches. It is not cancelable, so the user must tap OK,
         * and it uses this activity as its window owner.
         */
        private void erroNaRequisicao() {
            new AlertDialog.Builder(this).setTitle("Atenção!")
                    .setMessage("Não foi possível conectar ao servidor!\n\nPor favor, tente novamente mais tarde.")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();

        }
    }
