#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources) in target/: unpacks the support AARs' classes and
# makes R and the resource package (app.ap_) with Debian's aapt, for javac and Robolectric.
# Arguments: the project's folder, the build folder, the framework-res.apk to build against.
set -euo pipefail
base=$1; out=$2; framework=$3
cd "$out"
mkdir -p aar classes test-classes/com/android/tools generated-sources/r
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"
done
for d in aar/*; do
  dest=classes
  case $d in aar/androidx.test.*) dest=test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$dest"; fi
  done
done
res=()
for l in design appcompat-v7 recyclerview-v7 cardview-v7 coordinatorlayout transition support-compat; do
  res+=(-S "aar/com.android.support.$l-28.0.0/res")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$base/src/main/res" "${res[@]}" -J generated-sources/r -F app.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.recyclerview:android.support.v7.cardview
# What Robolectric reads to find the manifest, the resources and the R package.
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.quametec.app\n' \
  "$base/src/main/AndroidManifest.xml" "$out/app.ap_" > test-classes/com/android/tools/test_config.properties
