SELECT EXISTS (SELECT 1
                 FROM historico_envio_scanntech
                WHERE tipo_envio = 'ENVIO_VENDA'
                  AND codigo_caixa = :codigoCaixa
                  AND numero_cupom = :numeroCupom
                  AND status = 'SUCESSO') AS "enviouVenda"
