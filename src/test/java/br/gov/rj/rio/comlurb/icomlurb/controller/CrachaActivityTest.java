/*
 * Tests the badge screen. For a user with a badge, it fills the card number, name, post and
 * matricula, loads the photo through Glide and draws a QR code whose decoded text must equal the
 * card number. A user without a badge is sent to MainActivity with an error toast. lido decodes
 * the QR image with ZXing, and glideRequest reads the request that Glide keeps on a view.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class CrachaActivityTest extends StandInTestBase {

    @Test
    public void showsTheBadgeWithTheQrCodeOfTheCard() {
        loggedIn("123456");
        CrachaActivity activity = start(CrachaActivity.class);
        TextView cartao = activity.findViewById(R.id.cartao);
        // The card text comes with the server's reply, so it is awaited before any field is
        // compared.
        waitUntil(() -> cartao.getText().length() > 0);
        assertEquals("0001234567", cartao.getText().toString());
        assertEquals("MARIA APARECIDA DA SILVA", ((TextView) activity.findViewById(R.id.nome)).getText().toString());
        assertEquals("ANALISTA DE SISTEMAS", ((TextView) activity.findViewById(R.id.cargo)).getText().toString());
        assertEquals("123456", ((TextView) activity.findViewById(R.id.matricula)).getText().toString());
        // Glide keeps each image's request, with its address, on the view
        assertTrue(glideRequest(activity, R.id.foto).contains("[model=https://portal.example/extranet/FOTOS/empregados/014123456.jpg,"));
        ImageView qrCode = activity.findViewById(R.id.imgvw_qrcode);
        // The QR bitmap may be set after the texts, so decoding is retried until it yields a
        // result.
        waitUntil(() -> lido(qrCode) != null);
        assertEquals("0001234567", lido(qrCode));
    }

    @Test
    public void userWithoutBadgeIsSentHome() {
        loggedIn("654321");
        start(CrachaActivity.class);
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local variable, so the one-element array carries out the intent
        // found inside it.
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("(2) Erro ao conectar ao servidor."));
    }

    /** The text of the QR code the view shows, or null while it shows none (its placeholder). */
    private static String lido(ImageView view) {
        // A placeholder, or no image at all, is not a BitmapDrawable, so null means that no code
        // is shown yet.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap imagem = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[imagem.getWidth() * imagem.getHeight()];
        // The ARGB pixels are copied row by row into one array. They are then wrapped as a
        // luminance source, binarized and decoded, and an unreadable image throws ReaderException,
        // which becomes null.
        imagem.getPixels(pixels, 0, imagem.getWidth(), 0, 0, imagem.getWidth(), imagem.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(imagem.getWidth(), imagem.getHeight(), pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private static String glideRequest(CrachaActivity activity, int imageView) {
        // Glide's custom view target tag holds the view's request; String.valueOf turns a missing
        // tag into the text null.
        return String.valueOf(activity.findViewById(imageView).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
