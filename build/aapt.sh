#!/usr/bin/env bash
# Packages src/main/res and src/main/assets with Debian's aapt (packages aapt, android-framework-res) into
# target/resources.ap_ for Robolectric, then checks that every id aapt gives matches the committed R.java,
# which is what the code compiles against. res/values/public.xml pins the ids; build/pin-resources writes it.
set -euo pipefail
framework=$1
out=$2
mkdir -p "$out/generated-r"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets -I "$framework" \
    -F "$out/resources.ap_" -J "$out/generated-r" -m

# one "class.name=value" line for each constant, comments left out
constants() {
    perl -0777 -ne 's{/\*.*?\*/}{}gs; s{//[^\n]*}{}g; s/\s+//g;
        while (/class(\w+)\{|publicstaticfinalint(?:\[\])?(\w+)=([^;]+);/g) {
            if (defined $1) { $c = $1 } else { print "$c.$2=$3\n" } }' "$1" | sort
}
differ=$(comm -23 <(constants "$out/generated-r/com/aliyun/cynolia/bbs_zxip_com/R.java") \
                  <(constants src/main/java/com/aliyun/cynolia/bbs_zxip_com/R.java))
if [ -n "$differ" ]; then
    echo "aapt's R.java differs from the committed R.java in (run build/pin-resources):" >&2
    echo "$differ" >&2
    exit 1
fi
