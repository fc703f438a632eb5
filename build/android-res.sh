#!/usr/bin/env bash
# Makes R and the resource package from src/main/res and the aars' res with Debian's aapt, puts
# the aars' classes where javac and surefire see them (target/classes), and tells Robolectric
# where the app's resources are. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    mkdir -p "$dir"
    case "$name" in
        core-0.9.6.0|library-1.4.2)
            # material-dialogs and materialprogressbar are built on android.support
            java -cp "$T/jetifier/*" build/Jetify.java "$aar" "$T/aar/$name-jetified.aar"
            aar="$T/aar/$name-jetified.aar" ;;
    esac
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # Four fixes that let aapt1 package these libraries' res
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' \
            -e '/(name="android:lStar")/d'
        find "$dir/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
        find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's# android:lStar="[^"]*"##g'
        res_args+=(-S "$dir/res")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^tw.obtenor.vibotworkui$' | paste -sd: -)
aapt package -f -m -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
    "${res_args[@]}" --auto-add-overlay --extra-packages "$extra" -I "$FRAMEWORK" -F "$T/resources.ap_"

# The libraries read ColorStateListItem_android_lStar, whose attribute aapt1 doesn't know
find "$T/generated-sources/r" -name R.java -print0 | xargs -0 sed -i -E \
    's#^(\s*)public static final int ColorStateListItem_lStar *= *([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=tw.obtenor.vibotworkui
PROPS
