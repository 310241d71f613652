#!/usr/bin/env bash
# res: unpacks the AARs' classes into target/classes and runs aapt (R.java + target/app.ap_).
# test-aars: unpacks the test AARs' classes into target/test-classes.
set -euo pipefail
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
explode() {
  local dir=$1 out=$2 aar d j
  mkdir -p "$out"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$out" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
}
case "$1" in
  res)
    base=$2; build=$3
    bash "$base/scripts/ensure-aapt.sh"
    explode "$build/aar/main" "$build/classes"
    args=(-S "$base/src/main/res"); pkgs=()
    for d in "$build"/aar/main/*/; do
      if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
      if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"); fi
    done
    if [ -d "$base/src/main/assets" ]; then args+=(-A "$base/src/main/assets"); fi
    if [ ${#pkgs[@]} -gt 0 ]; then args+=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
    mkdir -p "$build/generated-sources/r"
    aapt package -f -m --auto-add-overlay \
      -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${args[@]}" \
      -J "$build/generated-sources/r" -F "$build/app.ap_" ;;
  test-aars) explode "$2/aar/test" "$2/test-classes" ;;
  *) echo "usage: $0 res <basedir> <builddir> | test-aars <builddir>" >&2; exit 2 ;;
esac
