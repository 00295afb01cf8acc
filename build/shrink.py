#!/usr/bin/env python3
"""Writes build/excluded.txt anew: the files of src/main/java and stubs/java that do not compile yet with the rest.

Compiles the candidate files as the build does (kotlinc over the Kotlin files with the Java files as
sources, then javac with the Kotlin classes) and leaves out the files either reports errors in, again
and again, until what is left compiles. Run `mvn generate-sources` first so that the libraries are in target/."""
import glob, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
files = sorted(os.path.join(r, f) for d in ("src/main/java", "stubs/java") for r, _, fs in os.walk(d) for f in fs)
out = set()
w = tempfile.mkdtemp()
subprocess.run(["bash", "build/resources.sh", "/usr/share/android-framework-res/framework-res.apk", w], check=True)
cp = w + "/classes:target/classes:" + open("target/jars.txt").read().strip()
m = os.path.expanduser("~/.m2/repository/org/jetbrains/")
kc = ":".join(sum((glob.glob(m + p) for p in ["kotlin/kotlin-compiler/2.1.0/*.jar", "kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar",
      "kotlin/kotlin-script-runtime/2.1.0/*.jar", "kotlin/kotlin-reflect/1.6.10/*.jar", "kotlin/kotlin-daemon-embeddable/2.1.0/*.jar",
      "intellij/deps/trove4j/*/*.jar", "kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar", "annotations/13.0/*.jar"]), []))
while True:
    subprocess.run(["rm", "-rf", w + "/kout", w + "/out"])
    java = [f for f in files if f.endswith(".java") and f not in out]
    kotlin = [f for f in files if f.endswith(".kt") and f not in out]
    open(w + "/files", "w").write("\n".join(java))
    open(w + "/kfiles", "w").write("\n".join(kotlin + java))
    bad = set()
    if kotlin:
        r = subprocess.run(["java", "-Xmx6g", "-cp", kc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "-no-stdlib", "-no-reflect",
                            "-jvm-target", "17", "-nowarn", "-Xnullability-annotations=@android.annotation:warn", "-d", w + "/kout",
                            "-cp", cp, "@" + w + "/kfiles"], capture_output=True, text=True)
        bad |= set(re.findall(r"^(\S+\.kt):\d+:\d+: error:", r.stdout + r.stderr, re.M))
    if not bad:
        r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "100000", "-d", w + "/out",
                            "-cp", w + "/kout:" + cp, "@" + w + "/files"], capture_output=True, text=True)
        bad |= set(re.findall(r"^(\S+\.java):\d+: error:", r.stderr, re.M))
    print(len(java) + len(kotlin), "files,", len(bad), "with errors", file=sys.stderr)
    if not bad:
        break
    out |= bad
with open("build/excluded.txt", "w") as fh:
    fh.write("".join(f + "\n" for f in sorted(out)))
print(len(files) - len(out), "of", len(files), "files in the build")
