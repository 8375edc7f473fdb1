#!/bin/sh
# Opens each AAR in $1 into $2/<name>: its classes.jar (and libs/*.jar) are unpacked into the class
# folder $3; its res is kept in a form Debian's aapt (Android 10) reads: no android:lStar lines (an
# API 31 attribute) and no <id name="x"/> shorthand.
set -e
aars=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
for aar in "$aars"/*.aar; do
    dir="$out/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e '/android:lStar/d' \
            -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    fi
done
