#!/bin/sh
# Starts the RUP Builder with this folder as its install folder (-DINSTALL_DIRECTORY).
# Build first at the project root (mvn -B compile); arguments are handed on, e.g.
# "/u <zip> <dir>" unpacks an archive. The preferences and logs are kept in ~/Rational/RUPBuilder.
here=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$here/../.." && pwd)
[ -f "$root/target/cp.txt" ] || (cd "$root" && mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt)
exec java -DINSTALL_DIRECTORY="$here" -cp "$root/target/classes:$(cat "$root/target/cp.txt")" com.bravoria.rpw.builder.Builder "$@"
