#!/usr/bin/env bash
# The full-compile report: compiles every source file (src/main/java and stubs/java), the not-yet
# list ignored, and prints the compilers' errors and their count. It never fails and leaves the
# build's own output alone.
#   bash build/full-compile.sh [regular expression: show only the errors of the files it matches]
set -uo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
[ target/cp.txt -nt pom.xml ] && [ -d target/aar/x ] || mvn -B -q generate-sources dependency:build-classpath \
  -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
out=$(mktemp -d /tmp/full-compile.XXXX)
bash build/prepare.sh /dev/null "$out" >/dev/null 2>&1
# Kotlin first (it reads the Java sources); its classes go on javac's class path
mvn -B -q -o -Dstyle.color=never kotlin:compile@compile -Dapp.src="$out/app-src" -Dr.src="$out/generated-sources/r" \
  -Dkotlin.output="$out/kotlin-classes" > "$out/kotlin.log" 2>&1
grep -E '^\[ERROR\] /.*\.kt: ' "$out/kotlin.log" | sed -E "s|^\[ERROR\] $out/app-src/||" | while IFS= read -r line; do
  f=${line%%:*}; [ -f "src/main/java/$f" ] && echo "src/main/java/$line" || echo "stubs/java/$line"
done > "$out/kotlin-errors.txt"
{ grep -v '\.kt$' "$out/all-sources.txt"; find "$out/generated-sources/r" -name '*.java'; } > "$out/files.txt"
mkdir -p "$out/classes"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -implicit:none -d "$out/classes" \
  -cp "$(cat target/cp.txt):$out/kotlin-classes:$(ls target/aar/x/*/classes.jar target/aar/x/*/libs/*.jar 2>/dev/null | tr '\n' :)" @"$out/files.txt" 2>&1 | grep -v '^Note: ' > "$out/javac.log"
pattern=${1:-.}
grep -E "$pattern" "$out/kotlin-errors.txt"
awk -v p="$pattern" '/^[^ ].*\.java:[0-9]+: error:/ {show = ($0 ~ p)} show' "$out/javac.log"
echo "kotlin errors: $(wc -l < "$out/kotlin-errors.txt")"
echo "javac errors: $(grep -cE '\.java:[0-9]+: error:' "$out/javac.log")"
echo "files with errors: $(cat "$out/kotlin-errors.txt" <(grep -E '\.java:[0-9]+: error:' "$out/javac.log") | cut -d: -f1 | sort -u | wc -l)"
rm -rf "$out"
