#!/usr/bin/env bash
# usage: shrink.sh [--fresh]   (run inside a worktree)
# Compiles (mvn -o compile), appends every file with a compile error to build/exclude-sources.txt,
# and repeats until the compile passes. --fresh first empties the list, so every file gets a new try
# (use it after adding a class that many files need: it is how files come back into the build).
set -u
root=$(git rev-parse --show-toplevel) || exit 1
cd "$root"
log=$root/target/shrink.log; mkdir -p target
if [ "${1:-}" = --fresh ]; then : > build/exclude-sources.txt; fi
for i in $(seq 1 40); do
  mvn -B -o compile > "$log" 2>&1
  if grep -q 'BUILD SUCCESS' "$log"; then
    echo "iter $i: SUCCESS; excluded $(grep -c . build/exclude-sources.txt) files"
    # grow: javac also fails files that only suffer from other broken files; give every excluded .java
    # file that shows no error of its own in an all-in compile another try
    cp build/exclude-sources.txt target/ex.cur
    grep -v '\.java$' target/ex.cur > build/exclude-sources.txt
    mvn -B -o compile > "$log.grow" 2>&1
    bad=$(grep -E '^\[ERROR\]' "$log.grow" | grep -oE 'filtered-src/main/[^:]+\.java' | sed 's|filtered-src/main/||' | sort -u)
    cand=$(comm -23 <(grep '\.java$' target/ex.cur | sort) <(echo "$bad" | sort))
    if [ -z "$cand" ] || [ "${GROWN:-}" = "$cand" ]; then cp target/ex.cur build/exclude-sources.txt; exit 0; fi
    export GROWN="$cand"
    grep -vxF -f <(echo "$cand") target/ex.cur > build/exclude-sources.txt
    echo "grow: retrying $(echo "$cand" | grep -c .) java files"; continue
  fi
  files=$(grep -E '^\[ERROR\]' "$log" | grep -oE 'filtered-src/main/[^:]+\.(kt|java)' | sed 's|filtered-src/main/||' | sort -u)
  n=$(echo "$files" | grep -c .)
  if [ "$n" = 0 ]; then echo "iter $i: failure without file errors (see $log)"; grep ERROR "$log" | head -20; exit 1; fi
  echo "$files" >> build/exclude-sources.txt
  sort -u build/exclude-sources.txt -o build/exclude-sources.txt
  echo "iter $i: excluded $n more (total $(grep -c . build/exclude-sources.txt))"
done
