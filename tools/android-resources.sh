#!/usr/bin/env bash
# Run by Maven (generate-sources): explodes the AARs that maven-dependency-plugin copied, puts their
# classes on the class path, makes R and the resource apk with Debian's aapt, and writes
# Robolectric's test_config.properties.
set -euo pipefail
target=target
exploded=$target/aar-exploded
rm -rf "$exploded"
mkdir -p "$exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

explode() {  # $1: folder of .aar files, $2: where their classes go
    local aar dir jar
    for aar in "$1"/*.aar; do
        dir=$exploded/$(basename "$aar" .aar)
        # The test AARs hold the app's too: those are exploded once.
        if [ -d "$dir" ]; then continue; fi
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$(realpath "$OLDPWD/$aar")")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$2" && jar xf "$(realpath "$OLDPWD/$jar")"); fi
        done
        rm -rf "$2/META-INF"
        echo "$dir" >> "$exploded/$3"
    done
}
explode "$target/aar-files" "$target/classes" app-aars
explode "$target/test-aar-files" "$target/test-classes" test-aars

res_args=(-S src/main/res)
packages=()
while read -r dir; do
    if [ -d "$dir/res" ]; then
        # aapt 1 does not read <id name="x"/>.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done < "$exploded/app-aars"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.cydevia.changeyecolor
EOF
