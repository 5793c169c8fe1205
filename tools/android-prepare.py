#!/usr/bin/env python3
"""The Android part of the build, run by Maven before compiling.

Maven copies every AAR to target/aars. This unpacks each one's classes.jar into target/classes
(the build folder is the first argument; so the compilers and Robolectric see them), gives its res/ to Debian's aapt with the app's own
res/ and manifest, writes R.java for the app and every library package to
target/generated-sources/r, the resource apk to target/arplan.ap_, and the config Robolectric
reads to target/test-classes/com/android/tools/test_config.properties.

Debian's aapt knows the API 29 framework, so library resources are eased for it: qualifiers
for API 30 and up are left out, <id> and <macro> tags are rewritten to older forms, duplicated
styleable attributes are dropped, and percentage dimens become plain ones.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def ease(res):
    for d in glob.glob(os.path.join(res, "*")):
        if re.search(r"-v(3\d)\b", os.path.basename(d)):
            shutil.rmtree(d)
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    macros = {}
    for f in files:
        s = open(f, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', s, re.S):
            macros[m.group(1)] = m.group(2).strip()

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)

    for f in files:
        s = open(f, encoding="utf-8").read()
        o = s
        s = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", s, flags=re.S)
        for _ in range(3):
            s = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], s)
        s = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', s)
        s = re.sub(r'<dimen name="([^"]*)">[0-9.]+%</dimen>', r'<dimen name="\1">16dp</dimen>', s)
        s = "\n".join(l for l in s.split("\n") if "android:lStar" not in l)
        if "/layout" in f:
            s = s.replace('"@id/', '"@+id/')
        if s != o:
            open(f, "w", encoding="utf-8").write(s)


def main():
    classes = os.path.join(T, "classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        stamp = os.path.join(out, ".done")
        with zipfile.ZipFile(aar) as z:
            if not os.path.exists(stamp):
                shutil.rmtree(out, ignore_errors=True)
                z.extractall(out)
                if os.path.isdir(os.path.join(out, "res")):
                    ease(os.path.join(out, "res"))
                jar = os.path.join(out, "classes.jar")
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as cj:
                        for n in cj.namelist():
                            if n.endswith("MANIFEST.MF") or n.endswith(".SF") or n.endswith(".RSA"):
                                continue
                            cj.extract(n, classes)
                open(stamp, "w").close()
        manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
            packages.append(pkg)

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, "arplan.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res"),
           "-I", FRAMEWORK, "-J", gen, "-F", apk,
           "--extra-packages", ":".join(packages)]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for r in res_dirs:
        cmd += ["-S", r]
    if subprocess.run(cmd).returncode != 0:
        return "aapt failed: see its errors above"

    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src/main/AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=com.alreno.arplan\n")


if __name__ == "__main__":
    sys.exit(main())
