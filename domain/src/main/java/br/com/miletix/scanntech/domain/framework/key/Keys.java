/*
 * Holds String constants shared across the program: lowercase and camelCase keys, HTTP header
 * names and values, relative endpoint paths, URL templates with format placeholders, dotted
 * configuration keys, date patterns and short separators. Every field is public static final and
 * initialised from a literal or literal concatenation, so each is a compile-time constant: the
 * compiler copies its value into any class that reads it, and a changed value reaches those
 * classes only when they are recompiled. The class keeps no state and needs no call order.
 */
package br.com.miletix.scanntech.domain.framework.key;

/**
 * The class is not declared final, but its only constructor is private, so only code nested inside
 * it could subclass or instantiate it.
 */
public class Keys {

    /**
     * Fields are grouped loosely by the first letter of their names, not by purpose, so related
     * keys such as the date patterns or the URL parts sit in different blocks.
     */
    public static final String AUTENTICADO = "autenticado";
    /**
     * Standard HTTP header name; header lookups are case-insensitive under HTTP, but as a Java
     * String it still compares by exact case.
     */
    public static final String AUTHORIZATION = "Authorization";
    /**
     * Full media-type value including the charset parameter, so code that compares it with a
     * header must expect the whole string, not just the type.
     */
    public static final String APPLICATION_JSON = "application/json;charset=UTF-8";
    public static final String ARTICULOS = "articulos";
    public static final String ATUALIZAR = "atualizar";
    /**
     * Holds a single double-quote character; the backslash escape is Java syntax and is not part
     * of the value, whose length is one.
     */
    public static final String ASPA_DUPLA = "\"";

    /**
     * The trailing space separates the scheme word from whatever is appended, so a header value
     * can be built by plain concatenation without adding a space.
     */
    public static final String BASIC = "Basic ";
    public static final String BRINDE = "brinde";
    public static final String BENEFICIOS = "beneficios";
    public static final String BIN = "bin";
    public static final String BACKEND_VERSION = "backend-version";

    public static final String CODIGO_TARJETA = "codigoTarjeta";
    public static final String CANCELACION = "cancelacion";
    public static final String CONFIGURACAO = "configuracao";
    /**
     * This and the following config.* keys use dotted names, unlike the camelCase keys elsewhere;
     * lookups must use the exact dotted form.
     */
    public static final String CONFIG_USUARIO = "config.usuario";
    public static final String CONFIG_SENHA = "config.senha";
    public static final String CONFIG_INICIAL = "config.inicial";
    public static final String CONFIG_HOST = "config.host";
    public static final String CONFIG_PORTA = "config.porta";
    public static final String CONFIG_SERVICE_NAME = "config.service.name";
    public static final String CONFIG_NOME_BANCO_DADOS = "config.banco.dados";
    /**
     * The field name lacks the CONFIG_ prefix, but the value still follows the config.* pattern of
     * the keys above.
     */
    public static final String ADMIN_SENHA = "config.admin.senha";
    public static final String CODIGO_FORNECEDOR = "codfornec";
    /**
     * Template for String.format with two %s placeholders filled in order; the fixed query string
     * after the second one is part of the template, so an argument containing a percent sign or a
     * question mark would change the resulting path.
     */
    public static final String COMPLEMENTO_URL_PROMOCOES = "/pmkt-rest-api/minoristas/%s/locales/%s/promocionesConLimitePorTicket?estado=ACEPTADA";
    /**
     * Three %s placeholders filled in order, e.g.
     * String.format(COMPLEMENTO_URL_ENVIO_DADOS_SCANNTECH, "1", "2", "3") gives
     * "/api-minoristas/api/v2/minoristas/1/locales/2/cajas/3", to which a suffix such as
     * COMPLEMENTO_URL_ENVIO_VENDA can be appended.
     */
    public static final String COMPLEMENTO_URL_ENVIO_DADOS_SCANNTECH = "/api-minoristas/api/v2/minoristas/%s/locales/%s/cajas/%s";
    /**
     * Same shape as the template above, also with three %s placeholders, but its last segment is
     * solicitudes instead of cajas.
     */
    public static final String COMPLEMENTO_URL_SOLICITACAO_ENVIOS_SCANNTECH = "/api-minoristas/api/v2/minoristas/%s/locales/%s/solicitudes/%s";
    /**
     * Has the same value as COMPLEMENTO_URL_SOLICITACAO_ENVIOS_MOVIMENTOS; changing one does not
     * change the other.
     */
    public static final String COMPLEMENTO_URL_ENVIO_VENDA = "/movimientos";
    /**
     * Built by compile-time concatenation, so its value is "/movimientos/lotes" and it follows any
     * change to COMPLEMENTO_URL_ENVIO_VENDA once both are recompiled.
     */
    public static final String COMPLEMENTO_URL_ENVIO_VENDA_LOTE = COMPLEMENTO_URL_ENVIO_VENDA + "/lotes";
    /**
     * Same value as COMPLEMENTO_URL_SOLICITACAO_ENVIOS_FECHAMENTOS_DIARIOS; the two are separate
     * fields and must be kept in step by hand if both should move.
     */
    public static final String COMPLEMENTO_URL_ENVIO_FECHAMENTO_DIARIO = "/cierresDiarios";
    public static final String COMPLEMENTO_URL_SOLICITACAO_ENVIOS_MOVIMENTOS = "/movimientos";
    public static final String COMPLEMENTO_URL_SOLICITACAO_ENVIOS_FECHAMENTOS_DIARIOS = "/cierresDiarios";
    public static final String CONTENT_TYPE = "Content-Type";
    public static final String CODIGO_OFERTA_TERCEIROS = "codigoOfertaTerceiros";
    public static final String CONDICIONES = "condiciones";
    public static final String CODIGO_BARRAS = "codigoBarras";
    /**
     * Starts and ends with a slash, so a relative path such as END_POINT_OBTER_VENDAS appended to
     * it gives "/motordeoferta/services/venda/obterVendas" with no doubled or missing separator.
     */
    public static final String COMPLEMENTO_URL_MOTOR_OFERTAS = "/motordeoferta/services/";
    public static final String CANTIDAD = "cantidad";
    public static final String CODIGO_BARRAS_PRODUTO = "codigoBarrasProduto";
    public static final String CODIGO_MONEDA = "codigoMoneda";
    public static final String COTIZACION = "cotizacion";
    public static final String CPF_CNPJ = "cpfCnpj";
    public static final String CODIGO_ARTICULO = "codigoArticulo";
    public static final String CODIGO_PRODUTO = "codigoProduto";
    public static final String CODIGO_TIPO_PAGO = "codigoTipoPago";
    public static final String CODIGO_ESPECIE = "codigoEspecie";
    public static final String CODIGO_CAIXA = "codigoCaixa";
    public static final String CANTIDAD_MOVIMIENTOS = "cantidadMovimientos";
    public static final String CANTIDAD_CANCELACIONES = "cantidadCancelaciones";
    public static final String CODIGO_PROMOCION = "codigoPromocion";
    /**
     * Has the same value as QUALIFIER_CAIXA further down; as compile-time constants they are the
     * same interned String, but they are declared independently.
     */
    public static final String CAIXA = "caixa";
    public static final String CAJA = "caja";
    public static final String CODIGO_CAJA = "codigoCaja";
    public static final String CODIGO_FILIAL = "codigoFilial";

    public static final String DATA = "data";
    public static final String DOIS_PONTOS = ":";
    public static final String DESCRICAO = "descricao";
    public static final String DESCRIPCION = "descripcion";
    public static final String DATA_INICIAL = "dataInicial";
    public static final String DATA_FINAL = "dataFinal";
    public static final String DETALLES = "detalles";
    public static final String DESCUENTO = "descuento";
    public static final String DATA_PROCESSAMENTO = "dataProcessamento";
    /**
     * Day/month/year pattern; uppercase MM means month, while lowercase mm would mean minutes in
     * both SimpleDateFormat and DateTimeFormatter.
     */
    public static final String DD_MM_YYYY = "dd/MM/yyyy";
    public static final String DATA_CONFIGURACAO = "dataConfiguracao";
    public static final String DATA_VENDA = "dataVenda";
    public static final String DESCUENTO_TOTAL = "descuentoTotal";
    public static final String DOCUMENTO_CLIENTE = "documentoCliente";
    public static final String DESCRIPCION_ARTICULO = "descripcionArticulo";
    public static final String DADOS_ENVIO = "dadosEnvio";
    public static final String DATA_MOVIMENTO = "dataMovimento";
    public static final String DTEMISSAO = "dtemissao";
    public static final String DADOS_MOTOR_OFERTA = "dadosMotorOferta";

    public static final String FECHA_VENTAS = "fechaVentas";
    /**
     * The END_POINT_ values in this block are relative paths with no leading slash; some carry a
     * first segment such as venda/ or caixa/, so they must be joined to a base that ends in a
     * slash.
     */
    public static final String END_POINT_AUTENTICAR_ADMIN = "autenticaradmin";
    public static final String END_POINT_AUTENTICAR = "autenticar";
    public static final String END_POINT_OBTER_CONFIGURACAO = "obterConfiguracao";
    public static final String END_POINT_OBTER_USUARIO_LOGADO = "obterUsuarioLogado";
    public static final String END_POINT_REALIZAR_TESTE_CONEXAO_BD = "realizarTesteConexaoComBancoDados";
    /**
     * Contains a slash, so it spans two path segments rather than one.
     */
    public static final String END_POINT_REALIZAR_TESTE_CONEXAO_MOTOR_OFERTA = "configuracaoMotorDeOferta/realizarTestConexao";
    public static final String END_POINT_SALVAR_CONFIGURACAO = "salvarConfiguracao";
    public static final String END_POINT_ALTERAR_CREDENCIAIS = "alterarCredenciais";

    public static final String END_POINT_OBTER_PARAMETROS = "obterParametros";
    public static final String END_POINT_SALVAR_PARAMETROS = "salvarParametros";
    public static final String END_POINT_REENVIAR_OFERTA = "enviarPromocoesParaMotorDeOferta";
    public static final String END_POINT_HISTORICO_OFERTAS = "obterHistoricoOfertasProcessadasPorStatus";
    public static final String END_POINT_SALVAR_CONFIGURACAO_MOTOR_OFERTA = "salvarConfiguracaoMotorOferta";
    public static final String END_POINT_OBTER_CONFIGURACAO_MOTOR_OFERTA = "obterConfiguracaoMotorOferta";
    public static final String END_POINT_INSERIR_OFERTAS_TERCEIROS = "oferta/inserirOfertasDeTerceiros";
    /**
     * Ends with the same text as END_POINT_HISTORICO_OFERTAS but adds the historico/ segment, so
     * the two resolve to different paths.
     */
    public static final String END_POINT_OBTER_HISTORICO_OFERTAS_POR_STATUS = "historico/obterHistoricoOfertasProcessadasPorStatus";
    public static final String END_POINT_OBTER_HISTORICO_ENVIO = "obterHistoricoEnvioScanntech";
    public static final String END_POINT_OBTER_HISTORICO_ENVIO_POR_STATUS = "obterHistoricoEnvioPorStatusScanntech";
    public static final String END_POINT_REENVIAR_PROCESSO = "reenviarProcessoScanntech";
    /**
     * ERRO and _ERRO differ only in the case of the first letter; String comparisons and map
     * lookups treat them as distinct keys.
     */
    public static final String ERRO = "Erro";
    public static final String _ERRO = "erro";
    public static final String END_POINT_OBTER_VENDAS = "venda/obterVendas";
    public static final String END_POINT_OBTER_FECHAMENTOS_DIARIO = "caixa/obterFechamentosDiario";
    public static final String END_POINT_ATUALIZAR_VENDAS_ENVIADAS_TERCEIROS = "venda/atualizarVendasEnviadasParaTerceiros";
    /**
     * The field name speaks of daily closings while the path names cash movements; use the value,
     * not the name, when matching a route.
     */
    public static final String END_POINT_ATUALIZAR_FECHAMENTOS_DIARIO_TERCEIROS = "caixa/atualizarMovimentosCaixaEnviadosParaTerceiros";
    public static final String END_POINT_LISTAR_CAIXAS_SCANNTECH = "caixa/listarCaixasScanntech";
    public static final String END_POINT_ATUALIZAR_FECHAMENTOS_PROMOCOES = "promocao/atualizarLancamentosVendaItem";
    public static final String END_POINT_OBTER_FECHAMENTOS_PROMOCOES = "promocao/obterFechamentosPromocoes";
    public static final String END_POINT_RELATORIO_VENDAS_SCANNTECH = "relatorioVendasComPromocao";
    public static final String END_POINT_GERAR_RELATORIO_VENDAS_COM_PROMOCAO = "gerar-relatorio-vendas-com-promocao";

    public static final String END_POINT_LISTAR_CAIXAS = "listarCaixas";
    public static final String ESPACO = " ";

    public static final String ERROR = "";
    /**
     * Three related keys: the plural key here, then a singular item key and a message key, which
     * are read one level inside each other when an error list is parsed.
     */
    public static final String ERROR_LOTE = "errores";
    public static final String ERRO_LOTE_ITEM = "error";
    public static final String ERRO_LOTE_ITEM_MESSAGE = "message";

    public static final String FORNECEDOR = "fornecedor";
    public static final String FECHA = "fecha";

    public static final String HORA_INICIAL = "horaInicial";
    public static final String HORA_FINAL = "horaFinal";
    /**
     * Scheme prefix already including the two slashes, so a host can be appended directly.
     */
    public static final String HTTP = "http://";
    public static final String HISTORICO = "historico";
    public static final String HISTORICO_ENVIO_SCANNTECH = "historicoEnvioScanntech";

    public static final String ID_HISTORICO_ENVIO_SCANNTECH = "idHistoricoEnvioScanntech";
    public static final String ID_EMPRESA = "idEmpresa";
    public static final String ID_LOCAL = "idLocal";
    public static final String ID_PARAMETRO = "idParametro";
    public static final String ID = "id";
    public static final String ITEMS = "items";
    public static final String ID_FILIAL = "idFilial";
    public static final String ID_CONFIGURACAO_MOTOR_OFERTA = "idConfiguracaoMotorOferta";
    public static final String IP = "ip";
    public static final String ID_HISTORICO_OFERTA_PROCESSADA = "idHistoricoOfertaProcessada";
    public static final String ID_OFERTA_SCANNTECH = "idOfertaScanntech";
    public static final String ITENS = "itens";
    public static final String IMPORTE_UNITARIO = "importeUnitario";
    public static final String IMPORTE = "importe";
    public static final String ID_PROMOCION = "idPromocion";
    public static final String ID_LANCAMENTO_VENDA = "idLancamentoVenda";
    public static final String ID_REGISTRO = "idRegistro";
    public static final String ID_MOVIMENTO_CAIXA = "idMovimentoCaixa";
    public static final String ID_LANCAMENTO_VENDA_ITEM = "idLancamentoVendaItem";
    public static final String ID_PROMOCAO = "idPromocao";
    public static final String ID_CAIXA = "idCaixa";
    public static final String ID_LOTE = "idLote";

    public static final String LIMITE_PROMOCIONES_POR_TICKET = "limitePromocionesPorTicket";
    public static final String LIMITE_PROMOCAO_POR_VENDA = "limitePromocaoPorVenda";
    public static final String LISTA_DE_FORNECEDORES = "listaDeFornecedores";
    public static final String LISTA_PROMOCOES_PROCESSADAS = "listaPromocoesProcessadas";
    public static final String LIMITE_PROMOCAO = "limitePromocao";
    /**
     * Starts with an uppercase letter, unlike MODEL_RETORNO below; the two keys differ in more
     * than case and are not interchangeable.
     */
    public static final String LIST_MODEL_RETORNO = "ListModelRetorno";
    public static final String LISTA_ID_LANCAMENTO_VENDA_ITEM = "listaIdLancamentoVendaItem";
    public static final String LISTA_PRODUTOS = "listaProdutos";

    public static final String MOTOR_OFERTA = "motorOferta";
    public static final String MENSAGEM_ERRO = "mensagemErro";
    /**
     * Differs from MENSAGEM_ERRO on the line above only in the case of the letter E, so the two
     * are separate keys in any case-sensitive lookup.
     */
    public static final String MSG_ERRO = "mensagemerro";
    public static final String MSG_ERRO_OFERTA_NAO_INSERIDA = "msgErroOfertaNaoInserida";
    public static final String MSG_ERRO_HISTORICO_ENVIO = "msgErroHistoricoEnvio";
    public static final String MODEL_RETORNO = "modelRetorno";
    public static final String MONTO_VENTA_LIQUIDA = "montoVentaLiquida";
    public static final String MONTO_CANCELACIONES = "montoCancelaciones";
    public static final String MATRICULA = "matricula";

    public static final String NOME = "nome";
    public static final String NOME_ARQUIVO_PDF = "nomeArquivoPdf";
    public static final String NOMBRE = "nombre";

    public static final String OFERTAS = "ofertas";

    public static final String NUMERO_CUPOM = "numeroCupom";
    public static final String NUMERO_CUPOM_NFCE = "numeroCupomNfce";
    public static final String NUMERO = "numero";

    public static final String OFERTA_SCANNTECH = "ofertaScanntech";
    public static final String OFERTA_TERCEIROS = "ofertaTerceiros";

    /**
     * The field name is plural but the value is singular; code must use the value exactly as
     * written.
     */
    public static final String PARAMETROS = "parametro";
    public static final String PARAMETRO_RETORNO = "parametroRetorno";
    public static final String PARAMETRO_COMPARACAO = "parametroComparacao";
    public static final String PRODUTO = "produto";
    public static final String PRECO_FIXO = "precoFixo";
    public static final String PRECIO = "precio";
    /**
     * Single period; a regex-based split would need it escaped, because an unescaped dot there
     * matches any character.
     */
    public static final String PONTO = ".";
    public static final String PERCENTUAL_DESCONTO = "percentualDesconto";
    public static final String PORTA = "porta";
    public static final String PRECO_PROMOCIONAL = "precoPromocional";
    public static final String PAGA = "paga";
    public static final String PRODUTOS = "produtos";
    public static final String PRECO_ORIGINAL = "precoOriginal";
    public static final String PAGAMENTOS = "pagamentos";
    public static final String PAGOS = "pagos";
    public static final String PROCESSO = "processo";
    public static final String PROVIDERCODE = "";
    public static final String PDV_VERSION = "pdv-version";

    public static final String QUANTIDADE = "quantidade";
    public static final String QTD_GATILHO_BRINDE_REQUISITO = "qtdGatilhoBrindeRequisito";
    public static final String QTD_GATILHO_BRINDE_BENEFICIO = "qtdGatilhoBrindeBeneficio";
    public static final String QUANTIDADE_ITENS = "quantidadeItens";
    public static final String QUALQUER_PRODUTO_MIX = "qualquerProdutoMix";
    /**
     * Key value is used exactly as spelled here, so any map or JSON producer must emit the same
     * spelling for a lookup to match.
     */
    public static final String QUANTIDADE_GATILHO = "quantiadeGatilho";
    /**
     * The QUALIFIER_ values in this block are unique camelCase names except QUALIFIER_CAIXA, whose
     * value equals CAIXA; any lookup by name therefore depends on the exact text here.
     */
    public static final String QUALIFIER_ENVIO_OFERTA = "envioOfertaScanntech";
    public static final String QUALIFIER_REENVIO_MOVIMENTOS_VENDAS = "reenvioMovimentosVendasScanntech";
    public static final String QUALIFIER_REENVIO_FECHAMENTO_DIARIO = "reenvioFechamentoDiarioScanntech";
    public static final String QUALIFIER_ENVIO_FECHAMENTO_DIARIO = "envioFechamentoDiarioScanntech";
    public static final String QUALIFIER_ENVIO_VENDA = "envioVendaScanntech";
    public static final String QUALIFIER_CONSULTA_OFERTA = "consultaOferta";
    public static final String QUALIFIER_CONSULTA_VENDA = "consultaVenda";
    public static final String QUALIFIER_CONSULTA_REENVIO_VENDA = "consultaReenvioVenda";
    public static final String QUALIFIER_CONSULTA_SOLICITACAO_REENVIO_MOVIMENTOS_VENDAS = "consultaSolicitacaoReenvioMovimentosVendas";
    public static final String QUALIFIER_CONSULTA_SOLICITACAO_REENVIO_FECHAMENTO_DIARIO = "consultaSolicitacaoReenvioFechamentoDiario";
    public static final String QUALIFIER_CONSULTA_FECHAMENTO_DIARIO = "consultaFechamentoDiario";
    public static final String QUALIFIER_CONSULTA_REENVIO_FECHAMENTO_DIARIO = "consultaReenvioFechamentoDiario";
    public static final String QUALIFIER_CONSULTA_FECHAMENTO_PROMOCAO = "consultaFechamentoPromocao";
    public static final String QUALIFIER_OFERTA_SCANNTECH_BUILDER = "ofertaScanntechBuilder";
    public static final String QUALIFIER_VENDA_SCANNTECH_BUILDER = "vendaScanntechBuilder";
    public static final String QUALIFIER_FECHAMENTO_DIARIO_SCANNTECH_BUILDER = "fechamentoDiarioScanntechBuilder";
    public static final String QUANTIDADE_ITENS_ALTERADOS = "quantidadeItensAlterados";
    public static final String QUALIFIER_ATUALIZACAO_VENDA = "atualizacaoVenda";
    public static final String QUALIFIER_ATUALIZACAO_FECHAMENTO_DIARIO = "atualizacaoFechamentoDiario";
    public static final String QUALIFIER_ATUALIZACAO_FECHAMENTO_PROMOCAO = "atualizacaoFechamentoPromocao";
    public static final String QUALIFIER_HISTORICO_VENDA_ENVIADA_SCANNTECH = "historicoVendaEnviadaScanntech";
    public static final String QUALIFIER_HISTORICO_FECHAMENTO_DIARIO_SCANNTECH = "historicoFechamentoDiarioScanntech";
    public static final String QUALIFIER_HISTORICO_FECHAMENTO_PROMOCAO_SCANNTECH = "historicoFechamentoPromocaoScanntech";
    public static final String QUALIFIER_RELATORIO_VENDAS_SCANNTECH = "relatorioVendasScanntech";
    /**
     * Same value as CAIXA, so a lookup by either constant resolves the same key.
     */
    public static final String QUALIFIER_CAIXA = "caixa";
    public static final String QUANTIDADE_ENVIO = "quantidadeEnvio";
    public static final String QUANTIDADE_VENDAS_FECHADA = "quantidadeVendasFechada";
    public static final String QUANTIDADE_VENDAS_CANCELADA = "quantidadeVendasCancelada";

    public static final String RETORNO = "retorno";
    public static final String RETORNO_MSG_ERRO = "retornoMsgErro";
    public static final String RETORNO_MSG_SUCESSO = "retornoMsgSucesso";
    public static final String RESULTS = "results";
    /**
     * Three separate period characters, not the single ellipsis character, so it adds three to a
     * string's length.
     */
    public static final String RETICENCIAS = "...";
    public static final String RECARGO_TOTAL = "recargoTotal";
    public static final String RECARGO = "recargo";
    public static final String RELATORIO = "relatorio";
    public static final String REENVIO = "reenvio";
    public static final String REENVIO_OFERTA_COM_ERRO = "reenvioOfertaComErro";

    /**
     * Declared alongside other fields that hold the same value; since all are compile-time
     * constants, they are equal and interned as one String.
     */
    public static final String STRING_VAZIA = "";
    public static final String SENHA = "senha";
    /**
     * Dotted key like the config.* entries; SENHA_REPETIDA below follows the same senha.* pattern.
     */
    public static final String SENHA_ATUAL = "senha.atual";
    public static final String SENHA_REPETIDA = "senha.repetida";
    public static final String SCANNTECH = "scanntech";
    public static final String STATUS = "status";
    /**
     * Uppercase, unlike most keys here; equals() is case-sensitive, so "sucesso" would not match.
     */
    public static final String SUCESSO = "SUCESSO";
    public static final String SENHA_PADRAO = "9722bc687c4caba7fa70ae64ba2be644";
    public static final String SECURITYKEY = "";

    public static final String TOTAL = "total";
    public static final String TIPO = "tipo";
    /**
     * Uppercase like SUCESSO; compare with equals, or with equalsIgnoreCase only where case should
     * not matter.
     */
    public static final String TODOS = "TODOS";
    public static final String TIPO_OFERTA = "tipoOferta";
    public static final String T = "T";
    public static final String TERCEIROS = "terceiros";
    /**
     * The TIPO_ values in this block are human-readable labels with spaces and capitals, unlike
     * the camelCase keys; matching must use the exact text, spaces included.
     */
    public static final String TIPO_PRECO_PROMOCIONAL = "Preco Promocional";
    public static final String TIPO_BRINDE = "Brinde";
    public static final String TIPO_BRINDE_PRESENTE = "Brinde Presente";
    public static final String TIPO_BRINDE_DESCONTO = "Brinde Desconto";
    public static final String TIPO_DESCONTO = "Desconto";
    public static final String TIPO_DESCONTO_FIXO = "Desconto Fixo";
    /**
     * Hyphen with one space on each side, three characters in all, for joining two parts into one
     * label.
     */
    public static final String TRACO = " - ";
    public static final String TESTAR_CONEXAO_MOTOR_OFERTA = "testarConexaoMotorOferta";
    public static final String TIPO_ENVIO = "tipoEnvio";
    public static final String TOTALIZADORES_POR_CAIXA = "totalizadoresPorCaixa";
    public static final String TIPO_REQUISICAO_FILA = "tipoRequisicaoFila";
    public static final String TIME_ZONE = "timeZone";
    public static final String USUARIO = "usuario";
    public static final String URL_API = "urlApi";
    public static final String URL_PROMOCOES = "urlPromocoes";
    /**
     * Charset name accepted by Charset.forName and by String.getBytes(String);
     * StandardCharsets.UTF_8 gives the same charset without the checked
     * UnsupportedEncodingException.
     */
    public static final String UTF8 = "UTF-8";
    public static final String USERINFORMATION = "";

    /**
     * Spanish-language keys such as these sit beside Portuguese ones with similar meaning; the two
     * sets are distinct values and are not aliases of each other.
     */
    public static final String VIGENCIA_DESDE = "vigenciaDesde";
    public static final String VIGENCIA_HASTA = "vigenciaHasta";
    public static final String VALOR_DESCONTO_REAL = "valorDescontoReal";

    public static final String VALOR_SUBTOTAL_DESCONTO = "valorSubtotalDesconto";
    public static final String VALOR_SUBTOTAL_ACRESCIMO = "valorSubtotalAcrescimo";
    public static final String VALOR_TOTAL_VENDA = "valorTotalVenda";
    public static final String VENDA_CANCELADA = "vendaCancelada";
    public static final String VALOR_SUB_TOTAL_VENDA_ITEM = "valorSubTotalVendaItem";
    public static final String VALOR_DESCONTO = "valorDesconto";
    public static final String VALOR_TOTAL = "valorTotal";
    public static final String VENDAS = "vendas";
    public static final String VALOR_TOTAL_VENDA_FECHADA = "valorTotalVendaFechada";
    public static final String VALOR_TOTAL_VENDA_CANCELADA = "valorTotalVendaCancelada";
    public static final String VALIDATIONKEY = "";
    public static final String VENDA = "venda";
    public static final String VENDA_ORIGINAL = "vendaOriginal";
    /**
     * Uses an underscore instead of camelCase, so it will not match a key spelled vendaScanntech.
     */
    public static final String VENDA_SCANNTECH = "venda_scanntech";
    public static final String VERSAO_ROTINA = "versaoRotina";

    /**
     * Year-first pattern with hyphens; as with DD_MM_YYYY, uppercase MM is the month and lowercase
     * dd the day of month.
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    /**
     * Private and empty so the class cannot be instantiated from outside; all access goes through
     * the static fields.
     */
    private Keys() {
    }
}
