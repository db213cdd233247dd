#!/bin/bash
# Unpacks the aars, fixes their res for Debian's aapt v1, compiles app + library resources into
# target/resources.ap_ and R.java for every package, and writes Robolectric's test_config.properties.
set -euo pipefail
BASE="$1"; TARGET="$2"; PKG="$3"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXPLODED="$TARGET/aar-exploded"; RES="$TARGET/aar-res"
rm -rf "$EXPLODED" "$RES"; mkdir -p "$EXPLODED" "$RES" "$TARGET/classes" "$TARGET/generated-sources/r"
RES_ARGS=(); PACKAGES=()
for aar in "$TARGET"/aar-files/*.aar; do
  name=$(basename "$aar" .aar); dir="$EXPLODED/$name"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$TARGET/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$TARGET/classes"; done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    cp -r "$dir/res" "$RES/$name"
    r="$RES/$name"
    # aapt v1 fixes (BUILD-NOTES section 1)
    find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
    find "$r" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e 's#(<attr[^>]*name="android:[^"]*")[^>]*?(/?>)#my $a=$1; my $b=$2; $a =~ s/\s+format="[^"]*"//; "$a$b"#ge; s#<attr format="[^"]*" (name="android:[^"]*")#<attr $1#g'
    find "$r" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    RES_ARGS+=(-S "$r")
    [ -n "$pkg" ] && [ "$pkg" != "$PKG" ] && PACKAGES+=("$pkg")
  fi
done
EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --max-res-version 29 \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
CONF="$TARGET/generated-test-resources/robolectric/com/android/tools"; mkdir -p "$CONF"
cat > "$CONF/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=$PKG
PROPS
