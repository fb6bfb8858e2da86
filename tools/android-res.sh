#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars into
# target/classes, makes R and target/resources.ap_ with Debian's aapt, and the stand-in
# server's TLS key (target/stub.p12).
set -e
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" && mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r"
res=() pkgs=() core=
for a in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$a" .aar)
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$t/classes" && jar xf "$j")
    done
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    [ -d "$d/res" ] || continue
    case $d in
        */androidx.core.core) core=$d/res ;;
        *) res+=(-S "$d/res") ;;
    esac
done
perl -0pi -e 's/<declare-styleable name="FontFamily(Font)?">.*?<\/declare-styleable>//gs' "$core"/values/values.xml
IFS=: extra="${pkgs[*]}"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" -S "$core" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
[ -f "$t/stub.p12" ] || keytool -genkeypair -keyalg RSA -alias stub -dname CN=appid-apkk.xx-app.com \
    -ext SAN=dns:appid-apkk.xx-app.com -validity 3650 -storetype PKCS12 \
    -keystore "$t/stub.p12" -storepass stubpass -keypass stubpass >/dev/null 2>&1
