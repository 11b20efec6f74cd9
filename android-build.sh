#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the support library AARs that copy-dependencies put in
# target/aar (and the test ones in target/aar-test) onto the class paths, then has aapt link the
# app's resources with the libraries' into target/resources.ap_ and write R into
# target/generated-sources/r.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar-unpacked"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"

unpack() { # aar, folder its classes go to; leaves d at the unpacked AAR
    d="$t/aar-unpacked/$(basename "$1" .aar)"
    mkdir -p "$d"
    unzip -qo "$1" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
}

res=()
packages=()
for aar in "$t"/aar/*.aar; do
    unpack "$aar" "$t/classes"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$t"/aar-test/*.aar; do
    if [ -f "$aar" ]; then unpack "$aar" "$t/test-classes"; fi
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
