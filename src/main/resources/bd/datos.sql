-- Datos iniciales de la base trx. Los codigos de comercio y las claves son valores de prueba
-- inventados; las direcciones apuntan a esta maquina. Puede cargarse mas de una vez.

delete from pq_iaa_comun.constante;
insert into pq_iaa_comun.constante (ideconstante, dscconstante, idptipodato, valor) values
	('C_PASARELA_VISANET_SOL', 'Comercio VisaNet en soles', 'VAR', '5763'),
	('C_PASARELA2_SOL', 'Tienda VisaNet en soles', 'VAR', '100000101'),
	('C_PASARELA2_DOL', 'Tienda VisaNet en dolares', 'VAR', '100000102'),
	('C_PASARELA2_SOL_VIS_BBVA', 'Tienda VisaNet BBVA en soles', 'VAR', '100000103'),
	('C_PASARELA2_SOL_PVB_BBVA', 'Tienda Visa Puntos Vida BBVA en soles', 'VAR', '100000104'),
	('C_PASARELA2_MENSAJE_VISANET', 'Mensaje de pago autorizado', 'VAR', 'Su pago fue procesado por VisaNet. Guarde el numero de orden.'),
	('TIP_PASARELA_VISA_PVB_BBVA', 'Tipo de tarjeta Visa Puntos Vida BBVA', 'VAR', 'PVB'),
	('WS_POSSERVICIOS_VISA', 'Servicio POS de Visa Puntos Vida', 'VAR', 'http://localhost:8089/posservicios'),
	('C_PASARELA2_OPE_PVB_BBVA', 'Operativa Visa Puntos Vida BBVA', 'VAR', 'CONSULTA'),
	('C_PASARELA2_MOD_PVB_BBVA', 'Modo Visa Puntos Vida BBVA: PROD o DESA', 'VAR', 'PROD'),
	('C_PASARELA2_SERVER_RPTA', 'Servidor de respuesta, produccion', 'VAR', 'http://localhost:8080'),
	('C_PASARELA2_SERVER_RPTA_DESA', 'Servidor de respuesta, desarrollo', 'VAR', 'http://localhost:8080'),
	('SAS_VISA_URL_RESPUESTA', 'Pagina de respuesta Visa Puntos Vida', 'VAR', '/visa/respuestaVISAPos.jsp'),
	('C_PASARELA2_MC_SOL', 'Comercio Mastercard en soles', 'VAR', '200000101'),
	('C_PASARELA2_MC_DOL', 'Comercio Mastercard en dolares', 'VAR', '200000102'),
	('KEY_MASTERCARD_SOL', 'Clave Mastercard en soles', 'VAR', 'clave-prueba-mc-sol'),
	('KEY_MASTERCARD_DOL', 'Clave Mastercard en dolares', 'VAR', 'clave-prueba-mc-dol'),
	('C_PASARELA2_DC_SOL', 'Comercio Diners Club en soles', 'VAR', '300000101'),
	('C_PASARELA2_DC_DOL', 'Comercio Diners Club en dolares', 'VAR', '300000102'),
	('KEY_DINERSCLUB_SOL', 'Clave Diners Club en soles', 'VAR', 'clave-prueba-dc-sol'),
	('KEY_DINERSCLUB_DOL', 'Clave Diners Club en dolares', 'VAR', 'clave-prueba-dc-dol');

-- Descripcion de cada codigo de error que responde el cliente de pago (stubs/clientepago).
delete from pq_iaa_comun.parametro where grupo = 'PAS_DESC_ERROR_VISA';
insert into pq_iaa_comun.parametro (grupo, codigo, descripcion) values
	('PAS_DESC_ERROR_VISA', '101', 'Token o eticket no emitido por la pasarela'),
	('PAS_DESC_ERROR_VISA', '102', 'Las tramas no corresponden al eticket'),
	('PAS_DESC_ERROR_VISA', '190', 'Operacion denegada por el emisor');
