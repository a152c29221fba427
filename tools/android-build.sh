#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpacks each AAR that copy-dependencies put in
# target/aars (classes.jar into target/classes, or target/test-classes for androidx.test),
# runs aapt over src/main/res and the AARs' res/ to make R and target/resources.ap_,
# and builds the JNI library OpenSLL (src/main/native) into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/native $T/aar-x
res_args=(); pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && (cd "$dir" && unzip -qo "../../aars/$name.aar"); fi
  dest=$T/classes
  case "$name" in monitor-*|espresso-*) dest=$T/test-classes;; esac
  [ -f "$dir/classes.jar" ] && (cd $dest && unzip -qo "../aar-x/$name/classes.jar" -x 'META-INF/*')
  case "$name" in monitor-*|espresso-*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
if [ -d src/main/native ]; then
  jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libOpenSLL.so src/main/native/*.c -lcrypto
fi
