package br.gov.rj.rio.comlurb.icomlurb.jogoDoLixo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game do Lixo: a tap lifts the bag of rubbish, which falls again under gravity, between bins that
 * scroll in from the right with a gap at a random height. Each bin passed scores a point; touching
 * a bin, the ground or the top ends the round with the score shown, and a tap starts again.
 */
public class Game extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Tela(this));
    }

    /** The game's view. Sizes and speeds are fractions of its height, so any screen plays alike. */
    static class Tela extends View implements Runnable {

        static final long QUADRO_MS = 20;
        private static final float GRAVIDADE = 0.0012f;
        private static final float IMPULSO = 0.016f;
        private static final float VELOCIDADE_LIXEIRAS = 0.012f;
        private static final float RAIO = 0.035f;
        private static final float LARGURA_LIXEIRA = 0.12f;
        private static final float VAO = 0.38f;
        private static final float DISTANCIA = 0.8f;

        private final Paint tinta = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Random sorteio = new Random();
        /** Each bin: its left edge, the centre of its gap and 1 once counted. */
        final List<float[]> lixeiras = new ArrayList<>();
        float saco;
        float velocidade;
        int pontos;
        boolean emJogo;
        boolean fim;

        Tela(Context context) {
            super(context);
            tinta.setTextAlign(Paint.Align.CENTER);
        }

        float xSaco() {
            return getWidth() / 4f;
        }

        private void novaRodada() {
            saco = getHeight() / 2f;
            velocidade = 0;
            pontos = 0;
            lixeiras.clear();
            fim = false;
            emJogo = true;
            postDelayed(this, QUADRO_MS);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!emJogo) {
                    novaRodada();
                }
                velocidade = -IMPULSO * getHeight();
            }
            return true;
        }

        /** One frame: moves the bag and the bins, counts the bins passed and checks for a hit. */
        @Override
        public void run() {
            float h = getHeight();
            float raio = RAIO * h;
            float largura = LARGURA_LIXEIRA * h;
            velocidade += GRAVIDADE * h;
            saco += velocidade;
            if (lixeiras.isEmpty() || lixeiras.get(lixeiras.size() - 1)[0] < getWidth() - DISTANCIA * h) {
                float vao = VAO * h;
                lixeiras.add(new float[]{getWidth(), vao / 2 + raio + sorteio.nextFloat() * (h - vao - 2 * raio), 0});
            }
            for (float[] l : lixeiras) {
                l[0] -= VELOCIDADE_LIXEIRAS * h;
                if (l[2] == 0 && l[0] + largura < xSaco() - raio) {
                    l[2] = 1;
                    pontos++;
                }
                boolean naFaixa = l[0] < xSaco() + raio && l[0] + largura > xSaco() - raio;
                if (naFaixa && Math.abs(saco - l[1]) > VAO * h / 2 - raio) {
                    fim = true;
                }
            }
            if (!lixeiras.isEmpty() && lixeiras.get(0)[0] + largura < 0) {
                lixeiras.remove(0);
            }
            if (saco - raio < 0 || saco + raio > h) {
                fim = true;
            }
            emJogo = !fim;
            if (emJogo) {
                postDelayed(this, QUADRO_MS);
            }
            invalidate();
        }

        /** The text over the game: how to start, the score, or the end of the round. */
        String placar() {
            if (fim) {
                return "Fim de jogo! " + pontos + " pontos. Toque para jogar de novo.";
            }
            return emJogo ? pontos + " pontos" : "Toque para levantar o saco de lixo";
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float h = getHeight();
            canvas.drawColor(Color.rgb(135, 206, 235));
            tinta.setColor(Color.rgb(46, 139, 87));
            float largura = LARGURA_LIXEIRA * h;
            for (float[] l : lixeiras) {
                canvas.drawRect(l[0], 0, l[0] + largura, l[1] - VAO * h / 2, tinta);
                canvas.drawRect(l[0], l[1] + VAO * h / 2, l[0] + largura, h, tinta);
            }
            tinta.setColor(fim ? Color.RED : Color.DKGRAY);
            canvas.drawCircle(xSaco(), emJogo || fim ? saco : h / 2, RAIO * h, tinta);
            tinta.setColor(Color.BLACK);
            tinta.setTextSize(0.04f * h);
            canvas.drawText(placar(), getWidth() / 2f, 0.1f * h, tinta);
        }
    }
}
