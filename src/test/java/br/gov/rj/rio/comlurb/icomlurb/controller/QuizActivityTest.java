/*
 * Opens the quiz from the home drawer, answers four questions and checks the closing score, the
 * return to MainActivity and the access row recorded for the quiz. Next stays disabled until an
 * answer is picked, and each answer takes two Next clicks. The texto and vista helpers come from
 * FormularioActivityTest.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivityTest.texto;
import static br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivityTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.HomeTestBase;
import br.gov.rj.rio.comlurb.icomlurb.R;

public class QuizActivityTest extends HomeTestBase {

    @Test
    public void drawerEntryOpensTheQuizAndFourAnswersEndWithTheScore() {
        drawer(home("123456")).performIdentifierAction(R.id.nav_quiz, 0);
        QuizActivity quiz = start(QuizActivity.class, started(QuizActivity.class));
        assertFalse(quiz.findViewById(R.id.imgvw_btn_next).isEnabled());

        int[] escolhas = {R.id.imgvw_sim, R.id.imgvw_nao, R.id.imgvw_nao, R.id.imgvw_sim}; // the third is wrong
        for (int escolha : escolhas) {
            quiz.findViewById(escolha).performClick();
            quiz.findViewById(R.id.imgvw_btn_next).performClick(); // confirms and shows the answer
            quiz.findViewById(R.id.imgvw_btn_next).performClick(); // next question, or the end
        }

        assertEquals("Você acertou 3 de 4 perguntas!", texto(vista(R.id.textvw_texto_encerra)));
        vista(R.id.btnDismiss).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The access row is written by a background request, so the test waits for exactly one row
        // for QUIZ COMLURB.
        waitUntil(() -> server.rows("acessos", "area", "QUIZ COMLURB").size() == 1);
    }
}
