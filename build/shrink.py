#!/usr/bin/env python3
"""Writes build/excluded.txt anew: the files of src/main/java and stubs/java that do not compile yet with the rest.

Starts from every Java file (Kotlin files stay out unless named in build/kotlin-in.txt) and leaves out the
files javac reports errors in, again and again, until what is left compiles. Run build/check.sh first once
(or `mvn generate-sources`) so that the libraries and R are in target/."""
import os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
src = "src/main/java"
files = sorted(os.path.join(r, f) for d in (src, "stubs/java") for r, _, fs in os.walk(d) for f in fs)
kotlin_in = set(open("build/kotlin-in.txt").read().split()) if os.path.exists("build/kotlin-in.txt") else set()
out = set(f for f in files if f.endswith(".kt") and f not in kotlin_in)
w = tempfile.mkdtemp()
subprocess.run(["bash", "build/resources.sh", "/usr/share/android-framework-res/framework-res.apk", w], check=True)
cp = w + "/classes:target/classes:" + open("target/jars.txt").read().strip()
while True:
    java = [f for f in files if f.endswith(".java") and f not in out]
    open(w + "/files", "w").write("\n".join(java))
    r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-d", w + "/out",
                        "-cp", cp, "@" + w + "/files"], capture_output=True, text=True)
    bad = set(re.findall(r"^(\S+\.java):\d+: error:", r.stderr, re.M))
    print(len(java), "files,", len(bad), "with errors", file=sys.stderr)
    if not bad:
        break
    out |= bad
with open("build/excluded.txt", "w") as fh:
    fh.write("".join(f + "\n" for f in sorted(out)))
print(len(files) - len(out), "of", len(files), "files in the build")
