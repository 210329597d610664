#!/usr/bin/env bash
# Source step for the Maven build, run by exec-maven-plugin in generate-sources:
# links every .java/.kt file of src/main/java and stubs/ into target/src-included, leaving out the
# files named in pom.xml's <excluded.sources> (paths relative to src/main/java or stubs/), so that
# kotlinc and javac both compile the same set.
# usage: sources.sh BASEDIR BUILD_DIR "EXCLUDED PATHS..."
set -euo pipefail
basedir=$(cd "$1" && pwd)
out=$2/src-included
declare -A excluded=()
# keys without "$": Maven reads "$$" in the pom as "$", and bash may expand it again
for p in $3; do excluded[${p//$/}]=1; done
rm -rf "$out"; mkdir -p "$out"
n=0
for root in "$basedir/src/main/java" "$basedir/stubs"; do
  [ -d "$root" ] || continue
  while IFS= read -r -d '' f; do
    rel=${f#"$root"/}
    key=${rel//$/}
    if [ -n "${excluded[$key]+x}" ]; then excluded[$key]=found; continue; fi
    mkdir -p "$out/$(dirname "$rel")"
    ln -s "$f" "$out/$rel"
    n=$((n + 1))
  done < <(find "$root" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
done
for p in "${!excluded[@]}"; do [ "${excluded[$p]}" = found ] || echo "sources.sh: excluded file not found: $p" >&2; done
echo "sources.sh: $n source files in the build"
