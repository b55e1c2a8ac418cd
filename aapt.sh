#!/usr/bin/env bash
# Compiles the resources with Debian's aapt: the R classes and the resource APK that Robolectric loads.
# Maven runs it after it copies the AARs into target/aars; it unpacks each, and puts its classes into target/classes.
set -eu
cd "$(dirname "$0")"
res=() packages=com.welvotor.easythingslib
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -d "$dir/res" ]; then
    # the old aapt reads <item type="id"> only, and no format on android: attrs
    find "$dir/res" -name '*.xml' -path '*values*' -exec perl -pi -e \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g; s#<attr format="[^"]*"\s+(name="android:)#<attr $1#g' {} +
    # layouts that refer to an id before the layout that declares it
    if [ -d "$dir/res/layout" ]; then
      { echo '<resources>'
        grep -rhoE '@\+id/[A-Za-z0-9_]+' "$dir/res" | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
        echo '</resources>'; } > "$dir/res/values/aapt_ids.xml.tmp"
      mkdir -p "$dir/res/values" && mv "$dir/res/values/aapt_ids.xml.tmp" "$dir/res/values/aapt_ids.xml"
    fi
    res+=(-S "$dir/res")
    packages="$packages:$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r -F target/resources.ap_ \
  --extra-packages "$packages"
