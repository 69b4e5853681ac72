SELECT id_historico_envio_scanntech AS "idHistoricoEnvioScanntech",
       quantidade_envio AS "quantidadeEnvio"
  FROM historico_envio_scanntech
 WHERE tipo_envio = :tipoEnvio
   AND id_registro = :idRegistro
   AND numero_cupom = <#if numeroCupom??>:numeroCupom<#else>''</#if>
