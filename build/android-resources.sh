#!/usr/bin/env bash
# Unpacks the support library AARs onto the class paths and runs Debian's aapt to write R and the
# resource package that Robolectric reads. Called by the pom in generate-sources.
set -euo pipefail
base="$1"; target="$base/target"
unpack() { # AAR folder, class output folder
  for aar in $(find "$1" -name '*.aar'); do
    dir="${aar%.aar}"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
unpack "$target/aars" "$target/classes"
if [ -d "$target/test-aars" ]; then unpack "$target/test-aars" "$target/test-classes"; fi
res=()
for r in $(find "$target/aars" -mindepth 1 -type d -name res | sort); do res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solletor.videoapp
CONF
