#!/usr/bin/env bash
# ./run.sh test   builds and runs every test;  ./run.sh start   starts the app in Robolectric and writes a PNG of its screen.
# Both start the server stand-in (stubs/StubServer.java) on loopback first and stop it after; the JVM's proxy
# setting points the app's URLs at it. Any further arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")"
mode=${1:-test}; shift || true
log=$(mktemp)
java stubs/StubServer.java 0 > "$log" 2>&1 &
stub=$!
trap 'kill $stub 2>/dev/null || true; rm -f "$log"' EXIT
for _ in $(seq 1 100); do
  port=$(sed -n 's/^StubServer listening on 127.0.0.1:\([0-9]*\).*/\1/p' "$log")
  [ -n "$port" ] && break
  kill -0 $stub 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.2
done
[ -n "$port" ] || { echo "the stub server did not start"; cat "$log"; exit 1; }
case "$mode" in
  test) mvn -B -Dstub.port="$port" "$@" test ;;
  start) mvn -B -q -Dstub.port="$port" -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@" test ;;
  *) echo "usage: ./run.sh test|start"; exit 2 ;;
esac
