#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpack each AAR copied by maven-dependency-plugin (target/aars/*.aar, target/test-aars/*.aar)
#     and put its classes.jar (+ libs/*.jar) contents into target/classes (test AARs: target/test-classes)
#  2. compile src/main/res together with every AAR's res/ with Debian's aapt:
#     R.java for the app and for each library package, and the resource apk target/android/resources.ap_
# Usage: android.sh <basedir> <build dir> <framework-res.apk> <jar tool>
set -euo pipefail
base=$1; target=$2; framework=$3; jar=$4

unpack() { # <dir with *.aar> <class output dir>
  local dir=$1 classes=$2 aar name
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=${aar%.aar}
    if [ ! -d "$name" ] || [ "$aar" -nt "$name" ]; then
      rm -rf "$name"; mkdir -p "$name"
      (cd "$name" && "$jar" xf "$aar")
      touch "$name"
    fi
    for j in "$name"/classes.jar "$name"/libs/*.jar; do
      [ -f "$j" ] && (cd "$classes" && "$jar" xf "$j")
    done
  done
  rm -rf "$classes/META-INF/MANIFEST.MF"
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

gen=$target/generated-sources/r
out=$target/android
rm -rf "$gen"; mkdir -p "$gen" "$out"
res=(-S "$base/src/main/res")          # app first: the leftmost -S wins
# the app's former library modules, and two libraries whose R ids the code names
pkgs=(com.mimerio.basiclib com.mimerio.basicres com.taobao.sophix com.just.agentweb)
for lib in "$target"/aars/*/; do
  lib=${lib%/}
  # androidx AARs are there for their classes: their res repeats the support library's attributes
  if [ -d "$lib/res" ] && [ -n "$(find "$lib/res" -type f -print -quit)" ] && [[ $lib != */androidx.* ]]; then
    res+=(-S "$lib/res")
  fi
  # a library whose R.txt is non-empty has code that reads <its package>.R
  if [ -s "$lib/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$out/resources.ap_"
# the sources hold com.mimerio.wzk.Manifest already: build that copy
rm -f "$gen/com/mimerio/wzk/Manifest.java"
