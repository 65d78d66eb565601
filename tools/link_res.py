#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

Maven copies the AndroidX and other AAR dependencies to target/aar. This script unpacks them, puts the
classes of each on the class path (target/classes, or target/test-classes for androidx.test), links the
app's res/ with every AAR's res/ through Debian's aapt into a final R.java and a resource package, and
writes the test_config.properties that Robolectric reads to find them.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src/main/res')
PACKAGE = 'com.app.youjindi.mlmm'


def unpack_classes(jar, out):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA|MF)$', name):
                continue
            z.extract(name, out)


def fix_values(res):
    """aapt 1 rejects <id name="..."/> inside <resources>; write it as an id item."""
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(fixed)


def main():
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aar', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar-x', name)
        if not os.path.isdir(out):
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        test_only = name.startswith('androidx.test')
        classes = os.path.join(TARGET, 'test-classes' if test_only else 'classes')
        for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
            if os.path.isfile(jar):
                unpack_classes(jar, classes)
        if test_only:
            continue
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_values(res)
            res_dirs.append(res)
        rtxt = os.path.join(out, 'R.txt')
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            if package != PACKAGE and package not in packages:
                packages.append(package)

    gen = os.path.join(TARGET, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', APP_RES]
    for res in res_dirs:
        cmd += ['-S', res]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages), '-F', apk]
    result = subprocess.run(cmd)
    if result.returncode:
        sys.exit(result.returncode)

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (MANIFEST, apk, PACKAGE))


if __name__ == '__main__':
    main()
