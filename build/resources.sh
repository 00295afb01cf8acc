#!/usr/bin/env bash
# Aars into the build: classes into target/classes, res through Debian's aapt into R classes (compiled here,
# before kotlinc and javac) and target/resources.ap_, plus the test config Robolectric reads.
# With a second argument OUT it only makes R again, into OUT/classes (for build/check.sh).
set -euo pipefail
fw=$1; out=${2:-}
cd "$(dirname "$0")/.."
t=target
aars=$(cat $t/aars.txt)
if [ -z "$out" ]; then
if [ "$(cat $t/aars.stamp 2>/dev/null)" != "$aars" ]; then
  rm -rf $t/classes $t/aars
fi
mkdir -p $t/classes $t/aars
ids=$t/aars/ids.txt; : > $ids
resdirs=(); pkgs=()
IFS=: read -ra list <<< "$aars"
for aar in "${list[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar); d=$t/aars/$name
  if [ ! -d $d/x ]; then
    mkdir -p $d/x && unzip -q -o "$aar" -d $d/x
    [ -f $d/x/classes.jar ] && unzip -q -o $d/x/classes.jar -d $t/classes -x 'META-INF/*'
    for j in $d/x/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $t/classes -x 'META-INF/*'; done
  fi
  if [ -d $d/x/res ]; then
    python3 build/fixres.py $d/x/res $d/res $ids
    resdirs+=(-S $d/res)
  fi
  if [ -s $d/x/R.txt ]; then
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/x/AndroidManifest.xml | head -1))
  fi
done
echo "$aars" > $t/aars.stamp
mkdir -p $t/ids-res/values
{ echo '<resources>'; sort -u $ids | sed 's/.*/  <item type="id" name="&"\/>/'; echo '</resources>'; } > $t/ids-res/values/ids.xml
printf '%s\n' "${resdirs[@]}" > $t/aars/resdirs.txt; printf '%s\n' "${pkgs[@]:-}" > $t/aars/pkgs.txt
fi
resdirs=($(cat $t/aars/resdirs.txt)); pkgs=($(cat $t/aars/pkgs.txt))
gen=${out:-$t}/r-gen; cls=${out:-$t}/classes; apk=${out:-$t}/resources.ap_
rm -rf $gen; mkdir -p $gen $cls
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res -S $t/ids-res "${resdirs[@]}" ${extra:+--extra-packages $extra} "${assets[@]}" \
  -J $gen -F $apk
android=$(tr ':' '\n' < $t/jars.txt | grep android-all | head -1)
find $gen -name R.java > $gen/files.txt
javac -nowarn -proc:none -d $cls -cp "$android" @$gen/files.txt
[ -z "$out" ] || exit 0
mkdir -p $t/test-config/com/android/tools
cat > $t/test-config/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.valrelor.od.app
EOT
