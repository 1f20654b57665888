package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in server: the informativos (news by category, the Ordem de Serviço slideshow) with their
 * likes and access logs. Items are the "informativos" records in the app's shape (NumIdInformativo,
 * NumIdCategoria, NumIdTipo, StrTitulo, StrUrl, StrTexto, DtInclusao, StrLink, listImagens); a
 * list answer adds the asking employee's Dt_like (from "informativosCurtidas") and the category's
 * qtdInformativos. Lists are newest first (highest id), ten a page. An item's NumIdTipo only says
 * how the app shows it, so the NumIdTipo and tipoConexao sent are no filter.
 */
final class NewsActions {

    private static final int POR_PAGINA = 10;

    private NewsActions() {
    }

    static void register(StandInServer s) {
        s.action("popularListaBuscaNovo", r -> popularListaBusca(s, r));
        s.action("novoRetornaInformativos", r -> novoRetorna(s, r));
        s.action("recuperaTitulos", r -> titulos(s));
        s.action("registraLikeInformativo", r -> curtida(s, r));
        s.action("registraAcessoPorMatricula", r -> LoginActions.log(s, "informativosAcessos", r, "idInformativo", "matricula"));
        s.action("registraAcessoLinkInformativo", r -> LoginActions.log(s, "informativosAcessosLink", r, "idInformativo", "matricula"));
        s.action("enviaAcessoInformativo", r -> LoginActions.log(s, "informativosAcessosPeriodo", r, "idInformativo", "numPeriodo"));
    }

    /** One page (pagina, from 1) of the category's items that match busca; the first page of an area is logged as an access. */
    private static JsonArray popularListaBusca(StandInServer s, StandInServer.Request r) {
        if (r.get("area") != null) {
            LoginActions.log(s, "acessos", r, "matricula", "area", "origem", "versao");
        }
        List<JsonObject> lista = filtra(s, r.get("NumIdCategoria"), r.get("busca"));
        int inicio = (Integer.parseInt(r.get("pagina")) - 1) * POR_PAGINA;
        return pagina(s, lista.subList(Math.min(inicio, lista.size()), lista.size()), r);
    }

    /** The next items below menorIdCarregado (the smallest id the list holds) in the categories sent, e.g. "6, 10". */
    private static JsonArray novoRetorna(StandInServer s, StandInServer.Request r) {
        int menor = Integer.parseInt(r.get("menorIdCarregado"));
        List<JsonObject> lista = filtra(s, r.get("NumIdCategoria"), r.get("busca"));
        lista.removeIf(i -> i.get("NumIdInformativo").getAsInt() >= menor);
        return pagina(s, lista, r);
    }

    /** The titles of all items, newest first. */
    private static JsonArray titulos(StandInServer s) {
        JsonArray titulos = new JsonArray();
        filtra(s, "", "").forEach(i -> titulos.add(i.get("StrTitulo")));
        return titulos;
    }

    /** curtido=1 stores the employee's like of the item with its date, curtido=0 removes it. */
    private static String curtida(StandInServer s, StandInServer.Request r) {
        JsonObject atual = curtidaDe(s, r.get("idInformativo"), r.get("matricula"));
        if (atual != null) {
            s.table("informativosCurtidas").remove(atual);
        }
        if ("1".equals(r.get("curtido"))) {
            JsonObject curtida = new JsonObject();
            curtida.addProperty("idInformativo", r.get("idInformativo"));
            curtida.addProperty("matricula", r.get("matricula"));
            curtida.addProperty("Dt_like", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            s.table("informativosCurtidas").add(curtida);
        }
        return "";
    }

    private static JsonObject curtidaDe(StandInServer s, String idInformativo, String matricula) {
        for (JsonObject c : s.rows("informativosCurtidas", "idInformativo", idInformativo)) {
            if (c.get("matricula").getAsString().equals(matricula)) {
                return c;
            }
        }
        return null;
    }

    /** The items of the categories listed (all when empty) whose title or text holds busca, newest first. */
    private static List<JsonObject> filtra(StandInServer s, String categorias, String busca) {
        List<String> cats = new ArrayList<>();
        for (String c : (categorias == null ? "" : categorias).split(",")) {
            if (!c.trim().isEmpty()) {
                cats.add(c.trim());
            }
        }
        String termo = busca == null ? "" : busca.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : s.table("informativos")) {
            JsonObject i = e.getAsJsonObject();
            String texto = (i.get("StrTitulo").getAsString() + " " + i.get("StrTexto").getAsString()).toLowerCase(Locale.ROOT);
            if ((cats.isEmpty() || cats.contains(i.get("NumIdCategoria").getAsString())) && texto.contains(termo)) {
                lista.add(i);
            }
        }
        lista.sort((a, b) -> b.get("NumIdInformativo").getAsInt() - a.get("NumIdInformativo").getAsInt());
        return lista;
    }

    /** The first ten items as the app reads them, with the asking employee's like and the category's count. */
    private static JsonArray pagina(StandInServer s, List<JsonObject> itens, StandInServer.Request r) {
        JsonArray pagina = new JsonArray();
        for (JsonObject i : itens.subList(0, Math.min(POR_PAGINA, itens.size()))) {
            JsonObject item = i.deepCopy();
            if (!item.has("listImagens")) {
                item.add("listImagens", new JsonArray());
            }
            JsonObject curtida = curtidaDe(s, item.get("NumIdInformativo").getAsString(), r.get("matricula"));
            if (curtida != null) {
                item.add("Dt_like", curtida.get("Dt_like"));
            }
            item.addProperty("qtdInformativos", filtra(s, item.get("NumIdCategoria").getAsString(), "").size());
            pagina.add(item);
        }
        return pagina;
    }
}
