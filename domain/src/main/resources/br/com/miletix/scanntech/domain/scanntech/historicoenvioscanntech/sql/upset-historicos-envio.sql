INSERT INTO historico_envio_scanntech (tipo_envio, id_registro, numero_cupom, id_filial, codigo_caixa, id_lote,
                                       dados_envio, status, mensagem_erro, quantidade_envio, data_processamento)
VALUES (:tipoEnvio, :idRegistro, <#if numeroCupom??>:numeroCupom<#else>''</#if>, :idFilial, :codigoCaixa, :idLote,
        :dadosEnvio, :status, :mensagemErro, :quantidadeEnvio, :dataProcessamento)
ON CONFLICT (tipo_envio, id_registro, numero_cupom) DO UPDATE
   SET id_filial = EXCLUDED.id_filial,
       codigo_caixa = EXCLUDED.codigo_caixa,
       id_lote = EXCLUDED.id_lote,
       dados_envio = EXCLUDED.dados_envio,
       status = EXCLUDED.status,
       mensagem_erro = EXCLUDED.mensagem_erro,
       quantidade_envio = EXCLUDED.quantidade_envio,
       data_processamento = EXCLUDED.data_processamento
