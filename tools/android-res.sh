#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources). Arguments:
#   $1 project basedir   $2 project.build.directory
# Inputs written earlier by maven-dependency-plugin:build-classpath (phase initialize):
#   $2/aar-main.cp, $2/aar-test.cp  ':'-separated .aar files (compile/provided; runtime/test), in Maven order
# Outputs:
#   $2/classes/, $2/test-classes/  classes.jar (+ libs/*.jar) of every main / test AAR
#   $2/generated-sources/r/        R.java for the app package and every library package (same ids)
#   $2/resources.ap_               compiled resources + binary manifest + assets, for Robolectric
#   $2/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: aapt or $FRAMEWORK_RES missing; run tools/setup-android-tools.sh" >&2
  exit 1
fi

# unpack_aars LISTFILE UNPACK_DIR CLASSES_DIR: unzip each AAR into UNPACK_DIR/NN-name and
# its classes.jar and libs/*.jar into CLASSES_DIR.
unpack_aars() {
  local list=$1 dir=$2 classes=$3 i=0 aar d jar
  rm -rf "$dir"; mkdir -p "$dir" "$classes"
  [ -s "$list" ] || return 0
  IFS=':' read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    d=$(printf '%s/%02d-%s' "$dir" "$i" "$(basename "$aar" .aar)")
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
}
unpack_aars "$OUT/aar-main.cp" "$OUT/aar" "$OUT/classes"
unpack_aars "$OUT/aar-test.cp" "$OUT/aar-test" "$OUT/test-classes"

# Resource dirs: the app's first (highest priority), then each AAR's res/ in Maven order, as overlays.
args=(-S "$RES")
pkgs=""
for d in "$OUT"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs="${pkgs:+$pkgs:}$p" ;; esac
  fi
done
[ -d "$ASSETS" ] && args+=(-A "$ASSETS")
[ -n "$pkgs" ] && args+=(--extra-packages "$pkgs")

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${args[@]}" \
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"
# the project holds its own com/alvirix/cloud/app/Manifest.java: drop aapt's duplicate
rm -f "$OUT/generated-sources/r/com/alvirix/cloud/app/Manifest.java"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
PROPS
