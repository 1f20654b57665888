package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;

public class AutenticacaoActivityTest extends StandInTestBase {

    private AutenticacaoActivity login(String matricula, String senha) {
        AutenticacaoActivity activity = start(AutenticacaoActivity.class);
        ((EditText) activity.findViewById(R.id.txtUsuario)).setText(matricula);
        ((EditText) activity.findViewById(R.id.txtSenha)).setText(senha);
        activity.findViewById(R.id.btnAutenticacao).performClick();
        return activity;
    }

    @Test
    public void rightPasswordOpensHomeWithTheSessionSaved() {
        login("123456", "senha123");
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("123456", GerenciadorSessao.getUsuario(app).getMatricula());
        assertEquals(1, server.rows("acessos", "NumMatricula", "123456").size());
    }

    @Test
    public void blockedUserIsTold() {
        login("111111", "senha123");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("(3)"));
    }
}
