#!/bin/sh
# Compiles the app's res together with the libraries' res (opened by libs/unpack.sh) into one
# resource table, and writes an R class for each library package with the table's ids. The app's own
# R.java is hand-written, its ids pinned by res/values/public.xml, so aapt's copy of it is dropped.
set -e
manifest=$1 res=$2 aars=$3 gen=$4 apk=$5
libres="" packages=""
for dir in "$aars"/*; do
    if [ -d "$dir/res" ]; then
        libres="$libres -S $dir/res"
        packages="$packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
packages=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$manifest" -I /usr/share/android-framework-res/framework-res.apk \
    -S "$res" $libres --extra-packages "$packages" -J "$gen" -F "$apk"
rm "$gen/com/bravito/tv/R.java"
