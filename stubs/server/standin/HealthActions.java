package standin;

import com.google.gson.JsonArray;

/**
 * Stand-in server: health cards, periodic exams and personal data. Each table's records carry the
 * employee's "matricula"; the answers are that employee's records.
 */
final class HealthActions {

    private HealthActions() {
    }

    static void register(StandInServer s) {
        s.action("examePeriodico", r -> doEmpregado(s, "examesPeriodicos", r.get("NumMatricula")));
        s.action("recuperaDadosPessoais", r -> doEmpregado(s, "dadosPessoais", r.get("matricula")));
    }

    /** The records of one table for one employee, as a list. */
    static JsonArray doEmpregado(StandInServer s, String table, String matricula) {
        JsonArray lista = new JsonArray();
        s.rows(table, "matricula", matricula).forEach(lista::add);
        return lista;
    }
}
