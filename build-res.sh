#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs in target/aar on the class path and
# compiles the resources with Debian's aapt, pinning ids and layouts to the committed R.java values.
set -euo pipefail
T=target
rm -rf $T/aarx $T/gen $T/pinned
mkdir -p $T/aarx $T/classes $T/gen $T/pinned/values
res=() pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aarx/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)" */>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
    [ "$p" = coil.base ] || pkgs+=("$p")
  fi
done
{ echo '<resources>'
  awk '$4=="class"{t=$5} $3=="int"&&(t=="id"||t=="layout"){v=$6; sub(";","",v)
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, $4, v
    if (t=="id") printf "<item type=\"id\" name=\"%s\"/>\n", $4}' \
    src/main/java/com/syvilin/akihabara/R.java src/main/java/coil/base/R.java
  echo '</resources>'; } > $T/pinned/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/pinned -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
rm $T/gen/com/syvilin/akihabara/R.java
