<#include "verificar-houve-erro-envio.sql">
