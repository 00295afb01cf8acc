#!/usr/bin/env python3
"""Copies an aar's res/ into a folder that Debian's aapt (version 1) reads.

aapt 1 does not know some aapt2 forms: <id> elements, <macro>s, percent dimens, format= on android: attrs,
duplicate attrs in one styleable, resource folders for API 30+, and android:lStar (not in the Android 10
framework): it becomes the private attr android_lStar (same R field name for the styleable).
Usage: fixres.py SRC_RES DEST_RES IDS_OUT"""
import os, re, shutil, sys

src, dest, ids_out = sys.argv[1:4]
if os.path.exists(dest):
    shutil.rmtree(dest)
os.makedirs(dest)
macros = {}
for root, _, files in os.walk(src):
    for f in files:
        if f.endswith(".xml"):
            text = open(os.path.join(root, f), encoding="utf-8").read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
ids = set()
for root, _, files in os.walk(src):
    folder = os.path.basename(root)
    api = re.search(r"-v(\d+)", folder)
    if api and int(api.group(1)) >= 30:
        continue
    for f in files:
        path = os.path.join(root, f)
        out = os.path.join(dest, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if not f.endswith(".xml"):
            shutil.copy(path, out)
            continue
        text = open(path, encoding="utf-8").read()
        text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
        for _ in range(3):
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
        text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
        text = text.replace('<attr name="android:lStar"', '<attr name="android_lStar" format="float"')
        if "android:lStar=" in text:
            text = text.replace("android:lStar=", "app:android_lStar=")
            if "xmlns:app=" not in text:
                text = re.sub(r"(<selector\b)", r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, 1)
        def dedupe(m):
            seen, keep = set(), []
            for line in m.group(0).split("\n"):
                a = re.search(r'<attr name="([^"]+)"', line)
                if a and a.group(1) in seen and line.strip().endswith("/>"):
                    continue
                if a:
                    seen.add(a.group(1))
                keep.append(line)
            return "\n".join(keep)
        text = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", dedupe, text, flags=re.S)
        ids.update(re.findall(r'@\+id/([\w.]+)', text))
        ids.update(re.findall(r'<item type="id" name="([^"]+)"', text))
        ids.update(re.findall(r'"@id/([\w.]+)"', text))
        open(out, "w", encoding="utf-8").write(text)
with open(ids_out, "a") as fh:
    for i in sorted(ids):
        fh.write(i + "\n")
