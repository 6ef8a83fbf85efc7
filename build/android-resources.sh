#!/bin/bash
# Unpacks the AAR libraries that Maven copied into $1/aars, puts their classes in $1/classes,
# and runs Debian's aapt over the app's and the libraries' resources: R sources in $1/r,
# the resources apk in $1/resources.ap_, and Robolectric's test_config.properties in $1/test-config.
set -e
OUT=$(realpath "$1")
BASE=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$OUT/exploded" "$OUT/classes" "$OUT/libres" "$OUT/r" "$OUT/test-config"
mkdir -p "$OUT/exploded" "$OUT/classes" "$OUT/libres" "$OUT/r" "$OUT/test-config/com/android/tools"
PACKAGES=()
RES_ARGS=()
for aar in "$OUT"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/exploded/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$OUT/classes"
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$OUT/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$OUT/libres/$name"
    # aapt v1 reads neither <id name=""/> nor a format on attributes of the android namespace
    find "$OUT/libres/$name" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    RES_ARGS+=(-S "$OUT/libres/$name")
  fi
  if [ -s "$dir/R.txt" ]; then
    PACKAGES+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    grep -E '^int id ' "$dir/R.txt" | awk '{print $3}' >> "$OUT/ids.txt"
  fi
done
rm -rf "$OUT/classes/META-INF"
mkdir -p "$OUT/libres/zz-ids/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  sort -u "$OUT/ids.txt" | sed -E 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$OUT/libres/zz-ids/values/ids.xml"
rm -f "$OUT/ids.txt"
RES_ARGS+=(-S "$OUT/libres/zz-ids")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$OUT/r" -F "$OUT/resources.ap_"
cat > "$OUT/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=welvilia.brochuredesign.brochuredesignmaker
PROPS
