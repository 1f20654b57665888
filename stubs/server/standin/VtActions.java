package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: the Canal Digital jobs. Annual VT re-registration: the employee header
 * ("dadosFuncionais": matricula, funcao, enderecoFoto, with nome and setor from "empregados"), the
 * requests ("solicitacoesVT": the app's jsonDados plus idRecadastramento, anoInsercao, strValidacao
 * and strObs), the calendar ("calendarioVT": inicio and fim as yyyy-MM-dd, mensagemFechado) and the
 * uploaded proof files ("anexosVT": nome, conteudo in Base64). Bora Correr: the term texts
 * ("termos": numIdTermo, acao (the page's action), titulo, texto) and their acceptances ("termosAceitos", TermosLGPD records).
 */
final class VtActions {

    private static final DateTimeFormatter DT_ENVIO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    private VtActions() {
    }

    static void register(StandInServer s) {
        s.action("getDadosUsuario", r -> funcionario(s, r.get("matricula")));
        s.action("getSolicitacaoAnualMobile", r -> solicitacaoAnual(s, r.get("matricula")));
        s.action("getUltimoVtInserted", r -> ultimoInserido(s));
        s.action("gravaSolicitacaoValeTransporte", r -> grava(s, r.get("jsonDados")));
        s.path("ws/app_comlurb/uploadVT.php", r -> guardaAnexos(s, r.files));
        s.action("verificaTermos", r -> termosAceitos(s, r.get("matricula"), r.get("numIdTermo")));
        s.action("enviarTermo", r -> aceitaTermo(s, r.get("matricula"), r.get("numIdTermo")));
        s.action("retornaTermoCorrida", r -> paginaTermo(s, "retornaTermoCorrida", r.get("matricula")));
    }

    /** The employee header; an unknown matrícula gets an empty body. */
    private static JsonObject funcionario(StandInServer s, String matricula) {
        JsonObject empregado = s.employee(matricula);
        List<JsonObject> dados = s.rows("dadosFuncionais", "matricula", matricula);
        if (empregado == null || dados.isEmpty()) {
            return null;
        }
        JsonObject f = dados.get(0).deepCopy();
        f.add("nome", empregado.get("nome"));
        f.add("setor", empregado.get("setor"));
        return f;
    }

    /** The employee's requests, newest first, each with the calendar's message for today. */
    private static JsonArray solicitacaoAnual(StandInServer s, String matricula) {
        JsonObject calendario = s.record("calendarioVT");
        String hoje = LocalDate.now().toString();
        String mensagem = calendario.get("inicio").getAsString().compareTo(hoje) <= 0
                && calendario.get("fim").getAsString().compareTo(hoje) >= 0
                ? "liberado" : calendario.get("mensagemFechado").getAsString();
        JsonArray lista = new JsonArray();
        for (JsonObject pedido : s.rows("solicitacoesVT", "NumMatricula", matricula)) {
            JsonObject linha = new JsonObject();
            linha.add("anoInsercao", pedido.get("anoInsercao"));
            linha.add("strValidacao", pedido.get("strValidacao"));
            linha.add("strObs", pedido.get("strObs"));
            linha.addProperty("mensagemCalendario", mensagem);
            lista.add(linha);
        }
        JsonArray maisNovos = new JsonArray();
        for (int i = lista.size() - 1; i >= 0; i--) {
            maisNovos.add(lista.get(i));
        }
        return maisNovos;
    }

    /** The last request's id, or an empty body when there is none. */
    private static JsonArray ultimoInserido(StandInServer s) {
        int proximo = s.nextId("solicitacoesVT", "idRecadastramento");
        if (proximo == 1) {
            return null;
        }
        JsonObject ultimo = new JsonObject();
        ultimo.addProperty("NumIdRecadastramento", String.valueOf(proximo - 1));
        JsonArray lista = new JsonArray();
        lista.add(ultimo);
        return lista;
    }

    /** Stores the request with its itineraries, awaiting analysis, and answers its new id. */
    private static JsonArray grava(StandInServer s, String jsonDados) {
        JsonObject pedido = JsonParser.parseString(jsonDados).getAsJsonObject();
        int id = s.nextId("solicitacoesVT", "idRecadastramento");
        pedido.addProperty("idRecadastramento", id);
        pedido.addProperty("anoInsercao", String.valueOf(LocalDate.now().getYear()));
        s.table("solicitacoesVT").add(pedido);
        JsonObject resposta = new JsonObject();
        resposta.addProperty("status", "sucesso");
        resposta.addProperty("idRecadastramento", String.valueOf(id));
        JsonArray lista = new JsonArray();
        lista.add(resposta);
        return lista;
    }

    /** Keeps each uploaded file under the name it was sent with. */
    private static String guardaAnexos(StandInServer s, Map<String, byte[]> files) {
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            JsonObject anexo = new JsonObject();
            anexo.addProperty("nome", file.getKey());
            anexo.addProperty("conteudo", Base64.getEncoder().encodeToString(file.getValue()));
            s.table("anexosVT").add(anexo);
        }
        return null;
    }

    /** The employee's acceptances of one term. */
    private static JsonArray termosAceitos(StandInServer s, String matricula, String numIdTermo) {
        JsonArray lista = new JsonArray();
        for (JsonObject aceite : s.rows("termosAceitos", "numMatricula", matricula)) {
            if (aceite.get("numIdTermo").getAsString().equals(numIdTermo)) {
                lista.add(aceite);
            }
        }
        return lista;
    }

    /** Records the employee's acceptance of the term now. */
    private static boolean aceitaTermo(StandInServer s, String matricula, String numIdTermo) {
        JsonObject aceite = new JsonObject();
        aceite.addProperty("numIdEnvio", s.nextId("termosAceitos", "numIdEnvio"));
        aceite.addProperty("numIdTermo", Integer.parseInt(numIdTermo));
        aceite.addProperty("numMatricula", Integer.parseInt(matricula));
        aceite.addProperty("dtEnvio", LocalDateTime.now().format(DT_ENVIO));
        s.table("termosAceitos").add(aceite);
        return true;
    }

    /** The page of the term the action names, for the employee. */
    private static String paginaTermo(StandInServer s, String acao, String matricula) {
        List<JsonObject> termos = s.rows("termos", "acao", acao);
        JsonObject empregado = s.employee(matricula);
        if (termos.isEmpty() || empregado == null) {
            return null;
        }
        JsonObject termo = termos.get(0);
        return "<html><body><h3>" + termo.get("titulo").getAsString() + "</h3><p>Eu, "
                + empregado.get("nome").getAsString() + ", matrícula " + matricula + ", "
                + termo.get("texto").getAsString() + "</p></body></html>";
    }
}
