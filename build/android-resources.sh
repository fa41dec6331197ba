#!/usr/bin/env bash
# Puts the AAR dependencies' classes on the class path and makes the R classes and the resource apk
# (target/resources.ap_) with Debian's aapt, for javac and Robolectric. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
JAR="${JAVA_HOME:+$JAVA_HOME/bin/}jar"

# unpack <aar folder> <classes folder>: unzips each AAR once, then its classes.jar and libs/*.jar.
unpack() {
  local aar name dir lib
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && "$JAR" xf "$OLDPWD/$aar")
      if [ -d "$dir/res" ]; then
        # aapt v1 does not know these AAPT2-only forms
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
          -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
        find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$dir/.done"
    fi
    if [ ! -f "$2/.aar-$name" ] || [ "$dir/.done" -nt "$2/.aar-$name" ]; then
      for lib in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$lib" ] && (cd "$2" && "$JAR" xf "$OLDPWD/$lib" && rm -rf META-INF/MANIFEST.MF)
      done
      touch "$2/.aar-$name"
    fi
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

# R classes for the app, its bundled libraries and every AAR, and the compiled resources
res=(-S src/main/res)
packages=com.velrimex.widget:com.calrizo
for aar in $T/aar/*.aar; do
  dir=$T/aar-unpacked/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package dorvidor.app.pureweather \
  --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_
