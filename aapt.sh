#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class paths, runs Debian's aapt over the
# app's and the AARs' res/ to make R.java and the resource apk, and writes Robolectric's test_config.
set -euo pipefail
T=target
rm -rf $T/aar $T/generated-sources/r && mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
unpack() { # $1 aar dir, $2 classes dir
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    d=$T/aar/$(basename "$a" .aar); mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi; done
  done
}
unpack $T/aars-main $T/classes
unpack $T/aars-test $T/test-classes
S=(-S src/main/res); P=()
for d in $T/aar/*/; do
  b=$(basename "$d"); case "$b" in androidx.test*) continue;; esac
  [ -d "$d/res" ] && S+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); fi
done
X=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${S[@]}" ${X:+--extra-packages "$X"} -A src/main/assets -J $T/generated-sources/r -F $T/resources.ap_
find $T/generated-sources/r -name Manifest.java -delete
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=qmjx.bingde.com
P
