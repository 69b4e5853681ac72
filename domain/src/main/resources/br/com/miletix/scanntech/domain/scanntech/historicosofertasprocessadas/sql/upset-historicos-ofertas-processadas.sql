INSERT INTO historico_oferta_processada (id_oferta_scanntech, id_filial, data_processamento, status, mensagem_erro, oferta_scanntech)
VALUES (:idOfertaScanntech, :idFilial, :dataProcessamento, :status, :mensagemErro, :ofertaScanntech)
ON CONFLICT (id_oferta_scanntech, id_filial) DO UPDATE
   SET data_processamento = EXCLUDED.data_processamento,
       status = EXCLUDED.status,
       mensagem_erro = EXCLUDED.mensagem_erro,
       oferta_scanntech = EXCLUDED.oferta_scanntech
