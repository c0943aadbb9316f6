#!/usr/bin/env bash
# Rewrites build/not-yet-compiled.txt: starting from every source file, it leaves out the files
# that the compilers reject, again and again, until what remains compiles. Run it before a commit.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mvn -B -q -Dstyle.color=never generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
out=$(mktemp -d /tmp/not-yet.XXXX)
: > "$out/excluded.txt"
while :; do
  # Kotlin until it compiles what is left, then javac once with its classes
  while :; do
    bash build/prepare.sh "$out/excluded.txt" "$out" >/dev/null 2>&1
    rm -rf "$out/kotlin-classes"
    mvn -B -q -o -Dstyle.color=never kotlin:compile@compile -Dapp.src="$out/app-src" -Dr.src="$out/generated-sources/r" \
      -Dkotlin.output="$out/kotlin-classes" > "$out/kotlin.log" 2>&1 || true
    bad=$(grep -oE "^\[ERROR\] $out/app-src/[^:]+\.kt" "$out/kotlin.log" | sed "s|^\[ERROR\] $out/app-src/||" | sort -u || true)
    [ -z "$bad" ] && break
    for f in $bad; do [ -f "src/main/java/$f" ] && echo "src/main/java/$f" || echo "stubs/java/$f"; done >> "$out/excluded.txt"
  done
  comm -23 "$out/all-sources.txt" "$out/not-yet.txt" | grep -v '\.kt$' > "$out/files.txt" || true
  find "$out/generated-sources/r" -name '*.java' >> "$out/files.txt"
  rm -rf "$out/classes"; mkdir -p "$out/classes"
  javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -proc:none -implicit:none -d "$out/classes" \
    -cp "$(cat target/cp.txt):$out/kotlin-classes:$(ls target/aar/x/*/classes.jar target/aar/x/*/libs/*.jar 2>/dev/null | tr '\n' :)" @"$out/files.txt" > "$out/javac.log" 2>&1 || true
  bad=$(grep -oE '^(src/main/java|stubs/java)/[^:]+\.java' "$out/javac.log" | sort -u || true)
  echo "compiling $(wc -l < "$out/files.txt") files: $(echo -n "$bad" | grep -c . || true) rejected"
  [ -z "$bad" ] && break
  echo "$bad" >> "$out/excluded.txt"
done
{
  echo "# Files (first-commit and new) that do not compile yet; build/prepare.sh leaves them out of the build."
  echo "# Written by build/update-not-yet.sh. The list only shrinks as the work goes on."
  sort -u "$out/excluded.txt"
} > build/not-yet-compiled.txt
rm -rf "$out"
