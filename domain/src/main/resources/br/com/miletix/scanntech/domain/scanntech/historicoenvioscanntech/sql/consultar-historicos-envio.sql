SELECT id_historico_envio_scanntech AS "idHistoricoEnvioScanntech",
       tipo_envio AS "tipoEnvio",
       id_registro AS "idRegistro",
       numero_cupom AS "numeroCupom",
       id_filial AS "idFilial",
       codigo_caixa AS "codigoCaixa",
       id_lote AS "idLote",
       dados_envio AS "dadosEnvio",
       status AS "status",
       mensagem_erro AS "mensagemErro",
       quantidade_envio AS "quantidadeEnvio",
       data_processamento AS "dataProcessamento"
  FROM historico_envio_scanntech
 WHERE 1 = 1
<#if status?? && status != "TODOS">
   AND status = :status
</#if>
<#if tipoEnvio??>
   AND tipo_envio = :tipoEnvio
</#if>
 ORDER BY data_processamento DESC, id_historico_envio_scanntech DESC
