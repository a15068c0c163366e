#!/usr/bin/env bash
# Instala PostgreSQL si falta (paquetes de Debian, como root), lo arranca, crea la base trx y carga
# el esquema y los datos de src/main/resources/bd. Puede correrse mas de una vez.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v pg_lsclusters >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
version=$(ls /usr/lib/postgresql | sort -V | tail -n 1)
pg_lsclusters -h | grep -q "^$version main " || pg_createcluster "$version" main
pg_lsclusters -h | grep -q "^$version main .* online" || pg_ctlcluster "$version" main start

como_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tA "$@"; }
como_postgres -c "select 1 from pg_roles where rolname = 'trx'" | grep -q 1 ||
	como_postgres -c "create role trx login password 'trx'"
como_postgres -c "select 1 from pg_database where datname = 'trx'" | grep -q 1 ||
	como_postgres -c "create database trx owner trx"

PGPASSWORD=trx PGOPTIONS="-c client_min_messages=warning" psql -q -v ON_ERROR_STOP=1 -h localhost -U trx -d trx \
	-f src/main/resources/bd/esquema.sql -f src/main/resources/bd/datos.sql
echo "PostgreSQL listo: base trx en localhost:5432"
