#!/bin/bash
# Android steps that Maven has no plugin for (called by maven-antrun-plugin at generate-sources):
# unpack the AAR dependencies, make their resources readable by Debian's aapt 10, build R and the
# resources .ap_ that Robolectric reads, put the AAR classes on the class path, and mirror the
# sources that are in the build (the pom's <exclude> list left out) for kotlinc.
set -euo pipefail
T=$1 PKG=$2 EXTRA=$3 FRAMEWORK=$4 REPO=$5
B=$(cd "$(dirname "$0")/.." && pwd)
AAR=$T/aar/main
mkdir -p "$AAR" "$T/classes" "$T/generated-sources/r"

for f in "$T"/aar/main-files/*.aar; do
  d=$AAR/$(basename "$f" .aar)
  [ -f "$d/.unpacked-2" ] && continue  # bump the number when the unpacking below changes
  rm -rf "$d"
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt 10 rejects
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/$1$2/g;
      s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g;
      s/<dimen (name="[^"]+")>(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" $1>$2<\/item>/g;' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    find "$d/res" -maxdepth 1 -type d -name '*-v3?' -exec rm -rf {} +
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -n "$j" -d "$T/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }  # 11: nothing but META-INF in the jar
    [ -f "$j" ] && { unzip -q -n "$j" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }  # Kotlin finds top-level functions (viewModelScope) through these
  done
  touch "$d/.unpacked-2"
done

# Compile-time view of the SDK: android-all also holds @hide members that the public android.jar has not.
# Context/ContextWrapper.getUserId() (int, hidden) clashes with the app's own String getUserId() in
# MyApplicationClass and CommonBaseActivity. javac and kotlinc read target/classes first, so a copy of the two
# classes with that one hidden name changed (getUserI$, same length) is put there; test-aars.sh removes it
# again before the tests, which run on the real android-all.
AA=$(ls "$REPO"/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar 2>/dev/null || true)
if [ -n "$AA" ]; then
  unzip -q -o "$AA" android/content/Context.class android/content/ContextWrapper.class -d "$T/classes"
  perl -0777 -pi -e 's/\x01\x00\x09getUserId/\x01\x00\x09getUserI\$/g' "$T/classes/android/content/Context.class" "$T/classes/android/content/ContextWrapper.class"
fi

# packages of the AARs that have resources
pk=$EXTRA
resdirs=()
for d in $(ls -d "$AAR"/*/ | sort); do
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && pk="$pk:$p"
  fi
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
done
pk=$(echo "$pk" | tr ':' '\n' | grep -v '^$' | sort -u | paste -sd:)

mkdir -p "$B/src/main/assets"
rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$B/src/main/res" "${resdirs[@]}" -A "$B/src/main/assets" \
  -J "$T/generated-sources/r" --custom-package "$PKG" --extra-packages "$pk" \
  -F "$T/resources.ap_"

# every extra package's R becomes an alias of the app's R (javac inlines the inherited constants)
appR=$T/generated-sources/r/${PKG//.//}/R.java
for r in $(find "$T/generated-sources/r" -name R.java); do
  [ "$r" = "$appR" ] && continue
  p=$(sed -n 's/^package \(.*\);/\1/p' "$r")
  { echo "package $p;"; echo "public final class R {";
    grep -o 'public static final class [a-z_]* ' "$appR" | awk -v P="$PKG" '{print "    public static final class " $5 " extends " P ".R." $5 " {}"}'
    echo "}"; } > "$r"
done
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$appR"

# the sources in the build: src/main/java less the pom's <exclude> list (kotlinc has no excludes)
K=$T/sources
rm -rf "$K" && mkdir -p "$K"
sed -n 's/.*<exclude>\(.*\)<\/exclude>.*/\1/p' "$B/pom.xml" > "$T/excludes.txt"
cd "$B/src/main/java"
find . \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | grep -vxFf "$T/excludes.txt" \
  | while read -r f; do mkdir -p "$K/$(dirname "$f")" && ln -s "$B/src/main/java/$f" "$K/$f"; done || true
