#!/usr/bin/env bash
# Unpacks each AAR of $1 (copied there by the dependency plugin): its classes go into the class
# output $2, its res/ goes to aapt. aapt writes the R classes of the app, the UI library and the
# AARs into $3/generated-sources/r and the resources Robolectric loads into $3/resources.ap_.
set -euo pipefail
aars=$1 classes=$2 target=$3
mkdir -p "$classes" "$target/generated-sources/r"
res=() packages=com.taldera.monetize.whitelabel.uilibrary
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' >/dev/null
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -A src/main/assets -F "$target/resources.ap_" --extra-packages "$packages"
