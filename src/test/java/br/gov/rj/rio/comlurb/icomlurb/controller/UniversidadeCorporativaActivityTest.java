/*
 * Tests the corporate university screen against the server's tables: course lists by type, the
 * course dialog, its date calendar, the interest form and the choice of class. Before each test,
 * every AsyncTask goes through a wrapper on the serial executor that counts it in pedidos from
 * submission to completion. This lets respostas wait for that count to reach zero instead of
 * sleeping. The screen is then opened for user 123456 and its welcome dialog dismissed.
 * listaDeCursos, abreCurso and interesse chain the usual taps, each ending with respostas, so a
 * test reads the screen only after the requests its taps started have finished.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static br.gov.rj.rio.comlurb.icomlurb.controller.FormularioActivityTest.vista;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class UniversidadeCorporativaActivityTest extends StandInTestBase {

    /** The app's RestClient requests still running (they run one after another, as AsyncTask's default). */
    private final AtomicInteger pedidos = new AtomicInteger();
    private UniversidadeCorporativaActivity uc;

    @Before
    public void abre() {
        // The original serial executor is kept so wrapped tasks still run one at a time, as the
        // app expects.
        Executor serial = AsyncTask.SERIAL_EXECUTOR;
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            // Counting at submission, not when the task starts, means a queued task already
            // counts, so respostas cannot see zero between a tap and its request running.
            pedidos.incrementAndGet();
            serial.execute(() -> {
                try {
                    r.run();
                } finally {
                    // In finally so a task that throws still lowers the count; otherwise respostas
                    // would never see zero again.
                    pedidos.decrementAndGet();
                }
            });
        });
        loggedIn("123456");
        uc = start(UniversidadeCorporativaActivity.class);
        clica(R.id.btnDismiss); // the welcome dialog
    }

    /** Waits, as the progress dialog makes the user wait, until the answers are on the screen. */
    private void respostas() {
        waitUntil(() -> pedidos.get() == 0);
    }

    private static void clica(int id) {
        vista(id).performClick();
        waitUntil(() -> true);
    }

    /**
     * tipo is the id of the type button, R.id.presencial or R.id.distancia, which must be tapped
     * before btnCursos lists that type.
     */
    private LinearLayout listaDeCursos(int tipo) {
        uc.findViewById(tipo).performClick();
        uc.findViewById(R.id.btnCursos).performClick();
        respostas();
        return vista(R.id.container);
    }

    private static String nome(View linha) {
        return ((TextView) linha.findViewById(R.id.txt_nome)).getText().toString();
    }

    private void abreCurso(LinearLayout cursos, int i) {
        cursos.getChildAt(i).performClick();
        respostas();
    }

    /**
     * Opens the interest form, fills both fields, sends, then waits for whatever the send started.
     */
    private void interesse(String email, String telefone) {
        clica(R.id.btn_interesse);
        ((EditText) vista(R.id.email)).setText(email);
        ((EditText) vista(R.id.telefone)).setText(telefone);
        clica(R.id.btn_contato);
        respostas();
    }

    private String tituloDoDialogo() {
        return ((TextView) vista(R.id.titulo)).getText().toString();
    }

    @Test
    public void presencialCourseShowsItsDatesAndSendsTheInterestInAnOpenClass() {
        // The first row is moved 3 days into the past, and copies at 200 and 7 days are added. Of
        // the dates set here, only the 7-day copy appears among the expected 7, 8 and 35.
        JsonArray datas = server.table("datasCursosUC"); // days the calendar can't show are left out
        datas.get(0).getAsJsonObject().addProperty("dias", -3);
        for (int dias : new int[]{200, 7}) {
            // deepCopy keeps each added row apart from the first, whose dias is already -3.
            JsonObject dia = datas.get(0).getAsJsonObject().deepCopy();
            dia.addProperty("dias", dias);
            datas.add(dia);
        }
        LinearLayout cursos = listaDeCursos(R.id.presencial);
        // Only the two presential courses are listed, in this order.
        assertEquals(2, cursos.getChildCount());
        assertEquals("Direção defensiva", nome(cursos.getChildAt(0)));
        assertEquals("Primeiros socorros", nome(cursos.getChildAt(1)));

        abreCurso(cursos, 0);
        assertEquals("16 horas", ((TextView) vista(R.id.txt_carga)).getText().toString());
        clica(R.id.btn_datas);
        // The dates come from a request, so the calendar is read only after the count returns to
        // zero.
        respostas();
        List<String> marcadas = new ArrayList<>();
        for (Date d : ((CalendarPickerView) vista(R.id.calendarView)).getSelectedDates()) {
            marcadas.add(new SimpleDateFormat("dd/MM/yyyy").format(d));
        }
        List<String> esperadas = new ArrayList<>();
        // Expected dates are built from today at start of day in the system zone and formatted
        // like the selected ones, so times of day do not matter; list equality also checks the
        // order.
        for (int dias : new int[]{7, 8, 35}) {
            esperadas.add(new SimpleDateFormat("dd/MM/yyyy").format(Date.from(LocalDate.now().plusDays(dias).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        }
        assertEquals(esperadas, marcadas);
        clica(R.id.closeDatas);

        interesse("maria@comlurb.example", "21 99999-0000");
        LinearLayout turmas = vista(R.id.container);
        // After the form is sent, the class list shows the second class as sold out, and the
        // first, open one is chosen.
        assertEquals("ESGOTADA", ((TextView) turmas.getChildAt(1).findViewById(R.id.txt_status)).getText().toString());
        turmas.getChildAt(0).performClick();
        respostas();

        assertEquals("Pedido de Inscrição Enviado", tituloDoDialogo());
        // Row 0 is this test's only request, holding the user, course id 1, chosen class, contact
        // and type.
        JsonObject pedido = server.table("interessesCursos").get(0).getAsJsonObject();
        assertEquals("123456", pedido.get("matricula").getAsString());
        assertEquals("1", pedido.get("idCurso").getAsString());
        assertEquals("Turma A - manhã", pedido.get("turma").getAsString());
        assertEquals("maria@comlurb.example", pedido.get("email").getAsString());
        assertEquals("21 99999-0000", pedido.get("telefone").getAsString());
        assertEquals("PRESENCIAL", pedido.get("tipo").getAsString());
    }

    @Test
    public void interestIsRefusedForBadContactOrClosedClassAndSentAtOnceWithoutClasses() {
        LinearLayout cursos = listaDeCursos(R.id.presencial);
        abreCurso(cursos, 0);
        // Both fields empty gives the required-fields toast, including its trailing space.
        interesse("", "");
        assertEquals("Campo email e telefone são obrigatórios! ", ShadowToast.getTextOfLatestToast());
        // A malformed e-mail gets the format toast.
        interesse("maria.comlurb.example", "2199990000");
        assertEquals("Formato de Email incorreto!", ShadowToast.getTextOfLatestToast());
        abreCurso(cursos, 0); // a refused contact closes the course dialog
        // A phone of 7 digits is one short of the 8 the message asks for.
        interesse("maria@comlurb.example", "2199999");
        assertEquals("Telefone deve ter pelo menos 8 números!", ShadowToast.getTextOfLatestToast());

        abreCurso(cursos, 0);
        interesse("maria@comlurb.example", "2199990000");
        ((LinearLayout) vista(R.id.container)).getChildAt(1).performClick();
        respostas();
        assertEquals("TURMA ESGOTADA", tituloDoDialogo());
        assertEquals(0, server.table("interessesCursos").size());

        // The second course has no classes, so sending the form stores the request at once with an
        // empty class.
        abreCurso(cursos, 1);
        interesse("maria@comlurb.example", "2199990000");
        assertEquals("Pedido de Inscrição Enviado", tituloDoDialogo());
        JsonObject pedido = server.table("interessesCursos").get(0).getAsJsonObject();
        assertEquals("Primeiros socorros", pedido.get("curso").getAsString());
        assertEquals("", pedido.get("turma").getAsString());
    }

    @Test
    public void distanceCourseOpensItsLinkAndShares() {
        LinearLayout cursos = listaDeCursos(R.id.distancia);
        assertEquals(1, cursos.getChildCount());
        abreCurso(cursos, 0);
        // A distance course hides the dates and interest buttons; only link and share are used.
        assertEquals(View.GONE, vista(R.id.btn_datas).getVisibility());
        assertEquals(View.GONE, vista(R.id.btn_interesse).getVisibility());
        View compartilhar = vista(R.id.btn_compartilhar);

        clica(R.id.btn_link);
        respostas();
        // Opening the link first records a visit in the interests table with type A DISTANCIA.
        JsonObject visita = server.table("interessesCursos").get(0).getAsJsonObject();
        assertEquals("Excel básico", visita.get("curso").getAsString());
        assertEquals("A DISTANCIA", visita.get("tipo").getAsString());
        clica(R.id.btnDismiss); // "Abrindo site..."
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://cursos.example/excel-basico", site.getDataString());

        compartilhar.performClick();
        // Sharing starts a chooser whose wrapped intent is the ACTION_SEND carrying the course
        // link in its text.
        Intent envio = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("https://cursos.example/excel-basico"));
    }

    @Test
    public void interestOffersTheOpenCoursesOwnClassesWhateverCameBetween() {
        LinearLayout cursos = listaDeCursos(R.id.presencial);
        cursos.getChildAt(0).performClick();
        // No respostas here, so the dates are asked for before the course's classes have arrived;
        // the form below must still list this course's own first class.
        vista(R.id.btn_datas).performClick(); // before the classes arrive
        respostas();
        clica(R.id.closeDatas);
        interesse("maria@comlurb.example", "2199990000");
        assertEquals("Turma A - manhã", ((TextView) ((LinearLayout) vista(R.id.container)).getChildAt(0).findViewById(R.id.txt_turma)).getText().toString());
        clica(R.id.close);

        // Making recuperaTurmas throw shows that a failed class lookup still sends the interest,
        // with an empty class.
        server.action("recuperaTurmas", r -> { throw new Exception("x"); });
        abreCurso(cursos, 0);
        interesse("maria@comlurb.example", "2199990000");
        assertEquals("Pedido de Inscrição Enviado", tituloDoDialogo());
        // Row 0 is the only row this test stores: the sold-out and refused paths are not taken
        // here.
        assertEquals("", server.table("interessesCursos").get(0).getAsJsonObject().get("turma").getAsString());
    }
}
