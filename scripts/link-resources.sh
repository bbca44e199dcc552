#!/usr/bin/env bash
# Runs in Maven's generate-sources phase, after the AARs are copied to <build dir>/aars:
# - puts each AAR's classes (classes.jar and libs/*.jar) on the class path, in target/classes
#   (test-only AARs in target/test-classes);
# - compiles the app's and every AAR's resources with aapt2 and links them against Debian's
#   framework-res.apk into target/app-res.apk, writing R.java for com.play66.tean and, through
#   --extra-packages, for each AAR's own package;
# - writes com/android/tools/test_config.properties, through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$PWD
out=${1:-$root/target}
aapt2=${AAPT2:-aapt2}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$aapt2" >/dev/null ||
    { echo "aapt2 is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] ||
    { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$out/flat" "$out/generated-sources/r" "$out/classes" "$out/test-classes/com/android/tools"
overlays=()
packages=()
for file in "$out"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$out/aars/$name/"
    [ -d "$aar" ] && [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
    classes="$out/classes"
    case "$name" in monitor-*|espresso-*) classes="$out/test-classes" ;; esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        [ "$out/flat/$name.zip" -nt "$aar"res ] ||
            "$aapt2" compile --dir "$aar"res -o "$out/flat/$name.zip"
        overlays+=(-R "$out/flat/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done

"$aapt2" compile --dir src/main/res -o "$out/flat/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
"$aapt2" link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${overlays[@]}" -R "$out/flat/app.zip" \
    --java "$out/generated-sources/r" --extra-packages "$extra" -o "$out/app-res.apk"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/app-res.apk
android_custom_package=com.play66.tean
PROPS
echo "resources linked: R for com.play66.tean and ${#packages[@]} library packages"
