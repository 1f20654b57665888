/*
 * Tests the income statement screen for a chosen year. abre logs in, starts
 * InformeRendimentoActivity, picks a spinner position in the year dialog and confirms, which makes
 * the screen ask the server for that year's statement. The first test fills the screen from the
 * server's record and checks the formatted figures, the health-plan section shown for the year,
 * dependents, pensioners and the PDF link. The other two check that a server error, or a
 * registration with no record, shows the not-available view instead of the statement.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class InformeRendimentoActivityTest extends StandInTestBase {

    /** Opens the screen and confirms the year dialog on the given spinner position. */
    private InformeRendimentoActivity abre(String matricula, int posicaoAno) {
        // The login must come before start, since the screen builds its request from the session's
        // registration.
        loggedIn(matricula);
        InformeRendimentoActivity activity = start(InformeRendimentoActivity.class);
        // the drawer's menu request opens its progress dialog after the year dialog
        Dialog anos = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.spinner_ano) != null).findFirst().get();
        ((Spinner) anos.findViewById(R.id.spinner_ano)).setSelection(posicaoAno);
        // Confirming only sends the request, so the returned activity may not hold data yet and
        // callers wait for it.
        anos.findViewById(R.id.dialog_btn_confirma).performClick();
        return activity;
    }

    private static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the view-based lookup over the activity's whole window.
     */
    private static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void showsTheChosenYearsStatementAndItsPdf() {
        // the spinner offers last year first: the sample statement is moved to that year
        String ano = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        // The server row is changed before the screen opens, so the request for spinner position
        // 0's year finds it.
        server.rows("informesRendimentos", "NUMFUNC", "123456").get(0).addProperty("ano", ano);
        InformeRendimentoActivity activity = abre("123456", 0);
        TextView cpf = activity.findViewById(R.id.cpf);
        // The CPF field being filled is taken as the sign that the reply has been shown.
        waitUntil(() -> cpf.length() > 0);

        assertTrue(texto(activity, R.id.cabecalho).endsWith(ano));
        assertEquals("CNPJ  42.124.933/0001-66", texto(activity, R.id.cnpj_fonte_pagadora));
        assertEquals("123.456.789-09", cpf.getText().toString());
        assertEquals("12345-6", texto(activity, R.id.matricula));
        assertEquals("61.920,00", texto(activity, R.id.total_rendimentos));
        assertEquals("1.800,00", texto(activity, R.id.plr));
        assertEquals("2.940,00", texto(activity, R.id.total_plano_klini));
        // years after 2021: Klini only
        assertEquals(View.GONE, activity.findViewById(R.id.ll_dados_assim).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_dados_klini).getVisibility());

        ViewGroup dependentes = activity.findViewById(R.id.linear_layout_dependentes);
        // There are two dependent rows, and the expected name is in the second one.
        assertEquals(2, dependentes.getChildCount());
        assertEquals("ANA DA SILVA", texto(dependentes.getChildAt(1), R.id.nomeDependente));
        ViewGroup pensionistas = activity.findViewById(R.id.linear_layout_pensionistas);
        assertEquals(1, pensionistas.getChildCount());
        assertEquals("7.200,00", texto(pensionistas.getChildAt(0), R.id.totalPensionista));

        // Export opens informePDF.php on the server, with the registration and year as query
        // parameters.
        activity.findViewById(R.id.export).performClick();
        Intent pdf = nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals(server.baseUrl() + "ws/app_comlurb/informePDF.php?matricula=123456&ano=" + ano, pdf.getDataString());
    }

    @Test
    public void aServerErrorClosesTheProgressAndShowsNaoDisponivel() {
        // Every call to the statement endpoint now throws, so the screen gets an error instead of
        // data.
        server.path("ws/WSAvaliacaoDesempenho/wsInformeRendimentosNovo.php", r -> { throw new Exception("x"); });
        InformeRendimentoActivity activity = abre("123456", 0);
        View naoDisponivel = activity.findViewById(R.id.naoDisponivel);
        waitUntil(() -> naoDisponivel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.llInforme).getVisibility());
        // The progress dialog is the one that holds R.id.image; the test waits until no such
        // dialog is still showing.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.image) != null));
    }

    @Test
    public void aYearWithNoStatementShowsNaoDisponivel() {
        // Registration 654321 has no statement for the chosen year.
        InformeRendimentoActivity activity = abre("654321", 0);
        View naoDisponivel = activity.findViewById(R.id.naoDisponivel);
        waitUntil(() -> naoDisponivel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.llInforme).getVisibility());
        // With no statement, the export button is hidden along with the statement body.
        assertEquals(View.GONE, activity.findViewById(R.id.export).getVisibility());
    }
}
