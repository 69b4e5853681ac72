CREATE TABLE parametro_scanntech (
    id_parametro INTEGER PRIMARY KEY DEFAULT 1,
    id_empresa VARCHAR(50) NOT NULL,
    id_local VARCHAR(50) NOT NULL,
    url_api VARCHAR(255) NOT NULL,
    url_promocoes VARCHAR(255) NOT NULL,
    usuario VARCHAR(100) NOT NULL,
    senha VARCHAR(100) NOT NULL,
    time_zone VARCHAR(50) NOT NULL DEFAULT 'America/Sao_Paulo'
);

CREATE TABLE configuracao_motor_oferta (
    id_configuracao_motor_oferta INTEGER PRIMARY KEY DEFAULT 1,
    ip VARCHAR(255) NOT NULL,
    porta VARCHAR(10) NOT NULL,
    data_configuracao TIMESTAMP NOT NULL DEFAULT CURRENT_DATE
);

CREATE TABLE historico_oferta_processada (
    id_historico_oferta_processada SERIAL PRIMARY KEY,
    id_oferta_scanntech VARCHAR(50),
    id_filial INTEGER,
    data_processamento TIMESTAMP NOT NULL,
    status VARCHAR(20) NOT NULL,
    mensagem_erro TEXT,
    oferta_scanntech TEXT NOT NULL,
    UNIQUE (id_oferta_scanntech, id_filial)
);

CREATE TABLE historico_envio_scanntech (
    id_historico_envio_scanntech SERIAL PRIMARY KEY,
    tipo_envio VARCHAR(50) NOT NULL,
    id_registro VARCHAR(100) NOT NULL,
    numero_cupom VARCHAR(50) NOT NULL DEFAULT '',
    id_filial VARCHAR(50),
    codigo_caixa VARCHAR(50),
    id_lote VARCHAR(100),
    dados_envio TEXT NOT NULL,
    status VARCHAR(20) NOT NULL,
    mensagem_erro TEXT,
    quantidade_envio INTEGER NOT NULL,
    data_processamento TIMESTAMP NOT NULL,
    UNIQUE (tipo_envio, id_registro, numero_cupom)
);
