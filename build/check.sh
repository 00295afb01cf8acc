#!/usr/bin/env bash
# Compiles every Java file of src/main/java with stubs/, whatever build/excluded.txt says, and counts the
# errors per part of ../shared/parts.txt; with a part's name, writes that part's errors to /tmp/check-PART.txt.
# Kotlin files are not compiled here (Java that names a Kotlin class shows an error for it).
set -uo pipefail
cd "$(dirname "$0")/.."
part=${1:-}
[ -f target/aars/resdirs.txt ] || mvn -q -B generate-sources >/dev/null
w=$(mktemp -d)
bash build/resources.sh /usr/share/android-framework-res/framework-res.apk $w 2>&1 | grep -v '^$' | head -40
find src/main/java stubs/java -name '*.java' > $w/files
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d $w/out -cp "$w/classes:target/classes:$(cat target/jars.txt)" @$w/files 2> $w/err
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
for block in re.split(r"\n(?=\S+\.java:\d+: error:)", text):
    m = re.match(r"(\S+\.java):\d+: error:", block)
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
rm -rf "$w"
