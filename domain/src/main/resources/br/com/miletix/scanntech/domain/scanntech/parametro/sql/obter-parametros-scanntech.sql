SELECT id_parametro AS "idParametro",
       id_empresa AS "idEmpresa",
       id_local AS "idLocal",
       url_api AS "urlApi",
       url_promocoes AS "urlPromocoes",
       usuario AS "usuario",
       senha AS "senha",
       time_zone AS "timeZone"
  FROM parametro_scanntech
