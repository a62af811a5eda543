#!/usr/bin/env bash
# Run by Maven in generate-sources, after the AARs are copied into target/aar: puts their classes
# on the class path (target/classes), fixes their res for Debian's aapt v1, links them with the
# app's res into R (target/generated-sources/aapt) and the resources APK (target/resources.ap_),
# and writes the test config that tells Robolectric where the manifest and that APK are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/fw"
mkdir -p "$T/classes" "$T/generated-sources/aapt" "$T/fw/res/values" "$T/test-classes/com/android/tools"
res=()
pkgs=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
  done
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$d/res")
  fi
done

# android:lStar (API 31) is named by core's values but missing from the API 29 framework.
cat > "$T/fw/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$T/fw/res/values/values.xml" <<'EOF'
<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x0101055e"/></resources>
EOF
aapt package -f -x -M "$T/fw/AndroidManifest.xml" -S "$T/fw/res" -F "$T/fw.apk"

aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I "$FW" -I "$T/fw.apk" -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_" 2> "$T/aapt.log" || { cat "$T/aapt.log"; exit 1; }

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.rensazo.mods.glgl
EOF
