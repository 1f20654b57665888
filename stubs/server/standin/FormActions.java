package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: surveys and events (the "formularios" records) and the visit schedule ("visitas"
 * records: id, the visit's fields, the visited employee's matricula and listaAtividades). Answers are
 * kept in "respostasFormularios" and inscriptions (the holder and the guests) in "inscricoesEventos".
 */
final class FormActions {

    private FormActions() {
    }

    static void register(StandInServer s) {
        s.action("verificaInscricao", r -> verifica(s, r.get("idFormulario"), r.get("matricula")));
        s.action("gravaInscricaoRespostas", r -> grava(s, r));
        s.action("recuperaCronogramaVisitas", r -> cronograma(s, r.get("matricula")));
        s.action("recuperaAtividadesPeloId", r -> atividades(s, r.get("id")));
    }

    /** A JSON string: "Ja inscrito/respondido" once the employee has answered or enrolled. */
    static String verifica(StandInServer s, String idFormulario, String matricula) {
        boolean feito = false;
        for (JsonObject row : s.rows("respostasFormularios", "idFormulario", idFormulario)) {
            feito |= row.get("numMatricula").getAsString().equals(matricula);
        }
        for (JsonObject row : s.rows("inscricoesEventos", "idFormulario", idFormulario)) {
            feito |= row.get("matricula").getAsString().equals(matricula);
        }
        return StandInServer.GSON.toJson(feito ? "Ja inscrito/respondido" : "Nao inscrito");
    }

    /** Keeps the answers and inscriptions, unless the inscriptions go past the form's numMaxInscritos. */
    static JsonObject grava(StandInServer s, StandInServer.Request r) {
        String idFormulario = r.get("idFormulario");
        List<JsonObject> formularios = s.rows("formularios", "numIdFormulario", idFormulario);
        JsonArray inscritos = JsonParser.parseString(r.get("jsonInscritos")).getAsJsonArray();
        JsonArray respostas = JsonParser.parseString(r.get("jsonRespostas")).getAsJsonArray();
        if (formularios.isEmpty()) {
            return mensagem(false, "Formulario nao encontrado", "Este formulário não está mais disponível.");
        }
        JsonObject formulario = formularios.get(0);
        int vagas = formulario.get("numMaxInscritos").getAsInt() - s.rows("inscricoesEventos", "idFormulario", idFormulario).size();
        if (inscritos.size() > vagas) {
            return mensagem(false, "Vagas esgotadas", "Não há vagas para todos os inscritos. Vagas restantes: " + Math.max(vagas, 0) + ".");
        }
        for (JsonElement e : inscritos) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("seLGPD", r.get("seLGPD"));
            s.table("inscricoesEventos").add(row);
        }
        for (JsonElement e : respostas) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("idFormulario", idFormulario);
            row.addProperty("seLGPD", r.get("seLGPD"));
            s.table("respostasFormularios").add(row);
        }
        return mensagem(true, "", formulario.get("strTipoFormulario").getAsString().startsWith("EVENTO")
                ? "Inscrição realizada com sucesso!" : "Respostas enviadas. Obrigado por participar!");
    }

    private static JsonObject mensagem(boolean result, String msgErro, String msgRetorno) {
        JsonObject msg = new JsonObject();
        msg.addProperty("result", result);
        msg.addProperty("msgErro", msgErro);
        msg.addProperty("msgRetorno", msgRetorno);
        return msg;
    }

    /** The employee's visits grouped by date, in the data's order: [{dataVisita, listVisitas}]. */
    static JsonArray cronograma(StandInServer s, String matricula) {
        Map<String, JsonArray> porData = new LinkedHashMap<>();
        for (JsonElement visita : s.rowsWithout("visitas", "matricula", matricula)) {
            porData.computeIfAbsent(visita.getAsJsonObject().get("dataVisita").getAsString(), d -> new JsonArray()).add(visita);
        }
        JsonArray lista = new JsonArray();
        for (Map.Entry<String, JsonArray> dia : porData.entrySet()) {
            JsonObject programacao = new JsonObject();
            programacao.addProperty("dataVisita", dia.getKey());
            programacao.add("listVisitas", dia.getValue());
            lista.add(programacao);
        }
        return lista;
    }

    /** The activities of one visit as [{descricaoAtividade}]. */
    static JsonArray atividades(StandInServer s, String id) {
        JsonArray lista = new JsonArray();
        for (JsonObject visita : s.rows("visitas", "id", id)) {
            for (JsonElement atividade : visita.getAsJsonArray("listaAtividades")) {
                JsonObject a = new JsonObject();
                a.add("descricaoAtividade", atividade);
                lista.add(a);
            }
        }
        return lista;
    }
}
