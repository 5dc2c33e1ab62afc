#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin has copied
# every resolved AAR to target/aar-files/<groupId>.<artifactId>.aar (androidx.test ones to target/aar-files-test/).
# args: basedir target-dir app-package java-binary minSdk targetSdk manifest-merger-classpath
#  1. unzip each AAR                               -> target/aar/<name>/          (target/aar-test/<name>/)
#  2. classes.jar + libs/*.jar of each AAR         -> target/classes              (test AARs -> target/test-classes)
#  3. res/ of each AAR, patched for aapt 1         -> target/aar-res/<name>/
#  4. AGP manifest merger: app + AAR manifests     -> target/AndroidManifest.xml
#  5. aapt 1 (Debian): app res + AAR res           -> target/generated-sources/r/<app pkg>/R.java, target/R.txt,
#                                                     target/resources.ap_ (binary resources for Robolectric)
#  6. tools/gen-lib-r.awk per library package      -> target/generated-sources/r/<lib pkg>/R.java
#  7. BuildConfig                                   -> target/generated-sources/r/<app pkg>/BuildConfig.java
#  8. src/main/java less the files in left-out.txt  -> target/app-src/ (links; the compilers read this tree)
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3; JAVA=$4; MIN_SDK=$5; TARGET_SDK=$6; MERGER_CP=$7
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: run tools/setup.sh (apt-get install aapt android-framework-res unzip)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: run tools/setup.sh" >&2; exit 1; }

unpack_aars() { # $1 = dir with *.aar, $2 = destination (one subdir per AAR)
  rm -rf "$2"; mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] && unzip -qo "$f" -d "$2/$(basename "$f" .aar)"
  done
  return 0
}
[ -d "$OUT/aar-files" ] && unpack_aars "$OUT/aar-files" "$OUT/aar"
[ -d "$OUT/aar-files-test" ] && unpack_aars "$OUT/aar-files-test" "$OUT/aar-test"

extract_classes() { # $1 = dir of unpacked AARs, $2 = destination classes dir
  mkdir -p "$2"
  for aar in "$1"/*/; do
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
[ -d "$OUT/aar" ] && extract_classes "$OUT/aar" "$OUT/classes"
[ -d "$OUT/aar-test" ] && extract_classes "$OUT/aar-test" "$OUT/test-classes"

RES_ARGS=()
rm -rf "$OUT/aar-res"; mkdir -p "$OUT/aar-res"
for aar in "$OUT"/aar/*/; do
  name=$(basename "$aar")
  [ -d "$aar/res" ] || continue
  cp -r "$aar/res" "$OUT/aar-res/$name"
  # aapt 1 vs. resources written for aapt2:
  #  - <id name="x"/> is not understood -> <item type="id" name="x"/>
  #  - <attr format=".." name="android:x"/> in <declare-styleable> redefines a framework attr -> drop format
  #  - forward references "@id/x" in layouts need "@+id/x"
  find "$OUT/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  find "$OUT/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
  RES_ARGS+=(-S "$OUT/aar-res/$name")
done
# merge the AARs' manifests into the app manifest (providers/services/meta-data that Firebase, ML Kit ... rely on)
LIB_MANIFESTS=$(ls "$OUT"/aar/*/AndroidManifest.xml | paste -sd: -)
"$JAVA" -cp "$MERGER_CP" com.android.manifmerger.Merger --main "$BASE/src/main/AndroidManifest.xml" \
  --libs "$LIB_MANIFESTS" --property PACKAGE="$PKG" \
  --property MIN_SDK_VERSION="$MIN_SDK" --property TARGET_SDK_VERSION="$TARGET_SDK" \
  --remove-tools-declarations --log WARNING --out "$OUT/AndroidManifest.xml"

rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
APP_RES=(); [ -d "$BASE/src/main/res" ] && APP_RES=(-S "$BASE/src/main/res")
# app R.java (final ids) + R.txt with every symbol; resources.ap_ = binary resources + compiled manifest
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  -M "$OUT/AndroidManifest.xml" \
  "${APP_RES[@]}" "${RES_ARGS[@]}" \
  $( [ -d "$BASE/src/main/assets" ] && echo -A "$BASE/src/main/assets" ) \
  -I "$FRAMEWORK_RES" \
  -J "$OUT/generated-sources/r" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
# one slim R per library package (only its own R.txt symbols, ids taken from the app R.txt);
# much smaller than aapt --extra-packages, which copies the whole table into every package
declare -A LIB_RTXT=()
for aar in "$OUT"/aar/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -s "$aar/R.txt" ] && [ "$pkg" != "$PKG" ] || continue
  LIB_RTXT[$pkg]+="$aar/R.txt "         # several AARs may share one package: union of their R.txt
done
for pkg in "${!LIB_RTXT[@]}"; do
  dir="$OUT/generated-sources/r/${pkg//.//}"; mkdir -p "$dir"
  awk -v pkg="$pkg" -f "$BASE/tools/gen-lib-r.awk" "$OUT/R.txt" ${LIB_RTXT[$pkg]} > "$dir/R.java"
done
cat > "$OUT/generated-sources/r/${PKG//.//}/BuildConfig.java" <<EOJ
package $PKG;

public final class BuildConfig {
  /** A build may name another first screen than the login; none does. */
  public static final Class<?> OVERRIDE_START_ACTIVITY = null;
}
EOJ
rm -rf "$OUT/app-src"; cp -rs "$BASE/src/main/java" "$OUT/app-src"
sed -e 's/#.*//' -e '/^[[:space:]]*$/d' "$BASE/left-out.txt" | while read -r f; do rm "$OUT/app-src/${f#src/main/java/}"; done
NPKG=${#LIB_RTXT[@]}
echo "android-prepare: $(ls -d "$OUT"/aar/*/ | wc -l) AARs, $NPKG library R classes, $(stat -c %s "$OUT/resources.ap_") bytes resources.ap_"
