/*
 * Runs a four-question yes/no quiz on a single screen by swapping the background image and
 * switching between a question panel and an answer panel. The activity fields hold all the state:
 * numeroPergunta is the question whose answer is still pending, proximaPergunta picks what the
 * next tap does, and numAcertos counts correct choices. The one next button alternates between
 * controlaPaginas, which scores the choice and reveals the answer, and carregaProximaPergunta,
 * which resets the choices and shows the next question. After the fourth answer the counter moves
 * to a sentinel, and the following tap opens a closing dialog with the score that leads to
 * MainActivity.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.utils.RegistraAcesso;

public class QuizActivity extends AppCompatActivity {

    private final Context context = this; // context da activity
    private ConstraintLayout constraintLayout;
    private ImageView imgvwSim, imgvwNao, imgvwResposta;
    private Button imagvwBtnNext;
    private LinearLayout llPergunta, llResposta;
    /**
     * Last option the user tapped: true for yes, false for no. carregaProximaPergunta disables the
     * next button and only the two option listeners enable it again, so from question 2 on a fresh
     * choice is recorded before it is scored.
     */
    private boolean verdadeiro;
    /**
     * Takes 1 to 4 while questions remain and 100 once the fourth answer has been shown. onCreate
     * sets it to 1 after the listeners are attached.
     */
    private int numeroPergunta = 0;
    private int numAcertos = 0;
    /**
     * false means the next tap scores the choice and reveals the answer; true means it loads the
     * next question.
     */
    private boolean proximaPergunta = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // registro de acesso
        new RegistraAcesso().enviaAcesso("QUIZ COMLURB", context);

        // The views must be bound before the listeners below use them.
        inicializaComponentes();

        // Highlighting one option, dimming the other and enabling the button lets the user confirm
        // the choice.
        imgvwSim.setOnClickListener(view -> {
            imgvwSim.setImageResource(R.drawable.quiz2_sim);
            imgvwNao.setImageResource(R.drawable.quiz2_nao_noselected);
            imagvwBtnNext.setEnabled(true);
            verdadeiro = true;
        });

        imgvwNao.setOnClickListener(view -> {
            imgvwSim.setImageResource(R.drawable.quiz2_sim_noselected);
            imgvwNao.setImageResource(R.drawable.quiz2_nao);
            imagvwBtnNext.setEnabled(true);
            verdadeiro = false;
        });

        // A single button with two roles, selected by proximaPergunta.
        imagvwBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (proximaPergunta) carregaProximaPergunta();
                else controlaPaginas();
            }
        });

        numeroPergunta = 1;
    }

    private void inicializaComponentes() {
        constraintLayout = findViewById(R.id.layout_fundo);
        imgvwSim = findViewById(R.id.imgvw_sim);
        imgvwNao = findViewById(R.id.imgvw_nao);
        imagvwBtnNext = findViewById(R.id.imgvw_btn_next);
        imgvwResposta = findViewById(R.id.imgvw_resposta);
        llPergunta = findViewById(R.id.linear_layout_pergunta);
        llResposta = findViewById(R.id.linear_layout_resposta);
    }

    /**
     * Reveals the answer to the pending question and scores it against a fixed key: yes for
     * questions 1, 3 and 4, no for question 2. For example, answering yes, yes, yes, no gives
     * numAcertos 2, because question 2 and question 4 are both missed.
     */
    private void controlaPaginas() {
        imagvwBtnNext.setVisibility(View.VISIBLE);

        if (numeroPergunta == 1) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_resposta_1);
            llPergunta.setVisibility(View.GONE);
            llResposta.setVisibility(View.VISIBLE);
            imagvwBtnNext.setText("PRÓXIMA PERGUNTA");
            imgvwResposta.setImageResource(R.drawable.quiz2_sim);
            if (verdadeiro) {
                numAcertos++;
                showDialogAcertou(true);
            } else
                showDialogAcertou(false);
            // From here the next tap loads a question instead of scoring again, so a choice is
            // counted only once.
            proximaPergunta = true;
            numeroPergunta = 2;
        } else if (numeroPergunta == 2) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_resposta_2);
            llPergunta.setVisibility(View.GONE);
            llResposta.setVisibility(View.VISIBLE);
            imgvwResposta.setImageResource(R.drawable.quiz2_nao);
            imagvwBtnNext.setText("PRÓXIMA PERGUNTA");
            if (!verdadeiro) {
                numAcertos++;
                showDialogAcertou(true);
            } else
                showDialogAcertou(false);
            proximaPergunta = true;
            numeroPergunta = 3;
        } else if (numeroPergunta == 3) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_resposta_3);
            llPergunta.setVisibility(View.GONE);
            llResposta.setVisibility(View.VISIBLE);
            imgvwResposta.setImageResource(R.drawable.quiz2_sim);
            imagvwBtnNext.setText("PRÓXIMA PERGUNTA");
            if (verdadeiro) {
                numAcertos++;
                showDialogAcertou(true);
            } else
                showDialogAcertou(false);
            proximaPergunta = true;
            numeroPergunta = 4;
        } else if (numeroPergunta == 4) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_resposta_4);
            llPergunta.setVisibility(View.GONE);
            llResposta.setVisibility(View.VISIBLE);
            imgvwResposta.setImageResource(R.drawable.quiz2_sim);
            // The last answer changes the label because the following tap ends the quiz.
            imagvwBtnNext.setText("FINALIZAR");
            if (verdadeiro) {
                numAcertos++;
                showDialogAcertou(true);
            } else
                showDialogAcertou(false);
            proximaPergunta = true;
            // 100 is the end sentinel that carregaProximaPergunta checks for. Any further call
            // here matches no branch and changes nothing.
            numeroPergunta = 100;
        }
    }

    /**
     * Shows the question stored in numeroPergunta. Both option images are reset to their selected
     * artwork, so neither looks dimmed, and the button stays disabled until the user taps an
     * option.
     */
    private void carregaProximaPergunta() {
        imgvwSim.setImageResource(R.drawable.quiz2_sim);
        imgvwNao.setImageResource(R.drawable.quiz2_nao);
        imagvwBtnNext.setEnabled(false);
        imagvwBtnNext.setText(R.string.confirma);
        if (numeroPergunta == 2) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_questao_2);
            llPergunta.setVisibility(View.VISIBLE);
            llResposta.setVisibility(View.GONE);
            proximaPergunta = false;
        } else if (numeroPergunta == 3) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_questao_3);
            llPergunta.setVisibility(View.VISIBLE);
            llResposta.setVisibility(View.GONE);
            proximaPergunta = false;
        } else if (numeroPergunta == 4) {
            constraintLayout.setBackgroundResource(R.drawable.quiz_questao_4);
            llPergunta.setVisibility(View.VISIBLE);
            llResposta.setVisibility(View.GONE);
            proximaPergunta = false;
        } else if (numeroPergunta == 100) {
            imagvwBtnNext.setVisibility(View.INVISIBLE);
            showDialogEncerramento();
        }
    }

    /**
     * Shows the final score in a dialog that cannot be cancelled, so the only way out is its
     * button, which dismisses it and starts MainActivity.
     */
    public void showDialogEncerramento() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        View view = getLayoutInflater().inflate(R.layout.template_dialog_fechaquiz, null);

        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        // The transparent window lets the inflated layout supply its own background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView nota = view.findViewById(R.id.textvw_texto_encerra);
        // The total of 4 matches the four branches in controlaPaginas.
        nota.setText("Você acertou " + this.numAcertos + " de 4 perguntas!");

        Button btnOk = view.findViewById(R.id.btnDismiss);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent(QuizActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows a dialog with only a custom title: white bold text on a transparent window and no
     * buttons. It keeps the AlertDialog default of being cancelable, so a back press or an outside
     * tap closes it.
     */
    public void showDialogAcertou(boolean flag) {

        TextView tv = new TextView(this.context);
        if (flag)
            tv.setText("VOCÊ ACERTOU!");
        else
            tv.setText("VOCÊ ERROU!");
        tv.setPadding(10, 15, 15, 10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(28);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.context);
        AlertDialog alertDialog = alertDialogBuilder.create();
        //Setting the title manually
        alertDialog.setCustomTitle(tv);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();
    }

    /**
     * Back always starts MainActivity instead of returning. super is not called, so this activity
     * is not finished here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(QuizActivity.this, MainActivity.class);
        startActivity(intent);
    }
}
