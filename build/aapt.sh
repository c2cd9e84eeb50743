#!/usr/bin/env bash
# The Android side of the build, run by Maven in generate-sources:
#  1. unpacks each AAR (target/aar-files) and puts its classes onto the class path (target/classes);
#  2. runs Debian's aapt over src/main/res and the AARs' res: the resource table (target/resources.ap_)
#     and R.java for the app, for every R package that the staged sources use, and for each AAR;
#  3. writes Robolectric's test_config.properties, which points it at that resource table.
set -euo pipefail
target=$1; framework=$2; staged=$3; port=${4:-18080}
# (the AARs' classes go to target/classes for javac and the tests, and to target/aar-classes for kapt and kotlinc,
#  which leave the output folder off their class path)
classes=$target/classes; rdir=$target/generated-sources/r; aar_classes=$target/aar-classes
mkdir -p "$classes" "$rdir" "$staged" "$aar_classes"

packages=()
res_dirs=(-S src/main/res)
for file in "$target"/aar-files/*.aar; do
  dir=$target/aars/$(basename "$file" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
    # aapt2 wrote these values; the older aapt wants <item type="id"> and no format on android: attributes
    [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
done
for file in "$target"/aar-files/*.aar; do
  aar=$target/aars/$(basename "$file" .aar)
  [ -f "$aar/AndroidManifest.xml" ] || continue
  for dest in "$classes" "$aar_classes"; do
    stamp=$aar/.classes-unpacked; [ "$dest" = "$aar_classes" ] && stamp=$stamp-aar
    if [ ! -f "$stamp" ]; then
      for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$dest" && jar xf "$jar" && rm -rf META-INF/MANIFEST.MF)
      done
      touch "$stamp"
    fi
  done
  [ -d "$aar/res" ] && res_dirs+=(-S "$aar/res")
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# R packages that the staged sources name: imported R classes, and the package of each file that uses R unqualified.
# A package that already holds its own R.java in the sources keeps it.
own_r=$(find "$staged" -name R.java -o -name R.kt | xargs -r grep -h '^package' | sed 's/package[[:space:]]*//; s/;//' | sort -u || true)
used=$( { grep -rhoE '^import [a-zA-Z0-9_.]+\.R(\.[a-z]+)?;?$' "$staged" | sed -E 's/^import //; s/;$//; s/\.R(\.[a-z]+)?$//';
          grep -rlE '(^|[^A-Za-z0-9_.])R\.(id|layout|string|drawable|mipmap|color|dimen|style|styleable|anim|array|raw|attr|xml|font|bool|integer|plurals|animator|menu)\.' "$staged" \
            | xargs -r grep -LE '^import [a-zA-Z0-9_.]+\.R;?$' | xargs -r grep -h '^package' | sed -E 's/package[[:space:]]*//; s/;//; s/[[:space:]]//g'; } | sort -u || true)
for p in $used; do
  echo "$own_r" | grep -qx "$p" || packages+=("$p")
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.garnevio.xiangyue' | sort -u | paste -sd: -)

# the manifest's settings that point at the backend stand-in take its port
sed "s/@BACKEND_PORT@/$port/g" src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"

rm -rf "$rdir"; mkdir -p "$rdir"
# the assets (the default service info the app ships) go into the resource APK, where Robolectric reads them
assets=$PWD/src/main/assets; [ -d "$assets" ] || assets=
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$target/AndroidManifest.xml" "${res_dirs[@]}" -I "$framework" \
  -J "$rdir" ${extra:+--extra-packages "$extra"} ${assets:+-A "$assets"} -F "$target/resources.ap_"

# kapt and kotlinc take their class path from this file: the AARs' classes, then the compile class path
printf -- '-classpath\n%s:%s\n' "$aar_classes" "$(cat "$target/compile.classpath")" > "$target/kotlin-classpath.args"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.garnevio.xiangyue
PROPS
