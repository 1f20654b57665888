/*
 * Shows the signed-in employee's ID badge: photo, name, role, matricula, card number and a QR code
 * image. onCreate sets up the toolbar, drawer and logout button, finds the badge views, then
 * requests the badge for the session's matricula. onPostExecute parses the JSON into a Cracha and
 * fills the views. When the response is empty, yields no badge or is malformed, it shows an error
 * toast and opens MainActivity instead.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.Cracha;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CrachaActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    private final Context context = this;
    private final RestClient.OnPostExecuteListener onPost = this;
    private TextView textViewNome;
    private TextView textViewCargo;
    private TextView textViewMatricula;
    private TextView textViewCartao;
    private ImageView imgVwfoto;
    private ImageView imgVwqrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cracha);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();



        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list makes the menu icons keep their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        TextView txtversao = (TextView) headerView.findViewById(R.id.txt_versao_header);
        txtversao.setText("Versão " +Versao.getVersionName(context));

        Button btnSair = (Button) headerView.findViewById(R.id.sair);
        btnSair.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // CLEAR_TOP closes any activities above an existing AutenticacaoActivity in the
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // The views must be found before the request starts, because preencheCracha writes into
        // them when the response arrives.
        inicializaComponentes();

        ServicoRestFul.retornaCrachaPelaMatricula(GerenciadorSessao.getUsuario(context).getMatricula(),
                context, onPost);

    }

    private void inicializaComponentes() {
        imgVwfoto = (ImageView) findViewById(R.id.foto);
        textViewNome = (TextView) findViewById(R.id.nome);
        textViewCargo = (TextView) findViewById(R.id.cargo);
        textViewMatricula = (TextView) findViewById(R.id.matricula);
        textViewCartao = (TextView) findViewById(R.id.cartao);
        imgVwqrCode = (ImageView) findViewById(R.id.imgvw_qrcode);
    }

    @Override
    public void onPostExecute(String resultado) {
        Log.e("result", resultado);

        try {

            // Parsing comes before the checks. Empty input gives a null Cracha from Gson, so both
            // the empty and the null case take the "(2)" toast, and only malformed JSON throws
            // JsonSyntaxException and takes the "(4)" toast.
            Type type = new TypeToken<Cracha>() {}.getType();
            Gson gson = new Gson();
            Cracha cracha = gson.fromJson(resultado, type);

            if (resultado.equals("") || (cracha == null)) {
                Toast.makeText(context, "(2) Erro ao conectar ao servidor. Tente novamente mais tarde!", Toast.LENGTH_LONG).show();
                Intent i = new Intent(this, MainActivity.class);
                // MainActivity is started without finishing this activity, so the badge screen
                // stays beneath it in the stack.
                startActivity(i);
            } else {
                preencheCracha(cracha);
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Toast.makeText(context, "(4) Erro ao conectar ao servidor. Tente novamente mais tarde!", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        }
    }

    /**
     * Glide loads the photo from the badge's address into a centre-cropped view. The user drawable
     * shows while loading, on error, and through fallback when the address is null.
     */
    private void preencheCracha(Cracha cracha) {
        String url = cracha.getEnderecoFoto();

        Glide.with(imgVwfoto).load(url)
                .centerCrop()
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .fallback(R.drawable.user)
                .into(imgVwfoto);

        textViewNome.setText(cracha.getNome());
        textViewCargo.setText(cracha.getCargo());
        textViewMatricula.setText(cracha.getMatricula());
        textViewCartao.setText(cracha.getNumeroCartao());

        // The QR image is produced on the server from the card number, which goes into the query
        // string unencoded; the qr_img drawable covers loading, errors and a null address.
        String urlQrCode = Versao.getServerPreURL() + "ws/app_comlurb/qr_code/php/qr_img.php?d=" + cracha.getNumeroCartao() + "&e=H&s=4&t=P&";
        Glide.with(imgVwqrCode).load(urlQrCode)
                .centerCrop()
                .placeholder(R.drawable.qr_img)
                .error(R.drawable.qr_img)
                .fallback(R.drawable.qr_img)
                .into(imgVwqrCode);
    }
}
