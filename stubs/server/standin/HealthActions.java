package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in server: health cards, Com Desconto partners, phone catalogue, badge, periodic exams and
 * personal data. The employee's records carry a "matricula" ("NumMatricula" for the Klini cards)
 * and the answers are that employee's records. Com Desconto: "especialidadesComDesconto" (id,
 * descricao), "municipiosComDesconto" (numIdMunicipio, strMunicipio, bairros: idBairro, strBairro)
 * and "parceirosComDesconto" (idEspecialidade, idBairro and the partner's card fields).
 * "catalogoTelefonico" holds nome, setor and telefone; "crachas" the cargo, numeroCartao and
 * enderecoFoto of an employee's badge.
 */
final class HealthActions {

    private HealthActions() {
    }

    static void register(StandInServer s) {
        s.action("examePeriodico", r -> s.rows("examesPeriodicos", "matricula", r.get("NumMatricula")));
        s.action("recuperaDadosPessoais", r -> s.rows("dadosPessoais", "matricula", r.get("matricula")));
        s.action("getCarteirinhaKlini", r -> s.rows("carteirinhasKlini", "NumMatricula", r.get("matricula")));
        s.path("acessoPlanoOdonto/dados.asp", r -> {
            JsonObject resposta = new JsonObject();
            resposta.add("dados", StandInServer.GSON.toJsonTree(s.rows("carteirinhasOdonto", "matricula", r.get("matricula"))));
            return resposta;
        });
        s.action("recuperaEspecialidadesComDesconto", r -> s.table("especialidadesComDesconto"));
        s.action("recuperaLocaisComDesconto", r -> locais(s, r.get("idEspecialidade")));
        s.action("recuperaComDescontoNovo", r -> parceiros(s, r.get("idEspecialidade"), r.get("idBairro")));
        s.action("catalogoTelefonico", r -> catalogo(s, r.get("busca")));
        s.action("retornaCrachaPelaMatricula", r -> cracha(s, r.get("matriculaOri")));
    }

    /** The partners of one speciality in one district. */
    static JsonArray parceiros(StandInServer s, String idEspecialidade, String idBairro) {
        JsonArray lista = new JsonArray();
        for (JsonObject parceiro : s.rows("parceirosComDesconto", "idEspecialidade", idEspecialidade)) {
            if (parceiro.get("idBairro").getAsString().equals(idBairro)) {
                lista.add(parceiro);
            }
        }
        return lista;
    }

    /** The municipalities, each with its districts, that have partners of the speciality. */
    static JsonArray locais(StandInServer s, String idEspecialidade) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : s.table("municipiosComDesconto")) {
            JsonObject municipio = e.getAsJsonObject().deepCopy();
            JsonArray bairros = new JsonArray();
            for (JsonElement bairro : municipio.getAsJsonArray("bairros")) {
                if (!parceiros(s, idEspecialidade, bairro.getAsJsonObject().get("idBairro").getAsString()).isEmpty()) {
                    bairros.add(bairro);
                }
            }
            municipio.add("bairros", bairros);
            if (!bairros.isEmpty()) {
                lista.add(municipio);
            }
        }
        return lista;
    }

    /** The entries whose sector contains the text sent (all of them for an empty text). */
    static JsonArray catalogo(StandInServer s, String busca) {
        String texto = busca == null ? "" : busca.toUpperCase(Locale.ROOT);
        JsonArray lista = new JsonArray();
        for (JsonElement e : s.table("catalogoTelefonico")) {
            if (e.getAsJsonObject().get("setor").getAsString().toUpperCase(Locale.ROOT).contains(texto)) {
                lista.add(e);
            }
        }
        return lista;
    }

    /** The badge: the employee's name with the badge record; an empty body when there is none. */
    static JsonObject cracha(StandInServer s, String matricula) {
        JsonObject empregado = s.employee(matricula);
        List<JsonObject> crachas = s.rows("crachas", "matricula", matricula);
        if (empregado == null || crachas.isEmpty()) {
            return null;
        }
        JsonObject cracha = crachas.get(0).deepCopy();
        cracha.add("nome", empregado.get("nome"));
        return cracha;
    }
}
