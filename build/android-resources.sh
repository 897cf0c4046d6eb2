#!/bin/sh
# Android part of the build, run by Maven in generate-sources:
# unpacks the AAR libraries (classes on the class path, res/ merged), then runs Debian's aapt over
# src/main/res and the libraries' res/: R.java for the manifest's package and every other R package
# the code imports (target/generated-sources/r), and the resource APK that Robolectric reads.
set -e
T=target
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R packages that the code imports besides the manifest's (those with an R.java of their own are left out)
PACKAGES=com.baidu.bikenavi:com.bravolor.platform.qq:com.mivaro.live.pusher:com.mivaro.mobile.base:com.mivaro.mobile.components:com.mivaro.mobile.download:com.mivaro.mobile.ebuy:com.mivaro.mobile.ebuy.barcode:com.mivaro.mobile.epa.customsecuritykeyboard:com.mivaro.mobile.epa.kits:com.mivaro.mobile.epa.permission:com.mivaro.mobile.epa.riskinfomodule:com.mivaro.mobile.login:com.mivaro.mobile.mp:com.mivaro.mobile.mpaas.safekeyboard:com.mivaro.mobile.paysdk.kernel:com.mivaro.mobile.paysdk.pay:com.mivaro.mobile.permission:com.mivaro.mobile.smallshop:com.mivaro.mobile.ucwv:com.mivaro.mobile.yunxin:com.mivaro.mobile.yunxin.groupchat:com.mivaro.oneplayer.ad:com.mivaro.service.ebuy:com.mivaro.xiaopai.suningpush:com.sensetime.sample.common.motion

# the Java and Kotlin files that compile are copied anew after this (pom.xml)
rm -rf $T/java-src $T/kotlin-src
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
LIBRES=""
[ ! -d src/main/assets ] || LIBRES="-A src/main/assets"
unpack() { # $1 aar, $2 class folder
    d=$T/aar-unpacked/$(basename "$1" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -q -o "$1" -d "$d" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
        # aapt 1 reads <item type="id"> where newer libraries write <id>, and no format on android: attributes
        # nor android:lStar, which Debian's framework-res lacks
        [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -exec sed -i -e '/<attr name="android:lStar"/d' -e 's/android:lStar="[^"]*"//g' {} +
        [ ! -d "$d/res" ] || find "$d/res" -name '*.xml' -path '*values*' \
            -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        [ ! -f "$d/classes.jar" ] || { unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    fi
    if [ -f "$d/AndroidManifest.xml" ] && [ "$2" = "$T/classes" ]; then
        # the support and ActionBarSherlock resources clash with the androidx ones of the same names:
        # their R classes are made from those
        case $(basename "$d") in
            *-28.0.0|*.constraint-layout-*|*.actionbarsherlock-*) ;;
            *) [ ! -d "$d/res" ] || LIBRES="$LIBRES -S $d/res" ;;
        esac
        p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        [ -z "$p" ] || PACKAGES="$PACKAGES:$p"
    fi
}
for a in $T/aar/*.aar; do [ -f "$a" ] && unpack "$a" $T/classes; done
for a in $T/aar-test/*.aar; do [ -f "$a" ] && [ ! -f "$T/aar/$(basename "$a")" ] && unpack "$a" $T/test-classes; done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $LIBRES \
    -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PACKAGES"
