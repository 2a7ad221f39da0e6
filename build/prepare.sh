#!/bin/bash
# Run by Maven in `initialize`: does what Maven can't do with AARs. It unpacks each AAR's classes
# where every class path sees them, links the app's and the AARs' resources with aapt (R classes and
# the resource apk), writes Robolectric's test_config.properties, and rewrites the Kotlin Android
# Extensions compiler plugin for the unshaded compiler that kotlin-maven-plugin runs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# the AARs' Kotlin module files (one has Kotlin 1.9 metadata) would stop the Kotlin 1.7 compiler
rm -f "$T"/classes/META-INF/*.kotlin_module
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.rp.tetranova
PROPS
tools=$T/tools
if [ ! -f "$tools/android-extensions.jar" ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$tools/rules.txt"
  java -cp "$tools/jarjar.jar:$tools/asm.jar:$tools/asm-commons.jar:$tools/asm-tree.jar" org.pantsbuild.jarjar.Main \
    process "$tools/rules.txt" "$tools/kotlin-android-extensions.jar" "$tools/android-extensions.jar"
fi
