#!/usr/bin/env bash
# Starts the app in its host, Robolectric, with the stand-in server (stubs/server) running on
# 127.0.0.1:443, and hands standard input to it: one user command a line (type "help").
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/setup-android-tools.sh </dev/null
mvn -q -B -ntp test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.cp </dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/server/hosts -Djava.awt.headless=true \
  -cp "target/test-classes:target/classes:$(cat target/test.cp)" com.alvirix.cloud.app.AppLauncher
