/*
 * Declares the HTTP endpoints the app calls through Retrofit. Each is a GET whose arguments become
 * URL query parameters and whose JSON reply Gson turns into the declared return type. Three
 * relative paths are used: one for the dental card, one for the income statement, and a shared
 * script where the action parameter picks the server operation. Most methods therefore differ only
 * in that action string and their extra parameters. RequisicoesRetrofit builds the Retrofit
 * instance, creates this interface from it and enqueues the resulting Call objects; the Call<Void>
 * methods discard the reply body.
 */
package br.gov.rj.rio.comlurb.icomlurb.service;

import br.gov.rj.rio.comlurb.icomlurb.model.Adi;
import br.gov.rj.rio.comlurb.icomlurb.model.CarteirinhaKlini;
import br.gov.rj.rio.comlurb.icomlurb.model.CarteirinhaOdonto;
import br.gov.rj.rio.comlurb.icomlurb.model.ComDescontoMunicipio;
import br.gov.rj.rio.comlurb.icomlurb.model.FlagsControle;
import br.gov.rj.rio.comlurb.icomlurb.model.Formulario;
import br.gov.rj.rio.comlurb.icomlurb.model.Funcionario;
import br.gov.rj.rio.comlurb.icomlurb.model.Informativo;
import br.gov.rj.rio.comlurb.icomlurb.model.InformeRendimentos;
import br.gov.rj.rio.comlurb.icomlurb.model.ItemPesquisa;
import br.gov.rj.rio.comlurb.icomlurb.model.ItemTelaPrincipal;
import br.gov.rj.rio.comlurb.icomlurb.model.ItensFormatoString;
import br.gov.rj.rio.comlurb.icomlurb.model.MensagemServidor;
import br.gov.rj.rio.comlurb.icomlurb.model.MsgResponse;
import br.gov.rj.rio.comlurb.icomlurb.model.Notificacoes;
import br.gov.rj.rio.comlurb.icomlurb.model.TermosLGPD;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DataServiceRetrofit {

    //Rotas para diversos serviços
    String caminhoOdonto = "acessoPlanoOdonto/dados.asp";
    /**
     * Constants in an interface are implicitly static and final, which lets the annotations below
     * use them; the paths are relative and resolve against the base URL given to the Retrofit
     * builder.
     */
    String caminhoPadrao = "ws/app_comlurb/informativo.php";
    /**
     * Unlike the shared script, this endpoint takes no action parameter; retornaInforme sends only
     * the registration number, year, origin and version.
     */
    String caminhoAvaliacaoDesempenho = "ws/WSAvaliacaoDesempenho/wsInformeRendimentosNovo.php";


    //region ODONTO
    @GET(caminhoOdonto)
    Call<List<CarteirinhaOdonto>> retornaDadosCarteirinhaOdonto(@Query("matricula") String matricula);
    //endregion


    //region GERAIS

    //region ATUALIZADAS
    @GET(caminhoPadrao)
    Call<List<Informativo>> novoRetornaInformativos(
            @Query("action") String action,
            @Query("matricula") String matricula,
            @Query("NumIdCategoria") String idCategoria,
            @Query("pagina") int pagina,
            @Query("busca") String busca,
            @Query("menorIdCarregado") int menorIdCarregado
    );


    /**
     * The caller supplies the action and fixed values for tipoConexao and origem:
     * RequisicoesRetrofit.retornaInformativos sends "popularListaBuscaNovo" with tipoConexao "1,
     * 3", which Retrofit URL-encodes into the query string.
     */
    @GET(caminhoPadrao)
    Call<List<Informativo>> retornaInformativos(
        @Query("action") String action,
        @Query("matricula") String matricula,
        @Query("NumIdCategoria") String idCategoria,
        @Query("NumIdTipo") int idTipo,
        @Query("pagina") int pagina,
        @Query("busca") String busca,
        @Query("tipoConexao") String tipoConexao,
        @Query("origem") String origem,
        @Query("area") String area,
        @Query("versao") String versao
    );

    /**
     * idInformativo is an int here but a String in registraAcessoPorMatricula and
     * registraLikeInformativo; Retrofit writes both forms the same way in the URL, so 42 becomes
     * idInformativo=42 either way.
     */
    @GET(caminhoPadrao)
    Call<Void> registraAcessoLinkInformativo(
            @Query("action") String action,
            @Query("idInformativo") int idInformativo,
            @Query("matricula") String matricula
    );

    @GET(caminhoPadrao)
    Call<Void> logMsgContracheque(
            @Query("action") String action,
            @Query("matricula") String matricula
    );


    /**
     * Takes the same parameters as logMsgContracheque; only the action value the caller supplies
     * separates the two requests.
     */
    @GET(caminhoPadrao)
    Call<Void> logMsgServidor(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    @GET(caminhoPadrao)
    Call<MensagemServidor> retornaMsgServidor(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    /**
     * Shares the MensagemServidor reply type with retornaMsgServidor, so both replies must fit the
     * same JSON shape.
     */
    @GET(caminhoPadrao)
    Call<MensagemServidor> retornaMensagemContracheque(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    @GET(caminhoPadrao)
    Call<Funcionario> retornaFuncionario(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    //region PESQUISAS
    @GET(caminhoPadrao)
    Call<List<ItemPesquisa>> retornaPesquisas(
            @Query("action") String action
    );

    /**
     * Takes only the action, so the reply cannot depend on the user; Gson reads it as a JSON array
     * of strings.
     */
    @GET(caminhoPadrao)
    Call<List<String>> recuperaTitulos(
            @Query("action") String action
    );

    @GET(caminhoPadrao)
    Call<FlagsControle> recuperaVersionCode(
            @Query("action") String action
    );

    @GET(caminhoPadrao)
    Call<List<Formulario>> retornaFormularios(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    /**
     * The boolean is written into the query as the text true or false, and the reply is parsed by
     * the Gson converter as a String.
     */
    @GET(caminhoPadrao)
    Call<String> registraAceiteTermo(
            @Query("action") String action,
            @Query("idFormulario") int idFormulario,
            @Query("matricula") String matricula,
            @Query("isChecked") boolean isChecked
    );

    @GET(caminhoPadrao)
    Call<String> verificaInscricao(
            @Query("action") String action,
            @Query("idFormulario") int idFormulario,
            @Query("matricula") String matricula
    );

    /**
     * Both JSON payloads travel as query parameters, so Retrofit percent-encodes them and their
     * size is limited by the URL length the server accepts.
     */
    @GET(caminhoPadrao)
    Call<MsgResponse> gravaInscricaoRespostas(
            @Query("action") String action,
            @Query("idFormulario") int idFormulario,
            @Query("seLGPD") boolean seLGPD,
            @Query("jsonInscritos") String jsonInscritos,
            @Query("jsonRespostas") String jsonRespostas
    );

    /**
     * verificaTermos and enviarTermo send the same three parameters; they differ only in the
     * action value and in expecting a list of TermosLGPD versus a single boolean.
     */
    @GET(caminhoPadrao)
    Call<List<TermosLGPD>> verificaTermos(
            @Query("action") String action,
            @Query("matricula") String matricula,
            @Query("numIdTermo") int numIdTermo
    );

    @GET(caminhoPadrao)
    Call<Boolean> enviarTermo(
            @Query("action") String action,
            @Query("matricula") String matricula,
            @Query("numIdTermo") int numIdTermo
    );


    //region TOKEN NOTIFICAÇÕES
    @GET(caminhoPadrao)
    Call<Boolean> gravaTokenNotificacao(
            @Query("action") String action,
            @Query("matricula") String matricula,
            @Query("token") String FBM_Token,
            @Query("setor") String setor,
            @Query("origem") String origem
    );
    //endregion

    //region RETORNA NOTIFICAÇÕES
    @GET(caminhoPadrao)
    Call<List<Notificacoes>> retornaNotificacoes(
            @Query("action") String action,
            @Query("matricula") String matricula
    );
    //endregion

    //region ADI
    @GET(caminhoPadrao)
    Call<List<Adi>> recuperaAdi(
            @Query("action") String action,
            @Query("matricula") String matricula,
            @Query("origem") String origem,
            @Query("area") String area,
            @Query("versao") String versao
    );
    //endregion


    @GET(caminhoPadrao)
    Call<List<ItemTelaPrincipal>> retornaItensMenu(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    /**
     * Takes the same parameters as the two-argument retornaItensMenu; the caller's action value
     * decides which items the server returns.
     */
    @GET(caminhoPadrao)
    Call<List<ItemTelaPrincipal>> retornaItensCanalDigital(
            @Query("action") String action,
            @Query("matricula") String matricula
    );

    /**
     * Overloads retornaItensMenu; Java picks this version when the four extra int values are
     * supplied, and each is sent as its decimal text.
     */
    @GET(caminhoPadrao)
    Call<List<ItemTelaPrincipal>> retornaItensMenu(
        @Query("action") String action,
        @Query("matricula") String matricula,
        @Query("ultimoFalaPresidente") int ultimoFalaPresidente,
        @Query("ultimoConexao") int ultimoConexao,
        @Query("ultimoClipping") int ultimoClipping,
        @Query("ultimoOS") int ultimoOS
    );

    //endregion
    //endregion


    //region CARTEIRINHA
    @GET(caminhoPadrao)
    Call<List<CarteirinhaKlini>> retornaDadosCarteirinha(
        @Query("action") String action,
        @Query("matricula") String matricula
    );
    //endregion


    //region AVALIAÇÃO DE DESEMPENHO
    @GET(caminhoAvaliacaoDesempenho)
    Call<InformeRendimentos> retornaInforme(
            @Query("matricula") String matricula,
            @Query("ano") String ano,
            @Query("origem") String origem,
            @Query("versao") String versao
    );
    //endregion


    //region DESCONTO NO MUNICIPIO
    @GET(caminhoPadrao)
    Call<List<ComDescontoMunicipio>> retornaLocaisComDesconto(
        @Query("action") String action,
        @Query("idEspecialidade") int idEspecialidade
    );

    /**
     * idInformativo is declared as a String, so callers convert their int first;
     * RequisicoesRetrofit uses String.valueOf for this.
     */
    @GET(caminhoPadrao)
    Call<Void> registraAcessoPorMatricula(
        @Query("action") String action,
        @Query("idInformativo") String idInformativo,
        @Query("matricula") String matricula
    );

    /**
     * curtido is sent as an int; RequisicoesRetrofit maps a true like to 1 and false to 0.
     */
    @GET(caminhoPadrao)
    Call<Void> registraLikeInformativo(
        @Query("action") String action,
        @Query("idInformativo") String idInformativo,
        @Query("matricula") String matricula,
        @Query("curtido") int curtido
    );

    //endregion
    
    
    @GET(caminhoPadrao)
    Call<List<ItensFormatoString>> getDadosCodigo(
            @Query("action") String action
    );
}
