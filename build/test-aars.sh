#!/bin/bash
# Test-only AARs (androidx.test): their classes go on the test class path (called at generate-test-sources).
set -euo pipefail
T=$1
mkdir -p "$T/test-classes"
# the compile-time copies of Context/ContextWrapper (see android-resources.sh) must not reach the tests
rm -f "$T/classes/android/content/Context.class" "$T/classes/android/content/ContextWrapper.class"
rmdir "$T/classes/android/content" "$T/classes/android" 2>/dev/null || true
for f in "$T"/aar/test-files/*.aar; do
  [ -f "$f" ] || continue
  d=$T/aar/test/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -q -n "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*' || [ $? -eq 11 ]; }  # 11: nothing but META-INF in the jar
done
true
