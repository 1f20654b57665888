package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class CanalDenunciaActivityTest extends StandInTestBase {

    /** The device's media store, which the camera, the gallery and the app's saves go through: one file a row. */
    public static class Galeria extends ContentProvider {
        final List<File> fotos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** A new row; its file is written through the content resolver's stream for the row. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file is named after the next row number, so the first insert writes foto1.jpg
            // and gets row 1.
            File foto = new File(getContext().getCacheDir(), "foto" + (fotos.size() + 1) + ".jpg");
            fotos.add(foto);
            Uri linha = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fotos.size());
            // Writes the app makes through the resolver's output stream for this row go into the
            // row's file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(linha, () -> {
                try {
                    return new FileOutputStream(foto);
                } catch (FileNotFoundException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return linha;
        }

        /** One row, or all of them newest first. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "orientation"});
            // The base images URI means every row. Because it is tested first, parseId never sees
            // the base URI, whose last segment is not a number.
            boolean todas = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Ids are walked downward, so with three photos a full query yields rows 3, 2, 1 and a
            // single-row query yields only its id.
            for (int id = fotos.size(); id > 0; id--) {
                if (todas || id == ContentUris.parseId(uri)) {
                    cursor.addRow(new Object[]{id, fotos.get(id - 1).getPath(), 0});
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates are accepted as one changed row without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    private static Bitmap foto(int cor) {
        // A small bitmap filled with one colour, so each colour gives a different photo.
        Bitmap foto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        foto.eraseColor(cor);
        return foto;
    }

    private static void escreve(Activity activity, int id, String texto) {
        ((EditText) activity.findViewById(id)).setText(texto);
    }

    /** The newest dialog on screen that holds this view (the requests' progress dialogs come and go). */
    private static Dialog dialogo(int view) {
        // Posted work is run first so dialogs shown or dismissed by the last action are settled.
        // The search runs from the newest dialog back.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            if (dialogos.get(i).isShowing() && dialogos.get(i).findViewById(view) != null) {
                return dialogos.get(i);
            }
        }
        return null;
    }

    private static void toca(int view) {
        // Needs a showing dialog that holds the view.
        dialogo(view).findViewById(view).performClick();
    }

    @Test
    public void identifiedReportWithTwoPhotosIsStoredUploadedAndMailed() throws Exception {
        loggedIn("123456");
        // Registering the provider under the media authority makes the MediaStore URIs used by the
        // app and by insertImage reach this gallery.
        Galeria galeria = Robolectric.setupContentProvider(Galeria.class, "media");
        CanalDenunciaActivity form = start(CanalDenunciaActivity.class);
        // The first dialog of the form is closed before the fields are filled.
        toca(R.id.btnDismiss);
        escreve(form, R.id.edtinput_descricao, "Desvio de material");
        escreve(form, R.id.edtinput_quem, "Um encarregado");
        escreve(form, R.id.edtinput_quando, "Garagem, ontem");
        escreve(form, R.id.edtinput_frequencia, "Toda semana");
        escreve(form, R.id.edtinput_alguem_presenciou, "Dois garis");
        form.findViewById(R.id.enviar_denuncia).performClick();
        // Choosing to attach photos starts the attachment screen, which is then built from that
        // intent.
        toca(R.id.btn_simanexo);

        CanalFileUploadActivity anexos = start(CanalFileUploadActivity.class, nextStarted());
        anexos.findViewById(R.id.ivImage1).performClick();
        toca(R.id.ll_camera);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera hands back its bitmap in the data extra. The app saves it to the gallery as
        // file 1.
        shadowOf(anexos).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", foto(Color.RED)));
        anexos.findViewById(R.id.ivImage2).performClick();
        toca(R.id.ll_camera);
        shadowOf(anexos).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals(1, galeria.fotos.size()); // a cancelled camera saves no copy of the first photo for slot two

        anexos.findViewById(R.id.ivImage2).performClick();
        toca(R.id.ll_galery);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture is first inserted into the gallery itself, as file 2, and picked from there.
        // The app then saves its own copy as file 3.
        Uri daGaleria = Uri.parse(MediaStore.Images.Media.insertImage(app.getContentResolver(), foto(Color.BLUE), "praia", null));
        shadowOf(anexos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(daGaleria));
        anexos.findViewById(R.id.btnVoltar).performClick(); // VOLTAR goes back as Back does, with the report and its photos
        Intent volta = nextStarted();
        assertEquals(CanalDenunciaActivity.class.getName(), volta.getComponent().getClassName());
        assertEquals("CanalFileUploadActivity", volta.getStringExtra("origem"));
        anexos.findViewById(R.id.btnSubmit).performClick();

        // Submitting returns to the form with the filled fields and photos, and the identification
        // dialog opens there.
        CanalDenunciaActivity confirma = start(CanalDenunciaActivity.class, nextStarted());
        assertEquals("Desvio de material", ((EditText) confirma.findViewById(R.id.edtinput_descricao)).getText().toString());
        Dialog identifica = dialogo(R.id.option1);
        // The first option identifies the reporter and enables the contact fields.
        identifica.findViewById(R.id.option1).performClick();
        ((EditText) identifica.findViewById(R.id.textfield_emailcontato)).setText("maria@example.org");
        ((EditText) identifica.findViewById(R.id.textfield_telefonecontato)).setText("(21) 98765-4321");
        identifica.findViewById(R.id.btnDismiss).performClick();
        // button1 is the positive button of the confirmation alert.
        toca(android.R.id.button1);

        // The report, its uploads and its mail are separate requests. The test waits for the mail
        // row and the closing dialog.
        waitUntil(() -> !server.table("emailsDenuncia").isEmpty() && dialogo(R.id.btnDismiss) != null);
        JsonObject denuncia = server.rows("denuncias", "idDenuncia", "1").get(0);
        assertEquals("123456", denuncia.get("matricula").getAsString());
        assertEquals("Dois garis", denuncia.get("alguemPresenciou").getAsString());
        assertEquals("maria@example.org", denuncia.get("email").getAsString());
        assertEquals("(21) 98765-4321", denuncia.get("telefone").getAsString());
        List<JsonObject> fotos = server.rows("anexosDenuncia", "idDenuncia", "1");
        // Attachment names are the report id and the slot, joined by an underscore.
        assertEquals("1_1.jpg", fotos.get(0).get("arquivo").getAsString());
        assertEquals("1_2.jpg", fotos.get(1).get("arquivo").getAsString());
        // The camera's photo and the one picked in the gallery, as the app saved them (the gallery's own is the 2nd file).
        byte[] primeira = Files.readAllBytes(galeria.fotos.get(0).toPath());
        assertTrue(primeira.length > 0);
        assertArrayEquals(primeira, Base64.getDecoder().decode(fotos.get(0).get("conteudo").getAsString()));
        assertArrayEquals(Files.readAllBytes(galeria.fotos.get(2).toPath()), Base64.getDecoder().decode(fotos.get(1).get("conteudo").getAsString()));
        JsonObject email = server.rows("emailsDenuncia", "idDenuncia", "1").get(0);
        assertEquals(2, email.getAsJsonArray("anexos").size());
        assertTrue(email.get("assunto").getAsString().endsWith("(matrícula 123456)"));

        toca(R.id.btnDismiss);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anonymousReportWithoutPhotosAndAnEmptyOneIsRefused() {
        loggedIn("654321");
        CanalDenunciaActivity form = start(CanalDenunciaActivity.class);
        toca(R.id.btnDismiss);
        // The empty description goes through the same flow and must be refused with a toast. The
        // second round is the one that gets filed.
        for (String descricao : new String[]{"", "Ponto batido por outro"}) {
            escreve(form, R.id.edtinput_descricao, descricao);
            form.findViewById(R.id.enviar_denuncia).performClick();
            toca(R.id.btn_naoanexo);
            Dialog identifica = dialogo(R.id.option2);
            // The second option files the report anonymously.
            identifica.findViewById(R.id.option2).performClick();
            identifica.findViewById(R.id.btnDismiss).performClick();
            toca(android.R.id.button1);
            // The toast is shown after posted work runs, hence the idle before reading it.
            shadowOf(Looper.getMainLooper()).idle();
            if (descricao.isEmpty()) {
                assertEquals("Ops! Sua denúncia esta vazia.", ShadowToast.getTextOfLatestToast());
            }
        }

        waitUntil(() -> !server.table("emailsDenuncia").isEmpty() && dialogo(R.id.btnDismiss) != null);
        assertEquals(1, server.table("denuncias").size());
        JsonObject denuncia = server.rows("denuncias", "idDenuncia", "1").get(0);
        // An anonymous report stores a fixed marker string in place of the employee number, and an
        // empty email.
        assertEquals("4n0n1m0", denuncia.get("matricula").getAsString());
        assertEquals("Ponto batido por outro", denuncia.get("descricao").getAsString());
        assertEquals("", denuncia.get("email").getAsString());
        assertTrue(server.table("anexosDenuncia").isEmpty());
        JsonObject email = server.rows("emailsDenuncia", "idDenuncia", "1").get(0);
        assertTrue(email.get("assunto").getAsString().endsWith("(anônima)"));
        assertEquals(0, email.getAsJsonArray("anexos").size());
    }
}
