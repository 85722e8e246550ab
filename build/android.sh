#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, called by the poms:
#   android.sh unpack <android-libs target dir>   unpack the AARs, merge their classes, fit their
#                                                resources to aapt v1 and the API 29 framework
#   android.sh aapt <app target dir> <libs target dir>   make R for the app and every library
#                                                package, the resource package, and the test
#                                                config that Robolectric reads
set -euo pipefail
cmd=$1 target=$(cd "$2" && pwd)
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {
  rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes"
  for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
  done
  # aapt v1 against API 29 reads none of these newer forms
  rm -rf "$target"/aar/*/res/*-v{3,4,5,6,7,8,9}[0-9]
  local values res
  values=$(find "$target"/aar/*/res/values* -name '*.xml' 2>/dev/null || true)
  res=$(find "$target"/aar/*/res -name '*.xml' 2>/dev/null || true)
  # macros: inline each @macro/x with its value, then drop the <macro> elements
  perl -ne 'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' $values > "$target/macros.tsv"
  MACROS="$target/macros.tsv" perl -i -pe '
    BEGIN { open my $f, "<", $ENV{MACROS}; while (<$f>) { chomp; my ($k, $v) = split /\t/; $m{$k} = $v } }
    s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
    s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
    s/<id name=/<item type="id" name=/g;
    s/<dimen name="([^"]+)">(-?[\d.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
    s/\s+android:lStar="[^"]*"//g;
    s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
  ' $res
  # no format on android: attrs inside declare-styleable
  perl -0 -i -pe 's{(<declare-styleable.*?</declare-styleable>)}{ my $s = $1; $s =~ s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
    $s =~ s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $s }gse' $values
  # outside values*, an id must be declared where it is first used
  find "$target"/aar/*/res -path '*/values*' -prune -o -name '*.xml' -print0 | xargs -0 -r perl -i -pe 's/="\@id\//="\@+id\//g'
}

aapt_package() {
  local libs; libs=$(cd "$3" && pwd)
  local args=() packages=()
  for dir in "$libs"/aar/*/; do
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
  done
  rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/app.ap_" -A "$root/src/main/assets" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -S "$root/src/main/res" "${args[@]}"
  mkdir -p "$target/test-classes/com/android/tools"
  cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.RenbeLix.SubliminalLite
PROPS
}

case "$cmd" in
  unpack) unpack ;;
  aapt) aapt_package "$@" ;;
esac
