SELECT status = 'SUCESSO' AS "status"
  FROM historico_envio_scanntech
 WHERE id_historico_envio_scanntech = CAST(:idHistoricoEnvioScanntech AS INTEGER)
