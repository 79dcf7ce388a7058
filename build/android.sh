#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AAR libraries, makes R and the
# resource APK with Debian's aapt, readies the kotlin-android-extensions compiler plugin and tells
# Robolectric where the resources are. Run by exec-maven-plugin at generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $target/classes $target/aar/x $target/aar/test-classes $target/generated-sources/r

# 1. Unpack each AAR once: its classes go to target/classes (or, for tests, to their own folder).
for aar in $target/aar/main/*.aar $target/aar/test/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$target/aar/x/$name
    [ -d "$dir" ] && continue
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$aar" in */test/*) classes=$target/aar/test-classes ;; *) classes=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
    # aapt v1 can't read some forms that newer tools write
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -0pi -e 's#(<declare-styleable.*?</declare-styleable>)#my $b=$1; $b=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $b=~s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; $b#gse' {} +
        find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
done

# 2. R for the app and every library with resources, and the resource APK Robolectric reads.
res_args=() packages=()
for dir in $target/aar/x/*; do
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    case "$dir" in */monitor-*|*/core-1*-test*) continue ;; esac
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -I $framework --extra-packages "$extra" \
    -J $target/generated-sources/r -F $target/resources.ap_
find $target/generated-sources/r -name R.java > $target/r-sources.txt
javac -nowarn --release 8 -d $target/classes @$target/r-sources.txt

# 3. The kotlin-android-extensions plugin, rewritten for the unshaded compiler.
tools=$target/tools
if [ ! -e $tools/kotlin-android-extensions-remapped.jar ]; then
    java -cp $tools/asm.jar:$tools/asm-commons.jar build/Remap.java \
        $tools/kotlin-android-extensions.jar $tools/kotlin-android-extensions-remapped.jar
fi

# 4. Where Robolectric finds the resources and the manifest.
mkdir -p $target/test-classes/com/android/tools
cat > $target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.telletra.panetacademy
PROPS
