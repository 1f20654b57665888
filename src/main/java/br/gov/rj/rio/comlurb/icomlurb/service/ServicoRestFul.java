/*
 * Builds one request per call by loading a RestClient with named parameters and starting it; most
 * methods send an "action" value that picks the server operation, and a few target a fixed script
 * URL instead. Methods that take a listener pass it to RestClient, and the server answer reaches
 * the caller that way, since every method returns void. Most requests go through execute, which
 * may first replace the default TLS socket factory and then runs the client only when a network is
 * available, showing a toast otherwise. Some methods call client.execute directly and skip both
 * steps. No fields are kept, so the only shared state is the process-wide default socket factory
 * set by validarCertificado.
 */
package br.gov.rj.rio.comlurb.icomlurb.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import br.gov.rj.rio.comlurb.icomlurb.model.Denuncia;
import br.gov.rj.rio.comlurb.icomlurb.model.PainelDeControle;
import br.gov.rj.rio.comlurb.icomlurb.model.RecadastraTransporte;
import br.gov.rj.rio.comlurb.icomlurb.utils.GerenciadorSessao;
import br.gov.rj.rio.comlurb.icomlurb.utils.RestClient;
import br.gov.rj.rio.comlurb.icomlurb.utils.Versao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and there are no fields. Each call builds its own RestClient, so
 * parameters from one request never leak into the next.
 */
public class ServicoRestFul {

    /**
     * Returns true when Android reports an active network that is connected or still connecting.
     * getActiveNetworkInfo yields null when there is no default network, and the null test turns
     * that into false. A network that is still connecting counts as available, so a request can
     * start before the link is usable.
     */
    public static boolean checkConnection(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = connMgr.getActiveNetworkInfo();
       return info != null && info.isConnectedOrConnecting();

    }

    /**
     * Gate used by most request builders. The certificate step runs first and runs even when
     * offline. The client is started only if checkConnection passes; otherwise a long toast is
     * shown and the client is not run at all. Toast.makeText runs on the calling thread, so
     * callers are expected to be on a thread with a Looper, normally the UI thread.
     */
    public static void execute(Context context, RestClient client){
        // Compares with the literal "89". For any other id the current default socket factory is
        // left untouched. A null id from getIdSistema would throw NullPointerException here,
        // before any connectivity check.
        if (Versao.getIdSistema().equals("89"))  {
            validarCertificado();
        }
        if (checkConnection(context)) {
            client.execute();
        } else {
            Toast.makeText(context, "Sem Conexão com a internet!", Toast.LENGTH_LONG).show();
        }
    }

    // Instala como padrão um SSLContext que valida o certificado do servidor com as autoridades do sistema
    public static void validarCertificado() {

        try {
            // A fresh context is built on every call. With the "89" id, each request through
            // execute therefore installs a new default factory.
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers and trust managers make JSSE fall back to its installed default
            // managers. The SecureRandom is the seed source for the handshake.
            sc.init(null, null, new java.security.SecureRandom());
            // setDefaultSSLSocketFactory is static, so it affects every HttpsURLConnection created
            // afterwards in the process that does not set its own factory, not just this class's
            // requests.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the login pair plus the origem, area and versao tags. matricula and senhaPassaporte go
     * through String.valueOf, so a null value travels as the text "null" instead of being left
     * out.
     */
    public static void autenticacao(String matricula, String senhaPassaporte, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "autenticacao");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("senhaPassaporte", String.valueOf(senhaPassaporte));
        restClient.AddParam("area", "Login");
        restClient.AddParam("origem", "APPComlurb");
        // versao is whatever Versao.getNameECode returns for this context. The same
        // origem/area/versao trio is added by recuperaValeTkt, recuperaAdi,
        // recuperaEspecialidadesComDesconto and registraAcessoMetricas.
        restClient.AddParam("versao", Versao.getNameECode(context));
        execute(context, restClient);
    }

    /**
     * Sends the action and matricula and nothing more. It has no password and none of the
     * origem/area/versao tags that autenticacao adds, but it still passes through the execute
     * gate.
     */
    public static void autenticacaoDigital(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient = new RestClient(context, callback);
        restClient.AddParam("action", "autenticacaoDigital");
        restClient.AddParam("matricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * Takes no Context and no listener, so it calls client.execute directly. There is no
     * certificate step, no connectivity check and no toast, and the caller gets nothing back.
     * countLogin goes as decimal text, for example 3 becomes "3".
     */
    public static void enviaToken(String matricula, String token, int countLogin) {
        RestClient restClient;
        restClient = new RestClient();
        restClient.AddParam("action", "enviaToken");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("token", String.valueOf(token));
        restClient.AddParam("countLogin", String.valueOf(countLogin));
        restClient.execute();
    }

    /**
     * Asks for one page of a list filtered by category and type. All three ints are sent as
     * decimal text: idCategoria 2, idTipo 0 and pagina 1 give NumIdCategoria "2", NumIdTipo "0"
     * and pagina "1". The method does not check ranges.
     */
    public static void recuperaInformativos(int idCategoria, int idTipo, int pagina, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "popularLista");
        restClient.AddParam("NumIdCategoria", String.valueOf(idCategoria));
        restClient.AddParam("NumIdTipo", String.valueOf(idTipo));
        restClient.AddParam("pagina", String.valueOf(pagina));
        execute(context, restClient);
    }
    /**
     * Search variant with its own action name. matricula is added as given, while busca goes
     * through String.valueOf, so a null search term is sent as "null". tipoConexao is forwarded as
     * decimal text without any check.
     */
    public static void recuperaInformativosBusca(String matricula, int idCategoria, int idTipo,int tipoConexao,int pagina, String busca, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "popularListaBuscaNovo");
        restClient.AddParam("matricula", matricula);
        restClient.AddParam("NumIdCategoria", String.valueOf(idCategoria));
        restClient.AddParam("NumIdTipo", String.valueOf(idTipo));
        restClient.AddParam("pagina", String.valueOf(pagina));
        restClient.AddParam("busca", String.valueOf(busca));
        restClient.AddParam("tipoConexao", String.valueOf(tipoConexao));
        execute(context, restClient);
    }
    /**
     * Records access to a single item together with a period number. Unlike enviaAcesso, it
     * carries a listener and goes through execute.
     */
    public static void enviaAcessoInformativo(int idInformativo, int numPeriodo, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "enviaAcessoInformativo");
        restClient.AddParam("idInformativo", String.valueOf(idInformativo));
        restClient.AddParam("numPeriodo", String.valueOf(numPeriodo));
        execute(context, restClient);
    }

    /**
     * Same tagging pattern as autenticacao, with area set to "ValeTkt".
     */
    public static void recuperaValeTkt(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "valetkt");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("origem", "APPComlurb");
        restClient.AddParam("area", "ValeTkt");
        restClient.AddParam("versao", Versao.getNameECode(context));
        execute(context, restClient);
    }

    /**
     * Posts to a script URL passed as the third constructor argument instead of using an action
     * parameter. It sends matricula and tipo.
     */
    public static void recuperaContrachequeList(String matricula, int numero, int tipo, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        // The URL is joined by plain concatenation, so the prefix from getServerPreURL must
        // already end with a slash for the path to join correctly.
        restClient = new RestClient(context, callback, Versao.getServerPreURL() + "ws/WSAvaliacaoDesempenho/wsFichaFinanceira_3meses.php");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("tipo", String.valueOf(tipo));
        execute(context, restClient);
    }
    /**
     * Same tagging pattern as autenticacao, with area set to "ADI".
     */
    public static void recuperaAdi(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaAdi");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("origem", "APPComlurb");
        restClient.AddParam("area", "ADI");
        restClient.AddParam("versao", Versao.getNameECode(context));
        execute(context, restClient);
    }
    /**
     * List counterpart of recuperaAdi. It sends only the action and matricula, without the
     * origem/area/versao tags.
     */
    public static void recuperaListAdi(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaListAdi");
        restClient.AddParam("matricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * matricula is passed as given, while busca goes through String.valueOf. Only busca is
     * therefore sure to be non-null text by the time it reaches AddParam.
     */
    public static void recuperaCatalogos(String matricula, String busca, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "catalogoTelefonico");
        restClient.AddParam("matricula", matricula);
        restClient.AddParam("busca", String.valueOf(busca));
        execute(context, restClient);
    }

    /**
     * Sends the search text under the recuperaTopicos action. A null busca becomes "null".
     */
    public static void recuperaItensAtendimento(String busca, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaTopicos");
        restClient.AddParam("busca", String.valueOf(busca));
        execute(context, restClient);
    }
    /**
     * Looks up subtopics for one topic id, sent as decimal text under NumIdTopico.
     */
    public static void recuperaRespostaAtendimento(int idTopico, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaSubtopicos");
        restClient.AddParam("NumIdTopico", String.valueOf(idTopico));
        execute(context, restClient);
    }

    /**
     * Built with the listener-only constructor, so RestClient gets no Context. It still goes
     * through execute, which uses the Context passed here for the connectivity check and the
     * toast. The same pattern appears in the other chat methods, recuperaTitulos, several
     * relotacao and pesquisa queries, getUsuario and getUltimoVtInserted.
     */
    public static void recuperaMensagens(int idAtendimento, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaMensagens");
        restClient.AddParam("NumIdAtendimento", String.valueOf(idAtendimento));
        execute(context, restClient);
    }

    /**
     * Opens a chat carrying the topic id, the topic text and the first message. Every value goes
     * through String.valueOf, so a null topic or message becomes "null".
     */
    public static void criaChat(String matricula, int idTopico, String topico, String mensagem, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "criaChat");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.AddParam("NumIdTopico", String.valueOf(idTopico));
        restClient.AddParam("StrTopico", String.valueOf(topico));
        restClient.AddParam("StrMensagem", String.valueOf(mensagem));
        execute(context, restClient);
    }

    /**
     * Identifies the chat only by the registration number. No attendance id is sent.
     */
    public static void fechaChat(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "fechaChat");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * rating is sent as decimal text with no range check in this method. atendido is sent as text.
     */
    public static void enviaRating(String matricula, int rating, String atendido, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "enviaRating");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.AddParam("NumRating", String.valueOf(rating));
        restClient.AddParam("StrAtendido", String.valueOf(atendido));
        execute(context, restClient);
    }

    /**
     * Carries both the topic id and the topic text, like criaChat, alongside the atendido flag
     * text.
     */
    public static void enviaTeveAjuda(String matricula, String atendido, int idTopico, String topico, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "enviaTeveAjuda");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.AddParam("StrAtendido", String.valueOf(atendido));
        restClient.AddParam("NumIdTopico", String.valueOf(idTopico));
        restClient.AddParam("StrTopico", String.valueOf(topico));
        execute(context, restClient);
    }

    /**
     * Appends a message to the attendance identified by idAtendimento, the same key that
     * recuperaMensagens queries.
     */
    public static void enviaMensagem(int idAtendimento, String mensagem, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "enviaMensagem");
        restClient.AddParam("NumIdAtendimento", String.valueOf(idAtendimento));
        restClient.AddParam("StrMensagem", String.valueOf(mensagem));
        execute(context, restClient);
    }

    /**
     * Same tagging pattern as autenticacao, with area set to "ComDesconto". matricula is added as
     * given.
     */
    public static void recuperaEspecialidadesComDesconto(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaEspecialidadesComDesconto");
        restClient.AddParam("matricula", matricula);
        restClient.AddParam("origem", "APPComlurb");
        restClient.AddParam("area", "ComDesconto");
        restClient.AddParam("versao", Versao.getNameECode(context));
        execute(context, restClient);
    }

    /**
     * Both ids go as decimal text and busca is added as given, without String.valueOf.
     */
    public static void recuperaComDescontoNovo(int idEspecialidade, int idBairro, String busca, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaComDescontoNovo");
        restClient.AddParam("idEspecialidade", String.valueOf(idEspecialidade));
        restClient.AddParam("idBairro", String.valueOf(idBairro));
        restClient.AddParam("busca", busca);
        execute(context, restClient);
    }

    /**
     * Sends only the action name and has no filter parameters.
     */
    public static void recuperaTitulos(Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaTitulos");
        execute(context, restClient);
    }

    /**
     * Fire-and-forget: no Context and no listener, so it bypasses execute and runs even when
     * offline. Both ints go as decimal text.
     */
    public static void enviaAcesso(int idCategoria, int numPeriodo) {
        RestClient restClient;
        restClient = new RestClient();
        restClient.AddParam("action", "enviaAcesso");
        restClient.AddParam("idCategoria", String.valueOf(idCategoria));
        restClient.AddParam("numPeriodo", String.valueOf(numPeriodo));
        restClient.execute();
    }

    /**
     * Fire-and-forget like enviaAcesso. Here the registration goes under NumMatricula rather than
     * matricula.
     */
    public static void marcaAcesso(String matricula) {
        RestClient restClient;
        restClient = new RestClient();
        restClient.AddParam("action", "marcaAcesso");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.execute();
    }

    /**
     * Overload for screens. It adds area "MeusDados" and uses the execute gate.
     */
    public static void recuperaDadosPessoais(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaDadosPessoais");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("area", "MeusDados");
        execute(context, restClient);
    }

    /**
     * Overload without a Context. It sends neither area nor tags and starts the client directly,
     * so there is no connectivity check and no toast.
     */
    public static void recuperaDadosPessoais(String matricula, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaDadosPessoais");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.execute();
    }

    /**
     * Sends the user's free text message to the contactaTI action. Null values become "null".
     */
    public static void contactaTI(String matricula, String mensagem, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "contactaTI");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.AddParam("StrMensagem", String.valueOf(mensagem));
        execute(context, restClient);
    }

    /**
     * Fire-and-forget point submission. pontos is sent as decimal text, for example 15 becomes
     * "15".
     */
    public static void enviaPontos(String matricula, int pontos) {
        RestClient restClient;
        restClient = new RestClient();
        restClient.AddParam("action", "enviaPontos");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.AddParam("NumPontos", String.valueOf(pontos));
        restClient.execute();

    }

    /**
     * Takes a listener but no Context, so it calls client.execute directly and shows nothing when
     * offline.
     */
    public static void rankingSimples(String matricula, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "rankingSimples");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.execute();
    }

    /**
     * Same direct path as rankingSimples, with no parameters beyond the action.
     */
    public static void rankingGeral(RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "rankingGeral");
        restClient.execute();
    }

    /**
     * tipoAtualizacao is a String even though it goes under a Num-prefixed key. All four values
     * pass through String.valueOf, so a missing image URL arrives as "null".
     */
    public static void atualizarDados(String tipoAtualizacao, String textoAtualizacao, String urlImagem, String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "atualizarDados");
        restClient.AddParam("NumIdTipoAtualizacao", String.valueOf(tipoAtualizacao));
        restClient.AddParam("StrTextoAtualizacao", String.valueOf(textoAtualizacao));
        restClient.AddParam("StrUrlImagem", String.valueOf(urlImagem));
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * Sends the registration under NumMatricula through the execute gate.
     */
    public static void examePeriodico(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "examePeriodico");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * tipo is sent as decimal text under the recuperaCursosUC action.
     */
    public static void recuperaCursos(int tipo, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaCursosUC");
        restClient.AddParam("tipo", String.valueOf(tipo));
        execute(context, restClient);
    }

    /**
     * Asks for the dates of one course, identified by NumIdCurso.
     */
    public static void recuperaDataCurso(int idCurso, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaDatasCursosUC");
        restClient.AddParam("NumIdCurso", String.valueOf(idCurso));
        execute(context, restClient);
    }

    /**
     * Sends eight fields under the informarInteresse action. idCurso goes as decimal text, and the
     * other values go through String.valueOf, so a blank-but-null email or telefone arrives as
     * "null".
     */
    public static void enviaContato(String matricula, String nome, int idCurso, String curso, String email, String telefone, String turma, String tipo, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "informarInteresse");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("nome", String.valueOf(nome));
        restClient.AddParam("idCurso", String.valueOf(idCurso));
        restClient.AddParam("curso", String.valueOf(curso));
        restClient.AddParam("email", String.valueOf(email));
        restClient.AddParam("telefone", String.valueOf(telefone));
        restClient.AddParam("turma", String.valueOf(turma));
        restClient.AddParam("tipo", String.valueOf(tipo));
        execute(context, restClient);
    }

    /**
     * Listener-only constructor routed through execute. The result is selected by the manager's
     * registration.
     */
    public static void recuperaInteressesValidacaoGerente(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaInteressesValidacaoGerente");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * Same shape as recuperaInteressesValidacaoGerente, using a different action.
     */
    public static void recuperaInscricaoPermitida(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaInscricaoPermitida");
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * matricula is an int while matriculaGerente is a String; both end up as text through
     * String.valueOf. The interest id is what the server uses as the record key, and the other
     * fields are the descriptive values sent with it.
     */
    public static void alterarPermissao(String permitido, String nome, int matricula, String setor, String nomeCurso, String turma, String nomeGerente, String matriculaGerente, int idInteresseCurso, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "alterarPermissao");
        restClient.AddParam("StrPermitido", String.valueOf(permitido));
        restClient.AddParam("NumIdInteresseCurso", String.valueOf(idInteresseCurso));
        restClient.AddParam("StrNome", String.valueOf(nome));
        restClient.AddParam("NumMatricula", String.valueOf(matricula));
        restClient.AddParam("StrSetor", String.valueOf(setor));
        restClient.AddParam("StrNomeCurso", String.valueOf(nomeCurso));
        restClient.AddParam("StrTurma", String.valueOf(turma));
        restClient.AddParam("StrNomeGerente", String.valueOf(nomeGerente));
        restClient.AddParam("NumMatriculaGerente", String.valueOf(matriculaGerente));
        execute(context, restClient);
    }

    /**
     * Sends only the interest id to alterarLeitura, keyed the same way as alterarPermissao.
     */
    public static void alterarLeitura(int idInteresseCurso, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "alterarLeitura");
        restClient.AddParam("NumIdInteresseCurso", String.valueOf(idInteresseCurso));
        execute(context, restClient);
    }

    /**
     * Course id is sent as decimal text under NumIdCurso, the same key used by recuperaDataCurso.
     */
    public static void recuperaTurmas(int idCurso, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaTurmas");
        restClient.AddParam("NumIdCurso", String.valueOf(idCurso));
        execute(context, restClient);
    }

    /**
     * Both strings are added as given, including bairroAtual alongside the search text.
     */
    public static void recuperaBairrosSetores(String busca, String bairroAtual, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaBairrosSetores");
        restClient.AddParam("busca", busca);
        restClient.AddParam("bairroAtual", bairroAtual);
        execute(context, restClient);
    }
    /**
     * Sends the bairro text as given.
     */
    public static void recuperaSetorePorBairro(String bairro, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaSetorePorBairro");
        restClient.AddParam("bairro", bairro);
        execute(context, restClient);
    }

    /**
     * Sends matricula as given, with no String.valueOf.
     */
    public static void recuperaBairroAtual(String matricula, Context context, RestClient.OnPostExecuteListener callback){
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaBairroAtual");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }

    /**
     * Sends three bairro values in the order given, plus justification and contact data. All are
     * added as given, with no String.valueOf conversion.
     */
    public static void enviaRelotacao(String matricula, String bairro1, String bairro2, String bairro3, String justificativa, String email, String telefone, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "enviaRelotacao");
        restClient.AddParam("matricula", matricula);
        restClient.AddParam("bairro1", bairro1);
        restClient.AddParam("bairro2", bairro2);
        restClient.AddParam("bairro3", bairro3);
        restClient.AddParam("justificativa", justificativa);
        restClient.AddParam("email", email);
        restClient.AddParam("telefone", telefone);
        execute(context, restClient);
    }

    /**
     * Same single-matricula shape as recuperaBairroAtual.
     */
    public static void verificaPermissao(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "verificaPermissao");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }
    /**
     * Takes no user data, only the action.
     */
    public static void relotacaoAberta(Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "relotacaoAberta");
        execute(context, restClient);
    }
    /**
     * Listener-only constructor routed through execute.
     */
    public static void verificaAprovacaoRelotacao(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "verificaAprovacaoRelotacao");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }

    /**
     * Sends matricula as given under informaLeituraRelotacao.
     */
    public static void informaLeituraRelotacao(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "informaLeituraRelotacao");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }

    /**
     * The try block wraps execute, so it catches any exception thrown synchronously while the
     * request is gated or started, including one raised while showing the toast.
     */
    public static void recuperaPerguntas(Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaPerguntas");
        try {
            execute(context, restClient);
            // Runs whenever execute returns normally. That includes the offline case, where only
            // the toast was shown and the client never ran.
            Log.i("PASSOU NO", "execute");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * jsonPesquisa must already be a JSON string; this method neither parses nor checks it.
     */
    public static void salvaPesquisa(String matricula, String jsonPesquisa, Context context, RestClient.OnPostExecuteListener callback){
        try {
            RestClient restClient;
            restClient = new RestClient(context, callback);
            restClient.AddParam("action", "salvaPesquisa");
            restClient.AddParam("jsonPesquisa", jsonPesquisa);
            restClient.AddParam("matricula",matricula);
            execute(context, restClient);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    public static void retornaGrupoAtual(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "retornaGrupoAtual");
        restClient.AddParam("matricula", matricula);
        // grupoPesquisa is always the fixed text "11", since the method takes no parameter for it.
        restClient.AddParam("grupoPesquisa", "11");
        execute(context, restClient);
    }

    /**
     * Listener-only constructor routed through execute.
     */
    public static void retornaGruposStatus(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "retornaGruposStatus");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }

    /**
     * Only the action is sent.
     */
    public static void pesquisaAberta(Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "pesquisaAberta");
        execute(context, restClient);
    }

    /**
     * Sends the mensagemAlerta action; the method name differs from the action string.
     */
    public static void retornaMensagem(Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "mensagemAlerta");
        execute(context, restClient);
    }

    /**
     * No Context, so it starts the client directly. tipo is added as given.
     */
    public static void recuperaPainelContracheques(String tipo, RestClient.OnPostExecuteListener callback){
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaPainelContracheques");
        restClient.AddParam("tipo", tipo);
        restClient.execute();
    }

    /**
     * Direct start with only the action, like recuperaPainelContracheques.
     */
    public static void recuperaPainelValetkt(RestClient.OnPostExecuteListener callback){
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "recuperaPainelValetkt");
        restClient.execute();
    }

    /**
     * Changes the caller's items in place before sending, so the list the caller holds is modified
     * too. The whole list is then serialized with Gson into a single json parameter.
     */
    public static void atualizaPainelExibidos(ArrayList<PainelDeControle> lista, Context context, RestClient.OnPostExecuteListener callback){

        for(PainelDeControle item : lista){
            // The literal is on the left, so a null matriculaEdicao compares false instead of
            // throwing.
            if("registro 1".equals(item.getMatriculaEdicao())) {
                // The session user is looked up once per matching item, and it must be present, or
                // getMatricula throws before anything is sent.
                item.setMatriculaEdicao(GerenciadorSessao.getUsuario(context).getMatricula());
            }
        }
        RestClient restClient;
        restClient = new RestClient(context, callback);
        Gson gson = new GsonBuilder().create();
        // toJsonTree on a List produces a JSON array, so getAsJsonArray succeeds. An empty list is
        // sent as "[]".
        JsonArray jsonArray = gson.toJsonTree(lista).getAsJsonArray();
        // The full payload is logged at error level on every call.
        Log.e("JSON", jsonArray.toString());
        restClient.AddParam("action", "atualizaPainelExibidos");
        restClient.AddParam("json", jsonArray.toString());
        execute(context, restClient);
    }

    /**
     * Like recuperaContrachequeList, it posts to a script URL built by concatenation with no
     * action parameter. It sends only matricula.
     */
    public static void recuperaPlanoOdonto(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback, Versao.getServerPreURL() + "acessoPlanoOdonto/dados.asp");
        restClient.AddParam("matricula", String.valueOf(matricula));
        execute(context, restClient);
    }

    /**
     * Sends matricula as given under recuperaCronogramaVisitas.
     */
    public static void recuperaCronogramaVisitas(String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaCronogramaVisitas");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }

    /**
     * id is sent as decimal text under a plain "id" key.
     */
    public static void recuperaAtividadesPeloId(int id, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "recuperaAtividadesPeloId");
        restClient.AddParam("id", String.valueOf(id));
        execute(context, restClient);
    }

    /**
     * Values are added as given. Only IllegalArgumentException during building or starting is
     * caught and printed.
     */
    public static void gravaNomeCondominio(String titulo, String nomeCondominio, String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        try {
            RestClient restClient;
            restClient = new RestClient(context, callback);
            restClient.AddParam("action", "gravaNomeCondominio");
            restClient.AddParam("NomeCondominio", nomeCondominio);
            restClient.AddParam("titulo", titulo);
            restClient.AddParam("matricula", matricula);
            execute(context, restClient);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the action is sent.
     */
    public static void testaDataPesquisa(Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "testaDataPesquisa");
        execute(context, restClient);
    }

    /**
     * Takes a Context yet calls client.execute directly. It therefore skips the certificate step
     * and the connectivity check, and shows no toast when offline.
     */
    public static void validaAcessoPesquisa(String matricula, String titulo, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "validaAcessoPesquisa");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("titulo", String.valueOf(titulo));
        restClient.execute();
    }

    /**
     * Same direct path as validaAcessoPesquisa, without a titulo.
     */
    public static void validaAcessoPesquisaOticas(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "validaAcessoPesquisaOticas");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.execute();
    }

    public static void gravaCorUniformeGari(String titulo, String corUniforme, String matricula, Context context,RestClient.OnPostExecuteListener callback) {
        try {
            RestClient restClient;
            restClient = new RestClient(context, callback);
            restClient.AddParam("action", "gravaCorUniformeGari");
            restClient.AddParam("corUniforme", corUniforme);
            restClient.AddParam("titulo", titulo);
            restClient.AddParam("matricula", matricula);
            execute(context, restClient);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends exactly the same action and parameters as validaAcessoPesquisa, so the server sees the
     * two as the same request.
     */
    public static void validaAcessoPesquisaOculos(String matricula, String titulo, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "validaAcessoPesquisa");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.AddParam("titulo", String.valueOf(titulo));
        restClient.execute();
    }

    /**
     * Both ids are ints sent as decimal text. Only IllegalArgumentException is caught.
     */
    public static void gravaRespostasPesquisaOculos(int idResposta,int idPergunta, Context context,RestClient.OnPostExecuteListener callback) {
        try {
            RestClient restClient;
            restClient = new RestClient(context, callback);
            restClient.AddParam("action", "gravaRespostasPesquisaOculos");
            restClient.AddParam("idResposta", String.valueOf(idResposta));
            restClient.AddParam("idPergunta", String.valueOf(idPergunta));
            execute(context, restClient);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Context comes first in this signature, unlike most methods here. nomePesquisa is added
     * as given.
     */
    public static void consultaDataFimPesquisa(Context context, String nomePesquisa, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "consultaDataFimPesquisa");
        restClient.AddParam("nomePesquisa", nomePesquisa);
        execute(context, restClient);
    }

    /**
     * The caller supplies codigoVersao; it is not read from Versao. It is sent as decimal text.
     */
    public static void testaVersionCode(Context context, int codigoVersao, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "testaVersionCode");
        restClient.AddParam("codigoVersao", String.valueOf(codigoVersao));
        execute(context, restClient);
    }

    /**
     * Direct start with a Context available, so there is no connectivity check, like the other
     * validaAcesso methods.
     */
    public static void validaAcessoPesquisaAposentadoria(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "validaAcessoPesquisaAposentadoria");
        restClient.AddParam("matricula", String.valueOf(matricula));
        restClient.execute();
    }

    /**
     * Here the answer and question ids are Strings, unlike gravaRespostasPesquisaOculos. A null
     * becomes "null" through String.valueOf.
     */
    public static void gravaRespostasPesquisaAposentadoria(String matricula, String idResposta, String idPergunta, Context context,RestClient.OnPostExecuteListener callback) {
        try {
            RestClient restClient;
            restClient = new RestClient(context, callback);
            restClient.AddParam("action", "gravaRespostasPesquisaAposentadoria");
            restClient.AddParam("matricula", String.valueOf(matricula));
            restClient.AddParam("idResposta", String.valueOf(idResposta));
            restClient.AddParam("idPergunta", String.valueOf(idPergunta));
            execute(context, restClient);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies nine Denuncia fields into a JSONObject and sends its text as a single parameter. With
     * Android's JSONObject, put with a null value removes the key, so a null field is left out of
     * the payload. If a put throws, the later fields are skipped, the trace is printed and the
     * partial object is still sent.
     */
    public static void gravaDenuncia(Denuncia denuncia, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        JSONObject jsonDenuncia = new JSONObject();
        try {
            jsonDenuncia.put("matricula", denuncia.getMatricula());
            jsonDenuncia.put("strDenuncia", denuncia.getStrDenuncia());
            jsonDenuncia.put("descricao", denuncia.getDescricao());
            jsonDenuncia.put("quem", denuncia.getQuem());
            jsonDenuncia.put("ondeQuando", denuncia.getOndeQuando());
            jsonDenuncia.put("frequencia", denuncia.getFrequencia());
            jsonDenuncia.put("alguemPresenciou", denuncia.getAlguemPresenciou());
            jsonDenuncia.put("email", denuncia.getEmailContato());
            jsonDenuncia.put("telefone", denuncia.getTelContato());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Logs the whole payload at error level, including email and telephone.
        Log.e("jsonDenuncia",jsonDenuncia.toString() );
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "gravaDenunciaNovus");
        restClient.AddParam("jsonDenuncia", jsonDenuncia.toString());
        execute(context, restClient);
    }

    /**
     * Builds the same nine-field JSON as gravaDenuncia, so any field change must be made in both
     * methods. idDenuncia is sent as a separate parameter next to it.
     */
    public static void disparaEmailDenuncia(Denuncia denuncia, String idDenuncia, final Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        JSONObject jsonDenuncia = new JSONObject();
        try {
            jsonDenuncia.put("matricula", denuncia.getMatricula());
            jsonDenuncia.put("strDenuncia", denuncia.getStrDenuncia());
            jsonDenuncia.put("descricao", denuncia.getDescricao());
            jsonDenuncia.put("quem", denuncia.getQuem());
            jsonDenuncia.put("ondeQuando", denuncia.getOndeQuando());
            jsonDenuncia.put("frequencia", denuncia.getFrequencia());
            jsonDenuncia.put("alguemPresenciou", denuncia.getAlguemPresenciou());
            jsonDenuncia.put("email", denuncia.getEmailContato());
            jsonDenuncia.put("telefone", denuncia.getTelContato());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("jsonDenuncia",jsonDenuncia.toString() );

        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "disparaEmailNovus");
        restClient.AddParam("jsonDenuncia", jsonDenuncia.toString());
        restClient.AddParam("idDenuncia", idDenuncia);
        execute(context, restClient);
    }

    /**
     * The registration goes under the key matriculaOri, as given.
     */
    public static void retornaCrachaPelaMatricula(String matriculaOri, Context context,RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
            restClient = new RestClient(context, callback);
            restClient.AddParam("action", "retornaCrachaPelaMatricula");
            restClient.AddParam("matriculaOri", matriculaOri);
            execute(context, restClient);
    }

    /**
     * Generic access record: area comes from the caller, while origem and versao are filled the
     * same way as in autenticacao.
     */
    public static void registraAcessoMetricas(String area, String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "registraAcesso");
        restClient.AddParam("matricula", matricula);
        restClient.AddParam("area", area);
        restClient.AddParam("origem", "APPComlurb");
        restClient.AddParam("versao", Versao.getNameECode(context));
        execute(context, restClient);
    }

    /**
     * Listener-only constructor routed through execute. The action string is getDadosUsuario.
     */
    public static void getUsuario(String matricula, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "getDadosUsuario");
        restClient.AddParam("matricula", matricula);
        execute(context, restClient);
    }

    /**
     * Only the action is sent.
     */
    public static void getUltimoVtInserted(Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        restClient = new RestClient(callback);
        restClient.AddParam("action", "getUltimoVtInserted");
        execute(context, restClient);
    }

    /**
     * A default Gson serializes every non-static, non-transient field under its Java field name
     * and leaves out null fields. A null object becomes the text "null".
     */
    public static void gravaRecadastramento(RecadastraTransporte recadastra, Context context, RestClient.OnPostExecuteListener callback) {
        RestClient restClient;
        Gson gson = new Gson();
        String json = gson.toJson(recadastra);
        // The serialized payload is logged at error level before sending.
        Log.e("jsonDados", json);

        restClient = new RestClient(context, callback);
        restClient.AddParam("action", "gravaSolicitacaoValeTransporte");
        restClient.AddParam("jsonDados", json);
        execute(context, restClient);
    }

}
