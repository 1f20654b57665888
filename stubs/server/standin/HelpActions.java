package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.Normalizer;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: Canal de Informação (help topics, their answers, "foi atendido?", the chat with
 * an attendant), Contact IT, Canal de Denúncia (report, photo upload, e-mail), Código de Conduta
 * and the profile page of the Universidade's web screen.
 *
 * Data: "topicosAtendimento" (id, descricao), "subtopicosAtendimento" (idTopico, descricao,
 * conteudo, nomeImagem), "atendentesChat" (NumIdTopico, StrAtendente, StrMensagem: the attendant of
 * a topic and the reply they give when a conversation opens) and the record "codigoConduta"
 * (resumoCodigo, urlImageCod, urlCodigo). Writes go to "teveAjuda", "chats", "mensagensChat",
 * "avaliacoesChat", "contatosTI", "denuncias", "anexosDenuncia" and "emailsDenuncia".
 */
final class HelpActions {

    private HelpActions() {
    }

    static void register(StandInServer s) {
        s.action("recuperaTopicos", r -> topicos(s, r.get("busca")));
        s.action("recuperaSubtopicos", r -> s.rowsWithout("subtopicosAtendimento", "idTopico", r.get("NumIdTopico")));
        s.action("enviaTeveAjuda", r -> teveAjuda(s, r));
        s.action("criaChat", r -> criaChat(s, r));
        s.action("enviaMensagem", r -> enviaMensagem(s, r));
        s.action("recuperaMensagens", r -> s.rows("mensagensChat", "NumIdAtendimento", r.get("NumIdAtendimento")));
        s.action("enviaRating", r -> LoginActions.log(s, "avaliacoesChat", r, "NumMatricula", "NumRating", "StrAtendido"));
        s.action("contactaTI", r -> contactaTI(s, r));
        s.action("gravaDenunciaNovus", r -> gravaDenuncia(s, r));
        s.path("ws/app_comlurb/canaldenunciaFileUpload.php", r -> anexo(s, r));
        s.action("disparaEmailNovus", r -> email(s, r.get("idDenuncia")));
        s.action("getCodCondutaEUrl", r -> codigoConduta(s));
        s.path("ws/app_comlurb/perfil_usuario.php", r -> perfil(s, r.get("matricula")));
    }

    /** The topics whose description holds the search text, ignoring case and accents. */
    static JsonArray topicos(StandInServer s, String busca) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : s.table("topicosAtendimento")) {
            if (simples(e.getAsJsonObject().get("descricao").getAsString()).contains(simples(busca == null ? "" : busca))) {
                lista.add(e);
            }
        }
        return lista;
    }

    static String teveAjuda(StandInServer s, StandInServer.Request r) {
        LoginActions.log(s, "teveAjuda", r, "NumMatricula", "StrAtendido", "NumIdTopico", "StrTopico");
        return "S".equals(r.get("StrAtendido"))
                ? "Obrigado! Que bom que o tópico " + r.get("StrTopico") + " ajudou."
                : "Obrigado! Vamos melhorar o tópico " + r.get("StrTopico") + ".";
    }

    /** Opens a conversation on the topic with the user's first message; the topic's attendant answers it. */
    static int[] criaChat(StandInServer s, StandInServer.Request r) {
        int idAtendimento = s.nextId("chats", "NumIdAtendimento");
        JsonObject chat = new JsonObject();
        chat.addProperty("NumIdAtendimento", idAtendimento);
        chat.addProperty("NumMatricula", r.get("NumMatricula"));
        chat.addProperty("NumIdTopico", r.get("NumIdTopico"));
        chat.addProperty("StrTopico", r.get("StrTopico"));
        s.table("chats").add(chat);
        int idMensagem = mensagem(s, chat, "U", r.get("StrMensagem"), null);
        for (JsonObject atendente : s.rows("atendentesChat", "NumIdTopico", r.get("NumIdTopico"))) {
            mensagem(s, chat, "A", atendente.get("StrMensagem").getAsString(), atendente.get("StrAtendente").getAsString());
        }
        return new int[]{idAtendimento, idMensagem};
    }

    static int[] enviaMensagem(StandInServer s, StandInServer.Request r) {
        List<JsonObject> chats = s.rows("chats", "NumIdAtendimento", r.get("NumIdAtendimento"));
        if (chats.isEmpty()) {
            throw new IllegalArgumentException("atendimento inexistente");
        }
        return new int[]{chats.get(0).get("NumIdAtendimento").getAsInt(), mensagem(s, chats.get(0), "U", r.get("StrMensagem"), null)};
    }

    private static int mensagem(StandInServer s, JsonObject chat, String origem, String texto, String atendente) {
        int id = s.nextId("mensagensChat", "NumIdChat");
        JsonObject msg = new JsonObject();
        msg.addProperty("NumIdChat", id);
        msg.addProperty("NumIdAtendimento", chat.get("NumIdAtendimento").getAsInt());
        msg.addProperty("StrOrigem", origem);
        msg.addProperty("StrMensagem", texto);
        msg.addProperty("StrUsuario", s.employee(chat.get("NumMatricula").getAsString()).get("nome").getAsString());
        msg.addProperty("StrAtendente", atendente);
        s.table("mensagensChat").add(msg);
        return id;
    }

    static String contactaTI(StandInServer s, StandInServer.Request r) {
        int protocolo = s.nextId("contatosTI", "protocolo");
        JsonObject contato = new JsonObject();
        contato.addProperty("protocolo", protocolo);
        contato.addProperty("NumMatricula", r.get("NumMatricula"));
        contato.addProperty("StrMensagem", r.get("StrMensagem"));
        s.table("contatosTI").add(contato);
        return "Mensagem enviada para a TI. Protocolo nº " + protocolo;
    }

    /** Stores the report sent as JSON under a new id. */
    static JsonObject gravaDenuncia(StandInServer s, StandInServer.Request r) {
        JsonObject denuncia = JsonParser.parseString(r.get("jsonDenuncia")).getAsJsonObject();
        int id = s.nextId("denuncias", "idDenuncia");
        denuncia.addProperty("idDenuncia", id);
        s.table("denuncias").add(denuncia);
        JsonObject resposta = new JsonObject();
        resposta.addProperty("status", "sucesso");
        resposta.addProperty("idDenuncia", id);
        return resposta;
    }

    /** Keeps each uploaded photo ("<idDenuncia>_<n>.jpg") with its report. */
    static String anexo(StandInServer s, StandInServer.Request r) {
        if (r.files.isEmpty()) {
            throw new IllegalArgumentException("nenhum arquivo");
        }
        for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
            JsonObject anexo = new JsonObject();
            anexo.addProperty("idDenuncia", file.getKey().substring(0, file.getKey().indexOf('_')));
            anexo.addProperty("arquivo", file.getKey());
            anexo.addProperty("conteudo", Base64.getEncoder().encodeToString(file.getValue()));
            s.table("anexosDenuncia").add(anexo);
        }
        return "Arquivo recebido";
    }

    /** Records the e-mail about a stored report: its fields, the contact given and its photos. */
    static String email(StandInServer s, String idDenuncia) {
        List<JsonObject> denuncias = s.rows("denuncias", "idDenuncia", idDenuncia);
        if (denuncias.isEmpty()) {
            return "Denúncia não encontrada";
        }
        JsonObject d = denuncias.get(0);
        StringBuilder texto = new StringBuilder();
        for (String campo : new String[]{"descricao", "quem", "ondeQuando", "frequencia", "alguemPresenciou", "email", "telefone"}) {
            texto.append(campo).append(": ").append(d.has(campo) ? d.get(campo).getAsString() : "").append('\n');
        }
        JsonArray anexos = new JsonArray();
        for (JsonObject anexo : s.rows("anexosDenuncia", "idDenuncia", idDenuncia)) {
            anexos.add(anexo.get("arquivo"));
        }
        JsonObject email = new JsonObject();
        email.addProperty("idDenuncia", idDenuncia);
        email.addProperty("assunto", "Canal de Denúncia nº " + idDenuncia + ("4n0n1m0".equals(d.get("matricula").getAsString())
                ? " (anônima)" : " (matrícula " + d.get("matricula").getAsString() + ")"));
        email.addProperty("texto", texto.toString());
        email.add("anexos", anexos);
        s.table("emailsDenuncia").add(email);
        return "emailEnviado";
    }

    /** The Código de Conduta record as key/value items. */
    static JsonArray codigoConduta(StandInServer s) {
        JsonArray lista = new JsonArray();
        for (Map.Entry<String, JsonElement> e : s.record("codigoConduta").entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", e.getKey());
            item.add("value", e.getValue());
            lista.add(item);
        }
        return lista;
    }

    /** The employee's profile page, with the way out to the login of the web portal. */
    static String perfil(StandInServer s, String matricula) {
        JsonObject e = s.employee(matricula);
        String corpo = e == null ? "<p>Matrícula não encontrada</p>"
                : "<h1>" + e.get("nome").getAsString() + "</h1><p>Matrícula " + matricula + "</p><p>"
                + e.get("setor").getAsString() + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Perfil</title></head><body>" + corpo
                + "<a href=\"" + s.baseUrl() + "NovoPassaporte/view/modulos/login/\">Sair</a></body></html>";
    }

    private static String simples(String texto) {
        return Normalizer.normalize(texto.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
