package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in server: start and account actions (version gate, login, access logs, push tokens).
 * Employees are the "empregados" records: matricula, nome, perfil, setor, senha (MD5 hex of the
 * password) and situacao ("ativo", "bloqueado", "novasenha", "sempermissao" or "desligado").
 */
final class LoginActions {

    private LoginActions() {
    }

    static void register(StandInServer s) {
        s.action("retornaControleExibicao", r -> s.record("controleExibicao"));
        s.action("autenticacao", r -> login(s, r.get("matricula"), r.get("senhaPassaporte")));
        s.action("autenticacaoDigital", r -> login(s, r.get("matricula"), null));
        s.action("marcaAcesso", r -> log(s, "acessos", r, "NumMatricula"));
        s.action("registraAcesso", r -> log(s, "acessos", r, "matricula", "area", "origem", "versao"));
        s.action("enviaToken", r -> log(s, "tokens", r, "matricula", "token", "countLogin"));
        s.action("gravaTokenNotificacao", r -> log(s, "tokensNotificacao", r, "matricula", "token", "setor", "origem") != null);
    }

    /** The answer texts the app tells apart, or a one-user list; a null password is a fingerprint login. */
    private static Object login(StandInServer s, String matricula, String senha) {
        JsonObject empregado = s.employee(matricula);
        if (empregado == null) {
            return "Matricula nao encontrada";
        }
        String situacao = empregado.get("situacao").getAsString();
        if (senha != null && !senha.equals(empregado.get("senha").getAsString())) {
            return "Senha incorreta!";
        }
        switch (situacao) {
            case "bloqueado":
                return "(3) Usuario bloqueado";
            case "novasenha":
                return "NOVASENHA";
            case "sempermissao":
                return "(4) Usuario sem permissao";
            case "desligado":
                return new JsonArray();
            default:
                JsonObject usuario = new JsonObject();
                for (String key : new String[]{"matricula", "nome", "perfil", "setor"}) {
                    usuario.add(key, empregado.get(key));
                }
                JsonArray lista = new JsonArray();
                lista.add(usuario);
                return lista;
        }
    }

    /** Appends the request's parameters to a table, the way the server logs a call. */
    static String log(StandInServer s, String table, StandInServer.Request r, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            row.addProperty(key, r.get(key));
        }
        s.table(table).add(row);
        return "";
    }
}
