#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that dependency:copy-dependencies put under
# target/aar, puts their classes on the class path (target/classes, test ones in target/test-classes)
# and links the app's resources with theirs through Debian's aapt into R.java and target/resources.ap_.
set -euo pipefail
target=$1
base=$(dirname "$target")
out=$target/aar/x
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar, folder for its classes
  local dir=$out/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
  done
  rm -rf "$2/META-INF"
  return 0
}

res=() packages=()
for aar in "$target"/aar/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$out/$(basename "$aar" .aar)
  # The support library is there for Glide's overloads only; its resources are not linked.
  case $(basename "$aar") in support-*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res+=(-S "$dir/res")
    packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_"
