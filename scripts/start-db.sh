#!/usr/bin/env bash
# Starts a throwaway PostgreSQL on localhost:5432 (data in /tmp/qbox-pg), creates the database
# qbox (user qbox, password qbox) and loads stubs/marraydb.sql, the repository's stand-in.
set -eu
cd "$(dirname "$0")/.."
BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
DATA=${QBOX_PGDATA:-/tmp/qbox-pg}
as_pg() { if [ "$(id -u)" = 0 ]; then su postgres -s /bin/bash -c "$*"; else bash -c "$*"; fi; }
if [ ! -f "$DATA/PG_VERSION" ]; then
	mkdir -p "$DATA"
	[ "$(id -u)" = 0 ] && chown postgres "$DATA"
	as_pg "$BIN/initdb -D $DATA -U postgres -A trust" >/dev/null
fi
# A server that does not answer is started afresh: a lock left by a stopped machine may name a live process.
if ! "$BIN/pg_isready" -h localhost -p 5432 -q; then
	rm -f "$DATA/postmaster.pid" /tmp/.s.PGSQL.5432.lock
	as_pg "$BIN/pg_ctl -D $DATA -o '-p 5432 -k /tmp -c listen_addresses=localhost' -l $DATA/log -w start" >/dev/null
fi
PSQL="$BIN/psql -h localhost -p 5432 -U postgres -v ON_ERROR_STOP=1 -q"
if [ -z "$($PSQL -d postgres -tA -c "select 1 from pg_database where datname = 'qbox'")" ]; then
	$PSQL -d postgres -c "create role qbox login password 'qbox'" -c "create database qbox owner qbox"
fi
$PSQL -d qbox -U qbox -f stubs/marraydb.sql
echo "PostgreSQL is up on localhost:5432, database qbox"
