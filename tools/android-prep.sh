#!/bin/bash
# android-prep.sh main <target> <manifest> <resdir> <framework-res.apk>
#   unpack target/aar-files/*.aar -> target/aars/<name>/ ; their classes.jar (+libs/*.jar) -> target/classes ;
#   aapt (v1): link app res + every AAR's res -> target/generated-sources/r (R.java for app + library packages)
#   and target/resources.ap_ (resource apk for Robolectric's binary mode)
# android-prep.sh stage <target> <src> <left-out list>
#   copy <src> to <target>/staged-src without the files the list names (the staged build)
# android-prep.sh test <target>
#   target/test-aar-files/*.aar classes -> target/test-classes
set -euo pipefail
mode=$1; T=$2
unpack_classes() { # $1 aar-files dir, $2 dest classes dir, $3 unpack dir
  mkdir -p "$2" "$3"
  for aar in "$1"/*.aar; do
    n=$(basename "$aar" .aar); d="$3/$n"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'module-info.class' 'META-INF/versions/*' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' -d "$2" 2>/dev/null || true
    done
  done
}
if [ "$mode" = stage ]; then
  rm -rf "$T/staged-src"; mkdir -p "$T/staged-src"
  cp -a "$3/." "$T/staged-src/"
  { grep -v '^\s*\(#\|$\)' "$4" || true; } | sed 's/[[:space:]].*//' | while read -r f; do rm -f "$T/staged-src/$f"; done; exit 0
fi
if [ "$mode" = test ]; then
  unpack_classes "$T/test-aar-files" "$T/test-classes" "$T/test-aars"; exit 0
fi
MAN=$3; RES=$4; FW=$5
unpack_classes "$T/aar-files" "$T/classes" "$T/aars"
# --- resources ---
FR="$T/res-filtered"; rm -rf "$FR"; mkdir -p "$FR"
pkgs=(); sargs=()
# aapt v1 has no "navigation" resource type: the app's graphs are linked as xml resources and
# R.navigation is written after aapt as aliases of those R.xml ids
AR="$T/app-res"; rm -rf "$AR"; mkdir -p "$AR"
[ -d "$RES" ] && cp -r "$RES/." "$AR/"
navs=()
if [ -d "$AR/navigation" ]; then
  mkdir -p "$AR/xml"
  for f in "$AR"/navigation/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$AR/xml/"; done
  rmdir "$AR/navigation"
fi
# aapt v1 wants "@+id/" where a layout names an id before the view that defines it
find "$AR" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
sargs+=(-S "$AR")
for d in "$T"/aars/*/; do
  n=$(basename "$d")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$FR/$n"
    sargs+=(-S "$FR/$n")
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# API-29 framework-res lacks attributes newer than Android 10 (android:lStar, ...): drop them (see REPORT.md)
if [ -f "$(dirname "$0")/res-filter.py" ]; then python3 "$(dirname "$0")/res-filter.py" "$FR"; fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MAN" -I "$FW" "${sargs[@]}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$extra" > "$T/aapt.log" 2>&1 || { head -40 "$T/aapt.log"; echo "aapt FAILED (full log: $T/aapt.log)";
     if [ "${AAPT_STRICT:-true}" = true ]; then exit 1; else echo "continuing without R.java (android.aapt.strict=false)"; exit 0; fi; }
echo "aapt: linked ${#pkgs[@]} library res dirs; R.java for $(echo "$extra" | tr ':' '\n' | wc -l) library packages"
AA=$(ls "$HOME"/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-*.jar | head -1)
if [ ${#navs[@]} -gt 0 ]; then
  RJ=$(grep -rl --include=R.java "package $APP_PACKAGE;" "$T/generated-sources/r" | head -1)
  cls="    public static final class navigation {"
  for n in "${navs[@]}"; do cls="$cls public static final int $n = xml.$n;"; done
  python3 - "$RJ" "$cls }" <<'PY'
import sys
p, cls = sys.argv[1], sys.argv[2]
s = open(p).read().rstrip()
open(p, 'w').write(s[:s.rstrip().rfind('}')] + cls + '\n}\n')
PY
fi
python3 "$(dirname "$0")/r-fix.py" "$T/generated-sources/r" "$T/dropped-styleable-attrs.txt" "$AA"
