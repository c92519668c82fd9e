#!/bin/sh
# Run by Maven in generate-sources: explodes the AARs that it copied into target/aar, puts their
# classes on the class paths, makes R and the resource APK with aapt, and tells Robolectric of them.
set -e
cd target
rm -rf aar/x generated-sources/r
mkdir -p generated-sources/r classes test-classes/com/android/tools
res=""
pkgs=""
for aar in aar/main/*.aar aar/test/*.aar; do
    x=aar/x/$(basename "$aar" .aar)
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    out=classes
    case $aar in aar/test/*) out=test-classes ;; esac
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out"
    if [ $out = classes ] && [ -n "$(ls -A "$x/res" 2>/dev/null)" ]; then
        res="$res -S $x/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml")"
    fi
done
top=$(cd .. && pwd)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" $res \
    --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.sh.live.football3
END
