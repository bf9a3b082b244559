#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: unpacks the AARs that maven-dependency-plugin
# copied to $1, puts their classes into target/classes (javac, kotlinc and surefire all see it),
# makes R.java and target/resources.ap_ with one aapt call (so their ids match), and writes the
# test_config.properties through which Robolectric finds the manifest, assets and resources.
set -euo pipefail
aars=$1 out=target
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r" "$out/test-classes/com/android/tools" src/main/assets
res=() pkgs=()
for aar in "$aars"/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit 11: nothing but META-INF in it
    [ -f "$jar" ] && { unzip -qo "$jar" -d "$out/classes" -x 'META-INF/*' || [ $? = 11 ]; }
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --custom-package com.mirilia.verify --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.mirilia.verify
PROPS
