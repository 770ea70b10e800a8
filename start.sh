#!/bin/bash
# Builds the app, then starts the backend stand-in and the app in Robolectric, from the manifest's
# launcher; prints the screen it reaches.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile
java -cp "target/classes:target/test-classes:target/monitor/classes.jar:$(cat target/classpath.txt)" \
	-Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
	-Djdk.net.hosts.file=stubs/hosts \
	-Djavax.net.ssl.trustStore=target/standin-trust.jks -Djavax.net.ssl.trustStorePassword=changeit \
	com.cyrotro.weizhuanquan.AppStart "$@"
