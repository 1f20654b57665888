package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in server: Universidade Corporativa. Courses are the "cursosUC" records (tipo 1 presencial or
 * 2 a distância, plus the course fields the app reads), their classes the "turmasUC" records
 * (NumIdCurso, turma, status) and their class days the "datasCursosUC" records (NumIdCurso, dias =
 * days from today, so the dates stay within the calendar's range). An interest is kept in
 * "interessesCursos".
 */
final class UcActions {

    private UcActions() {
    }

    static void register(StandInServer s) {
        s.action("recuperaCursosUC", r -> s.rowsWithout("cursosUC", "tipo", r.get("tipo")));
        s.action("recuperaTurmas", r -> turmas(s, r.get("NumIdCurso")));
        s.action("recuperaDatasCursosUC", r -> datas(s, r.get("NumIdCurso")));
        s.action("informarInteresse", r -> interesse(s, r));
    }

    static JsonArray turmas(StandInServer s, String idCurso) {
        JsonArray lista = new JsonArray();
        for (JsonObject t : s.rows("turmasUC", "NumIdCurso", idCurso)) {
            JsonObject turma = new JsonObject();
            turma.add("turma", t.get("turma"));
            turma.add("status", t.get("status"));
            lista.add(turma);
        }
        return lista;
    }

    /** The course's class days as dd/MM/yyyy, counted from today. */
    static JsonArray datas(StandInServer s, String idCurso) {
        JsonArray lista = new JsonArray();
        for (JsonObject d : s.rows("datasCursosUC", "NumIdCurso", idCurso)) {
            lista.add(LocalDate.now().plusDays(d.get("dias").getAsInt()).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")));
        }
        return lista;
    }

    /** Keeps the interest (course, class and contact) and answers it with its new id. */
    static JsonObject interesse(StandInServer s, StandInServer.Request r) {
        JsonObject row = new JsonObject();
        row.addProperty("NumIdInteresseCurso", s.nextId("interessesCursos", "NumIdInteresseCurso"));
        for (String key : new String[]{"matricula", "nome", "idCurso", "curso", "email", "telefone", "turma", "tipo"}) {
            row.addProperty(key, r.get(key));
        }
        s.table("interessesCursos").add(row);
        return row;
    }
}
