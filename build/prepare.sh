#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts each classes.jar into
# target/aar-jars, and runs Debian's aapt once over the app's and the AARs' resources: R.java for
# the app's packages and every library package (target/generated-sources/r) and the resource APK
# that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aars $t/aar-jars $t/generated-sources/r $t/included-src
mkdir -p $t/aars $t/aar-jars $t/generated-sources/r
res_args=()
packages=com.welvitix.base.framework:com.welvitix.libs
for aar in $t/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then cp "$dir/classes.jar" "$t/aar-jars/$name.jar"; fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then cp "$jar" "$t/aar-jars/$name-$(basename "$jar")"; fi
    done
    # The support library is there for ARouter's classes only; its resources duplicate androidx's.
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != support-* ]]; then
        # aapt1 takes <item type="id"> only.
        grep -rl '<id name=' "$dir/res" 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' || true
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # androidx.cardview.R is committed with fixed ids (res/values/public.xml pins them).
        if [ "$pkg" != androidx.cardview ]; then packages=$packages:$pkg; fi
    fi
done
# The app's id, as Gradle's applicationId would give it; R stays in the manifest's package.
app_id=com.welvitix.oes.virtualstorage
sed -e "s#package=\"com.welvitix.virtualstorage\"#package=\"$app_id\"#" \
    -e 's#android:name="\.#android:name="com.welvitix.virtualstorage.#g' \
    -e "s#\${applicationId}#$app_id#g" src/main/AndroidManifest.xml > $t/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors --custom-package com.welvitix.virtualstorage \
    -M $t/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.ap_
# Where Robolectric finds the manifest, resources and assets.
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/$t/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.welvitix.virtualstorage
CONFIG
