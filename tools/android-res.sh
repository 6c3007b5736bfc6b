#!/usr/bin/env bash
# Build step (called by the pom): unpacks the support library AARs that Maven copied to target/aars,
# puts their classes into target/classes (Maven puts no AAR on a class path), and makes R with Debian's aapt
# from src/main/res and the AARs' res: the app's R and each library's R (--extra-packages), and the
# resource apk that Robolectric loads (resources.ap_). Argument: the build folder (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
