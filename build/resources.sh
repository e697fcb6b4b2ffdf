#!/usr/bin/env bash
# Makes the resource table with Debian's aapt2, each resource keeping the id the committed R.java gives it,
# and tells Robolectric where it is (com/android/tools/test_config.properties on the test classpath).
set -e
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
main=$top/src/main
mkdir -p "$out/res" "$out/test-classes/com/android/tools"
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static final int [A-Za-z_0-9]+ = 0x7f/ { sub(";", "", $7); print "com.cydefen:" type "/" $5 " = " $7 }' \
  "$main/java/com/cydefen/R.java" > "$out/res/stable-ids.txt"
rm -f "$out/res/compiled.zip"
aapt2 compile --dir "$main/res" -o "$out/res/compiled.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest "$main/AndroidManifest.xml" \
  --stable-ids "$out/res/stable-ids.txt" -A "$main/assets" --auto-add-overlay -o "$out/res/resources.ap_" "$out/res/compiled.zip"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/res/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=com.cydefen
PROPS
