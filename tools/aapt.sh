#!/bin/bash
# Links the app's resources with the unpacked AARs' resources (Debian's aapt) into R.java for the app
# and each library package, and into target/app.ap_, the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
AARS=aars/target/unpacked
OUT=target/generated-sources/r
mkdir -p "$OUT"
res=()
pkgs=()
for d in "$AARS"/*/; do
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$OUT" -F target/app.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
