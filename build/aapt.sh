#!/bin/bash
# Run by the pom before compiling: Maven puts no .aar on the classpath, so each aar that
# copy-dependencies left in target/aars is unpacked, its classes go to target/classes, and
# Debian's aapt makes R and the resource apk (Robolectric reads it) from src/main/res and
# every aar's res/.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/r
mkdir -p $T/aar $T/r $T/classes
res=(-S src/main/res)
packages=()
for aar in $T/aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
    done
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -f "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I $FRAMEWORK -J $T/r -F $T/resources.ap_ ${extra:+--extra-packages "$extra"}
javac -nowarn -d $T/classes $(find $T/r -name R.java)
