INSERT INTO parametro_scanntech (id_empresa, id_local, url_api, url_promocoes, usuario, senha<#if timeZone??>, time_zone</#if>)
VALUES (:idEmpresa, :idLocal, :urlApi, :urlPromocoes, :usuario, :senha<#if timeZone??>, :timeZone</#if>)
ON CONFLICT (id_parametro) DO UPDATE
   SET id_empresa = EXCLUDED.id_empresa,
       id_local = EXCLUDED.id_local,
       url_api = EXCLUDED.url_api,
       url_promocoes = EXCLUDED.url_promocoes,
       usuario = EXCLUDED.usuario,
       senha = EXCLUDED.senha<#if timeZone??>,
       time_zone = EXCLUDED.time_zone</#if>
