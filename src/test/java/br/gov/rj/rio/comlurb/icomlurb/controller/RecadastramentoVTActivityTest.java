/*
 * Drives RecadastramentoVTActivity, the yearly VT re-registration form, together with
 * VTFileUploadActivity, where proofs are photographed or picked. Helpers fill the address fields,
 * answer Sim, and add transport lines. They also attach pictures by simulating the camera and
 * gallery results, return to the form and send it through its confirmation and terms dialogs. Each
 * return from the upload screen reopens the form from the Intent that screen started, so
 * attachments and lines travel in that Intent. Tests then read the solicitacoesVT and anexosVT
 * tables the send wrote.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

@Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone of ordinary size
public class RecadastramentoVTActivityTest extends StandInTestBase {

    /** FileProvider keeps its roots across tests, but each test has a new data directory. */
    @Before
    public void esqueceRaizesDoFileProvider() throws Exception {
        // sCache is FileProvider's static map of path strategies by authority; clearing it through
        // reflection makes the next lookup build roots under the current test's data directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private RecadastramentoVTActivity abre() {
        return abre(new Intent(app, RecadastramentoVTActivity.class));
    }

    /** Opens the form and waits until the year's request has answered (its progress dialog closes). */
    private RecadastramentoVTActivity abre(Intent intent) {
        // Counting the dialogs shown before the start means the one at index antes is the progress
        // dialog this start opened, not a leftover from an earlier open.
        int antes = ShadowDialog.getShownDialogs().size();
        RecadastramentoVTActivity a = start(RecadastramentoVTActivity.class, intent);
        Dialog progresso = ShadowDialog.getShownDialogs().get(antes);
        waitUntil(() -> !progresso.isShowing());
        return a;
    }

    private static void espera() {
        // Runs main-looper tasks due within 100 ms, letting posted UI work such as spinner
        // callbacks, dialog dismissals and list updates happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    private static void escreve(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    /** The dialog on screen holding this view, or null. */
    private static Dialog dialogCom(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // isShowing is checked as well, because getLatestDialog keeps returning a dialog after it
        // has been dismissed.
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** The message of the dialog on screen, or null. */
    private static String mensagem() {
        Dialog d = dialogCom(android.R.id.message);
        // android.R.id.message is the message view of platform alert layouts, so this reads the
        // text of whatever alert is showing.
        return d == null ? null : texto(d.getWindow().getDecorView(), android.R.id.message);
    }

    private static void preencheEnderecos(Activity a) {
        escreve(a, R.id.edtxt_res_endereco, "Rua das Laranjeiras");
        escreve(a, R.id.edtxt_res_numero, "120");
        escreve(a, R.id.edtxt_res_bairro, "Laranjeiras");
        escreve(a, R.id.edtxt_res_cidade, "Rio de Janeiro");
        // Digits only; the field adds its own punctuation as text arrives, as the address test
        // checks.
        escreve(a, R.id.edtxt_res_cep, "22240003");
        escreve(a, R.id.edtxt_res_telefone, "21987654321");
        escreve(a, R.id.edtxt_trab_endereco, "Rua Major Ávila");
        escreve(a, R.id.edtxt_trab_numero, "358");
        escreve(a, R.id.edtxt_trab_bairro, "Tijuca");
        escreve(a, R.id.edtxt_trab_cep, "20511140");
    }

    /** Answers Sim and closes the terms that open with it. */
    private static void sim(Activity a) {
        a.findViewById(R.id.radio_sim).performClick();
        dialogCom(R.id.btnDismiss).findViewById(R.id.btnDismiss).performClick();
        espera();
    }

    /** Adds a transport line; a null company is the one the chosen mode fills in. */
    private static void linha(Activity a, int meio, String nome, String numero, String valor, String empresa, int trajeto) {
        ((Spinner) a.findViewById(R.id.spinnr_meiotrasprte)).setSelection(meio);
        // The mode spinner's selection is handled on the main looper, so waiting lets it fill
        // fields such as the company before the rest is typed.
        espera();
        escreve(a, R.id.edtxt_nome_linha, nome);
        escreve(a, R.id.edtxt_linha, numero);
        // The value is typed as cents: "405" is stored as R$4,05.
        escreve(a, R.id.edtxt_valor, valor);
        ((Spinner) a.findViewById(R.id.spinner_perimetro)).setSelection(1);
        if (empresa != null) {
            escreve(a, R.id.edtxt_empresa, empresa);
        }
        // trajeto is one of radio_ida, radio_volta or radio_ida_e_volta, picked before the line is
        // added.
        a.findViewById(trajeto).performClick();
        a.findViewById(R.id.btn_adiciona_trajeto).performClick();
        espera();
    }

    private VTFileUploadActivity telaAnexos(Activity form) {
        form.findViewById(R.id.btn_adiciona_comprovante).performClick();
        // The screen is started from the Intent the button produced, so whatever the form put in
        // it reaches VTFileUploadActivity.
        return start(VTFileUploadActivity.class, nextStarted());
    }

    private static byte[] foto(int cor) {
        // A 4x4 bitmap of one colour compressed to JPEG gives small, distinct bytes per colour
        // that are later compared with what was uploaded.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(cor);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The camera app writes its picture where the FileProvider URI points. */
    private void camera(VTFileUploadActivity up, int slot, byte[] foto) throws Exception {
        up.findViewById(slot).performClick();
        dialogCom(R.id.ll_camera).findViewById(R.id.ll_camera).performClick();
        // Robolectric records startActivityForResult calls; the request's EXTRA_OUTPUT holds the
        // URI the activity expects the camera to write to.
        Intent pedido = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pedido.getAction());
        // Writing the bytes through the content resolver to that URI plays the camera's part
        // before the result is delivered.
        try (OutputStream out = app.getContentResolver().openOutputStream(pedido.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(foto);
        }
        // RESULT_OK with no data: the activity must read the picture from the URI it handed out.
        shadowOf(up).receiveResult(pedido, Activity.RESULT_OK, null);
    }

    /** The gallery app holds the picture in MediaStore and answers its content Uri. */
    private void galeria(VTFileUploadActivity up, int slot, byte[] foto) throws Exception {
        ContentValues dados = new ContentValues();
        dados.put(MediaStore.Images.Media.DISPLAY_NAME, "comprovante.jpg");
        dados.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Inserting into MediaStore gives a content Uri that the activity can open later, as it
        // would after a gallery pick.
        Uri escolhida = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dados);
        try (OutputStream out = app.getContentResolver().openOutputStream(escolhida)) {
            out.write(foto);
        }
        up.findViewById(slot).performClick();
        dialogCom(R.id.ll_galery).findViewById(R.id.ll_galery).performClick();
        Intent pedido = shadowOf(up).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pedido.getAction());
        // The pick result carries the chosen Uri as its data.
        shadowOf(up).receiveResult(pedido, Activity.RESULT_OK, new Intent().setData(escolhida));
    }

    /** The slot shows a picture, not the placeholder. */
    private static boolean mostraFoto(Activity up, int slot) {
        Drawable d = ((ImageView) up.findViewById(slot)).getDrawable();
        // The placeholder is a drawable too, so comparing constant states tells a loaded photo
        // apart from it.
        return d instanceof BitmapDrawable
                && d.getConstantState() != up.getDrawable(R.drawable.place_holder_img).getConstantState();
    }

    private RecadastramentoVTActivity volta(VTFileUploadActivity up) {
        // Submitting the upload screen starts the form again; abre opens it from that Intent and
        // waits for its loading to finish.
        up.findViewById(R.id.btn_submit_vt).performClick();
        return abre(nextStarted());
    }

    /** Sends, confirms and accepts the final terms. */
    private static void envia(Activity a) {
        a.findViewById(R.id.btn_enviar).performClick();
        // The first alert asks for confirmation; its positive button runs the send.
        waitUntil(() -> "Deseja confirmar o envio da solicitação?".equals(mensagem()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        // The final terms dialog does not show on every path, so it is closed only when present.
        Dialog termo = dialogCom(R.id.btn_dismiss_final);
        if (termo != null) {
            termo.findViewById(R.id.btn_dismiss_final).performClick();
        }
    }

    private JsonObject pedido(String matricula) {
        return server.rows("solicitacoesVT", "NumMatricula", matricula).get(0);
    }

    private void pedidoDesteAno(String validacao, String obs) {
        JsonObject p = new JsonObject();
        // nextId supplies a fresh idRecadastramento, letting a second request be added for the
        // same matrícula.
        p.addProperty("idRecadastramento", server.nextId("solicitacoesVT", "idRecadastramento"));
        p.addProperty("NumMatricula", "123456");
        // anoInsercao is the current year, so the row counts as this year's request whenever the
        // test runs.
        p.addProperty("anoInsercao", String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        p.addProperty("strValidacao", validacao);
        p.addProperty("strObs", obs);
        server.table("solicitacoesVT").add(p);
    }

    @Test
    public void showsTheEmployeeAndTheDialogOfTheYearsRequest() {
        loggedIn("123456");
        RecadastramentoVTActivity a = abre();
        View tela = a.getWindow().getDecorView();
        assertEquals("MARIA APARECIDA DA SILVA", texto(tela, R.id.textvw_nome));
        assertEquals("123456", texto(tela, R.id.txtvw_matricula));
        assertEquals("ANALISTA DE SISTEMAS", texto(tela, R.id.textvw_cargo));
        assertEquals("GERENCIA DE TECNOLOGIA DA INFORMACAO", texto(tela, R.id.textvw_setor));
        assertNull(dialogCom(R.id.txtvw_dialog_vt));

        // Each reopen reads the current rows: no validation gives "em análise", Deferido gives
        // "aprovada", and Indeferido with an observation gives the refusal followed by that
        // observation.
        pedidoDesteAno(null, null);
        abre();
        assertTrue(texto(dialogCom(R.id.txtvw_dialog_vt).getWindow().getDecorView(), R.id.txtvw_dialog_vt).contains("em análise"));

        // pedido returns the first row for the matrícula; changing it in place changes what the
        // next open reads.
        pedido("123456").addProperty("strValidacao", "Deferido");
        abre();
        assertTrue(texto(dialogCom(R.id.txtvw_dialog_vt).getWindow().getDecorView(), R.id.txtvw_dialog_vt).contains("aprovada"));

        // With two rows for this year, the second marked Indeferido, the dialog shows the refusal
        // text.
        pedidoDesteAno("Indeferido", "Comprovante ilegível");
        abre();
        Dialog reprovado = dialogCom(R.id.txtvw_dialog_vt);
        assertTrue(texto(reprovado.getWindow().getDecorView(), R.id.txtvw_dialog_vt).endsWith("reprovada. \n\nComprovante ilegível"));
        // btn_recadastra_vt closes the dialog and leaves the form open for a new request.
        reprovado.findViewById(R.id.btn_recadastra_vt).performClick();
        assertFalse(reprovado.isShowing());

        // A request of an earlier year while the calendar is open: the form, no dialog.
        loggedIn("654321");
        abre();
        assertNull(dialogCom(R.id.txtvw_dialog_vt));
    }

    @Test
    public void sendsTheRequestWithItsLinesAndProofsThenGoesHome() throws Exception {
        loggedIn("123456");
        RecadastramentoVTActivity a = abre();
        preencheEnderecos(a);
        sim(a);
        // Three lines in three modes; only the first types its company, and the other two take the
        // one their mode fills in.
        linha(a, 1, "Centro - Tijuca", "474", "405", "Viação Real", R.id.radio_ida_e_volta);
        linha(a, 3, "Linha 1", "", "750", null, R.id.radio_ida);
        linha(a, 2, "Ramal Deodoro", "", "740", null, R.id.radio_volta);
        RecyclerView lista = a.findViewById(R.id.recycler_view_vt);
        assertEquals(3, lista.getChildCount());
        View apaga = lista.getChildAt(1).findViewById(R.id.imgvw_delete_transporte);
        apaga.performClick();
        android.app.AlertDialog primeira = ShadowAlertDialog.getLatestAlertDialog();
        apaga.performClick(); // a second dialog for the same line: both confirmed, one line goes
        primeira.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        assertEquals(2, lista.getChildCount());
        // After the middle line is deleted, the line added third moves up to index 1, and its mode
        // reads "Trem".
        assertEquals("Trem", texto(lista.getChildAt(1), R.id.txtw_rcclr_transporte));

        VTFileUploadActivity up = telaAnexos(a);
        byte[] foto1 = foto(0xff0000ff);
        byte[] foto2 = foto(0xff00ff00);
        // One proof through each route, so both the camera path and the gallery path are shown to
        // reach the upload with their own bytes.
        camera(up, R.id.ivImage1, foto1);
        galeria(up, R.id.ivImage2, foto2);
        a = volta(up);
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view_vt)).getChildCount()); // every line shows again
        envia(a);
        // The success alert comes after the requests finish, and its text is in the title, not the
        // message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle)
                .equals("Registro realizado com sucesso!"));

        JsonObject pedido = pedido("123456");
        // Accepting with Sim stores S, the CEP keeps its dash, and file names are joined by "|" in
        // slot order. Values are stored as currency text, the round-trip line is stored with
        // chekItinerario 3, and the second line's company is the one the form filled in.
        assertEquals("S", pedido.get("StrAceitaVale").getAsString());
        assertEquals("22240-003", pedido.get("NumCEP").getAsString());
        assertEquals("42_1.jpg|42_2.jpg", pedido.get("nomeArquivo").getAsString());
        JsonArray linhas = pedido.getAsJsonArray("itinerarios");
        assertEquals(2, linhas.size());
        assertEquals("Onibus", linhas.get(0).getAsJsonObject().get("meioTransporte").getAsString());
        assertEquals("R$4,05", linhas.get(0).getAsJsonObject().get("valorUnitario").getAsString());
        assertEquals(3, linhas.get(0).getAsJsonObject().get("chekItinerario").getAsInt());
        assertEquals("SUPERVIA", linhas.get(1).getAsJsonObject().get("empresa").getAsString());
        JsonArray anexos = server.table("anexosVT");
        assertEquals("42_1.jpg", anexos.get(0).getAsJsonObject().get("nome").getAsString());
        // Each proof is sent Base64-encoded; decoding gives back exactly the JPEG bytes the camera
        // and gallery produced.
        assertArrayEquals(foto1, Base64.getDecoder().decode(anexos.get(0).getAsJsonObject().get("conteudo").getAsString()));
        assertEquals("42_2.jpg", anexos.get(1).getAsJsonObject().get("nome").getAsString());
        assertArrayEquals(foto2, Base64.getDecoder().decode(anexos.get(1).getAsJsonObject().get("conteudo").getAsString()));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        // Confirming the success alert returns to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void answeringNaoSendsTheRequestWithoutLines() throws Exception {
        loggedIn("123456");
        RecadastramentoVTActivity a = abre();
        preencheEnderecos(a);
        sim(a);
        linha(a, 2, "Ramal Deodoro", "", "740", null, R.id.radio_ida);
        VTFileUploadActivity up = telaAnexos(a);
        galeria(up, R.id.ivImage1, foto(0xff0000ff));
        a = volta(up);
        // Switching to Não after a line was added: the request goes with StrAceitaVale N and an
        // empty itinerary list, but the proof is still uploaded.
        a.findViewById(R.id.radio_nao).performClick();
        envia(a);
        // Waiting for one anexosVT row makes sure the upload finished before the request row is
        // read.
        waitUntil(() -> server.table("anexosVT").size() == 1);

        JsonObject pedido = pedido("123456");
        assertEquals("N", pedido.get("StrAceitaVale").getAsString());
        assertEquals(0, pedido.getAsJsonArray("itinerarios").size());
        assertEquals("42_1.jpg", pedido.get("nomeArquivo").getAsString());
    }

    @Test
    public void aCancelledPhotoIsNoProofAndAFailedUploadIsTold() throws Exception {
        loggedIn("123456");
        RecadastramentoVTActivity a = abre();
        preencheEnderecos(a);
        VTFileUploadActivity up = telaAnexos(a);
        up.findViewById(R.id.ivImage1).performClick();
        dialogCom(R.id.ll_camera).findViewById(R.id.ll_camera).performClick();
        // A cancelled camera result leaves slot 1 empty, so a send with Não is refused for lack of
        // proof.
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        a = volta(up);
        a.findViewById(R.id.radio_nao).performClick();
        envia(a);
        assertEquals("É obrigatório adicionar um Comprovante!", mensagem());

        AtomicInteger envios = new AtomicInteger(); // the first proof fails, the second is sent
        // The upload endpoint now throws on its first call and succeeds afterwards, so one of the
        // two proofs fails.
        server.path("ws/app_comlurb/uploadVT.php", r -> {
            if (envios.incrementAndGet() == 1) {
                throw new Exception("x");
            }
            return null;
        });
        up = telaAnexos(a);
        galeria(up, R.id.ivImage1, foto(0xff0000ff));
        galeria(up, R.id.ivImage2, foto(0xff00ff00));
        a = volta(up);
        envia(a);
        // The request is saved even though a proof failed, and the alert says so; confirming it
        // still goes home.
        waitUntil(() -> "Sua solicitação foi registrada, mas não foi possível enviar os comprovantes.".equals(mensagem()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anErrorStatusForTheEmployeeOrTheYearsRequestWarnsAndGoesHome() {
        loggedIn("123456");
        // Each of the two loading actions is made to fail in turn, and either one brings the same
        // warning and a return to MainActivity.
        for (String acao : new String[]{"getSolicitacaoAnualMobile", "getDadosUsuario"}) {
            server.action(acao, r -> { throw new Exception("x"); });
            abre();
            assertEquals("Não foi possível acessar os dados referentes ao Recadastramento de VT. "
                    + "Verifique a sua conexão e tente novamente.", mensagem());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            espera();
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void keepsEveryAttachmentWhenTheUploadScreenIsOpenedAgain() throws Exception {
        loggedIn("123456");
        RecadastramentoVTActivity a = abre();
        preencheEnderecos(a);
        VTFileUploadActivity up = telaAnexos(a);
        camera(up, R.id.ivImage1, foto(0xff0000ff));
        galeria(up, R.id.ivImage2, foto(0xff00ff00));
        // Both slots show photos before the screen is left.
        assertTrue(mostraFoto(up, R.id.ivImage1) && mostraFoto(up, R.id.ivImage2));
        a = volta(up);

        // The reopened upload screen gets the earlier attachments back through the form's Intent.
        up = telaAnexos(a);
        assertTrue(mostraFoto(up, R.id.ivImage1));
        assertTrue(mostraFoto(up, R.id.ivImage2));
        camera(up, R.id.ivImage3, foto(0xffff0000));
        a = volta(up);

        a.findViewById(R.id.btn_adiciona_comprovante).performClick();
        // The Intent to the upload screen carries one serializable extra per attachment, anexo1 to
        // anexo3.
        Intent ida = nextStarted();
        for (int n = 1; n <= 3; n++) {
            assertNotNull(ida.getSerializableExtra("anexo" + n));
        }
    }

    @Test
    public void refusesShortAddressesAndASendWithoutLinesOrProof() {
        loggedIn("123456");
        RecadastramentoVTActivity a = abre();
        preencheEnderecos(a);
        // The fields format what is typed: eight CEP digits become five, a dash and three; eleven
        // phone digits become the area code in parentheses, five digits, a dash and four.
        assertEquals("22240-003", texto(a.getWindow().getDecorView(), R.id.edtxt_res_cep));
        assertEquals("(21)98765-4321", texto(a.getWindow().getDecorView(), R.id.edtxt_res_telefone));
        RadioButton sim = a.findViewById(R.id.radio_sim);
        // Each field in turn gets a one-character value; Sim is then refused with a toast and an
        // error on that field, and stays unchecked.
        for (int campo : new int[]{R.id.edtxt_res_endereco, R.id.edtxt_res_cep}) {
            preencheEnderecos(a);
            escreve(a, campo, "2");
            sim.performClick();
            assertFalse(sim.isChecked());
            assertEquals("Por favor, preencha todos os campos", ShadowToast.getTextOfLatestToast());
            assertEquals("Campo Obrigatório", String.valueOf(((EditText) a.findViewById(campo)).getError()));
        }

        preencheEnderecos(a);
        sim(a);
        envia(a);
        // With Sim and no lines the send is refused for the missing itinerary; once a line is
        // added it is refused for the missing proof.
        assertEquals("Não foi registrado nenhum transporte e/ou itinerário.", mensagem());
        linha(a, 2, "Ramal Deodoro", "", "740", null, R.id.radio_ida);
        envia(a);
        assertEquals("É obrigatório adicionar um Comprovante!", mensagem());
    }
}
