package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.time.LocalDate;

/**
 * Stand-in server: home screen, drawer and home dialogs. Menu items are the "itensMenu" records:
 * menu (the action's list: "option" for the drawer, "principal" for the home tiles, "contracheque",
 * "saude", "integridade", "canalDigital"), constName, srcImageView, txtIcone, strLink, idItem,
 * possuiContador and emExibicao; an item with "perfis" is shown only to employees of those perfis.
 * The tile images (ws/app_comlurb/image/<srcImageView>) are plain squares of one colour each.
 * Course enrolment outcomes are the "interessesCurso" records (InteresseCurso's keys plus StrLido
 * "S"/"N"): the decided, unread ones of the employee are answered until alterarLeitura reads them.
 * The toolbar's notifications are the employee's "notificacoes" records (Notificacoes' keys).
 */
final class HomeActions {

    private HomeActions() {
    }

    static void register(StandInServer s) {
        s.action("retornaItensOption", r -> itens(s, "option", r.get("matricula")));
        s.action("retornaItensMenu20", r -> itens(s, "principal", r.get("matricula")));
        s.action("retornaItensContraCheque", r -> itens(s, "contracheque", r.get("matricula")));
        s.action("retornaItensMenuSaude", r -> itens(s, "saude", r.get("matricula")));
        s.action("retornaItensProgramaDeIntegridade", r -> itens(s, "integridade", r.get("matricula")));
        s.action("retornaItensCanalDigital", r -> itens(s, "canalDigital", r.get("matricula")));
        s.action("retornaFormularios", r -> formulariosAbertos(s));
        s.action("recuperaInscricaoPermitida", r -> inscricoesDecididas(s, r.get("NumMatricula")));
        s.action("alterarLeitura", r -> marcaLida(s, r.get("NumIdInteresseCurso")));
        s.action("retornaNotificacoes", r -> s.rowsWithout("notificacoes", "matricula", r.get("matricula")));
        for (JsonElement e : s.table("itensMenu")) {
            String imagem = e.getAsJsonObject().get("srcImageView").getAsString();
            if (!imagem.isEmpty()) {
                s.path("ws/app_comlurb/image/" + imagem, r -> quadrado(imagem));
            }
        }
    }

    /** The surveys and events open today ("formularios" records, dtInicio and dtFim as yyyy-MM-dd). */
    static JsonArray formulariosAbertos(StandInServer s) {
        String hoje = LocalDate.now().toString();
        JsonArray lista = new JsonArray();
        for (JsonElement e : s.table("formularios")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("dtInicio").getAsString().compareTo(hoje) <= 0 && f.get("dtFim").getAsString().compareTo(hoje) >= 0) {
                lista.add(f);
            }
        }
        return lista;
    }

    /** The items of one menu, in the data's order, as this employee sees them. */
    static JsonArray itens(StandInServer s, String menu, String matricula) {
        JsonObject empregado = s.employee(matricula);
        JsonPrimitive perfil = new JsonPrimitive(empregado == null ? "" : empregado.get("perfil").getAsString());
        JsonArray lista = s.rowsWithout("itensMenu", "menu", menu);
        for (JsonElement e : lista) {
            JsonElement perfis = e.getAsJsonObject().remove("perfis");
            if (perfis != null && !perfis.getAsJsonArray().contains(perfil)) {
                e.getAsJsonObject().addProperty("emExibicao", false);
            }
        }
        return lista;
    }

    /** The employee's enrolments that were decided (StrPermitido "S" or "N") and not read yet. */
    static JsonArray inscricoesDecididas(StandInServer s, String matricula) {
        JsonArray lista = new JsonArray();
        for (JsonObject i : s.rows("interessesCurso", "NumMatricula", matricula)) {
            if (i.has("StrPermitido") && !i.get("StrPermitido").getAsString().isEmpty()
                    && !(i.has("StrLido") && "S".equals(i.get("StrLido").getAsString()))) {
                lista.add(i);
            }
        }
        return lista;
    }

    static String marcaLida(StandInServer s, String id) {
        for (JsonObject i : s.rows("interessesCurso", "NumIdInteresseCurso", id)) {
            i.addProperty("StrLido", "S");
        }
        return "";
    }

    /** A 96-pixel PNG square, its colour taken from the image's name. */
    static byte[] quadrado(String nome) throws Exception {
        BufferedImage imagem = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int cor = Color.HSBtoRGB((nome.hashCode() & 0xff) / 255f, 0.6f, 0.85f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                imagem.setRGB(x, y, cor);
            }
        }
        return StandInServer.png(imagem);
    }
}
