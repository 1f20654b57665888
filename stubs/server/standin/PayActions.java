package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Stand-in server: payslips, income reports, the VT / ticket statement, the ADI evaluation and the
 * admin panels that publish months in the app.
 *
 * "contracheques" (the payslip fields plus "tipo": 1 normal, 2 férias, 13, 4 suplementar),
 * "informesRendimentos" (the report fields plus "ano"), "valeTicket" and "avaliacoesAdi" are kept
 * per employee (numero, NUMFUNC, Numero and NumMatriculaAvaliado hold the matrícula).
 * "painelExibicao" holds the panel rows (id, strTipoControle, dt_MesReferencia yyyy-MM-dd,
 * flagAtivado, matriculaEdicao, dt_Edicao): a payslip or VT month is shown in the app only while
 * the row of its type and month has flagAtivado 1. Publishing a payslip month that was off sends
 * the employees an e-mail, and the update then answers "email_disparado" instead of "sucesso".
 */
final class PayActions {

    /** The panel type (strTipoControle) of each payslip tipo the app asks for. */
    private static final Map<String, String> TIPOS = Map.of(
            "1", "CONTRACHEQUE", "2", "FERIAS", "13", "DECIMO_TERCEIRO", "4", "SUPLEMENTAR");
    private static final String VALE_TKT = "VALE_TKT";

    private PayActions() {
    }

    static void register(StandInServer s) {
        s.path("ws/WSAvaliacaoDesempenho/wsFichaFinanceira_3meses.php", r -> contracheques(s, r.get("matricula"), r.get("tipo")));
        s.path("ws/WSAvaliacaoDesempenho/wsInformeRendimentosNovo.php", r -> informe(s, r.get("matricula"), r.get("ano")));
        s.action("valetkt", r -> valeTicket(s, r.get("matricula")));
        s.action("recuperaAdi20", r -> s.rows("avaliacoesAdi", "NumMatriculaAvaliado", r.get("matricula")));
        s.action("recuperaPainelContracheques", r -> s.rows("painelExibicao", "strTipoControle", TIPOS.get(r.get("tipo"))));
        s.action("recuperaPainelValetkt", r -> s.rows("painelExibicao", "strTipoControle", VALE_TKT));
        s.action("atualizaPainelExibidos", r -> atualizaPainel(s, r.get("json")));
    }

    /** The employee's published payslips of one tipo, without the data's own "tipo" field. */
    private static JsonArray contracheques(StandInServer s, String matricula, String tipo) {
        JsonArray lista = new JsonArray();
        for (JsonObject cc : s.rows("contracheques", "numero", matricula)) {
            String mesAno = cc.get("mes_ano_folha").getAsString();
            if (cc.get("tipo").getAsString().equals(tipo)
                    && publicado(s, TIPOS.get(tipo), mesAno.substring(3) + "-" + mesAno.substring(0, 2))) {
                JsonObject copia = cc.deepCopy();
                copia.remove("tipo");
                lista.add(copia);
            }
        }
        return lista;
    }

    /** The employee's report of that year; with none, an empty list (not the object the app reads). */
    private static Object informe(StandInServer s, String matricula, String ano) {
        for (JsonObject informe : s.rows("informesRendimentos", "NUMFUNC", matricula)) {
            if (informe.get("ano").getAsString().equals(ano)) {
                JsonObject copia = informe.deepCopy();
                copia.remove("ano");
                return copia;
            }
        }
        return new JsonArray();
    }

    /** The employee's VT / ticket statement of the published month. */
    private static JsonArray valeTicket(StandInServer s, String matricula) {
        JsonArray lista = new JsonArray();
        for (JsonObject vt : s.rows("valeTicket", "Numero", matricula)) {
            if (publicado(s, VALE_TKT, vt.get("Ano").getAsString() + "-" + vt.get("MES").getAsString())) {
                lista.add(vt);
            }
        }
        return lista;
    }

    /** Whether the panel row of this type and month (yyyy-MM) is on. */
    private static boolean publicado(StandInServer s, String tipoControle, String anoMes) {
        for (JsonObject row : s.rows("painelExibicao", "strTipoControle", tipoControle)) {
            if (row.get("dt_MesReferencia").getAsString().startsWith(anoMes) && row.get("flagAtivado").getAsInt() == 1) {
                return true;
            }
        }
        return false;
    }

    /** Stores the flags sent for each row (by id); a payslip month switched on sends the e-mail. */
    private static String atualizaPainel(StandInServer s, String json) {
        boolean email = false;
        String agora = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject enviado = e.getAsJsonObject();
            for (JsonObject row : s.rows("painelExibicao", "id", enviado.get("id").getAsString())) {
                int antes = row.get("flagAtivado").getAsInt();
                int depois = enviado.get("flagAtivado").getAsInt();
                if (antes != depois) {
                    row.addProperty("flagAtivado", depois);
                    row.add("matriculaEdicao", enviado.get("matriculaEdicao"));
                    row.addProperty("dt_Edicao", agora);
                    email |= depois == 1 && !VALE_TKT.equals(row.get("strTipoControle").getAsString());
                }
            }
        }
        return email ? "email_disparado" : "sucesso";
    }
}
