/*
 * Shows an employee's personal, document and address data on a screen with a navigation drawer and
 * loads the employee's photo. onCreate builds the toolbar, drawer and header, binds every value
 * and label view, then asks ServicoRestFul for the data of the session user's matricula, passing
 * this activity as the callback. onPostExecute parses the JSON reply into InfosPessoais records
 * and hands each one to populaCampos, which fills the views and starts a ShowImageTask. That task
 * downloads the photo on a background thread and sets it on the ImageView back on the UI thread.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.InfosPessoais;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Utils;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for the REST reply and as the click listener for all label views, so both
 * kinds of event arrive in methods of this class.
 */
public class InfosPessoaisActivity extends BasicActivity implements RestClient.OnPostExecuteListener, View.OnClickListener {

    /**
     * Holds this activity typed as the REST listener, so the request call in onCreate can pass it
     * without a cast.
     */
    private final RestClient.OnPostExecuteListener onPost = this;

    /**
     * Value views show the fields of an InfosPessoais record; the views ending in Label are the
     * captions, bound only so they can be given a click listener.
     */
    private TextView nome, dtAdimissao, matricula, sexo, tipoSanguineo, dtNascimento, naturalidade, estadoCivil, escolaridade, cpf, pisPasep, cidade, uf, telefone, email, rg, tipoRg, orgaoRg, ufRg, dtEmissaoRg,
                     idProfissional, tipoIdProfissional, dtEmissaoIdProfissional, carteiraProfissional, serieCarteiraProfissional, ufCarteiraProfissional,
                     titulo, zonaTitulo, secaoTitulo, ufTitulo, cnh, categoriaCng, dtValidadeCnh, ufCnh, docMilitar, serieDocMilitar, categoriaDocMilitar,
                     mae, pai, enderecoCompleto, enderecoTrabalho, sexoLabel, tipoSanguineoLabel, dtNascimentoLabel, naturalidadeLabel, estadoCivilLabel,
                     escolaridadeLabel, cidadeLabel, ufLabel, telefoneLabel, rgLabel, tipoRgLabel, orgaoRgLabel, ufRgLabel,
                     dtEmissaoRgLabel, idProfissionalLabel, tipoIdProfissionalLabel, dtEmissaoIdProfissionalLabel,
                     carteiraProfissionalLabel, serieCarteiraProfissionalLabel, ufCarteiraProfissionalLabel, tituloLabel,
                     zonaTituloLabel, secaoTituloLabel, ufTituloLabel, cnhLabel, categoriaCngLabel, dtValidadeCnhLabel, ufCnhLabel,
                     docMilitarLabel, serieDocMilitarLabel, categoriaDocMilitarLabel, enderecoCompletoLabel;

    private ImageView imagem;

    /**
     * Same object as the activity, kept as a Context for Toast, the session lookup and the version
     * name.
     */
    private final Context context=this;

    /**
     * Starts empty in onCreate and is replaced by the parsed list when the reply arrives.
     */
    private List<InfosPessoais> infosPessoaisList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_infos_pessoais);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list leaves the drawer item icons in their own colors instead of tinting
        // them.
        navigationView.setItemIconTintList(null);
        // Passing this compiles only because BasicActivity provides the drawer item selection
        // handling.
        navigationView.setNavigationItemSelectedListener(this);
        // The version text and the exit button live in the first header view of the drawer, not in
        // the activity layout, so they are looked up inside it.
        View hView =  navigationView.getHeaderView(0);
        TextView versao = hView.findViewById(R.id.txt_versao_header);
        versao.setText("Versão " + Versao.getVersionName(context));
        Button btnSair = hView.findViewById(R.id.sair);

        //botao sair: volta para a tela de autenticacao
        btnSair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // With CLEAR_TOP, if the authentication screen is already in the task, the
                // activities above it, this one included, are finished instead of a new copy being
                // stacked on top.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });

        // These lookups must happen after setContentView; populaCampos writes to these fields
        // later without checking them for null.
        nome = findViewById(R.id.nome);
        dtAdimissao = findViewById(R.id.dt_adimissao);
        matricula = findViewById(R.id.matricula);
        sexo = findViewById(R.id.sexo);
        tipoSanguineo = findViewById(R.id.tipoSanguineo);
        dtNascimento = findViewById(R.id.dtNascimento);
        naturalidade = findViewById(R.id.naturalidade);
        estadoCivil = findViewById(R.id.estadoCivil);
        escolaridade = findViewById(R.id.escolaridade);
        cpf = findViewById(R.id.cpf);
        pisPasep = findViewById(R.id.pisPasep);
        cidade = findViewById(R.id.cidade);
        uf = findViewById(R.id.uf);
        telefone = findViewById(R.id.telefone);
        email = findViewById(R.id.email);
        rg = findViewById(R.id.rg);
        tipoRg = findViewById(R.id.tipoRg);
        orgaoRg = findViewById(R.id.orgaoRg);
        ufRg = findViewById(R.id.ufRg);
        dtEmissaoRg = findViewById(R.id.dtEmissaoRg);

        idProfissional = findViewById(R.id.idProfissional);
        tipoIdProfissional = findViewById(R.id.tipoIdProfissional);
        dtEmissaoIdProfissional = findViewById(R.id.dtEmissaoIdProfissional);
        carteiraProfissional = findViewById(R.id.carteiraProfissional);
        serieCarteiraProfissional = findViewById(R.id.serieCarteiraProfissional);
        ufCarteiraProfissional = findViewById(R.id.ufCarteiraProfissional);

        titulo = findViewById(R.id.titulo);
        zonaTitulo = findViewById(R.id.zonaTitulo);
        secaoTitulo = findViewById(R.id.secaoTitulo);
        ufTitulo = findViewById(R.id.ufTitulo);

        cnh = findViewById(R.id.cnh);
        categoriaCng = findViewById(R.id.categoriaCng);
        dtValidadeCnh = findViewById(R.id.dtValidadeCnh);
        ufCnh = findViewById(R.id.ufCnh);

        docMilitar = findViewById(R.id.docMilitar);
        serieDocMilitar = findViewById(R.id.serieDocMilitar);
        categoriaDocMilitar = findViewById(R.id.categoriaDocMilitar);

        mae = findViewById(R.id.mae);
        pai = findViewById(R.id.pai);

        enderecoCompleto = findViewById(R.id.enderecoCompleto);
        enderecoTrabalho = findViewById(R.id.endereco_trabalho);

        imagem = findViewById(R.id.imageUser);

        sexoLabel = findViewById(R.id.sexoLabel);
        tipoSanguineoLabel = findViewById(R.id.tipoSanguineoLabel);
        dtNascimentoLabel = findViewById(R.id.dtNascimentoLabel);
        naturalidadeLabel = findViewById(R.id.naturalidadeLabel);
        estadoCivilLabel = findViewById(R.id.estadoCivilLabel);
        escolaridadeLabel = findViewById(R.id.escolaridadeLabel);
        cidadeLabel = findViewById(R.id.cidadeLabel);
        ufLabel = findViewById(R.id.ufLabel);
        telefoneLabel = findViewById(R.id.telefoneLabel);
        rgLabel = findViewById(R.id.rgLabel);
        tipoRgLabel = findViewById(R.id.tipoRgLabel);
        orgaoRgLabel = findViewById(R.id.orgaoRgLabel);
        ufRgLabel = findViewById(R.id.ufRgLabel);
        dtEmissaoRgLabel = findViewById(R.id.dtEmissaoRgLabel);
        idProfissionalLabel = findViewById(R.id.idProfissionalLabel);
        tipoIdProfissionalLabel = findViewById(R.id.tipoIdProfissionalLabel);
        dtEmissaoIdProfissionalLabel = findViewById(R.id.dtEmissaoIdProfissionalLabel);
        serieCarteiraProfissionalLabel = findViewById(R.id.serieCarteiraProfissionalLabel);
        carteiraProfissionalLabel = findViewById(R.id.carteiraProfissionalLabel);
        ufCarteiraProfissionalLabel = findViewById(R.id.ufCarteiraProfissionalLabel);
        tituloLabel = findViewById(R.id.tituloLabel);
        zonaTituloLabel = findViewById(R.id.zonaTituloLabel);
        secaoTituloLabel = findViewById(R.id.secaoTituloLabel);
        ufTituloLabel = findViewById(R.id.ufTituloLabel);
        cnhLabel = findViewById(R.id.cnhLabel);
        categoriaCngLabel = findViewById(R.id.categoriaCngLabel);
        dtValidadeCnhLabel = findViewById(R.id.dtValidadeCnhLabel);
        ufCnhLabel = findViewById(R.id.ufCnhLabel);
        docMilitarLabel = findViewById(R.id.docMilitarLabel);
        serieDocMilitarLabel = findViewById(R.id.serieDocMilitarLabel);
        categoriaDocMilitarLabel = findViewById(R.id.categoriaDocMilitarLabel);
        enderecoCompletoLabel = findViewById(R.id.enderecoCompletoLabel);

        // Every caption is registered with this activity, so a tap on any of them goes to onClick
        // at the end of the class.
        sexoLabel.setOnClickListener(this);
        tipoSanguineoLabel.setOnClickListener(this);
        dtNascimentoLabel.setOnClickListener(this);
        naturalidadeLabel.setOnClickListener(this);
        estadoCivilLabel.setOnClickListener(this);
        escolaridadeLabel.setOnClickListener(this);
        cidadeLabel.setOnClickListener(this);
        ufLabel.setOnClickListener(this);
        telefoneLabel.setOnClickListener(this);
        rgLabel.setOnClickListener(this);
        tipoRgLabel.setOnClickListener(this);
        orgaoRgLabel.setOnClickListener(this);
        ufRgLabel.setOnClickListener(this);
        dtEmissaoRgLabel.setOnClickListener(this);
        idProfissionalLabel.setOnClickListener(this);
        tipoIdProfissionalLabel.setOnClickListener(this);
        dtEmissaoIdProfissionalLabel.setOnClickListener(this);
        serieCarteiraProfissionalLabel.setOnClickListener(this);
        carteiraProfissionalLabel.setOnClickListener(this);
        ufCarteiraProfissionalLabel.setOnClickListener(this);
        tituloLabel.setOnClickListener(this);
        zonaTituloLabel.setOnClickListener(this);
        secaoTituloLabel.setOnClickListener(this);
        ufTituloLabel.setOnClickListener(this);
        cnhLabel.setOnClickListener(this);
        categoriaCngLabel.setOnClickListener(this);
        dtValidadeCnhLabel.setOnClickListener(this);
        ufCnhLabel.setOnClickListener(this);
        docMilitarLabel.setOnClickListener(this);
        serieDocMilitarLabel.setOnClickListener(this);
        categoriaDocMilitarLabel.setOnClickListener(this);
        enderecoCompletoLabel.setOnClickListener(this);

        // Reset before the request so the field is never null while the reply is pending.
        infosPessoaisList = new ArrayList<>();
        // The request is keyed by the matricula of the user GerenciadorSessao returns for this
        // context; the reply comes back later through onPostExecute, not as a return value here.
        ServicoRestFul.recuperaDadosPessoais(GerenciadorSessao.getUsuario(context).getMatricula(), context, onPost);

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPostExecute(String result) {
        Gson gson = new Gson();
        // A TypeToken subclass keeps the generic type ArrayList<InfosPessoais>, which a plain
        // class literal would lose, so Gson builds InfosPessoais elements.
        Type lista = new TypeToken<ArrayList<InfosPessoais>>(){}.getType();
        infosPessoaisList = gson.fromJson(result, lista);

        // An empty JSON array gives a list of size zero, and then only the not-found message is
        // shown and the views keep their layout text.
        if(infosPessoaisList.size() == 0){
            Toast.makeText(context, "Não foi encontrado resposta para a consulta feita!", Toast.LENGTH_LONG).show();            
        }else{
            //preenche os campos da tela com cada registro retornado
            for (InfosPessoais ppi : infosPessoaisList) {
                // The try is per record: if one record's admission date fails to parse, that
                // record stops after nome and matricula are set, and the loop still goes on to the
                // next record.
                try {
                    populaCampos(ppi);                    
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies one record into the views in a fixed order; only the admission date goes through a
     * conversion, and the other dates are shown as the server sent them.
     */
    private void populaCampos(InfosPessoais ppi) throws ParseException {

        nome.setText(ppi.getNome());
        matricula.setText(ppi.getMatricula());
        // Runs third, so a ParseException from Utils.dateBdToApp here leaves every later view
        // untouched for this record.
        dtAdimissao.setText(Utils.dateBdToApp(ppi.getDtAdmissao()));
        sexo.setText(ppi.getSexo());
        tipoSanguineo.setText(ppi.getTipoSanguineo());
        dtNascimento.setText(ppi.getDtNascimento());
        naturalidade.setText(ppi.getNaturalidade());
        estadoCivil.setText(ppi.getEstadoCivil());
        escolaridade.setText(ppi.getEscolaridade());
        cpf.setText(ppi.getCpf());
        pisPasep.setText(ppi.getPisPasep());
        cidade.setText(ppi.getCidade());
        uf.setText(ppi.getUf());
        telefone.setText(ppi.getTelefone());
        email.setText(ppi.getEmail());

        rg.setText(ppi.getRg());
        tipoRg.setText(ppi.getTipoRg());
        orgaoRg.setText(ppi.getOrgaoRg());
        ufRg.setText(ppi.getUf());
        dtEmissaoRg.setText(ppi.getDtEmissaoRg());
        idProfissional.setText(ppi.getIdProfissional());
        tipoIdProfissional.setText(ppi.getTipoIdProfissional());
        dtEmissaoIdProfissional.setText(ppi.getDtEmissaoIdProfissional());
        serieCarteiraProfissional.setText(ppi.getSerieCarteiraProfissional());
        carteiraProfissional.setText(ppi.getCarteiraProfissional());
        ufCarteiraProfissional.setText(ppi.getUf());

        titulo.setText(ppi.getTitulo());
        zonaTitulo.setText(ppi.getZonaTitulo());
        secaoTitulo.setText(ppi.getSecaoTitulo());
        ufTitulo.setText(ppi.getUfTitulo());

        cnh.setText(ppi.getCnh());
        categoriaCng.setText(ppi.getCategoriaCng());
        dtValidadeCnh.setText(ppi.getDtValidadeCnh());
        ufCnh.setText(ppi.getUfCnh());

        docMilitar.setText(ppi.getDocMilitar());
        serieDocMilitar.setText(ppi.getSerieDocMilitar());
        categoriaDocMilitar.setText(ppi.getCategoriaDocMilitar());
        mae.setText(ppi.getMae());
        pai.setText(ppi.getPai());

        enderecoCompleto.setText(ppi.getEnderecoCompleto());
        enderecoTrabalho.setText(ppi.getEnderecoTrabalho());

        // URL construction can throw MalformedURLException, so it is wrapped here; a failure only
        // skips the photo, and the text fields are already filled by then.
        try {
            // The photo address is a fixed prefix followed by the matricula and ".jpg"; for
            // matricula "12345" the file name becomes "01412345.jpg".
            new ShowImageTask(imagem, new URL("https://intranet.example/extranet/fotos/empregados/014" + ppi.getMatricula() + ".jpg")).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one image on a background thread and sets it on the UI thread; the URL and target
     * view are fixed in the constructor, and the execute arguments are not read.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Built and checked by the caller, so doInBackground only has to open it.
         */
        private final URL url;

        private final ImageView imagem;

        public ShowImageTask(ImageView imagem, URL url) {
            this.imagem = imagem;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bmp = null;
            try {
                InputStream is = url.openConnection().getInputStream();
                // BitmapFactory.decodeStream also returns null when the bytes are not a decodable
                // image, which takes the same path as a failed download.
                bmp = BitmapFactory.decodeStream(is);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();            
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            // On a null result the view keeps whatever image it already had, so a failed download
            // leaves the layout's default picture in place.
            if (bmp != null) {
                imagem.setImageBitmap(bmp);
            }
        }
    }

    /**
     * Receives taps on each of the caption views registered in onCreate.
     */
    @Override
    public void onClick(View v) {


    }
}
