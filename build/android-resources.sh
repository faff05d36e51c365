#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied by maven-dependency-plugin) onto the class paths and
# runs Debian's aapt: R for the app and for each AAR with resources, plus the resources
# package (resources.ap_) that Robolectric reads. Argument: Maven's target directory.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
unpack() { # $1 aar dir, $2 classes dir
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$aar/x/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -x "META-INF/*" -d "$2" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
rm -rf "$aar/x"
unpack "$aar/main" "$target/classes"
main_aars=$(ls "$aar/x")
unpack "$aar/test" "$target/test-classes"
res_args=(-S "$base/src/main/res")
packages=""
for n in $main_aars; do
  d=$aar/x/$n
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${packages:+--extra-packages "${packages#:}"} \
  -F "$target/resources.ap_"
# aapt writes a Manifest class for the declared permission; the first commit holds that class already
rm -f "$target/generated-sources/r/com/gardeza/community/Manifest.java"
