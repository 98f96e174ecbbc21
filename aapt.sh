#!/bin/sh
# Links the app's resources with those of the AARs in target/aar: R for every package, the resource APK and
# Robolectric's config; and unpacks each AAR's classes into target/classes.
set -e
cd target/aar
mkdir -p ../classes/com/android/tools ../generated-sources/r
S=
for f in *.aar; do
    d=${f%.aar}
    if [ ! -d "$d" ]; then
        unzip -qo "$f" -d "$d"
        [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d ../classes
        # aapt v1 reads ids only as <item type="id" .../>
        [ ! -d "$d/res/values" ] || sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values/*.xml
    fi
    [ ! -d "$d/res" ] || S="$S -S $d/res"
done
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' */AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -J ../generated-sources/r -M ../../src/main/AndroidManifest.xml -S ../../src/main/res $S \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -F ../resources.ap_
cd ../..
printf 'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/target/resources.ap_\n' "$PWD" "$PWD" \
    > target/classes/com/android/tools/test_config.properties
