#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class path (target/classes; the test-only ones in target/aar/test/classes), and has Debian's aapt
# build R for the project's resource packages and the AARs' packages, and target/resources.ap_ for
# Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# Every R package that the project's code imports; the hand-kept R classes stay out.
PROJECT_PACKAGES="com.nd.sdp.android.org.server.adapter com.nd.cloud.org com.nd.cloudoffice.cloudorg_sdk com.nd.sdp.im.customerservice com.nd.sdp.star.wallet"

mkdir -p "$T/classes" "$T/aar/test/classes" "$T/generated-sources/r"
unpack() { # aar, classes destination
    local dir="${1%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d "$2"
    return 0
}
for aar in "$T"/aar/test/*.aar; do unpack "$aar" "$T/aar/test/classes"; done

res_args=(-S src/main/res)
packages="$PROJECT_PACKAGES"
for aar in "$T"/aar/*.aar; do
    unpack "$aar" "$T/classes"
    dir="${aar%.aar}"
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
        res_args+=(-S "$dir/res")
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    --extra-packages "$(echo $packages | tr ' ' ':')" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
