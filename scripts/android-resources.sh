#!/usr/bin/env bash
# Build step (generate-sources): unpacks the Android libraries (AARs) that Maven copied into target/aar, merges their
# classes into target/aar/androidx-classes.jar, and has Debian's aapt make R (the app's and the libraries') and the
# resource table that Robolectric reads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
mkdir -p target/generated-sources/r "$aar/classes"
# The merged jar is made again when an AAR is newer than it (a dependency changed).
if [ -f "$aar/androidx-classes.jar" ] && [ -n "$(find "$aar" -maxdepth 1 -name '*.aar' -newer "$aar/androidx-classes.jar")" ]; then
  rm -rf "$aar/androidx-classes.jar" "$aar/classes" && mkdir -p "$aar/classes"
fi
res=(-S src/main/res)
pkgs=()
for f in "$aar"/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -q -o "$f" -d "$d"; fi
  case $(basename "$d") in
    monitor-*) mkdir -p "$aar/monitor" && cp "$d/classes.jar" "$aar/monitor/classes.jar"; continue ;;
  esac
  if [ ! -f "$aar/androidx-classes.jar" ] && [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$aar/classes"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
if [ ! -f "$aar/androidx-classes.jar" ]; then
  rm -rf "$aar/classes/META-INF"
  jar cf "$aar/androidx-classes.jar" -C "$aar/classes" .
fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_ ${extra:+--extra-packages "$extra"}
