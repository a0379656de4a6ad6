#!/bin/bash
# Unpacks what the app needs from each AAR in $1/aar-files: classes (and libs/*.jar) into $1/classes,
# and writes aapt's arguments for their resources: -S folders in $1/aar-res.txt, packages in
# $1/aar-packages.txt.
# Debian's aapt 1 refuses three forms in these resources, rewritten here in the unpacked copy.
set -euo pipefail
target="$1"
mkdir -p "$target/classes"
packages=()
resources=()
rm -rf "$target/aars"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$aar/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' \
      -e 's#<attr format="[^"]+" name="android:#<attr name="android:#g' {} +
    find "$aar/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    resources+=("-S $aar/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# androidx.test:monitor (tests only) carries Kotlin 1.9 module data that kotlinc 1.7 cannot read
rm -f "$target"/classes/META-INF/runner_monitor_*.kotlin_module
echo "${resources[*]}" > "$target/aar-res.txt"
(IFS=:; echo "${packages[*]}") > "$target/aar-packages.txt"
