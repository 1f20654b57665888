package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Stand-in server: home screen, drawer and home dialogs. Menu items are the "itensMenu" records:
 * menu (the action's list: "option" for the drawer, …), constName, srcImageView, txtIcone,
 * strLink, idItem, possuiContador and emExibicao.
 */
final class HomeActions {

    private HomeActions() {
    }

    static void register(StandInServer s) {
        s.action("retornaItensOption", r -> itens(s, "option"));
        s.action("retornaItensMenu20", r -> itens(s, "principal"));
        s.action("retornaItensContraCheque", r -> itens(s, "contracheque"));
        s.action("retornaItensMenuSaude", r -> itens(s, "saude"));
        s.action("retornaItensProgramaDeIntegridade", r -> itens(s, "integridade"));
        s.action("retornaItensCanalDigital", r -> itens(s, "canalDigital"));
        s.action("retornaFormularios", r -> formulariosAbertos(s));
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

    /** The items of one menu, in the data's order, without the data's own "menu" field. */
    static JsonArray itens(StandInServer s, String menu) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : s.rows("itensMenu", "menu", menu)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.remove("menu");
            lista.add(item);
        }
        return lista;
    }
}
