-- Esquema y funciones de la base trx (PostgreSQL en lugar de Oracle). Los paquetes
-- PQ_IAA_TRANSACCION y PQ_IAA_COMUN son esquemas; cada funcion recibe exactamente los
-- argumentos que enlaza TransaccionDaoImp. Puede cargarse mas de una vez.

create schema if not exists pq_iaa_transaccion;
create schema if not exists pq_iaa_comun;

create sequence if not exists pq_iaa_transaccion.sq_transaccion;

-- Columnas en el orden de los argumentos de sp_mnt_trs_transaccion.
create table if not exists pq_iaa_transaccion.transaccion (
	idetransaccion integer primary key,
	numorden varchar not null,
	monto numeric,
	idptipotarjeta varchar,
	idetipomoneda varchar,
	direccionip varchar,
	coderror varchar,
	mensajeerror varchar,
	indresultado varchar,
	direccionurl varchar,
	estadoproceso varchar,
	numtarjeta varchar,
	mesvenctarjeta integer,
	aniovenctarjeta integer,
	tokentrx varchar unique,
	codautorizacion varchar,
	indautenticacionvci varchar,
	indautenticacioneci varchar,
	montofinal varchar,
	obstransaccion varchar,
	tipo varchar,
	medio varchar,
	nombreth varchar,
	fechatrans varchar,
	numreferencia varchar,
	usuario varchar,
	idecampo integer,
	ideregistrobase integer,
	urlrespuesta varchar
);

-- Un voucher por transaccion; columnas en el orden de sp_mnt_trs_transaccion_voucher.
create table if not exists pq_iaa_transaccion.transaccion_voucher (
	idetransaccion integer primary key references pq_iaa_transaccion.transaccion,
	idecampo varchar,
	ideregistro numeric,
	ststransaccion integer,
	numrefrimac varchar,
	nombanco varchar,
	nomcomercio varchar,
	codcomercio varchar,
	ciudad varchar,
	pais varchar,
	numtarjeta varchar,
	numterminal varchar,
	lote varchar,
	numrefvisa varchar,
	numautorizacion varchar,
	fectransaccion varchar,
	horatransaccion varchar,
	idpmoneda varchar,
	moneda varchar,
	importe numeric,
	idptipvoucher varchar,
	mensaje varchar,
	labelapp varchar,
	aid varchar,
	ct varchar,
	versionutil varchar,
	mensajehost varchar,
	mensajepremio varchar,
	numcuotas integer,
	montoctaaprox numeric,
	transactionid varchar,
	usuario varchar
);

create table if not exists pq_iaa_comun.constante (
	ideconstante varchar primary key,
	dscconstante varchar,
	idptipodato varchar,
	valor varchar
);

create table if not exists pq_iaa_comun.parametro (
	grupo varchar,
	codigo varchar,
	descripcion varchar,
	primary key (grupo, codigo)
);

-- Sin id ni un tokentrx guardado inserta una transaccion con id y numero de orden nuevos; con id,
-- o con el tokentrx de una guardada, la actualiza conservando lo guardado donde el argumento es
-- null. Devuelve el id y el numero de orden.
create or replace function pq_iaa_transaccion.sp_mnt_trs_transaccion(
	inout a_idetransaccion numeric, inout a_numorden varchar, a_monto numeric,
	a_idptipotarjeta varchar, a_idetipomoneda varchar, a_direccionip varchar, a_coderror varchar,
	a_mensajeerror varchar, a_indresultado varchar, a_direccionurl varchar,
	a_estadoproceso varchar, a_numtarjeta varchar, a_mesvenctarjeta integer,
	a_aniovenctarjeta integer, a_tokentrx varchar, a_codautorizacion varchar,
	a_indautenticacionvci varchar, a_indautenticacioneci varchar, a_montofinal varchar,
	a_obstransaccion varchar, a_tipo varchar, a_medio varchar, a_nombreth varchar,
	a_fechatrans varchar, a_numreferencia varchar, a_usuario varchar, a_idecampo integer,
	a_ideregistrobase integer, a_urlrespuesta varchar)
language plpgsql as $$
begin
	if a_idetransaccion is null then
		select t.idetransaccion into a_idetransaccion
		from pq_iaa_transaccion.transaccion t where t.tokentrx = a_tokentrx;
	end if;
	if a_idetransaccion is null then
		a_idetransaccion := nextval('pq_iaa_transaccion.sq_transaccion');
		a_numorden := a_idetransaccion::varchar;
		insert into pq_iaa_transaccion.transaccion values (a_idetransaccion, a_numorden,
			a_monto, a_idptipotarjeta, a_idetipomoneda, a_direccionip, a_coderror,
			a_mensajeerror, a_indresultado, a_direccionurl, a_estadoproceso, a_numtarjeta,
			a_mesvenctarjeta, a_aniovenctarjeta, a_tokentrx, a_codautorizacion,
			a_indautenticacionvci, a_indautenticacioneci, a_montofinal, a_obstransaccion,
			a_tipo, a_medio, a_nombreth, a_fechatrans, a_numreferencia, a_usuario, a_idecampo,
			a_ideregistrobase, a_urlrespuesta);
	else
		update pq_iaa_transaccion.transaccion t set
			numorden = coalesce(a_numorden, t.numorden),
			monto = coalesce(a_monto, t.monto),
			idptipotarjeta = coalesce(a_idptipotarjeta, t.idptipotarjeta),
			idetipomoneda = coalesce(a_idetipomoneda, t.idetipomoneda),
			direccionip = coalesce(a_direccionip, t.direccionip),
			coderror = coalesce(a_coderror, t.coderror),
			mensajeerror = coalesce(a_mensajeerror, t.mensajeerror),
			indresultado = coalesce(a_indresultado, t.indresultado),
			direccionurl = coalesce(a_direccionurl, t.direccionurl),
			estadoproceso = coalesce(a_estadoproceso, t.estadoproceso),
			numtarjeta = coalesce(a_numtarjeta, t.numtarjeta),
			mesvenctarjeta = coalesce(a_mesvenctarjeta, t.mesvenctarjeta),
			aniovenctarjeta = coalesce(a_aniovenctarjeta, t.aniovenctarjeta),
			tokentrx = coalesce(a_tokentrx, t.tokentrx),
			codautorizacion = coalesce(a_codautorizacion, t.codautorizacion),
			indautenticacionvci = coalesce(a_indautenticacionvci, t.indautenticacionvci),
			indautenticacioneci = coalesce(a_indautenticacioneci, t.indautenticacioneci),
			montofinal = coalesce(a_montofinal, t.montofinal),
			obstransaccion = coalesce(a_obstransaccion, t.obstransaccion),
			tipo = coalesce(a_tipo, t.tipo),
			medio = coalesce(a_medio, t.medio),
			nombreth = coalesce(a_nombreth, t.nombreth),
			fechatrans = coalesce(a_fechatrans, t.fechatrans),
			numreferencia = coalesce(a_numreferencia, t.numreferencia),
			usuario = coalesce(a_usuario, t.usuario),
			idecampo = coalesce(a_idecampo, t.idecampo),
			ideregistrobase = coalesce(a_ideregistrobase, t.ideregistrobase),
			urlrespuesta = coalesce(a_urlrespuesta, t.urlrespuesta)
		where t.idetransaccion = a_idetransaccion
		returning t.numorden into a_numorden;
	end if;
end $$;

-- Escribe el voucher de la transaccion a_idetransaccion y devuelve su id en el argumento 1.
create or replace function pq_iaa_transaccion.sp_mnt_trs_transaccion_voucher(
	inout a_idetransaccion varchar, inout a_idecampo varchar, inout a_ideregistro numeric,
	a_ststransaccion integer, a_numrefrimac varchar, a_nombanco varchar, a_nomcomercio varchar,
	a_codcomercio varchar, a_ciudad varchar, a_pais varchar, a_numtarjeta varchar,
	a_numterminal varchar, a_lote varchar, a_numrefvisa varchar, a_numautorizacion varchar,
	a_fectransaccion varchar, a_horatransaccion varchar, a_idpmoneda varchar, a_moneda varchar,
	a_importe numeric, a_idptipvoucher varchar, a_mensaje varchar, a_labelapp varchar,
	a_aid varchar, a_ct varchar, a_versionutil varchar, a_mensajehost varchar,
	a_mensajepremio varchar, a_numcuotas integer, a_montoctaaprox numeric,
	a_transactionid varchar, a_usuario varchar)
language plpgsql as $$
begin
	delete from pq_iaa_transaccion.transaccion_voucher v
	where v.idetransaccion = a_idetransaccion::integer;
	insert into pq_iaa_transaccion.transaccion_voucher values (a_idetransaccion::integer,
		a_idecampo, a_ideregistro, a_ststransaccion, a_numrefrimac, a_nombanco, a_nomcomercio,
		a_codcomercio, a_ciudad, a_pais, a_numtarjeta, a_numterminal, a_lote, a_numrefvisa,
		a_numautorizacion, a_fectransaccion, a_horatransaccion, a_idpmoneda, a_moneda,
		a_importe, a_idptipvoucher, a_mensaje, a_labelapp, a_aid, a_ct, a_versionutil,
		a_mensajehost, a_mensajepremio, a_numcuotas, a_montoctaaprox, a_transactionid,
		a_usuario);
end $$;

-- La transaccion del token, con columnas nombradas como las propiedades de DataECommerce.
create or replace function pq_iaa_transaccion.sp_obt_data_ecommerce(
	a_tokentrx varchar, out c_cursor refcursor)
language plpgsql as $$
begin
	open c_cursor for
		select t.idptipotarjeta, t.numorden, t.coderror, t.mensajeerror,
			t.indresultado, t.numtarjeta, t.fechatrans,
			t.idetipomoneda || ' ' || to_char(t.monto, 'FM999,999,990.00') as pago,
			t.nombreth, t.codautorizacion, t.numreferencia, t.tokentrx
		from pq_iaa_transaccion.transaccion t where t.tokentrx = a_tokentrx;
end $$;

create or replace function pq_iaa_comun.sp_obt_constante(
	a_ideconstante varchar, out c_cursor refcursor)
language plpgsql as $$
begin
	open c_cursor for
		select c.ideconstante, c.dscconstante, c.idptipodato, c.valor
		from pq_iaa_comun.constante c where c.ideconstante = a_ideconstante;
end $$;

-- Las filas del grupo de parametros a_grupo cuyo codigo es a_codigo; los demas filtros no se usan.
create or replace function pq_iaa_comun.sp_lst_parametro2(
	a_grupo varchar, a_filtro2 varchar, a_codigo varchar, a_filtro4 varchar, a_filtro5 varchar,
	a_filtro6 varchar, a_filtro7 varchar, a_filtro8 varchar, out c_cursor refcursor)
language plpgsql as $$
begin
	open c_cursor for
		select p.codigo, p.descripcion
		from pq_iaa_comun.parametro p where p.grupo = a_grupo and p.codigo = a_codigo;
end $$;
