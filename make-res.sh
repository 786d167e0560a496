#!/bin/sh
# Run by Maven at generate-sources: unpacks the support library's AARs, puts their classes on the
# class path, makes R and the resource APK with aapt, and points Robolectric at that APK.
set -e
cd target
S= P=
for a in aar/*/*.aar; do
    d=${a%.aar}
    rm -rf "$d" && unzip -qo "$a" -d "$d"
    case $a in aar/test/*) out=test-classes ;; *) out=classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
    done
    if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
    if [ -s "$d/R.txt" ]; then
        P="$P:$(sed -n '/package="/{s/.*package="\([^"]*\)".*/\1/p;q}' "$d/AndroidManifest.xml")"
    fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $S \
    -J generated-sources/r -F resources.apk --extra-packages "${P#:}"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
    "$PWD/resources.apk" "$(cd .. && pwd)/src/main/AndroidManifest.xml" \
    > test-classes/com/android/tools/test_config.properties
