#!/usr/bin/env bash
# Starts the XMPP stand-in (Debian's prosody, config prosody.cfg.lua next to this file) in the
# background on 127.0.0.1:${QUBO_XMPP_PORT:-15222}, unless it already answers there; waits for the port.
# Data, pid and log: ${QUBO_PROSODY_DIR:-<repo>/target/prosody}.
set -eu
cd "$(dirname "$0")/../.."
export QUBO_XMPP_PORT=${QUBO_XMPP_PORT:-15222}
export QUBO_PROSODY_DIR=${QUBO_PROSODY_DIR:-$PWD/target/prosody}
export PROSODY_CONFIG=$PWD/stubs/prosody/prosody.cfg.lua
up() { (exec 3<>"/dev/tcp/127.0.0.1/$QUBO_XMPP_PORT") 2>/dev/null; }
ours() { [ -f "$QUBO_PROSODY_DIR/prosody.pid" ] && kill -0 "$(cat "$QUBO_PROSODY_DIR/prosody.pid")" 2>/dev/null; }
if up; then
  if ours; then exit 0; fi
  echo "127.0.0.1:$QUBO_XMPP_PORT is taken by another server (not the prosody of $QUBO_PROSODY_DIR); set QUBO_XMPP_PORT and -Dqubo.xmpp.port" >&2
  exit 1
fi
command -v prosody >/dev/null || { echo "prosody is not installed (apt-get install -y prosody)" >&2; exit 1; }
mkdir -p "$QUBO_PROSODY_DIR/data"
nohup setsid prosody -F >"$QUBO_PROSODY_DIR/console.log" 2>&1 </dev/null &
for _ in $(seq 1 100); do
  if up; then echo "prosody listening on 127.0.0.1:$QUBO_XMPP_PORT"; exit 0; fi
  sleep 0.1
done
echo "prosody did not start; see $QUBO_PROSODY_DIR/console.log and prosody.log" >&2
exit 1
