/*
 * Fetches the answers for one help topic from the REST service, shows each as a collapsible card,
 * and asks whether the user was helped before sending that rating. The topic id and title come
 * from the launching intent. ServicoRestFul reports back through the single onPostExecute
 * callback, so the flag field tells it which request finished: "respostas" for the answer list,
 * anything else for the rating send. Each card can fetch its image on a background task and has a
 * button that moves to ChatActivity. That button sets goChat, so a later back press no longer
 * opens the rating dialog.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.layout.TouchImageView;
import br.gov.rj.rio.comlurb.icomlurb.model.RespostaAtendimento;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RespostaAtendimentoActivity extends BasicActivity
        implements RestClient.OnPostExecuteListener {

    private final Context context = this; // context da Activity
    /**
     * Kept in a field so the service calls, including those made from anonymous listeners, receive
     * this activity as the result listener.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    private int idTopico; //id topico: referencia de consulta por subtopico ao topico
    /**
     * desc is the topic title; it becomes the screen title and is passed to the chat and the
     * rating. atendido is "" until an option is chosen, then "S" or "N".
     */
    private String flag, desc, atendido;//variavel de verificacao de requisicao: buscar respostas de atendimento ou enviar informacao se o conteudo foi util
    private LayoutInflater inflater; // Objeto que herda os atributos do XML para o java
    private LinearLayout listaLayout; // layout da lista de resultados
    /**
     * Set when the user leaves for the chat, so the rating dialog is skipped.
     */
    private boolean goChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resposta_atendimento);

        //configuracao da toolbar
        Toolbar toolbar_ = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_);

        // The empty string means no option has been chosen yet, and the send button checks for it.
        atendido = "";

        listaLayout = findViewById(R.id.container);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar_, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        TextView txtVersao = (TextView) headerView.findViewById(R.id.txt_versao_header);
        txtVersao.setText("Versão " + Versao.getVersionName(this.context));

        Button sair = headerView.findViewById(R.id.sair);
        sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                // With CLEAR_TOP, if AutenticacaoActivity is already in the task, the activities
                // above it are removed instead of a new copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing.
        idTopico = intent.getIntExtra("idAtendimento", 0);
        desc = intent.getStringExtra("descAtendimento");
        this.setTitle(desc);

        // The request starts before flag is set. The value is read only in onPostExecute, so it
        // must already be "respostas" when that callback runs.
        ServicoRestFul.recuperaRespostaAtendimento(idTopico, this.context, this.onPost);

        flag = "respostas";
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else
            if (!goChat)
                avaliacaoAtendimento();
    }


    @Override
    public void onPostExecute(String resultado) {
        // se a string retornada da resposta for zero, naão altera esatdo da view
        if (flag.equals("respostas")) {
            //fechar teclado
            View view = RespostaAtendimentoActivity.this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            // The response is expected to be a JSON array of answers. An empty array gives a toast
            // instead of cards.
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<RespostaAtendimento>>() {
            }.getType();

            List<RespostaAtendimento> listTopicos = gson.fromJson(resultado, type);

            if (listTopicos.size() == 0) {
                Toast.makeText(context, "Nenhum resultado encontrado para a busca!", Toast.LENGTH_LONG).show();
            } else {
                // Cards are appended in the order the server returned them.
                for (RespostaAtendimento d : listTopicos) {
                    populaCampos(d);
                }
            }
        } else {
            // For the rating send, the raw server response is shown to the user as is.
            Toast.makeText(context, resultado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one card for an answer and appends it to listaLayout. The title toggles the content
     * area, and the chat button passes this topic's id and title to ChatActivity.
     */
    public void populaCampos(RespostaAtendimento topico) {
        final View viewLista = inflater.inflate(R.layout.template_resposta_atendimento, null);
        TextView subtopico = (TextView) viewLista.findViewById(R.id.subtopico);
        final LinearLayout containerConteudo = (LinearLayout)viewLista.findViewById(R.id.containerConteudo);
        final TextView conteudo = (TextView)viewLista.findViewById(R.id.conteudo);
        final TouchImageView imagem = (TouchImageView) viewLista.findViewById(R.id.imagem);
        Button chat = (Button)viewLista.findViewById(R.id.btnChat);


        subtopico.setText(topico.getDescricao());
        conteudo.setText(topico.getConteudo());
        // An empty image name hides the image. Otherwise the name is appended to a fixed base
        // address and downloaded in the background. If building the URL throws, the error is only
        // logged and the card is still added.
        if(topico.getNomeImagem().equals(""))
            imagem.setVisibility(View.GONE);
        else {
            try {
                ShowImageTask task = new ShowImageTask(imagem,new URL("https://intranet.example/extranet/fotos/app/"+topico.getNomeImagem()));
                task.execute();
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }

        subtopico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the title flips the content area between visible and gone.
                if(containerConteudo.getVisibility() == View.VISIBLE)
                    containerConteudo.setVisibility(View.GONE);
                else
                    containerConteudo.setVisibility(View.VISIBLE);
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RespostaAtendimentoActivity.this, ChatActivity.class);
                i.putExtra("idTopico", idTopico);
                i.putExtra("topico", desc);
                startActivity(i);
                // goChat is set before finish so the back handling no longer prompts for a rating.
                goChat = true;
                finish();
            }
        });

        listaLayout.addView(viewLista);
    }

    /**
     * Asks whether the topic helped. The dialog cannot be cancelled, so it closes only through the
     * send button, and only after an option has been chosen.
     */
    public void avaliacaoAtendimento() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.template_dialog_foi_atendido, null);
        builder.setCancelable(false);

        final RadioGroup radioGroup;
        Button enviarAvaliacao;
        radioGroup = (RadioGroup) mView.findViewById(R.id.radioOption);
        enviarAvaliacao = mView.findViewById(R.id.enviarAvaliacao);

        builder.setView(mView);

        // Any checked option other than radioButtonSim counts as "N".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.radioButtonSim){
                    atendido = "S";
                }else{
                    atendido = "N";

                }

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        enviarAvaliacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(atendido.equals("")){
                    Toast.makeText(context,"Selecione pelo menos uma opção, se foi atendido ou não!",Toast.LENGTH_SHORT).show();
                }else{
                    // Sends the user's registration number, the choice, the topic id and the
                    // title. flag is switched to "envio" so onPostExecute shows the server's reply
                    // as a toast, and then the screen finishes.
                    ServicoRestFul.enviaTeveAjuda(GerenciadorSessao.getUsuario(RespostaAtendimentoActivity.this.context).getMatricula(),atendido,idTopico,desc, RespostaAtendimentoActivity.this.context, RespostaAtendimentoActivity.this.onPost);
                    flag = "envio";
                    alertDialog.dismiss();
                    finish();
                }
            }
        });

    }
    /**
     * Downloads and decodes one image off the main thread and sets it on the main thread. The URL
     * comes from the constructor, and the execute params are ignored.
     */
    class ShowImageTask extends AsyncTask<String, Void, Bitmap> {
        public ShowImageTask(ImageView imagem, URL url) {
            this.imagem = imagem;
            this.url = url;
        }

        private final ImageView imagem;
        private final URL url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            try {
                return BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch (java.lang.OutOfMemoryError e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Every failure, including running out of memory while decoding, ends here with null,
            // so the ImageView keeps whatever it already showed.
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if(bitmap != null){
                imagem.setImageBitmap(bitmap);
            }

        }
    }


}
