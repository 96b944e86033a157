#!/usr/bin/env bash
# The start: builds the app, starts the XMPP stand-in (prosody, stubs/prosody/start.sh, 127.0.0.1:15222)
# and the backend stand-in on 127.0.0.1:8099, then launches the app
# from its LAUNCHER activity under Robolectric (AppLauncher), printing each screen it reaches and
# saving a PNG of each under target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${QUBO_PORT:-8099}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
stubs/prosody/start.sh
java -cp "target/classes:$(cat target/cp.txt)" stubserver.BackendServer "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
sleep 2
mvn -q -B surefire:test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
  -Dqubo.server="http://127.0.0.1:$PORT" -DtrimStackTrace=false
