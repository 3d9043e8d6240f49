#!/usr/bin/env bash
# Does for this Maven build what the Android Gradle plugin would: puts each unpacked AAR's classes
# where javac and surefire see them, and runs aapt over the app's and the AARs' resources to make
# the R classes and target/resources.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
aars=target/aar
classes=target/classes
gen=target/generated-sources/r
mkdir -p "$classes" "$gen"

for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
done

res_args=()
packages=com.dorverex.yashiji.common
for dir in "$aars"/*/; do
    dir=${dir%/}
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Debian's aapt cannot read <id name="x"/> in a values file.
        { grep -rlZ '<id name=' "$dir/res" --include='*.xml' || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[^/]*/>#<item type="id" name="\1"/>#g'
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done

aapt package -f -m --auto-add-overlay \
    -J "$gen" \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -F target/resources.ap_
