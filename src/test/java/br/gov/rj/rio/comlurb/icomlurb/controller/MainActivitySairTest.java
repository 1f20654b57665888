/*
 * Checks both ways out of the home screen. The drawer header's sair button starts
 * AutenticacaoActivity with FLAG_ACTIVITY_CLEAR_TOP. Pressing back asks for confirmation, and
 * confirming finishes the home screen and starts the login screen. dialogCom finds the open dialog
 * by its message.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static br.gov.rj.rio.comlurb.icomlurb.controller.AutenticacaoActivityTest.dialogCom;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class MainActivitySairTest extends StandInTestBase {

    @Test
    public void sairAndBackBringTheLoginScreenBack() {
        loggedIn("123456");
        MainActivity home = start(MainActivity.class);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getHeaderView(0).findViewById(R.id.sair).performClick();
        Intent sair = nextStarted();
        assertEquals(AutenticacaoActivity.class.getName(), sair.getComponent().getClassName());
        // CLEAR_TOP makes the login screen close whatever sits above it in the task instead of
        // stacking a second copy.
        assertTrue((sair.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        home.onBackPressed();
        // Pressing back only opens the confirmation; the positive button is what finishes the home
        // screen.
        dialogCom("Deseja realmente sair do aplicativo?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(home::isFinishing);
        assertEquals(AutenticacaoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
