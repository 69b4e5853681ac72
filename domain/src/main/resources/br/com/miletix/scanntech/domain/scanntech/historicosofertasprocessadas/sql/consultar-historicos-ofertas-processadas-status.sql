SELECT id_historico_oferta_processada AS "idHistoricoOfertaProcessada",
       id_oferta_scanntech AS "idOfertaScanntech",
       id_filial AS "idFilial",
       data_processamento AS "dataProcessamento",
       status AS "status",
       mensagem_erro AS "mensagemErro",
       oferta_scanntech AS "ofertaScanntech"
  FROM historico_oferta_processada
<#if status?? && status != "TODOS">
 WHERE status = :status
</#if>
 ORDER BY data_processamento DESC, id_historico_oferta_processada DESC
