#!/usr/bin/env bash
# Build step (run by Maven's antrun at generate-sources): puts the AARs' classes on the class paths,
# links src/main/res with the AARs' res through Debian's aapt (R for com.dalrevex.sdk.base and the
# AAR packages), and writes the test_config.properties that Robolectric reads.
set -euo pipefail
target="$1"; basedir="$2"; framework="$3"
ex="$target/aar-ex"
rm -rf "$ex"; mkdir -p "$ex" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
resdirs=(); packages=()
unpack() { # $1 = folder of AARs, $2 = class folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$2" = "$target/classes" ] || [ ! -e "$target/aar/main/$(basename "$aar")" ] || continue
    dir="$ex/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
    if [ "$2" = "$target/classes" ] && [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=...> nor format= on android: attributes.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      resdirs+=(-S "$dir/res")
      if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" "${resdirs[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --custom-package com.dalrevex.sdk.base --extra-packages "$extra" \
  -F "$target/resources.ap_"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$basedir/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$package
PROPS
