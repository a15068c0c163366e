#!/usr/bin/env bash
# Arranca lo que el programa necesita: PostgreSQL con el esquema y los datos (bin/bd.sh), el
# sustituto del cliente de pago (stubs/clientepago) y la aplicacion web en Jetty, en
# http://localhost:8080/. Ctrl-C detiene la aplicacion y el sustituto.
set -euo pipefail
cd "$(dirname "$0")/.."
bash bin/bd.sh
mvn -B -q compile
java -cp target/classes -DRUTA_ARCH_CONF="$PWD/conf/" clientepago.ServidorClientePago &
sustituto=$!
trap 'kill $sustituto' EXIT
mvn -B jetty:run
