#!/usr/bin/env bash
# Android side of the build, run by Maven in the initialize phase:
#  1. each AAR's classes.jar is unpacked onto the class path (androidx.test:monitor onto the test one),
#  2. Debian's aapt2 compiles every res/ folder (the app's and each AAR's) and links them against
#     framework-res.apk into one resources apk, writing an R class for the app and for each library,
#  3. Robolectric is told where the manifest, the apk and the assets are,
#  4. gcc builds the engine stand-in stubs/engine.c into libSolsaBex.so.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/native"
rm -rf "$t/flat"/* "$t/generated-sources/r"/*

packages=()
libs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  dest=$t/classes
  case "$name" in monitor-*|espresso-*) dest=$t/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/flat/$name.zip"
    libs+=(-R "$t/flat/$name.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

app=()
if [ -d "$base/src/main/res" ] && [ -n "$(ls -A "$base/src/main/res")" ]; then
  aapt2 compile --dir "$base/src/main/res" -o "$t/flat/app.zip"
  app=(-R "$t/flat/app.zip")
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${libs[@]}" "${app[@]}" --extra-packages "$extra" -A "$base/src/main/assets" \
  --java "$t/generated-sources/r" -o "$t/resources.apk"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.apk
android_merged_assets=$base/src/main/assets
android_custom_package=com.SolsaBex.APP2
PROPS

java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$t/native/libSolsaBex.so" "$base/stubs/engine.c"
