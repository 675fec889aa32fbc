#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) right after
# dependency:build-classpath has written the paths of all resolved AARs to target/aars.txt.
#  1. unpacks each AAR's classes.jar (and libs/*.jar) into target/classes, where javac,
#     surefire and Robolectric see them (Maven puts no AAR on a class path);
#  2. runs aapt over the app's res plus every AAR's res: target/resources.ap_, and R.java
#     (target/generated-sources/r) for the app and for each library package that has an R.txt;
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Each apklib (target/apklibs.txt) is unpacked into target/apklib: its src/ is a source root of
# the build (pom.xml), its res/ goes to aapt and its package gets an R too.
# Needs the Debian packages aapt and android-framework-res (and unzip).
# Usage: android-res.sh BASEDIR [MANIFEST] [RES_DIR] [ASSETS_DIR]
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
manifest=${2:-$base/src/main/AndroidManifest.xml}
appres=${3:-$base/src/main/res}
assets=${4:-$base/src/main/assets}
out=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
for t in aapt unzip; do
  command -v $t >/dev/null || { echo "no $t: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f $framework ] || { echo "no $framework: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$out/aar" "$out/apklib" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/apklib" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools"

res=() pkgs=() i=0
for aar in $(tr ':' ' ' < "$out/aars.txt"); do
  d=$out/aar/$((i++))-$(basename "$aar" .aar)   # numbered: two AARs may share a file name
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$out/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
for lib in $(tr ':' ' ' < "$out/apklibs.txt"); do
  unzip -q -o "$lib" -d "$out/apklib"
  res+=(-S "$out/apklib/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/apklib/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
asset_args=()
if [ -d "$assets" ]; then asset_args=(-A "$assets"); fi

aapt package -f -m --auto-add-overlay -I $framework \
  -M "$manifest" -S "$appres" "${res[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"

package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$package
EOF
