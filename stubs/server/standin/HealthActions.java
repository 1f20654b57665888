package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in server: health cards, Com Desconto partners, phone catalogue, badge, periodic exams and
 * personal data. The employee's records carry a "matricula" ("NumMatricula" for the Klini cards)
 * and the answers are that employee's records. Com Desconto: "especialidadesComDesconto" (id,
 * descricao), "municipiosComDesconto" (numIdMunicipio, strMunicipio, bairros: idBairro, strBairro)
 * and "parceirosComDesconto" (idEspecialidade, idBairro and the partner's card fields).
 * "catalogoTelefonico" holds nome, setor and telefone; "crachas" the cargo, numeroCartao and
 * enderecoFoto of an employee's badge, whose QR code (qr_img.php) is drawn from the d sent. Exams
 * are answered newest first.
 */
final class HealthActions {

    private HealthActions() {
    }

    static void register(StandInServer s) {
        s.action("examePeriodico", r -> maisRecentesPrimeiro(s.rows("examesPeriodicos", "matricula", r.get("NumMatricula"))));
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
        s.path("ws/app_comlurb/qr_code/php/qr_img.php", r -> qrCode(r.get("d"), r.get("e"), Integer.parseInt(r.get("s"))));
    }

    /** The exams by their date (dd/MM/yyyy), newest first: the app takes the first as the current one. */
    static List<JsonObject> maisRecentesPrimeiro(List<JsonObject> exames) {
        DateTimeFormatter formato = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        exames.sort(Comparator.comparing((JsonObject e) -> LocalDate.parse(e.get("data").getAsString(), formato)).reversed());
        return exames;
    }

    /** A PNG QR code of the text, with error correction level e (L, M, Q, H) and s pixels a module. */
    static byte[] qrCode(String texto, String e, int s) throws Exception {
        BitMatrix modulos = new QRCodeWriter().encode(texto, BarcodeFormat.QR_CODE, 0, 0,
                Map.of(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(e)));
        BufferedImage imagem = new BufferedImage(modulos.getWidth() * s, modulos.getHeight() * s, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < imagem.getWidth(); x++) {
            for (int y = 0; y < imagem.getHeight(); y++) {
                imagem.setRGB(x, y, modulos.get(x / s, y / s) ? 0x000000 : 0xFFFFFF);
            }
        }
        return StandInServer.png(imagem);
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
