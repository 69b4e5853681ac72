SELECT id_configuracao_motor_oferta AS "idConfiguracaoMotorOferta",
       ip AS "ip",
       porta AS "porta",
       data_configuracao AS "dataConfiguracao"
  FROM configuracao_motor_oferta
