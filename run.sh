#!/usr/bin/env bash
# Starts the app from its launcher (SplashActivity) under Robolectric, against the stand-ins.
# usage: bash run.sh [seed.json] [actions-file]   (no actions file: actions from standard input)
# The build's output goes to target/host-build.log, the app's log to target/host.log.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
mvn -B -q ${MVN_ARGS:-} test-compile dependency:build-classpath -Dmdep.includeScope=test \
  -Dmdep.outputFile=target/host.classpath </dev/null >target/host-build.log 2>&1 || { cat target/host-build.log; exit 1; }
exec java -Xmx2g -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  --add-opens=java.base/java.lang=ALL-UNNAMED --add-opens=java.base/java.util=ALL-UNNAMED \
  -Dhost.seed="${1:-}" -Dhost.actions="${2:-}" ${HOST_JAVA_ARGS:-} \
  -cp "target/test-classes:target/classes:$(cat target/host.classpath)" \
  ch.ergon.bossard.arimsmobile.stubs.host.PhoneHostKt 2>target/host.log
