#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml), and for the full-compile report:
#   prepare.sh NOT_YET_LIST [OUT]
#  1. puts the classes of the AARs that Maven copied to target/aar on the class paths,
#  2. lays out OUT/app-src: every file of src/main/java and stubs/java but those on the not-yet list,
#  3. links the app's resources with the AARs' through aapt2 into OUT/generated-sources/r and OUT/resources.ap_,
#  4. tells Robolectric where the manifest and resources are.
# OUT defaults to target; with another OUT only steps 2 and 3 run.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
notyet=${1:-$root/build/not-yet-compiled.txt}
out=${2:-$t}
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AAR classes: runtime AARs go with the app's classes, the test-only ones with the tests'
if [ "$out" = "$t" ]; then
  mkdir -p "$t/classes" "$t/test-classes" "$t/aar/x"
  for aar in "$t"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    x=$t/aar/x/$name
    if [ ! -d "$x" ]; then mkdir -p "$x" && unzip -qo "$aar" -d "$x"; fi
    dest=$t/test-classes
    [ -f "$t/aar/main/$name.aar" ] && dest=$t/classes
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
  done
fi

# 2. the buildable sources: src/main/java and stubs/java side by side, less the not-yet list
rm -rf "$out/app-src"
mkdir -p "$out/app-src"
(cd "$root" && mkdir -p stubs/java && find src/main/java stubs/java -type f \( -name '*.java' -o -name '*.kt' \) | sort) > "$out/all-sources.txt"
{ grep -v '^\s*\(#\|$\)' "$notyet" || true; } | sort -u > "$out/not-yet.txt"
comm -23 "$out/all-sources.txt" "$out/not-yet.txt" | while read -r f; do
  rel=${f#src/main/java/}; rel=${rel#stubs/java/}
  mkdir -p "$out/app-src/$(dirname "$rel")"
  ln -s "$root/$f" "$out/app-src/$rel"
done

# 3. resources: aapt2 compiles the app's res and each runtime AAR's, then links them (the app's
#    last, so it wins) into R classes and resources.ap_; aapt2 keeps the ids pinned in public.xml
rm -rf "$out/res" "$out/generated-sources/r"
mkdir -p "$out/res" "$out/generated-sources/r"
links=()
pkgs=()
for aar in "$t"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  x=$t/aar/x/$name
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
  [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ] || continue
  aapt2 compile --dir "$x/res" -o "$out/res/$name.zip"
  links+=(-R "$out/res/$name.zip")
done
aapt2 compile --dir "$root/src/main/res" -o "$out/res/app.zip"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt2 link -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${links[@]}" -R "$out/res/app.zip" "${assets[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  --java "$out/generated-sources/r" -o "$out/resources.ap_"

# 4. Robolectric's test config
if [ "$out" = "$t" ]; then
  mkdir -p "$t/test-classes/com/android/tools"
  cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=org.sccm.mobl
PROPS
fi
