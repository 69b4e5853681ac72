SELECT EXISTS (SELECT 1
                 FROM historico_envio_scanntech
                WHERE tipo_envio = :tipoEnvio
                  AND id_registro = :idRegistro
                  AND numero_cupom = <#if numeroCupom??>:numeroCupom<#else>''</#if>
                  AND id_filial = :idFilial
                  AND codigo_caixa = :codigoCaixa
                  AND status = 'ERRO') AS "houveErroEnvio"
