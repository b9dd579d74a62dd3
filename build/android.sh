#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: puts the AARs' classes on the class path,
# compiles the AIDL files with Debian's aidl, links the resources with Debian's aapt into R classes
# and a resource apk, and hands that apk, the manifest and the assets to Robolectric.
set -euo pipefail
out=$(realpath "$1")
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-aar-classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/generated-sources/aidl"
res=(-S src/main/res); pkgs=()
for a in "$out"/aars/*.aar; do
  d="${a%.aar}"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    # aapt 1 reads no <id> tags, no format given again to an android: attribute, no id used before it is made
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
  fi
  dest="$out/classes"
  case "$(basename "$d")" in monitor|espresso-idling-resource) dest="$out/test-aar-classes" ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$dest" && jar xf "$j" && rm -rf META-INF); fi
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aidl --lang=java -I src/main/aidl -o "$out/generated-sources/aidl" src/main/aidl/com/lorbemex/location/*.aidl
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$fw" -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_merged_assets=$(realpath src/main/assets)
android_custom_package=com.lorbemex.location
PROPS
