#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied, makes R and the resource package with Debian's aapt,
# and puts the AARs' classes where javac and Robolectric find them.
# Run by the pom (generate-sources); $1 is the project's base folder.
set -e
cd "$1"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes
unpack() { # $1: folder of copied AARs, $2: where their classes go
  [ -d "$1" ] || return 0
  for a in $(find "$1" -name '*.aar' | sort); do
    d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
    echo "$d" >> $T/aar/.$(basename "$2")
  done
}
unpack $T/aar-main $T/classes
unpack $T/aar-test $T/test-classes
res=(); pkgs=()
for d in $(cat $T/aar/.classes 2>/dev/null); do
  if [ -d "$d/res" ]; then
    # aapt v1 can't read aapt2's <id name="x"/>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's/<id name="([^"]*)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/sunmusic.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
