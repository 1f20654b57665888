/*
 * Plays the Game activity's Tela view by sending taps and advancing the main looper one frame
 * (QUADRO_MS) at a time. It reads the view's saco, lixeiras, pontos and emJogo fields to steer.
 * The test scores two bins, then lets the bag fall until emJogo turns false. It checks that the
 * score stays at 2 after the round ends, and that a tap starts a new round at 0 that keeps
 * running.
 */
package br.gov.rj.rio.comlurb.icomlurb.jogoDoLixo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private static void toca(Game.Tela tela) {
        long agora = SystemClock.uptimeMillis();
        tela.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tela.dispatchTouchEvent(MotionEvent.obtain(agora, agora, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void quadro() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Game.Tela.QUADRO_MS));
    }

    @Test
    public void tapsKeepTheBagUpScoringABinEachAndAHitEndsTheRound() {
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        Game.Tela tela = (Game.Tela) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Toque para levantar o saco de lixo", tela.placar());

        // plays: a tap whenever the bag is below the gap of the next bin to pass
        toca(tela);
        for (int i = 0; i < 1000 && tela.pontos < 2; i++) {
            float alvo = tela.getHeight() / 2f;
            for (float[] lixeira : tela.lixeiras) {
                // The first bin whose third value is 0 is taken as the next to pass, and its
                // second value as the height to aim for. With no such bin, the target stays at
                // mid-screen.
                if (lixeira[2] == 0) {
                    alvo = lixeira[1];
                    break;
                }
            }
            // Screen y grows downward, so saco greater than alvo means the bag is below the target
            // and needs a tap.
            if (tela.saco > alvo) {
                toca(tela);
            }
            quadro();
        }
        assertEquals("2 pontos", tela.placar());

        // left alone, the bag falls into a bin or to the ground
        for (int i = 0; i < 1000 && tela.emJogo; i++) {
            quadro();
        }
        assertEquals("Fim de jogo! 2 pontos. Toque para jogar de novo.", tela.placar());
        quadro();
        assertEquals(2, tela.pontos);

        toca(tela);
        assertEquals("0 pontos", tela.placar());
        quadro();
        assertTrue(tela.emJogo);
    }
}
