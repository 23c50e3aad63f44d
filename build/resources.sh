#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res/ for aapt), runs Debian's aapt to
# make R and target/resources.ap_, and tells Robolectric where the resources and manifest are.
set -euo pipefail
t=${1:-target}
a=${2:-$t}  # where Maven copied the AARs
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar-res
res=() pkgs=()
for aar in $a/aar/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # this aapt knows <item type="id"> but not the shorter <id> tag
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for aar in $a/aar-test/*.aar; do
  unzip -q -o -p "$aar" classes.jar > $t/aar-test.jar && unzip -q -o $t/aar-test.jar -d $t/test-classes
done
rm -f $t/aar-test.jar
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(printf '%s:' "${pkgs[@]}")daying.ijkplayer
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $t)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
