/*
 * Holds the system's screen and log text as Portuguese string constants and offers three static
 * helpers. One picks the text to report for an exception, and two pass a message to LoggerHelper
 * at info or error level under a given class. The class keeps no state, so the helpers need no
 * setup and can be called in any order.
 */
package br.com.miletix.scanntech.domain.framework.mensagem;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

/**
 * Classe responsável por centralizar todas as mensagens do sistema.
 */
public final class Mensagens {

	/**
	 * Each constant is a fixed literal, so callers compare or show the exact text. Constants whose
	 * text ends in a colon and a space are built to have detail appended directly, so the added
	 * text reads as a continuation of the sentence.
	 */
	public static final String AGUARDE = "Aguarde";
	public static final String ALGUMAS_OFERTAS_NAO_PROCESSADAS_NO_MOTOR_DE_OFERTA = "Algumas ofertas scanntech não processadas no motor de oferta";
	public static final String BANCO_DADOS_NAO_CONFIGURADO = "Banco de dados não configurado";
	public static final String CONEXAO_REALIZADA_SUCESSO = "Conexão realizada com sucesso";
	public static final String CONFIGURACAO_SALVA_COM_SUCESSO = "Configuração salva com sucesso";
	public static final String CONEXAO_SCANNTECH = "Configuração Scanntech";
	public static final String CONFIGURACAO_MOTOR_OFERTAS = "Configuração Motor de Ofertas";
	public static final String CONEXAO_MOTOR_OFERTA_NAO_CONFIGURADA = "Conexão motor de oferta não configurada";
	public static final String CONFIGURACAO_USUARIO = "Configuração de usuário";
	/**
	 * The trailing ": " means the data being sent is concatenated after this prefix when the line
	 * is written to a log.
	 */
	public static final String DADOS_VENDA_ENVIADA = "Dados da venda sendo enviada: ";
	public static final String DADOS_FECHAMENTO_DIARIO_ENVIADO = "Dados do fechamento diário enviado: ";
	public static final String DADOS_FECHAMENTO_PROMOCAO = "Dados do fechamento de promoção enviado: ";
	public static final String ERRO_AO_SALVAR_PARAMETROS_SCANNTECH = "Não foi possível salvar os parâmetros";
	public static final String ERRO_AO_SALVAR_CONFIGURACAO_MOTOR_OFERTA = "Não foi possível salvar a configuração do motor de oferta";
	public static final String ERRO_OBTER_PARAMETROS_SCANNTECH = "Não foi possível obter os parâmetros scanntech";
	public static final String ENVIOU_OFERTAS_SCANNTECH_MOTOR_OFERTA = "Enviou ofertas scanntech para o motor de oferta";
	public static final String ERRO_AO_TENTAR_CONECTAR_NO_BD = "Não foi possível estabelecer uma conexão com o banco de dados";
	public static final String ERRO_AO_SALVAR_HISTORICO_OFERTA_PROGRAMADA = "Não foi possível salvar histórico de oferta processada";
	/**
	 * Like the other error texts ending in ": ", this one expects a cause to be appended. A
	 * typical cause is the result of getMensagemErro, giving text such as "Não possível enviar
	 * venda para scanntech: " followed by that detail.
	 */
	public static final String ERRO_AO_ENVIAR_VENDA = "Não possível enviar venda para scanntech: ";
	public static final String ERRO_AO_ENVIAR_FECHAMENTO_DIARIO = "Não possível enviar o fechamento diário para scanntech: ";
	public static final String ERRO_AO_FECHAMENTO_PROMOCAO = "Não possível enviar o fechamento de promoção para scanntech: ";
	public static final String ERRO_AO_ATUALIZAR_VENDAS = "Não foi possível atualizar as vendas: ";
	public static final String ERRO_AO_ATUALIZAR_FECHAMENTOS_DIARIO = "Não foi possível atualizar os fechamentos diário: ";
	public static final String ERRO_AO_ATUALIZAR_FECHAMENTOS_PROMOCOES = "Não foi possível atualizar os fechamentos de promoções: ";
	public static final String ERRO_AO_CONSULTAR_VENDAS = "Não foi possível consultar as vendas: ";
	public static final String ERRO_AO_CONSULTAR_FECHAMENTO_DIARIOS = "Não foi possível consultar os fechamentos diários: ";
	public static final String ERRO_AO_CONSULTAR_FECHAMENTOS_PROMOCOES = "Não foi possível consultar os fechamentos de promoções: ";
	public static final String ERRO_AO_ENVIAR_OFERTAS_MOTOR_OFERTA = "Não foi possível enviar as ofertas scanntech para o motor de oferta: ";
	public static final String ERRO_AO_CONSULTAR_OFERTAS_SCANNTECH = "Não foi possível consultar as ofertas scanntech: ";
	public static final String ERRO_AO_SALVAR_HISTORICO_ENVIO = "Não foi possível salvar histórico de envio";
	public static final String ERRO_OBTER_HISTORICO_ENVIO = "Não foi possível obter histórico de envio";
	public static final String GERANDO_RELATORIO_VENDA_PROMOCAO_SCANNTECH = "Gerando relatório de vendas com promoções da scanntech";
	public static final String ERRO_GERANDO_RELATORIO_VENDA_PROMOCAO_SCANNTECH = "Não foi possível gerar o relatório de vendas com promoções da scanntech: ";
	public static final String BUSCANDO_LISTA_CAIXAS = "Buscando a lista de caixas";
	public static final String ERRO_BUSCANDO_LISTA_CAIXAS = "Não foi possível buscar a lista de caixas: ";
	/**
	 * The %s placeholder has to be filled through String.format or an equivalent call with one
	 * argument, for example the identifier of the sale. If this text is logged as it stands, the
	 * literal %s appears in the output.
	 */
	public static final String ERRO_ENVIO_VENDA_IO_TIMEOUT = "Falha ao enviar venda %s, houve uma falha na comunicação IO/TIMEOUT";
	public static final String ERRO_AUTENTICACAO_USUARIO_PROXY = "Usuário ou proxy não autorizado!";
	/**
	 * Same %s formatting rule as the sale timeout text above, here filled with the identifier of
	 * the closing being sent.
	 */
	public static final String ERRO_ENVIO_FECHAMENTO_IO_TIMEOUT = "Falha ao enviar fechamento %s, houve uma falha na comunicação IO/TIMEOUT";
	/**
	 * Unlike the timeout texts above, this one has no placeholder and no trailing separator, so it
	 * is used as a complete sentence.
	 */
	public static final String ERRO_IO_ENVIO_SCANNTECH = "Falha no envio para scanntech, houve uma falha na comunicação, motivo: IO";
	public static final String FINALIZOU_ATUALIZACAO_DE_VENDAS = "Finalizou atualização das vendas";
	public static final String FINALIZOU_ATUALIZACAO_DOS_FECHAMENTOS_DIARIO = "Finalizou atualização dos fechamentos diário";
	public static final String FINALIZOU_ATUALIZACAO_FECHAMENTOS_PROMOCOES = "Finalizou atualização dos fechamentos de promoções";
	public static final String FINALIZOU_CONSULTA_VENDA = "Finalizou a consulta de vendas";
	public static final String FINALIZOU_CONSULTA_FECHAMENTOS_DIARIO = "Finalizou a consulta dos fechamentos diário";
	public static final String FINALIZOU_CONSULTA_FECHAMENTOS_PROMOCOES = "Finalizou a consulta dos fechamentos de promoções";
	public static final String FINALIZOU_ENVIO_DE_VENDAS = "Finalizou envio de vendas scanntech";
	public static final String FINALIZOU_ENVIO_FECHAMENTOS_DIARIO = "Finalizou envio dos fechamentos diários";
	public static final String FINALIZOU_FECHAMENTOS_PROMOCOES = "Finalizou envio dos fechamentos de promoções";
	public static final String HISTORICO_SALVO_SUCESSO = "Histórico salvo com sucesso";
	public static final String INICIOU_ATUALIZACAO_VENDAS = "Iniciou a atualização das vendas";
	public static final String INICIOU_ATUALIZACAO_FECHAMENTOS_DIARIO = "Iniciou a atualização dos fechamentos diário";
	public static final String INICIOU_ATUALIZACAO_FECHAMENTOS_PROMOCOES = "Iniciou a atualização dos fechamentos de promoções";
	public static final String INICIOU_CONSULTA_VENDAS = "Iniciou a consulta de vendas";
	public static final String INICIOU_CONSULTA_FECHAMENTOS_DIARIO = "Iniciou a consulta dos fechamentos diário";
	public static final String INICIOU_CONSULTA_FECHAMENTOS_PROMOCOES = "Iniciou a consulta dos fechamentos de promoções";
	public static final String INICIOU_ENVIO_FECHAMENTOS_DIARIO = "Iniciou envio dos fechamentos diários";
	public static final String INICIOU_ENVIO_VENDAS = "Iniciou envio de venda para scanntech";
	public static final String INICIOU_ENVIO_FECHAMENTOS_PROMOCOES = "Iniciou envio dos fechamentos de promoções para scanntech";
	public static final String NAO_FOI_POSSIVEL_CARREGAR_CONFIGURACOES_BANCO_DADOS = "Não foi possível carregar configurações do banco de dados";
	public static final String NAO_FOI_POSSIVEL_SALVAR_CONFIGURACAO = "Não foi possível salvar a configuração";
	public static final String NENHUMA_OFERTA_SCANNTECH = "Nenhuma oferta scanntech para enviar para o motor de oferta";
	public static final String NAO_EXISTEM_VENDAS_A_SER_ENVIADA_PARA_SCANNTECH = "Não existem vendas a ser enviadas para scanntech";
	public static final String NAO_FOI_POSSIVEL_REENVIAR_DADOS = "Não foi possível reenviar dados scanntech";
	/**
	 * The trailing space lets a cause be concatenated right after the exclamation mark without
	 * running the words together.
	 */
	public static final String OCORREU_ERRO_INESPERADO = "Ocorreu um erro inesperado! ";
	public static final String OFERTAS_SCANNTECH_PROCESSADAS_MOTOR_DE_OFERTA = "Ofertas scanntech processadas no motor de oferta";
	public static final String OFERTA_NAO_HOMOLOGADA = "Oferta não homologada: ";
	public static final String PREENCHA_DADOS_USUARIO = "Preencha usuário e senha";
	public static final String PARAMETROS_SCANNTECH = "Parâmetros Scanntech";
	public static final String PREENCHIMENTO_CAMPOS_OBRIGATORIOS = "Preechimento dos campos são obrigatórios";
	public static final String PARAMETROS_SALVO_SUCESSO = "Parâmetros salvo com sucesso";
	public static final String PARAMETRO_SCANNTECH_NAO_CONFIGURADO = "Parâmetros scanntech não definido";
	public static final String REALIZAR_LOGIN = "Realizar login";
	public static final String REENVIO_REALIZADO_COM_SUCESSO = "Reenvio realizado com sucesso";
	public static final String TIPO_ENVIO_NAO_HOMOLOGADO = "Tipo envio não homologado: ";
	public static final String USE_ESSA_AREA_PARA_CONFIGURAR_CONEXAO_BD_SCANNTECH = "Use esta área para estabelecer a conexão com o seu banco de dados Scanntech";
	public static final String USE_ESSA_AREA_PARA_CONFIGURAR_PARAMETROS_SCANNTECH = "Use esta área para configurar os parâmetros da Scanntech";
	public static final String USUARIO_SENHA_INVALIDO = "Usuário ou senha inválidos. Tente novamente";
	public static final String USE_ESSA_AREA_PARA_CONFIGURAR_MOTOR_OFERTAS = "Use esta área para configurar os dados de conexão com o motor de ofertas";

	/**
	 * A private constructor combined with the final class means no instance or subclass can be
	 * created, so everything is reached through the static members.
	 */
	private Mensagens() {
	}

	/**
	 * Retorna a mensagem de erro.
	 *
	 * @param e Exception
	 * @return String msg
	 */
	public static String getMensagemErro(Exception e) {
		// The result depends only on the runtime type of e. Any PCFException subtype also takes
		// the first branch, because instanceof matches subclasses.
		String msg;
		// For a PCFException the text comes from getDetails instead of getMessage, so the value
		// reported is whatever that exception carries as details. If e is null, instanceof is
		// false and execution falls to the else branch, where e.getMessage() throws a
		// NullPointerException.
		if (e instanceof PCFException) {
			msg = ((PCFException) e).getDetails();
		} else {
			// Throwable.getMessage can return null, for example for an exception built without a
			// message, so callers that concatenate the result may produce the text "null".
			msg = e.getMessage();
		}

		// No fallback text is substituted, so a null from either branch is returned as is.
		return msg;
	}

	/**
	 * Gera uma mensagem de informação em log
	 *
	 * @param clazz Class
	 * @param msg   Mensagem a ser exibida
	 */
	public static void addMsgLogInfo(Class<?> clazz, String msg) {
		// The class argument is passed through to LoggerHelper as given, so log entries are
		// attributed to the caller's class rather than to Mensagens.
		LoggerHelper.info(clazz, msg);
	}

	/**
	 * Gera uma mensagem de erro em log
	 *
	 * @param clazz Class
	 * @param msg   Mensagem a ser exibida
	 */
	public static void addMsgLogErro(Class<?> clazz, String msg) {
		// Error-level counterpart of addMsgLogInfo, with the same pass-through of the class and
		// the message text to LoggerHelper.
		LoggerHelper.error(clazz, msg);
	}

}
