/*
 * Opens the personal data screen for a logged-in registration and compares what it shows with that
 * registration's "dadosPessoais" record on the server. One test matches each record key to a view
 * id of the same name and checks its text. It also checks that the admission date shows as
 * 15/03/2010 whether the record stores it as dd/MM/yyyy or in ISO form. The other test checks the
 * toast shown when no record exists.
 */
package br.gov.rj.rio.comlurb.icomlurb.controller;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import br.gov.rj.rio.comlurb.icomlurb.R;
import br.gov.rj.rio.comlurb.icomlurb.StandInTestBase;

public class InfosPessoaisActivityTest extends StandInTestBase {

    @Test
    public void fillsEveryFieldOfTheRecord() {
        loggedIn("123456");
        InfosPessoaisActivity activity = start(InfosPessoaisActivity.class);
        TextView trabalho = activity.findViewById(R.id.endereco_trabalho);
        // The work address being filled is taken as the sign that the reply has been shown.
        waitUntil(() -> trabalho.getText().length() > 0);
        JsonObject registro = server.rows("dadosPessoais", "matricula", "123456").get(0);
        assertEquals(registro.get("enderecoTrabalho").getAsString(), trabalho.getText().toString());
        assertEquals("15/03/2010", text(activity, R.id.dt_adimissao));
        // the other fields are the views named after the record's keys; the RG and work card
        // take the state of "uf"
        int campos = 0;
        for (Map.Entry<String, JsonElement> campo : registro.entrySet()) {
            // getIdentifier returns 0 for keys with no view of that name, and those keys are
            // skipped; exactly 37 keys match a view.
            int id = activity.getResources().getIdentifier(campo.getKey(), "id", activity.getPackageName());
            if (id != 0) {
                assertEquals(campo.getKey(), campo.getValue().getAsString(), text(activity, id));
                campos++;
            }
        }
        assertEquals(37, campos);
        assertEquals("RJ", text(activity, R.id.ufRg));
        assertEquals("RJ", text(activity, R.id.ufCarteiraProfissional));

        // The server record is changed in place to an ISO date; the new screen still shows
        // 15/03/2010, so the screen converts the format.
        registro.addProperty("dtAdmissao", "2010-03-15");
        InfosPessoaisActivity soData = start(InfosPessoaisActivity.class);
        waitUntil(() -> text(soData, R.id.endereco_trabalho).length() > 0);
        assertEquals("15/03/2010", text(soData, R.id.dt_adimissao));
    }

    @Test
    public void noRecordIsTold() {
        loggedIn("654321");
        start(InfosPessoaisActivity.class);
        // Registration 654321 has no record, so the test waits for a toast and checks its message.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Não foi encontrado resposta para a consulta feita!", ShadowToast.getTextOfLatestToast());
    }

    private static String text(InfosPessoaisActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
