#!/usr/bin/env bash
# usage: errors.sh FILE...  (paths relative to src/main/java) — compiles with those files taken off the
# exclusion list (temporarily) and prints their compile errors. The list is restored afterwards.
set -u
root=$(git rev-parse --show-toplevel) || exit 1
cd "$root"; mkdir -p target
cp build/exclude-sources.txt target/exclude.bak
for f in "$@"; do grep -vxF "$f" build/exclude-sources.txt > target/ex.tmp; mv target/ex.tmp build/exclude-sources.txt; done
mvn -B -o compile > target/errors.log 2>&1
cp target/exclude.bak build/exclude-sources.txt
grep -E '^\[ERROR\] .*filtered-src/main/' target/errors.log | sed 's|.*filtered-src/main/||' | grep -F -f <(printf '%s\n' "$@") | head -300
grep -q 'BUILD SUCCESS' target/errors.log && echo "(compiles)"
