#!/bin/bash
# Android resources for a plain-Maven build (no Android SDK, no Gradle). Debian packages: aapt android-framework-res python3 unzip.
# Run by exec-maven-plugin in generate-sources from the project directory, after
# maven-dependency-plugin:build-classpath has listed the resolved .aar files (in ~/.m2) in target/aar.classpath.
#  1. unzips each AAR; its classes.jar and libs/*.jar go into target/classes (Maven puts no AAR on a class path)
#  2. patches the AAR resources that Debian's aapt 1 (Android 10) cannot compile (python block below)
#  3. aapt: app res + every AAR res -> target/resources.ap_, R.java for the app and for each library package with an R.txt
#  4. javac R.java -> target/classes
#  5. writes com/android/tools/test_config.properties onto the test class path: tells Robolectric where manifest/resources are
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
APK=$T/resources.ap_
if [ -f $APK ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml $T/aar.classpath "$0" -newer $APK -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
S=() P=() A=()
IFS=: read -ra AARS < $T/aar.classpath || true   # the file has no trailing newline
for a in "${AARS[@]}"; do
  d=$T/aar-x/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then S+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then P+=("$(pkg "$d/AndroidManifest.xml")"); fi
done
if [ -d src/main/assets ]; then A=(-A src/main/assets); fi

# aapt 1 vs. AAR resources made by aapt2 for compileSdk 34 (errors seen without each fix in REPORT.md):
#  - drop -v30+ qualified dirs: they use API 31+ framework resources (@android:color/system_*, android:lStar)
#  - <macro> (material >= 1.7): inline every @macro/x, drop the definitions
#  - <id name=x/> -> <item type="id" name=x/>;  <dimen>30%</dimen> -> <item type="dimen">30%</item>
#  - <attr format=".." name="android:x"/> in a styleable -> drop format (aapt 1: "has already been defined")
#  - android:lStar (API 31) in androidx.core's ColorStateListItem styleable -> app attr "android_lStar": R keeps the
#    field name R.styleable.ColorStateListItem_android_lStar that core's ColorStateListInflaterCompat reads
#  - forward @id/x references in library layouts -> @+id/x
python3 - $T/aar-x/*/res <<'PY'
import re, sys, pathlib, shutil
roots = [pathlib.Path(p) for p in sys.argv[1:]]
for r in roots:
    for d in list(r.iterdir()):
        m = re.search(r'-v(\d+)$', d.name)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(d)
files = [f for r in roots for f in r.rglob('*.xml')]
macros = {}
for f in files:
    if f.parent.name.startswith('values'):
        macros.update((n, v.strip()) for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read_text('utf-8')))
for f in files:
    t = o = f.read_text('utf-8')
    if f.parent.name.startswith('values'):
        t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
        t = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', t)
        t = t.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    else:
        t = t.replace('="@id/', '="@+id/')
    t = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], t)
    if t != o:
        f.write_text(t, 'utf-8')
PY

CMD=(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" -I $FW
     -J $T/generated-sources/r --custom-package br.gov.rj.rio.comlurb.icomlurb --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)" -F $APK.tmp)
echo "${CMD[*]}" > $T/aapt-command.txt
"${CMD[@]}"
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/generated-sources/r -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$APK
android_custom_package=br.gov.rj.rio.comlurb.icomlurb
EOF
mv $APK.tmp $APK
echo "android-res: ${#AARS[@]} AARs, $((${#S[@]} / 2)) with res/, R.java for ${#P[@]} library packages"
