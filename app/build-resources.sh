#!/usr/bin/env bash
# Compiles the app's resources together with those of the support library's AARs and of the range bar
# stand-in: R.java for each package, the resource table that Robolectric reads, and its test config.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
out=${1:-$app/target}
args=()
packages=com.yahoo.mobile.client.android.util.rangeseekbar
for aar in "$top"/support-libs/target/aars/*; do
    if [ -d "$aar/res" ]; then args+=(-S "$aar/res"); fi
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
done
if [ -d "$top/src/main/assets" ]; then args+=(-A "$top/src/main/assets"); fi
mkdir -p "$out/test-classes/com/android/tools"
r=$(mktemp -d "$out/r.XXXXXX")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" -S "$top/stubs/rangeseekbar/res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$r" -F "$out/resources.ap_" --extra-packages "$packages"
rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources" && mv "$r" "$out/generated-sources/r"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$top/src/main/assets
PROPS
