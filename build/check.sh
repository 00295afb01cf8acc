#!/usr/bin/env bash
# Compiles every Java file of src/main/java with stubs/, whatever build/excluded.txt says, and counts the
# errors per part of ../shared/parts.txt; with a part's name, writes that part's errors to /tmp/check-PART.txt.
# Kotlin files go through kotlinc (with the Java files as sources), then Java files through javac with
# the Kotlin classes (none while any Kotlin file fails).
set -uo pipefail
cd "$(dirname "$0")/.."
part=${1:-}
[ -f target/aars/resdirs.txt ] || mvn -q -B generate-sources >/dev/null
w=$(mktemp -d)
bash build/resources.sh /usr/share/android-framework-res/framework-res.apk $w 2>&1 | grep -v '^$' | head -40
find src/main/java stubs/java -name '*.java' > $w/files
find src/main/java stubs/java -name '*.kt' | cat - $w/files > $w/kfiles
cp="$w/classes:target/classes:$(cat target/jars.txt)"
m=~/.m2/repository/org/jetbrains; [ -d $m/kotlinx/kotlinx-coroutines-core-jvm/1.6.4 ] || mvn -q dependency:get -Dartifact=org.jetbrains.kotlinx:kotlinx-coroutines-core-jvm:1.6.4 >/dev/null
kc=$(ls $m/kotlin/kotlin-compiler/2.1.0/*.jar $m/kotlin/kotlin-stdlib/2.1.0/kotlin-stdlib-2.1.0.jar $m/kotlin/kotlin-script-runtime/2.1.0/*.jar \
  $m/kotlin/kotlin-reflect/1.6.10/*.jar $m/kotlin/kotlin-daemon-embeddable/2.1.0/*.jar $m/intellij/deps/trove4j/*/*.jar $m/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/*.jar $m/annotations/13.0/*.jar | tr '\n' ':')
java -Xmx6g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 -nowarn \
  -Xnullability-annotations=@android.annotation:warn -d $w/kout -cp "$cp" @$w/kfiles 2>&1 | grep -A2 '^src.*\.kt:[0-9]*:[0-9]*: error:' > $w/kerr
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d $w/out -cp "$w/kout:$cp" @$w/files 2> $w/err
sed -E 's/^(src[^:]*\.kt):([0-9]+):[0-9]+: error:/\1:\2: error:/' $w/kerr >> $w/err
python3 - "$w/err" "${part}" <<'PY'
import re, sys, collections
err, part = sys.argv[1], sys.argv[2]
owner, cur = {}, None
for line in open("../shared/parts.txt"):
    m = re.match(r"## (\S+):", line)
    if m: cur = m.group(1)
    elif line.startswith("src/") and cur: owner[line.strip()] = cur
count, mine, files = collections.Counter(), [], collections.defaultdict(set)
text = open(err, errors="replace").read()
for block in re.split(r"\n(?=\S+\.(?:java|kt):\d+: error:)", text):
    m = re.match(r"(\S+\.(?:java|kt)):\d+: error:", block)
    if not m: continue
    f = m.group(1)
    p = owner.get(f, "stubs" if f.startswith("stubs/") else "new-files")
    count[p] += 1; files[p].add(f)
    if p == part: mine.append(block)
for p, n in sorted(count.items()):
    print(f"{p:24} {n:6} errors in {len(files[p]):4} files")
print("total", sum(count.values()))
if part:
    open(f"/tmp/check-{part}.txt", "w").write("\n".join(mine))
    print(f"{part}: {len(mine)} errors -> /tmp/check-{part}.txt")
PY
[ -n "${KEEP:-}" ] && echo "$w" || rm -rf "$w"
