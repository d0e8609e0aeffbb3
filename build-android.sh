#!/usr/bin/env bash
# Run by Maven in generate-sources (argument: the JDK home). Does what Maven cannot do alone:
# unpacks the support library and Fresco AARs onto the class path, makes R and the resource apk
# with Debian's aapt2 (ids of Resources2 and TransitionResources pinned), points Robolectric at
# them, and builds the native "core" stand-in from stubs/.
set -euo pipefail
T=target
PKG=co.elsalix.bestclassicfilmsapp.cyrosebox
rm -rf $T/aars $T/res
mkdir -p $T/aars $T/res $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native
packages=()
unpack() { # aar, class output folder
    local d=$T/aars/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    unzip -qo "$d/classes.jar" -d "$2"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        aapt2 compile --dir "$d/res" -o "$T/res/$(basename "$d").zip"
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
}
for aar in $T/aar-files/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar-test-files/*.aar; do unpack "$aar" $T/test-classes; done

# Stable ids: every attr and id constant of the two id classes keeps its value in the built R.
awk -v p=$PKG '/class Attr/ {t = "attr"} /class Styleable/ {t = ""} /class Id/ {t = "id"}
    t && match($0, /[A-Za-z_0-9]+ = 21[0-9]+/) {
        split(substr($0, RSTART, RLENGTH), a, " = "); printf "%s:%s/%s = 0x%08x\n", p, t, a[1], a[2] }' \
    src/main/java/android/support/res/Resources2.java \
    src/main/java/android/support/transition/TransitionResources.java | sort -u > $T/stable-ids.txt

aapt2 compile --dir src/main/res -o $T/res/app.zip
overlays=()
for zip in $T/res/*.zip; do [ "$zip" != $T/res/app.zip ] && overlays+=(-R "$zip"); done
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${overlays[@]}" -R $T/res/app.zip --stable-ids $T/stable-ids.txt \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" --java $T/generated-sources/r -o $T/resources.apk

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS

gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" stubs/core.c -o $T/native/libcore.so
