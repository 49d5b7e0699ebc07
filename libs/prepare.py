#!/usr/bin/env python3
"""Puts the Android libraries' classes on the class path and links the app's resources.

Usage: prepare.py TARGET_DIR SRC_MAIN

- Unzips each AAR's classes.jar (and its libs/*.jar) into TARGET_DIR/classes (test-only ones into
  TARGET_DIR/test-libs).
- Compiles each AAR's res and SRC_MAIN/res with Debian's aapt2, and links them against the
  android-all 14 jar (resources.arsc of API 34) into TARGET_DIR/resources.apk, writing the R
  classes of the app and of every library package into TARGET_DIR/generated-sources/r.
- Writes com/android/tools/test_config.properties, through which Robolectric finds the linked
  resources, the manifest and the assets.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

target, src_main = (os.path.abspath(p) for p in sys.argv[1:3])
deps = os.path.join(target, "deps")
classes = os.path.join(target, "classes")
work = os.path.join(target, "aapt")
gen = os.path.join(target, "generated-sources", "r")
apk = os.path.join(target, "resources.apk")
framework = os.path.join(target, "framework", "android-all-14.jar")
manifest = os.path.join(src_main, "AndroidManifest.xml")
app_res = os.path.join(src_main, "res")
assets = os.path.join(src_main, "assets")

test_libs = os.path.join(target, "test-libs")

# aapt2 crashes on androidx.media's res; it holds only notification layouts the app doesn't use.
SKIP_RES = ("media-",)
# Libraries that only Robolectric needs, kept off the app's own class path.
TEST_ONLY = ("monitor-", "work-testing-")


def expand_macros(res_dir):
    """Inlines <macro> values: this aapt2 predates the macro resource type."""
    macros = {}
    pattern = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
    files = []
    for root, _, names in os.walk(res_dir):
        files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    for path in files:
        text = open(path, encoding="utf-8").read()
        if "<macro" in text:
            for name, value in pattern.findall(text):
                macros[name] = value.strip()
            open(path, "w", encoding="utf-8").write(pattern.sub("", text))
    if not macros:
        return
    ref = re.compile(r"@macro/([A-Za-z0-9_.]+)")
    for _ in range(5):
        macros = {k: ref.sub(lambda m: macros[m.group(1)], v) for k, v in macros.items()}
    for path in files:
        text = open(path, encoding="utf-8").read()
        if "@macro/" in text:
            open(path, "w", encoding="utf-8").write(ref.sub(lambda m: macros[m.group(1)], text))


def readable_module(data):
    """Whether Kotlin 1.9 reads this .kotlin_module: its metadata version is at most 2.0 (newer
    Firebase and Play services libraries are built with Kotlin 2.1 and later; no app Kotlin code
    calls their top-level functions)."""
    count = int.from_bytes(data[:4], "big")
    version = [int.from_bytes(data[4 + 4 * i:8 + 4 * i], "big") for i in range(count)]
    return version[:2] <= [2, 0]


def main():
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(work)
    os.makedirs(gen)
    os.makedirs(classes, exist_ok=True)
    packages = []
    flats = []
    for name in sorted(os.listdir(deps)):
        if not name.endswith(".aar"):
            continue
        base = name[:-4]
        with zipfile.ZipFile(os.path.join(deps, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                        for member in jar.namelist():
                            # Kotlin finds a library's top-level functions through its .kotlin_module file.
                            if member.endswith(".class") or (member.endswith(".kotlin_module")
                                                             and readable_module(jar.read(member))):
                                jar.extract(member, test_libs if base.startswith(TEST_ONLY) else classes)
            text = aar.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', text).group(1)
            res = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not res or base.startswith(SKIP_RES):
                continue
            packages.append(package)
            out = os.path.join(work, base)
            for entry in res:
                aar.extract(entry, out)
        expand_macros(os.path.join(out, "res"))
        flat = os.path.join(work, base + ".flata")
        subprocess.run(["aapt2", "compile", "--dir", os.path.join(out, "res"), "-o", flat], check=True)
        flats.append(flat)
    app_flat = os.path.join(work, "app.flata")
    subprocess.run(["aapt2", "compile", "--dir", app_res, "-o", app_flat], check=True)
    cmd = ["aapt2", "link", "-I", framework, "--manifest", manifest, "-o", apk, "--java", gen,
           "--auto-add-overlay", "--no-version-vectors",
           "--extra-packages", ":".join(sorted(set(packages)))]
    for flat in flats + [app_flat]:
        cmd += ["-R", flat]
    subprocess.run(cmd, check=True)
    config = os.path.join(classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=app.bralatra.live\n")


main()
