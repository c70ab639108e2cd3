#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the classes of every AAR dependency into
# target/classes (test-only ones into target/test-classes) and generates the R classes with
# Debian's aapt from src/main/res and the AARs' resources. The AAR lists come from
# dependency:build-classpath (target/aars.txt, target/test-aars.txt).
set -euo pipefail
cd "$(dirname "$0")/.."
TARGET=target
OUT=$TARGET/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT" "$TARGET/classes" "$TARGET/generated-sources/r"

res_args=()
packages=()
for aar in $(tr ':' '\n' < "$TARGET/aars.txt"); do
  name=$(basename "$aar" .aar)
  dir="$OUT/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dir/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$dir/classes"; done
    if [ -d "$dir/res" ]; then
      # aapt v1 reads neither <id name=".."/>, format= on android: attributes in a
      # declare-styleable, nor "@id/" references to ids declared later.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/classes" ] && cp -r "$dir/classes/." "$TARGET/classes/"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# AARs that only the tests use (androidx.test) go onto the test class path
mkdir -p "$TARGET/test-classes"
for aar in $(tr ':' '\n' < "$TARGET/test-aars.txt"); do
  if ! tr ':' '\n' < "$TARGET/aars.txt" | grep -qxF "$aar"; then
    dir="$OUT/test-$(basename "$aar" .aar)"
    mkdir -p "$dir" && unzip -qo "$aar" classes.jar -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$TARGET/test-classes"
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$TARGET/generated-sources/r" --extra-packages "$extra" \
  -F "$TARGET/resources.ap_"
