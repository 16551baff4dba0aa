#!/usr/bin/env bash
# Deja listo el PostgreSQL que lee MetaDataDaoImpl: localhost:5433, usuario postgres, base dbpagosweb.
# Instala el paquete de Debian si falta, crea un cluster en el puerto 5433 que confia en las
# conexiones locales si no hay ninguno, lo arranca y crea la base si falta. Se puede correr otra vez.
set -e
PUERTO=5433
BASE=dbpagosweb

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
VERSION=$(ls /usr/lib/postgresql | sort -V | tail -1)

if ! pg_lsclusters -h | awk '{print $3}' | grep -qx "$PUERTO"; then
	pg_createcluster "$VERSION" helper -p "$PUERTO" -- --auth-local=trust --auth-host=trust
fi
read -r VER NOMBRE ESTADO <<<"$(pg_lsclusters -h | awk -v p="$PUERTO" '$3==p {print $1, $2, $4}')"
if [ "$ESTADO" != "online" ]; then
	# Un postmaster cortado sin apagarse deja el lock de su socket; si nadie responde en el puerto, se borra.
	LISTO=0
	pg_isready -q -h localhost -p "$PUERTO" || LISTO=$?
	if [ "$LISTO" = 2 ]; then
		rm -f "/var/run/postgresql/.s.PGSQL.$PUERTO" "/var/run/postgresql/.s.PGSQL.$PUERTO.lock"
	fi
	pg_ctlcluster "$VER" "$NOMBRE" start
fi

if ! psql -h localhost -p "$PUERTO" -U postgres -tAc "select 1 from pg_database where datname = '$BASE'" | grep -q 1; then
	createdb -h localhost -p "$PUERTO" -U postgres "$BASE"
fi
echo "PostgreSQL listo en localhost:$PUERTO, base $BASE"
