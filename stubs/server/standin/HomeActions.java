package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
