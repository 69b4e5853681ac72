<#include "consultar-historicos-envio.sql">
