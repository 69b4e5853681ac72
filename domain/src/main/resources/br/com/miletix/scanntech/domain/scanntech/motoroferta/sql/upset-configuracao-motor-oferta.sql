INSERT INTO configuracao_motor_oferta (ip, porta<#if dataConfiguracao??>, data_configuracao</#if>)
VALUES (:ip, :porta<#if dataConfiguracao??>, CAST(:dataConfiguracao AS DATE)</#if>)
ON CONFLICT (id_configuracao_motor_oferta) DO UPDATE
   SET ip = EXCLUDED.ip,
       porta = EXCLUDED.porta<#if dataConfiguracao??>,
       data_configuracao = EXCLUDED.data_configuracao</#if>
