#!/usr/bin/env bash
# Run by Maven (generate-sources): stages the sources that are in the build, unpacks the AARs
# that maven-dependency-plugin copied to target/aars, and makes R with Debian's aapt.
set -euo pipefail
T=target
# 1. Sources: src/main/java minus the files listed in build/not-in-build.txt.
rm -rf "$T/staged" && mkdir -p "$T/staged"
cp -r src/main/java "$T/staged/java"
grep -v '^\s*\(#\|$\)' build/not-in-build.txt | sed 's#^src/main/java/##' | while read -r f; do
  rm -f "$T/staged/java/$f"
done
# 2. AARs: classes into target/classes, res/ and package names for aapt.
mkdir -p "$T/aar" "$T/classes"
RES=() PKGS=()
for aar in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$aar" .aar)"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; done
    unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true # Kotlin's index of top-level functions
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's#<id name=#<item type="id" name=#g' {} +
    touch "$d/.done"
  fi
  [ -d "$d/res" ] && RES+=(-S "$d/res")
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# 3. R for the app and every AAR package.
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" -A src/main/assets --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
# 4. What Robolectric reads to find the resources.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.almefen.gps.navigation.map.location.route
P
