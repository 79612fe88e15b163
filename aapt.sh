#!/bin/bash
# Run by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# to target/aar/<scope>/ (compile|runtime = the app's, test = Robolectric's androidx.test ones).
#  1. extracts each AAR; its classes.jar goes into target/classes (app) or target/test-classes (test);
#  2. aapt compiles src/main/res + every AAR's res/ into target/resources.ap_ (with assets) and
#     writes R.java for the app package and for each AAR package that uses R;
#  3. writes com/android/tools/test_config.properties, which tells Robolectric where the app is.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=$PWD/target
GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk   # Debian package android-framework-res

rm -rf "$GEN" && mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

# unzip a jar's .class files into a folder (support-v4's classes.jar holds none)
classes() { if unzip -Z1 "$1" | grep '\.class$' >/dev/null; then unzip -qo "$1" '*.class' -d "$2"; fi; }

res=(-S src/main/res)   # first -S wins over later ones
pkgs=()
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
  case $a in
    "$T"/aar/test/*) out=$T/test-classes ;;
    *) out=$T/classes
       if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
       # an AAR whose R.txt is empty never reads its R class: no R.java for it
       if [ -s "$d/R.txt" ]; then
         pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
       fi ;;
  esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then classes "$j" "$out"; fi
  done
done

assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FW" -J "$GEN" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -F "$T/resources.ap_"

# aapt -J also writes a Manifest.java (app package and every extra package) when the manifest
# declares a <permission>; the app keeps its own com/evviria/osmanmir/Manifest.java in source.
find "$GEN" -name Manifest.java -delete

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.evviria.osmanmir
EOT
