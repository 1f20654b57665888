/*
 * Drives the course catalog screen. Three tab buttons choose a course kind, and a courses button
 * either opens the web profile screen or requests the courses of that kind. Every request made
 * here replies through onPostExecute, which picks a parser by flag and then fills shared lists or
 * opens dialogs. The course list dialog leads to a course dialog, which starts loading that
 * course's classes into turmasList; its contact button later reads that list to send an enrollment
 * request directly or through a class picker. Colors and backgrounds chosen by the tabs are kept
 * in fields and applied to each dialog as it opens.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.model.CursoUC;
import br.gov.rj.rio.comlurb.icomlurb.model.InfosPessoais;
import br.gov.rj.rio.comlurb.icomlurb.model.Turma;
import br.gov.rj.rio.comlurb.icomlurb.service.ServicoRestFul;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the reply listener itself, so resposta can forward every reply through onPost to the
 * single onPostExecute below.
 */
public class UniversidadeCorporativaActivity extends BasicActivity implements RestClient.OnPostExecuteListener {

    private LinearLayout background;
    private LinearLayout contato;
    private TextView titulo;
    private TextView texto;
    private ImageView setaLaranja;
    private ImageView setaAzul;
    private Button presencial;
    private Button distancia;
    private Button unicomWeb;
    private Button verCusos;
    private Button btn_link;
    private Button btn_contato;
    private Button btn_compartilhar;
    private Button btn_interesse;
    private Button btn_datas;
    /**
     * Theme of the selected tab, applied to dialogs as they open: color tints titles and course
     * names, bg fills the solid buttons, bgLight the contact button, and bgScreen the dialog and
     * screen backgrounds. The defaults are the ones the presencial tab sets, matching tipoCurso 1
     * chosen in onCreate.
     */
    private String color = "#F37D35";
    private int bgLight = R.drawable.bordered_button_orange_light;
    private int bg = R.drawable.bordered_button_orange;
    private int bgScreen = R.drawable.fundo_laranja;
    /**
     * 1 for the presencial tab, 2 for distancia and 3 for unicomWeb, set by the tab buttons. With
     * 3 the courses button opens UnicomWebActivity instead of sending a request.
     */
    private int tipoCurso;
    /**
     * Set by showDialogCurso and read by showDialogRedirect, so it holds the link of the course
     * dialog built most recently.
     */
    private String linkCurso;
    /**
     * Every request in this class reports back through this single listener. onPostExecute tells
     * the responses apart by flag, which each request's own callback sets to its kind just before
     * handing its response on.
     */
    private final RestClient.OnPostExecuteListener onPost = this;
    /**
     * Request kinds passed to resposta. Every kind but LINK has its own branch in onPostExecute; a
     * LINK reply is only logged.
     */
    private final static int CURSOS = 1;
    private final static int DATAS = 2;
    private final static int CONTATO = 3;
    private final static int DADOS_PESSOAIS = 4;
    private final static int TURMAS = 5;
	private final static int LINK = 6;
    /**
     * Which parser onPostExecute applies. Set on the main thread as each response arrives, so a
     * newer request does not change how a response still pending is read.
     */
    private int flag;

    /** The listener for one request: it sets flag to that request's kind as its answer arrives. */
    private RestClient.OnPostExecuteListener resposta(int tipo) {
        return r -> { flag = tipo; onPost.onPostExecute(r); };
    }
    /**
     * Set by the CURSOS reply, then read by showDialogListaCursos as it builds one row per course.
     */
    private List<CursoUC> cursosUCList;
    /**
     * Classes of the course last opened: null from the moment showDialogCurso runs until its
     * TURMAS reply arrives, then whatever list the server sent.
     */
    private List<Turma> turmasList;
    
    private final Context context = this;
    /**
     * Filled from the first record of the DADOS_PESSOAIS reply; onCreate starts them empty so they
     * are not null before that reply.
     */
    private String email;
    private String telefone;
    /**
     * Picker of the dates dialog opened most recently; generateDates draws into whichever picker
     * this holds.
     */
    private CalendarPickerView calendarView;
    /**
     * Reused by every DATAS reply: cleared, refilled, then trimmed in place by generateDates.
     */
    ArrayList<Date> dates = new ArrayList<Date>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        email = "";
        telefone = "";

        // Makes pt-BR both the JVM default locale and the locale of the resources' configuration,
        // so default-locale formatting and resource lookup follow it whatever the device setting.
        Locale locale = new Locale("pt", "BR");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        // The welcome dialog opens on each creation of the activity, and the access is recorded
        // under the name Unicom before the layout is set.
        showDialogGenerico("Bem Vindo!", "A partir de agora a Universidade Comlurb está na palma da sua mão.", "DESCUBRA");
        tipoCurso = 1;
        RegistraAcesso registraAcesso = new RegistraAcesso();
        registraAcesso.enviaAcesso("Unicom",context);
        Toolbar toolbar = null;
        // If applying the configuration or inflating the layout throws, the activity finishes and
        // starts itself again with the same intent.
        try {
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            setContentView(R.layout.activity_universidade_corporativa);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);


        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }

        contato = (LinearLayout) findViewById(R.id.contato);
        background = (LinearLayout) findViewById(R.id.background);
        presencial = (Button) findViewById(R.id.presencial);
        distancia = (Button) findViewById(R.id.distancia);
        unicomWeb = (Button) findViewById(R.id.unicom_web);
        setaLaranja = (ImageView) findViewById(R.id.seta_laranja);
        setaAzul = (ImageView) findViewById(R.id.seta_azul);
        titulo = (TextView) findViewById(R.id.titulo);
        texto = (TextView) findViewById(R.id.texto);
        verCusos = (Button) findViewById(R.id.btnCursos);
        // For tipoCurso 1 or 2 nothing opens at once; the list dialog appears only when the CURSOS
        // reply reaches onPostExecute.
        verCusos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(tipoCurso == 3) {
            		Intent intent = new Intent(UniversidadeCorporativaActivity.this, UnicomWebActivity.class);	
            		startActivity(intent);
				}else {
					ServicoRestFul.recuperaCursos(tipoCurso, context, resposta(CURSOS));
				}
            	
            }
        });

        // Each tab button sets tipoCurso, highlights itself and clears the other two, rewrites the
        // title and text, and stores the theme fields that later dialogs read.
        presencial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipoCurso = 1;
                presencial.setBackgroundResource(R.drawable.bordered_button_orange);
                distancia.setBackgroundResource(R.drawable.bordered_transparent);
                unicomWeb.setBackgroundResource(R.drawable.bordered_transparent);
                titulo.setText("Cursos Presenciais");
                texto.setText("Cursos presenciais oferecidos pela Universidade Comlurb realizados pelo nosso corpo docente (instrutores e multiplicadores), nos campus Tijuca, Botafogo e Santa Cruz.");
                setaLaranja.setVisibility(View.VISIBLE);
                setaAzul.setVisibility(View.GONE);
                color = "#F37D35";
                bgLight = R.drawable.bordered_button_orange_light;
                bg = R.drawable.bordered_button_orange;
                bgScreen = R.drawable.fundo_laranja;
                titulo.setTextColor(Color.parseColor(color));
                verCusos.setBackgroundResource(bg);
                background.setBackgroundResource(bgScreen);
                // The contact block is visible only while the distancia tab is selected.
                contato.setVisibility(View.GONE);
            }
        });

        distancia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipoCurso = 2;
                distancia.setBackgroundResource(R.drawable.bordered_button_blue);
                presencial.setBackgroundResource(R.drawable.bordered_transparent);
                unicomWeb.setBackgroundResource(R.drawable.bordered_transparent);
                titulo.setText("Cursos EAD \n(A Distância)");
                texto.setText("Cursos ofertados por instituições, fora do ambiente Comlurb, poderão ser acessados por meios digitais. A grade desses cursos é de responsabilidade da instituição. Sempre que concluir um curso, 'print' ou tire uma foto da tela como comprovante de conclusão e encaminhe pelo e-mail, a fim de atualizar seu histórico de treinamentos.");
                setaLaranja.setVisibility(View.GONE);
                setaAzul.setVisibility(View.VISIBLE);
                color = "#00486E";
                bgLight = R.drawable.bordered_button_blue_light;
                bg = R.drawable.bordered_button_blue;
                bgScreen = R.drawable.fundo_cinza;
                titulo.setTextColor(Color.parseColor(color));
                verCusos.setBackgroundResource(bg);
                background.setBackgroundResource(bgScreen);
                contato.setVisibility(View.VISIBLE);
            }
        });

        // Sets tipoCurso and the texts only; color, bg, bgLight and bgScreen keep the values the
        // previous tab stored, and the title color, courses button and background are not
        // restyled.
        unicomWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipoCurso = 3;
                unicomWeb.setBackgroundResource(R.drawable.bordered_button_blue);
                presencial.setBackgroundResource(R.drawable.bordered_transparent);
                distancia.setBackgroundResource(R.drawable.bordered_transparent);
                titulo.setText("Unicom Web");
                texto.setText("O seu perfil na Universidade Comlurb, com os cursos que você fez.");
                setaLaranja.setVisibility(View.GONE);
                setaAzul.setVisibility(View.GONE);
                contato.setVisibility(View.GONE);
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the toolbar's navigation icon to opening and closing the drawer; syncState matches
        // the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        // The item listener type comes from BasicActivity, since this class itself declares only
        // RestClient.OnPostExecuteListener.
        navigationView.setNavigationItemSelectedListener(this);

        View header = navigationView.getHeaderView(0);
        TextView version = (TextView) header.findViewById(R.id.txt_versao_header);
        version.setText("Versão " + Versao.getVersionName(context));

        Button logout = (Button) header.findViewById(R.id.sair);

        // Logging out starts AutenticacaoActivity with FLAG_ACTIVITY_CLEAR_TOP, which, when that
        // activity is already in the task, removes the activities above it.
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AutenticacaoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it starts MainActivity instead of calling
        // super, so back does not finish this activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.universidade_corporativa, menu);
        // Replaces the icon of the settings item with the university logo right after inflating
        // the menu.
        menu.findItem(R.id.action_settings).setIcon(R.drawable.icone_universidade_comlurb);
        return true;
    }

    @Override
    public void onPostExecute(String response) {
        try {
            Log.i("%%%%%%RESULT%%%%%%%", response);

            if (flag == CURSOS) {
                Type listType = new TypeToken<ArrayList<CursoUC>>(){}.getType();
                cursosUCList = new Gson().fromJson(response, listType);

                // The list dialog iterates the field, which on this path holds the same list
                // passed here.
                showDialogListaCursos(cursosUCList);

            } else if (flag == DATAS) {
                Type listType = new TypeToken<ArrayList<String>>(){}.getType();
                List<String> dataList = new Gson().fromJson(response, listType);
                // An entry that does not parse as dd/MM/yyyy is skipped by the inner catch, so one
                // bad entry does not drop the others.
                dates.clear();

                for(String data: dataList) {
                    try {
                        Date date = new SimpleDateFormat("dd/MM/yyyy").parse(data);
                        dates.add(date);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Hands the field itself to generateDates, which then removes out-of-range dates
                // from it.
                generateDates(dates);
            } else if (flag == DADOS_PESSOAIS) {
                Type listType = new TypeToken<ArrayList<InfosPessoais>>(){}.getType();
                List<InfosPessoais> infosPessoaisList = new Gson().fromJson(response, listType);
                // Only the first record is read; an empty array leaves email and telefone as they
                // were.
                if (infosPessoaisList.size()>0) {
                    email = infosPessoaisList.get(0).getEmail();
                    telefone = infosPessoaisList.get(0).getTelefone();
                }
            } else if (flag == TURMAS) {

                Type listType = new TypeToken<ArrayList<Turma>>(){}.getType();
                // No dialog opens here; the list waits until btn_contato reads it.
                turmasList = new Gson().fromJson(response, listType);
            } else if (flag == CONTATO) {
                // Reached for a CONTATO reply from btn_contato or from a class row; the message
                // does not depend on the reply body.
                showDialogGenerico("Pedido de Inscrição Enviado", "Sua inscrição foi enviada para a Universidade Comlurb. Aguarde a confirmação. \nObs.: Sujeito à disponibilidade de vaga.", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per course, each opening showDialogCurso, then requests the user's personal
     * data by matricula before the dialog is shown; the close icon dismisses it.
     */
    public void showDialogListaCursos(List<CursoUC> cursosUCList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.template_dialog_lista_cursos, null);
        builder.setView(dialogView);

        dialogView.setBackgroundResource(bgScreen);

        LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.container);
        final ImageView close = (ImageView) dialogView.findViewById(R.id.close);

        container.removeAllViews();

        TextView nome;
        TextView descricao;
        TextView maisInfo;

        // Iterates the field rather than the parameter.
        for (final CursoUC cursoUC : this.cursosUCList) {
            View v = inflater.inflate(R.layout.template_cursos, null);
            maisInfo = (TextView) v.findViewById(R.id.maisInfo);
            nome = (TextView) v.findViewById(R.id.txt_nome);
            // Course names and the more-info label take the current tab's color.
            nome.setTextColor(Color.parseColor(color));
            maisInfo.setTextColor(Color.parseColor(color));
            descricao = (TextView) v.findViewById(R.id.txt_descricao);
            nome.setText(cursoUC.getNome());
            descricao.setText(cursoUC.getDescricao());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogCurso(cursoUC);

                }
            });

            container.addView(v);
        }

        ServicoRestFul.recuperaDadosPessoais(GerenciadorSessao.getUsuario(this).getMatricula(), resposta(DADOS_PESSOAIS));

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Fills the course details, hides rows with empty values, starts loading the course's classes,
     * and wires five buttons whose visibility depends on the course tipo.
     */
    public void showDialogCurso(final CursoUC cursoUC) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_curso, null);
        builder.setView(dialogView);

        dialogView.setBackgroundResource(bgScreen);

        // Loads the classes of this course into turmasList. btn_contato later reads that list to
        // decide whether to show the class picker. The last course's classes are dropped first.
        turmasList = null;
        ServicoRestFul.recuperaTurmas(cursoUC.getId(), context, resposta(TURMAS));

        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(color));
        final TextView nome = (TextView) dialogView.findViewById(R.id.txt_nome);
        final TextView descricao = (TextView) dialogView.findViewById(R.id.txt_descricao);
        final TextView instituicao = (TextView) dialogView.findViewById(R.id.txt_instituicao);
        final TextView carga = (TextView) dialogView.findViewById(R.id.txt_carga);
        final TextView publico = (TextView) dialogView.findViewById(R.id.txt_publico);
        final TextView subtipo = (TextView) dialogView.findViewById(R.id.txt_subtipo);
        final LinearLayout llInstituicao = (LinearLayout) dialogView.findViewById(R.id.llInstituicao);
        final LinearLayout llCarga = (LinearLayout) dialogView.findViewById(R.id.llCarga);
        final LinearLayout llPublico = (LinearLayout) dialogView.findViewById(R.id.llPublico);
        final LinearLayout llSubtipo = (LinearLayout) dialogView.findViewById(R.id.llSubtipo);
        final EditText edtEmail = (EditText) dialogView.findViewById(R.id.email);
        final EditText edtTelefone = (EditText) dialogView.findViewById(R.id.telefone);
        // These buttons are fields, so after another course dialog opens they refer to that
        // dialog's controls.
        btn_link = (Button) dialogView.findViewById(R.id.btn_link);
        btn_interesse = (Button) dialogView.findViewById(R.id.btn_interesse);
        btn_contato = (Button) dialogView.findViewById(R.id.btn_contato);
        btn_compartilhar = (Button) dialogView.findViewById(R.id.btn_compartilhar);
        btn_datas = (Button) dialogView.findViewById(R.id.btn_datas);
        btn_link.setBackgroundResource(bg);
        btn_interesse.setBackgroundResource(bg);
        // The contact button takes the light variant of the theme; the others take the solid one.
        btn_contato.setBackgroundResource(bgLight);
        btn_datas.setBackgroundResource(bg);
        final LinearLayout llContato = (LinearLayout) dialogView.findViewById(R.id.llContato);
        llContato.setBackgroundResource(bg);
        final Button close = (Button) dialogView.findViewById(R.id.closeDatas);

        nome.setText(cursoUC.getNome());
        descricao.setText(cursoUC.getDescricao());

        String ins = cursoUC.getInstituicao();
        String car = cursoUC.getCarga();
        String pub = cursoUC.getPublico();
        String sub = cursoUC.getTipoPresencial();

        // An empty value hides the whole row, label included, instead of showing a blank entry.
        if (ins.equals("")) {
            llInstituicao.setVisibility(View.GONE);
        } else {
            instituicao.setText(ins);
        }

        if (car.equals("")) {
            llCarga.setVisibility(View.GONE);
        } else {
            carga.setText(car);
        }

        if (pub.equals("")) {
            llPublico.setVisibility(View.GONE);
        } else {
            publico.setText(pub);
        }

        // For the subtipo, "0" also counts as absent and hides the row.
        if (sub.equals("0") || sub.equals("")) {
            llSubtipo.setVisibility(View.GONE);
        } else {
            subtipo.setText(sub);
        }

        // Stored for showDialogRedirect, which opens it after the user confirms.
        linkCurso = cursoUC.getLink();

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
								
				// Sends the user's name and matricula, the email and phone typed so far (not
				// checked here, so they can be empty) and no class name under LINK, then shows the
				// redirect dialog; the site opens only when that dialog's button is pressed.
				String nome = GerenciadorSessao.getUsuario(UniversidadeCorporativaActivity.this).getNome();
                String matricula = GerenciadorSessao.getUsuario(UniversidadeCorporativaActivity.this).getMatricula();
                String email = edtEmail.getText().toString();
                String telefone = edtTelefone.getText().toString();
                String curso = cursoUC.getNome();
                int idCurso = cursoUC.getId();
                String tipoCurso = cursoUC.getTipo();

                ServicoRestFul.enviaContato(matricula, nome, idCurso, curso, email, telefone, "", tipoCurso, context, resposta(LINK));

				showDialogRedirect("Abrindo site...", "Estamos redirecionando você para o site deste curso, que corresponde a um ambiente externo ao da empresa. Pedimos que, ao fazer o curso, não deixe de informar à Universidade Comlurb.", "CONTINUAR");
				
				
            }
        });

        btn_interesse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interest only reveals the contact block; the request itself is sent by
                // btn_contato.
                btn_interesse.setVisibility(View.GONE);
                llContato.setVisibility(View.VISIBLE);
            }
        });

        btn_contato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = edtEmail.getText().toString();
                String telefone = edtTelefone.getText().toString();

                // With either field empty a toast appears and the dialog stays open. Once both are
                // filled, validaEmail and validaTelefone both run, so each can show its own toast,
                // and the dialog is dismissed below whether or not they pass.
                if (email.equals("") || email == null || telefone.equals("") || telefone == null) {
                    Toast.makeText(context, "Campo email e telefone são obrigatórios! ", Toast.LENGTH_SHORT).show();
                } else {
                    boolean validaEmail = validaEmail(email);
                    boolean validaTelefone = validaTelefone(telefone);

                    if (validaEmail && validaTelefone) {

                        String nome = GerenciadorSessao.getUsuario(UniversidadeCorporativaActivity.this).getNome();
                        String matricula = GerenciadorSessao.getUsuario(UniversidadeCorporativaActivity.this).getMatricula();
                        String curso = cursoUC.getNome();
                        int idCurso = cursoUC.getId();
                        String tipoCurso = cursoUC.getTipo();

                        // turmasList is filled by the TURMAS response that showDialogCurso
                        // requested. With no classes (or none received), the request is sent
                        // with an empty class name. Otherwise the user must pick a class first.
                        if (turmasList == null || turmasList.size() == 0) {
                            ServicoRestFul.enviaContato(matricula, nome, idCurso, curso, email, telefone, "", tipoCurso, context, resposta(CONTATO));
                        } else {
                            showDialogTurmas(nome, matricula, email, telefone, curso, idCurso, tipoCurso);
                        }

                        // Restores the interest button, hides the contact block, and hides the
                        // keyboard when a view has focus, before the dialog closes.
                        btn_interesse.setVisibility(View.VISIBLE);
                        llContato.setVisibility(View.GONE);

                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    alertDialog.dismiss();
                }
            }
        });

        btn_compartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String texto;

                // A non-empty link makes the shared text describe a distance course and include
                // the link; an empty link gives the presencial wording with no link. The chooser
                // lets the user pick the app.
                if (!cursoUC.getLink().equals("")) {
                    texto = "Encontrei o curso á distância " + cursoUC.getNome() + " no APP Comlurb. \n" + "Link: " + cursoUC.getLink();
                } else {
                    texto = "Encontrei o curso presencial " + cursoUC.getNome() + " no APP Comlurb. \n" + "Acesse o aplicativo para começar a inscrição!";
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Compartilhar curso"));
            }
        });

        btn_datas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDatas(cursoUC);
            }
        });

        // Only PRESENCIAL courses get the dates button and the interest path; any other tipo gets
        // the external link button instead.
        if (cursoUC.getTipo().equals("PRESENCIAL")) {
            btn_datas.setVisibility(View.VISIBLE);
            btn_link.setVisibility(View.GONE);
            btn_interesse.setVisibility(View.VISIBLE);
        } else {
            btn_datas.setVisibility(View.GONE);
            btn_link.setVisibility(View.VISIBLE);
            btn_interesse.setVisibility(View.GONE);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * The whole string must match: at least one character, an @, at least one character, a dot,
     * then only lowercase letters to the end. Text ending in an uppercase suffix such as .COM
     * fails, as does text with no dot after the @. A failure shows a toast before returning false.
     */
    public boolean validaEmail(String email) {
        String regex = ".+@.+\\.[a-z]+";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        boolean b = m.matches();

        if (!b) {
            Toast.makeText(context, "Formato de Email incorreto!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public boolean validaTelefone(String telefone) {

        // Counts characters, not digits: "1234-567" has 8 characters and passes, while "1234567"
        // has 7 and fails. A failure shows a toast before returning false.
        if (telefone.length() >= 8) {
            return true;
        }

        Toast.makeText(context, "Telefone deve ter pelo menos 8 números!", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Opens the calendar dialog and draws a placeholder at once; for a PRESENCIAL course it then
     * requests the dates, and the DATAS reply redraws the same calendarView.
     */
    public void showDialogDatas(final CursoUC cursoUC) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_datas, null);
        builder.setView(dialogView);

        dialogView.setBackgroundResource(bgScreen);

        calendarView = (CalendarPickerView) dialogView.findViewById(R.id.calendarView);
        final Button close = (Button) dialogView.findViewById(R.id.closeDatas);

        // Needs calendarView assigned just above, since generateDates draws into the field.
        generateDates(null);

        // For any other tipo no request is sent and the placeholder of today stays.
        if (cursoUC.getTipo().equals("PRESENCIAL")) {
            ServicoRestFul.recuperaDataCurso(cursoUC.getId(), context, resposta(DATAS));
        }

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * A null btn_text keeps the layout's own button text; the button only dismisses the dialog.
     */
    public void showDialogGenerico(String titulo, String texto, String btn_text) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_universidade, null);
        builder.setView(dialogView);

        Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
        TextView title = (TextView) dialogView.findViewById(R.id.titulo);
        TextView text = (TextView) dialogView.findViewById(R.id.texto);

        if (btn_text != null) {
            btnDismiss.setText(btn_text);
        }

        title.setText(titulo);
        text.setText(texto);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Shares the layout of showDialogGenerico; its button, after dismissing, opens linkCurso with
     * ACTION_VIEW.
     */
    public void showDialogRedirect(String titulo, String texto, String btn_text) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_universidade, null);
        builder.setView(dialogView);

        Button btnDismiss = (Button) dialogView.findViewById(R.id.btnDismiss);
        TextView title = (TextView) dialogView.findViewById(R.id.titulo);
        TextView text = (TextView) dialogView.findViewById(R.id.texto);

        title.setText(titulo);
        text.setText(texto);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

				// Any failure building or starting the view intent, such as no app able to handle
				// the link, is caught and only printed.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkCurso));
		            startActivity(intent);
				}catch(Exception e) {
					e.printStackTrace();
				}

            }
        });

        alertDialog.show();
    }

    /**
     * Lists the course's classes for the user to pick one. The dialog is not cancelable, so back
     * and outside taps do nothing; it closes from the close icon or after any row click.
     * btn_contato calls it only when turmasList is non-empty.
     */
    public void showDialogTurmas(final String nome, final String matricula, final String email, final String telefone, final String curso, final int idCurso, final String tipo) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.template_dialog_turmas_curso, null);
        builder.setCancelable(false);
        builder.setView(dialogView);


        dialogView.setBackgroundResource(bgScreen);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.container);
        final ImageView close = (ImageView) dialogView.findViewById(R.id.close);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        LinearLayout layout;
        TextView txt_turma;
        ImageView img_status;
        TextView txt_status;

        for (final Turma turma : turmasList) {
            View v = inflater.inflate(R.layout.template_turma, null);
            layout = (LinearLayout) v.findViewById(R.id.layout);
            txt_turma = (TextView) v.findViewById(R.id.txt_turma);
            img_status = (ImageView) v.findViewById(R.id.img_status);
            txt_status = (TextView) v.findViewById(R.id.txt_status);
            txt_turma.setText(turma.getTurma());
            txt_status.setText(turma.getStatus());


            // Only CANCELADA, ESGOTADA and EXCLUSIVO set an icon; any other status, ABERTA
            // included, keeps whatever template_turma provides.
            if (turma.getStatus().equals("CANCELADA")) {
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.cancelada));
            } else if (turma.getStatus().equals("ESGOTADA")) {
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.esgotada));
            } else if (turma.getStatus().equals("EXCLUSIVO")) {
                img_status.setImageDrawable(getResources().getDrawable(R.drawable.exclusivo));
            }

            container.addView(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String t = turma.getTurma();
                    String status = turma.getStatus();

                    // Only an ABERTA class sends the request, carrying the class name. EXCLUSIVO
                    // gets its own message, and any other status is named in the title, so
                    // ESGOTADA gives "TURMA ESGOTADA". The dialog closes after any row click.
                    if (status.equals("ABERTA")) {
                        ServicoRestFul.enviaContato(matricula, nome, idCurso, curso, email, telefone, t, tipo, context, resposta(CONTATO));
                    } else if (status.equals("EXCLUSIVO")) {
                        showDialogGenerico("Turma fechada exclusiva", "Não será possível efetivar a sua inscrição!", null);
                    } else {
                        showDialogGenerico("TURMA " + status, "Não será possível efetivar a sua inscrição!", null);
                    }

                    alertDialog.dismiss();
                }
            });
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Draws calendarView in one of two display-only modes: null gives a placeholder with only
     * today selected; a list gives a window from now to five months ahead with the listed dates
     * highlighted. Errors, such as calendarView not set yet, are caught and printed.
     */
    public void generateDates(ArrayList<Date> dates) {
        try {
            Calendar fimDoPeriodo = Calendar.getInstance();
            // Five months after the current moment: the picker's end and the upper bound for kept
            // dates.
            fimDoPeriodo.add(Calendar.MONTH, 5);

            if (dates == null) {
                // The picker's end is exclusive: today only is today up to tomorrow.
                Calendar amanha = Calendar.getInstance();
                amanha.add(Calendar.DAY_OF_MONTH, 1);
                // Restores the default day view and removes decorators before drawing the
                // placeholder.
                calendarView.setCustomDayView(new DefaultDayViewAdapter());
                calendarView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
                calendarView.init(new Date(), amanha.getTime())
                        .inMode(CalendarPickerView.SelectionMode.SINGLE)
                        .withSelectedDate(new Date())
                        .displayOnly();

            } else {
                // The picker rejects a selected date outside the range, which means before today
                // or after the end, so such dates are left out and the others highlighted.
                Date hoje = new SimpleDateFormat("dd/MM/yyyy").parse(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                // Removes from the list passed in, which on the DATAS path is the field dates
                // itself.
                dates.removeIf(d -> d.before(hoje) || d.after(fimDoPeriodo.getTime()));
                calendarView.init(new Date(), fimDoPeriodo.getTime())
                        .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                        .withSelectedDates(dates)
                        .displayOnly();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
