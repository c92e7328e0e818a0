#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs (classes into
# target/classes, res/ to aapt), makes R for the app and every R package the code imports with
# Debian's aapt, packs the resource apk, writes Robolectric's test_config.properties and builds
# the native stand-in library of stubs/native.
set -euo pipefail
base=$1; out=$2
cd "$base"
fw=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars; classes=$out/classes; gen=$out/generated-sources/r
mkdir -p "$classes" "$gen" "$out/test-classes/com/android/tools" "$out/native"
res_args=(); pkgs=()
for a in "$aars"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$a" -d "$d"; fi
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -x "META-INF/*" -d "$classes" || [ $? -eq 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "cn.yqzq.sharelib:com.mx.zenbeno${pkgs[*]:+:${pkgs[*]}}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" -I "$fw" -J "$gen" --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evvalio.unlock.boss
P
if [ -d stubs/native ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" stubs/native/*.c -o "$out/native/libxmsdklib.so"
fi
