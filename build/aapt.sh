#!/bin/bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin
# has copied every AAR (main: target/aars, test-only: target/test-aars).
#  0. copies src/main/java to target/java-src, less the parts the pom's <excluded.sources> names;
#  1. jetifies the AARs that still use the old support library, then puts each AAR's classes.jar (and libs/*.jar) on the class path by unzipping it into
#     target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor);
#  2. links src/main/res, stubs/res and every AAR's res/ with Debian's aapt against API 29
#     framework-res.apk into target/resources.ap_ and generates R.java for the app, its other R
#     packages and every AAR package;
#  3. deletes the generated R.java of packages whose R.java is checked in under src/main/java.
# usage: build/aapt.sh <target dir> [excluded source paths ...]
set -euo pipefail
T=${1:-target}; shift || true
GEN=$T/generated-sources/aapt
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/java-src"; mkdir -p "$T/java-src"; cp -r src/main/java/. "$T/java-src/"
for x in "$@"; do rm -rf "${T:?}/java-src/$x"; done

unpack_classes() { # $1 = dir of AAR files copied by maven-dependency-plugin, $2 = class output dir
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}/
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
# AARs built on the old support library (android/support/v4, v7, design) are jetified first
old=()
for a in "$T"/aars/*.aar; do
  unzip -p "$a" classes.jar > "$T/classes.tmp.jar" 2>/dev/null || continue
  unzip -l "$T/classes.tmp.jar" | grep ' androidx/' >/dev/null && continue   # AndroidX itself
  unzip -p "$T/classes.tmp.jar" | grep -aE 'android/support/(v4|v7|design)/' >/dev/null && old+=("$a")
done
rm -f "$T/classes.tmp.jar"
[ ${#old[@]} -eq 0 ] || java -cp "$T/jetifier/*" build/Jetify.java "${old[@]}"
unpack_classes "$T/aars" "$T/classes"
unpack_classes "$T/test-aars" "$T/test-classes"

res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d=${a%.aar}/
  if [ -d "${d}res" ]; then
    res+=(-S "${d}res")
    # aapt2-only syntax that aapt v1 rejects: <id name=".."/> and a format on an android: attr
    find "${d}res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # aapt v1 wants an id declared (@+id) before a layout refers to it with @id
    find "${d}res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done
# the app's other R packages (base's is checked in and deleted below) and the stand-ins' resources
pkgs+=(com.valmeren.base com.valmeren.nft_login com.valmeren.message com.luozm.captcha cn.jiguang.imui)
[ -d stubs/res ] && res=(-S stubs/res "${res[@]}")

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -F "$T/resources.ap_" -J "$GEN" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# R classes that are checked in (fixed ids, pinned by res/values/public.xml) must be compiled once:
# check that aapt gave every checked-in id the same value, then drop aapt's copy.
# Values are compared as numbers (a checked-in R may write them in decimal). attr is not compared,
# nor the styleable indices that follow attr ids: aapt v1 needs attr as type 1 (see build/r2public.py).
ids() { awk 'function num(s,  n, i) { if (s !~ /^0x/) return s + 0; n = 0
               for (i = 3; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", tolower(substr(s, i, 1))) - 1
               return n }
             /static final class/ { c = $0; sub(/.*class[ \t]+/, "", c); sub(/[ \t{].*/, "", c) }
             c != "attr" && c != "styleable" && /static final int [A-Za-z0-9_]+ *= *[0-9]/ { l = $0; sub(/.*static final int[ \t]+/, "", l); gsub(/[ \t;]/, "", l)
               split(l, kv, "="); printf "%s/%s=%d\n", c, kv[1], num(kv[2]) }' "$1" | sort; }
for f in $(cd "$T/java-src" && find . -name R.java); do
  bad=$(comm -23 <(ids "$T/java-src/$f") <(ids "$GEN/$f"))
  [ -z "$bad" ] || { echo "checked-in ids differ from aapt's in $f (fix res/values/public.xml):" $bad >&2; exit 1; }
  rm -f "$GEN/$f"
done
