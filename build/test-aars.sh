#!/bin/bash
# Test-only AARs (androidx.test): their classes go on the test class path (called at generate-test-sources).
set -euo pipefail
T=$1
mkdir -p "$T/test-classes"
for f in "$T"/aar/test-files/*.aar; do
  [ -f "$f" ] || continue
  d=$T/aar/test/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -n "$d/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done
true
